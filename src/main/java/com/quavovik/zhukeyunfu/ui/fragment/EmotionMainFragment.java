/*
 * Builds a comment text field with an emoji grid that a toggle view shows or hides. Each grid cell
 * inserts its emoji into the field at the cursor. isInterceptBackPress() lets a back press close
 * an open grid instead of leaving the page.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;

/**
 * Comment input with an emoji panel below it. While the panel is open, a back press closes it instead of the page
 * ({@link #isInterceptBackPress()}).
 */
public class EmotionMainFragment extends BaseFragment {
    /**
     * Ten entries, one grid cell each; most are surrogate pairs, so each is inserted as a whole
     * string, never as a single char.
     */
    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDC4D",
            "\uD83D\uDC4F", "\uD83D\uDCAA", "\uD83C\uDF89", "\u2764", "\uD83C\uDFC3"};
    private EditText et_emotion;
    private View layout_emotion_panel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion_main, container, false);
        et_emotion = (EditText) view.findViewById(R.id.et_emotion);
        layout_emotion_panel = view.findViewById(R.id.layout_emotion_panel);
        GridLayout gl_emotion = (GridLayout) view.findViewById(R.id.gl_emotion);
        for (final String emoji : EMOJIS) {
            TextView item = new TextView(getActivity());
            item.setText(emoji);
            item.setTextSize(24);
            // Padding is in pixels, while the text size of 24 is in sp.
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserted at the selection start without replacing anything, so with a range
                    // selected the emoji lands before that text.
                    et_emotion.getText().insert(et_emotion.getSelectionStart(), emoji);
                }
            });
            gl_emotion.addView(item);
        }
        view.findViewById(R.id.tv_emotion_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_emotion_panel.setVisibility(layout_emotion_panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        return view;
    }

    public boolean isInterceptBackPress() {
        // The null check covers a call before onCreateView has run; true means the press was used
        // up closing the grid.
        if (layout_emotion_panel != null && layout_emotion_panel.getVisibility() == View.VISIBLE) {
            layout_emotion_panel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
