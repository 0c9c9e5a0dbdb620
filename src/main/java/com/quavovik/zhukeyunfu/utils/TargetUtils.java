package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.quavovik.zhukeyunfu.model.UserModel;

import org.litepal.crud.DataSupport;

import java.math.BigDecimal;

public class TargetUtils {

    /**
     * Distance walked, to two decimals: steps times the user's step length (70 cm when unset),
     * in kilometres, or in miles when the user's distance unit is "0".
     */
    public static double getDistance(Activity activity, int steps) {
        int stepLength = 70;
        // Centimetres per kilometre; 160930 is centimetres per mile. E.g. 10000 steps of 70 cm
        // give 7.00 km or 4.35 miles.
        int divisor = 100000;
        UserModel user = DataSupport.findFirst(UserModel.class);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getStepLength())) {
                // Throws NumberFormatException when the saved step length is not a whole number.
                stepLength = Integer.parseInt(user.getStepLength());
            }
            if ("0".equals(user.getDistanceUnit())) {
                divisor = 160930;
            }
        }
        // The double cast makes the product floating point, so it cannot overflow int and is not
        // cut by integer division.
        return new BigDecimal(steps * (double) stepLength / divisor).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
