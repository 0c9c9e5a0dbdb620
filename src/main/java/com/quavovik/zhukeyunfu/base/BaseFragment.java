/*
 * Keeps the host context from onAttach and gives subclasses an empty click handler to override.
 * Two helpers open a screen with the slide animation.
 */
package com.quavovik.zhukeyunfu.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavovik.zhukeyunfu.R;

/** Base of the app's fragments: keeps the host context and opens screens with the slide animation. */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
    }

    public void JumpActivityWithAnimator(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        // getActivity() returns null when the fragment is detached, so these helpers work only
        // while it is attached.
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public void JumpActivityWithAnimatorWithTitle(Class<?> cls, String title) {
        Intent intent = new Intent(getActivity(), cls);
        // The title goes in the "title" extra as a String, whereas BaseActivity's helper of the
        // same name puts an int, so the receiving screen must read the matching type.
        intent.putExtra("title", title);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
