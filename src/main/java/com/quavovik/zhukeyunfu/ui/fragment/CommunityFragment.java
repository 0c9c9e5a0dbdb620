/*
 * Hosts a row of radio buttons above one child container, showing a health page first and swapping
 * in a fresh page fragment whenever the checked button changes. onCreateView inflates the layout,
 * colors the status bar, installs the first page and only then wires the listener, so the
 * container already holds a page before any selection arrives. The field fragment tracks the page
 * most recently placed in the container.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.ui.fragment.community.DynamicFragment;
import com.quavovik.zhukeyunfu.ui.fragment.community.FriendsFragment;
import com.quavovik.zhukeyunfu.ui.fragment.community.InformationFragment;
import com.quavovik.zhukeyunfu.ui.fragment.community.RanKingFragment;

public class CommunityFragment extends BaseFragment {

    private static final String TAG = "CommunityFragment";
    Fragment fragment;
    RadioGroup rg_community;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);

        // 初始化状态栏
        initStatusBarColor();

        // 初始化控件
        rg_community = (RadioGroup) view.findViewById(R.id.rg_community);

        // 默认加载HealthFragment
        fragment = getChildFragmentManager().findFragmentById(R.id.frame_community);
        if (fragment == null) {
            fragment = new HealthFragment();
            getChildFragmentManager().beginTransaction().add(R.id.frame_community, fragment).commit();
        }

        // 设置监听
        initLintener();

        return view;
    }

    /**
     * 初始化状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initStatusBarColor(){
        // SDK21及以上
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar belongs to the hosting window, so these changes affect the whole
            // activity, not only this fragment.
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content extend under the status bar while
            // keeping the insets steady as bars show and hide.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flag);

            // setStatusBarColor only takes effect while the window draws its own bar backgrounds
            // and translucent status is off, hence the flag changes that come before it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.biaoti));
        }
    }

    /**
     * 设置监听
     */
    private void initLintener(){

        rg_community.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each choice builds a new instance, so a page's state is not kept when the user
                // switches away and back; an id not listed here leaves the field unchanged.
                switch (checkedId){
                    case R.id.rb_measure:
                        fragment = new HealthFragment();
                        break;
                    case R.id.rb_information:
                        fragment = new InformationFragment();
                        break;
                    case R.id.rb_dynamic:
                        fragment = new DynamicFragment();
                        break;
                    case R.id.rb_ranking:
                        fragment = new RanKingFragment();
                        break;
                    case R.id.rb_friends:
                        fragment = new FriendsFragment();
                        break;
                }

                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().replace(R.id.frame_community,fragment).commit();
                }

            }
        });

    }


}
