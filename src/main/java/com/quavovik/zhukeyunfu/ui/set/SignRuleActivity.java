/*
 * Shows the sign-in rules screen. The overridden hooks supply the base activity with the layout,
 * toolbar title, colour and slide animations. onActivityStart fills the text view from a string
 * resource, and onResume and onPause bracket the page for analytics.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SignRuleActivity extends BaseActivity {
    private TextView text_rule;
    private String TAG=SignRuleActivity.class.getSimpleName();
    @Override
    protected void onActivityStart() {
        initview();
    }

    /**
     * Looks up text_rule in the layout returned by setLayout and sets the rules text from a string
     * resource.
     */
    private void initview() {
        text_rule= (TextView) findViewById(R.id.text_rule);
        text_rule.setText(R.string.sign_rule);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_rule;
    }

    @Override
    protected String setToolBarTitle() {
        return "签到规则";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
