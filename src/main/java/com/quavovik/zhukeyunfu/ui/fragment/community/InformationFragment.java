/*
 * Shows three entries that open a friends-circle screen, a ranking screen (SignActivity) or a QR
 * scan screen. The scan screen is started for a result only when CommonUtil reports that the
 * camera can be used; otherwise a toast asks the user to allow camera access. When the scan
 * returns with the expected result code, onActivityResult shows the string stored under
 * "qr_scan_result" in a toast.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.ui.friend.FriendsCircleActivity;
import com.quavovik.zhukeyunfu.ui.friend.zxing.activity.CaptureActivity;
import com.quavovik.zhukeyunfu.ui.friend.zxing.utils.CommonUtil;
import com.quavovik.zhukeyunfu.ui.set.SignActivity;

public class InformationFragment extends BaseFragment implements View.OnClickListener {
    Context mContext;
    TextView tv_friends_circle;
    TextView tv_step_ranking;
    TextView tv_scan;
    /**
     * The request code sent when the scan activity is launched.
     */
    private int REQUEST_CODE = 1;
    /**
     * onActivityResult accepts a result only when its code equals 161, so the scan activity must
     * return exactly this value.
     */
    private int RESULT_OK = 161;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infoemation, container, false);
        mContext = getActivity();
        tv_friends_circle = (TextView) view.findViewById(R.id.tv_friends_circle);
        tv_friends_circle.setOnClickListener(this);
        tv_step_ranking = (TextView) view.findViewById(R.id.tv_step_ranking);
        tv_step_ranking.setOnClickListener(this);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_friends_circle://朋友圈
                startActivity(new Intent(mContext, FriendsCircleActivity.class));
                break;
            case R.id.tv_step_ranking://排行
                startActivity(new Intent(mContext, SignActivity.class));
                break;
            case R.id.tv_scan://扫一扫
                // Checked before each launch, so the scan screen never opens when the camera is
                // reported unusable.
                boolean isCameraCanUse = CommonUtil.isCameraCanUse();
                if (isCameraCanUse) {
                    Intent openCameraIntent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, REQUEST_CODE);
                } else {
                    Toast.makeText(mContext, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, not requestCode; a matching result is assumed to carry
        // extras, since getExtras is used without a null check.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // This key must match the one the scan activity puts into its result intent; if it is
            // absent the toast shows "null".
            String scanResult = bundle.getString("qr_scan_result");

            Toast.makeText(mContext, "扫面结果：" + scanResult, Toast.LENGTH_SHORT).show();
        }
    }
}
