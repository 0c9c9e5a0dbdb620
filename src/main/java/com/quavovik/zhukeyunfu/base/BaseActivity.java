/*
 * Builds the screen in code: a vertical root with a CommonTopBar on top, and the subclass's
 * inflated layout filling the rest. Subclasses supply the layout, bar colour, title and closing
 * animation through the abstract hooks. onActivityStart runs once the content view is set.
 * EventBus registration is tracked with a flag, so it is never done twice, and it is dropped in
 * onDestroy.
 */
package com.quavovik.zhukeyunfu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that give their content layout, title and title colour through the hooks
 * below. The title bar is put above the content unless the content brings its own
 * {@code common_top_bar}, which then gets the title and the back arrow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private CommonTopBar mTopBar;
    private boolean mEventBusEnabled;

    protected abstract int setLayout();

    protected abstract int setcolor();

    protected abstract String setToolBarTitle();

    protected abstract int getInAnimator();

    protected abstract int getOutAnimator();

    protected abstract void onActivityStart();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopBar = new CommonTopBar(this);
        mTopBar.setUpNavigateMode();
        // A colour id of 0 keeps the bar's own background; any other value is taken as a colour
        // resource id.
        if (setcolor() != 0) {
            mTopBar.setBackgroundColor(ContextCompat.getColor(this, setcolor()));
        }
        root.addView(mTopBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated against root only to get matching layout params and is not
        // attached. It is then added with height 0 and weight 1, so it takes all the space below
        // the bar.
        View content = LayoutInflater.from(this).inflate(setLayout(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // If the layout has its own bar, the created one is hidden and mTopBar points at the
        // layout's bar, so getCommonTopBar returns the visible one.
        CommonTopBar ownTopBar = content.findViewById(R.id.common_top_bar);
        if (ownTopBar != null) {
            mTopBar.setVisibility(View.GONE);
            mTopBar = ownTopBar;
            ownTopBar.setTitle(setToolBarTitle());
            ownTopBar.setUpNavigateMode();
        }
        setContentView(root);
        // onActivityStart runs after setContentView, so view lookups work inside it. The created
        // bar gets its title only afterwards, using whatever setToolBarTitle returns at that
        // point; a bar from the layout was titled before.
        onActivityStart();
        if (ownTopBar == null) {
            mTopBar.setTitle(setToolBarTitle());
        }
    }

    public CommonTopBar getCommonTopBar() {
        return mTopBar;
    }

    public void enableEventBus(boolean enable) {
        // The flag keeps register and unregister paired: calling with the state already in effect
        // does nothing.
        if (enable && !mEventBusEnabled) {
            EventBus.getDefault().register(this);
        } else if (!enable && mEventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
        mEventBusEnabled = enable;
    }

    public void JumpActivityWithAnimator(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void JumpActivityWithAnimatorWithTitle(Class<?> cls, int title) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is measured with unspecified specs and the heights are summed, plus one divider
        // between each pair of rows. For example, 3 rows of 100 px with 2 px dividers give 304 px;
        // an empty adapter gives 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses the subclass's animations, whereas opening a screen through the helpers
        // above always uses the fixed slide.
        overridePendingTransition(getInAnimator(), getOutAnimator());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so a destroyed screen stops receiving events; this
        // does nothing if the screen was never registered.
        enableEventBus(false);
        super.onDestroy();
    }
}
