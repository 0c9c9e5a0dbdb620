/*
 * Shows eight job-site images and opens a fixed web address for whichever one is tapped. Each
 * image is bound to this activity as its click listener in initView, and onClick turns the tapped
 * view's id into a Uri and hands it to the system as an ACTION_VIEW intent. The remaining
 * overrides give BaseActivity the layout, toolbar title, colour and enter/exit animations.
 * onResume and onPause report the page to MobclickAgent as a start/end pair under one tag.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RecruitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same tag is passed to both onPageStart and onPageEnd so the analytics library can match
     * the two calls as one page visit.
     */
    private static final java.lang.String TAG = "RecruitActivity";
    ImageView iv_recruit_sanjian, iv_recruit_qiancheng, iv_recruit_zhilian, iv_recruit_58,
            iv_recruit_liepin, iv_recruit_rencai, iv_recruit_ganji, iv_recruit_lagou;

    @Override
    protected void onActivityStart() {
        // Views are bound in the BaseActivity start hook so each image has this activity as its
        // listener before any tap can reach onClick.
        initView();
    }

    private void initView() {
        // findViewById returns null when the id is not in activity_recruit, so every id used here
        // must exist in that layout or the following setOnClickListener call throws.
        iv_recruit_sanjian = (ImageView) findViewById(R.id.iv_recruit_sanjian);
        iv_recruit_sanjian.setOnClickListener(this);
        iv_recruit_qiancheng = (ImageView) findViewById(R.id.iv_recruit_qiancheng);
        iv_recruit_qiancheng.setOnClickListener(this);
        iv_recruit_zhilian = (ImageView) findViewById(R.id.iv_recruit_zhilian);
        iv_recruit_zhilian.setOnClickListener(this);
        iv_recruit_58 = (ImageView) findViewById(R.id.iv_recruit_58);
        iv_recruit_58.setOnClickListener(this);
        iv_recruit_liepin = (ImageView) findViewById(R.id.iv_recruit_liepin);
        iv_recruit_liepin.setOnClickListener(this);
        iv_recruit_rencai = (ImageView) findViewById(R.id.iv_recruit_rencai);
        iv_recruit_rencai.setOnClickListener(this);
        iv_recruit_ganji = (ImageView) findViewById(R.id.iv_recruit_ganji);
        iv_recruit_ganji.setOnClickListener(this);
        iv_recruit_lagou = (ImageView) findViewById(R.id.iv_recruit_lagou);
        iv_recruit_lagou.setOnClickListener(this);
    }

    @Override

    public void onClick(View v) {
        // The Uri stays null for any view id not matched below, and the null check after the
        // switch then skips the launch.
        Uri uri = null;
        // Each case maps one image id to one fixed address and ends in break, so no case falls
        // through to the next.
        switch (v.getId()) {

            case R.id.iv_recruit_sanjian:
                uri = Uri.parse("http://www.builder-jobs.example/List.aspx?ID=155");
                break;
            case R.id.iv_recruit_qiancheng://前程无忧
                uri = Uri.parse("http://www.51job.com");
                break;
            case R.id.iv_recruit_zhilian://智联招聘
                uri = Uri.parse("http://ts.zhaopin.com/jump/index_new.html?sid=121113803&site=pzzhubiaoti1");
                break;
            case R.id.iv_recruit_58://58同城
                uri = Uri.parse("http://sz.58.com/job.shtml");
                break;
            case R.id.iv_recruit_liepin://猎聘
                uri = Uri.parse("https://www.liepin.com/event/landingpage/search_salary/?mscid=t_d_028");
                break;

            case R.id.iv_recruit_rencai://人才
                uri = Uri.parse("http://www.cjol.com");
                break;
            case R.id.iv_recruit_ganji://赶集
                uri = Uri.parse("http://www.ganji.com/zhaopin");
                break;
            case R.id.iv_recruit_lagou://拉勾
                uri = Uri.parse("https://www.lagou.com");
                break;
        }
        if (uri != null) {
            // ACTION_VIEW with an http or https Uri lets the system pick an app, usually a
            // browser; startActivity throws ActivityNotFoundException if no installed app can
            // handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    protected int getInAnimator() {
        // The enter and exit animation resources are returned to BaseActivity, which applies them
        // when the screen opens and closes.
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recruit;
    }

    @Override
    protected String setToolBarTitle() {
        return "招贤纳士";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this screen is visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
