package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;

/**
 * Notice shown before a measurement. The "measure" extra (1 single, 2 real-time) comes back as
 * "flag" with result 1 ("got it") or 2 ("don't remind again"); back cancels.
 */
public class RemindActivity extends WeikeBaseActivity {

    /**
     * Result codes 1 and 2; back leaves RESULT_CANCELED (0).
     */
    private static final int RESULT_KNOWN = 1;
    private static final int RESULT_NO_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        findViewById(R.id.tv_remind_known).setOnClickListener(this);
        findViewById(R.id.tv_remind_no_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The caller's "measure" value is echoed back, or 0 if it was absent.
        data.putExtra("flag", getIntent().getIntExtra("measure", 0));
        // Any view other than the "no more" one counts as "got it".
        setResult(v.getId() == R.id.tv_remind_no_more ? RESULT_NO_MORE : RESULT_KNOWN, data);
        finish();
    }
}
