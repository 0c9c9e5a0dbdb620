/*
 * Shows one of four first-aid guides in a shared text layout, picked by the integer extra "title"
 * that onActivityStart reads. Each branch gives the hint, title and content views the same color,
 * fills them from string resources and sets the same background on the content container. onResume
 * and onPause report page start and end to MobclickAgent under TAG. The other overrides give
 * BaseActivity the layout, toolbar title, title color and slide animations.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class HeatstrokeActivity extends BaseActivity {
    /**
     * Page name passed to MobclickAgent; onResume and onPause must use the same value so the start
     * and end events pair up.
     */
    private static final String TAG = "HeatstrokeActivity";

    /**
     * These views are looked up in onActivityStart and stay null until then, so nothing may touch
     * them earlier.
     */
    TextView tv_hint;
    TextView tv_title;
    TextView tv_content1;
    TextView tv_content2;
    TextView tv_content3;
    TextView tv_content4;
    TextView tv_content5;

    /**
     * Container whose background each branch sets; all four branches use the same drawable.
     */
    LinearLayout layout_content_bg;

    @Override
    protected void onActivityStart() {
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_content5 = (TextView) findViewById(R.id.tv_content5);

        layout_content_bg = (LinearLayout) findViewById(R.id.layout_content_bg);
        // A missing extra yields 0, so the heatstroke guide is the default. Values outside 0 to 3
        // match no case and leave every view as the layout defines it.
        int title = getIntent().getIntExtra("title", 0);
        switch (title) {
            // Guides 0 and 1 fill only four content lines, so tv_content5 keeps its layout text
            // and color in these two cases.
            case 0:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));

                tv_title.setText(getString(R.string.heatstroke_title));
                tv_content1.setText(getString(R.string.heatstroke_content1));
                tv_content2.setText(getString(R.string.heatstroke_content2));
                tv_content3.setText(getString(R.string.heatstroke_content3));
                tv_content4.setText(getString(R.string.heatstroke_content4));

                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);
                break;
            // Same coloring and background as case 0, with the frostbite strings in place of the
            // heatstroke ones.
            case 1:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.frostbite_title));
                tv_content1.setText(getString(R.string.frostbite_content1));
                tv_content2.setText(getString(R.string.frostbite_content2));
                tv_content3.setText(getString(R.string.frostbite_content3));
                tv_content4.setText(getString(R.string.frostbite_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);
                break;
            // Guides 2 and 3 use all five content lines, so tv_content5 is colored and filled here
            // as well.
            case 2:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content5.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.drowning_title));
                tv_content1.setText(getString(R.string.drowning_content1));
                tv_content2.setText(getString(R.string.drowning_content2));
                tv_content3.setText(getString(R.string.drowning_content3));
                tv_content4.setText(getString(R.string.drowning_content4));
                tv_content5.setText(getString(R.string.drowning_content5));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);
                break;
            // Same steps as case 2 with the scald strings; for example, title 3 sets tv_title to
            // scald_title and tv_content5 to scald_content5.
            case 3:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content5.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.scald_title));
                tv_content1.setText(getString(R.string.scald_content1));
                tv_content2.setText(getString(R.string.scald_content2));
                tv_content3.setText(getString(R.string.scald_content3));
                tv_content4.setText(getString(R.string.scald_content4));
                tv_content5.setText(getString(R.string.scald_content5));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);
                break;
        }
    }

    @Override
    public void onResume() {
        // The framework requires the super.onResume() call; the page-start event is recorded after
        // it.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        // Pairs with onPageStart in onResume, so each visit is closed with an end event when the
        // page leaves the foreground.
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected int getInAnimator() {
        // Slide-in animation handed to BaseActivity for entering this page; getOutAnimator gives
        // the matching slide-out.
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        // This layout must contain every id looked up in onActivityStart, otherwise findViewById
        // returns null and the switch branches fail on the first setTextColor.
        return R.layout.activity_heatstroke;
    }

    @Override
    protected String setToolBarTitle() {
        // The toolbar text is fixed and stays the same whichever of the four guides is shown.
        return "紧急手册";
    }

    @Override
    protected int setcolor() {
        // Color resource id handed to BaseActivity, the same one every screen here returns.
        return R.color.biaoti;
    }
}
