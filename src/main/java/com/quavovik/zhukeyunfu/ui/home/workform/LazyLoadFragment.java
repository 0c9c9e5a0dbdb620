/*
 * Defers a page's data load until the page is both visible and has its views, and lets subclasses
 * toggle EventBus registration. onCreateView inflates and initialises the views, and onViewCreated
 * and setUserVisibleHint both call tryLoad. onDestroyView resets the flags, so a recreated view
 * loads again.
 */
package com.quavovik.zhukeyunfu.ui.home.workform;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * A page fragment that inflates {@link #getLayout()}, sets it up in {@link #initViews(View)} and
 * calls {@link #loadData()} once, the first time the page is visible with its views in place.
 */
public abstract class LazyLoadFragment extends Fragment {

    protected Context mContext;
    /**
     * setUserVisibleHint can arrive before any view exists; this flag makes tryLoad wait for
     * onViewCreated.
     */
    private boolean mViewCreated;
    /**
     * Set before loadData runs, so the load happens once per view.
     */
    private boolean mLoaded;
    /**
     * Tracks registration so that enabling twice does not register twice, which EventBus rejects.
     */
    private boolean mEventBusEnabled;

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        // The hint defaults to true, so a fragment that nobody hints loads as soon as its view is
        // created.
        if (mViewCreated && getUserVisibleHint() && !mLoaded) {
            mLoaded = true;
            loadData();
        }
    }

    public void enableEventBus(boolean enable) {
        if (enable && !mEventBusEnabled) {
            EventBus.getDefault().register(this);
        } else if (!enable && mEventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
        mEventBusEnabled = enable;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so events stop reaching torn-down views.
        enableEventBus(false);
        mViewCreated = false;
        mLoaded = false;
        super.onDestroyView();
    }
}
