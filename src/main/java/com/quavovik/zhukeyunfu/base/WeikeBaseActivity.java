/*
 * Stores the activity as its context in onCreate and runs view setup each time a layout id is set.
 * Its hooks, click handler and event handler are empty, so subclasses override only what they
 * need.
 */
package com.quavovik.zhukeyunfu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;

import butterknife.ButterKnife;

/**
 * Base of the screens that set their own layout: binding the views, then {@link #initParams()} and
 * {@link #initTitleBar()}, follow each setContentView. Subclasses that register with EventBus 2
 * receive {@link BaseEvent}s in {@link #onEventMainThread(BaseEvent)}.
 */
public class WeikeBaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding comes first so initParams and initTitleBar can use the bound views. Only this
        // int overload of setContentView runs the setup.
        ButterKnife.bind(this);
        initParams();
        initTitleBar();
    }

    public void initParams() {
    }

    public void initTitleBar() {
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(BaseEvent event) {
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API level 21. The flag lets the window draw the bar
        // background, without which the colour is not shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public void JumpActivityWithAnimator(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void JumpActivityWithAnimatorandFinishedSelf(Class<?> cls) {
        // Starts the next screen and then closes this one, so going back does not return here.
        JumpActivityWithAnimator(cls);
        finish();
    }
}
