/*
 * Wraps Toast so a single static call shows the given text briefly in the given context.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class MyToast {
	private static TextView mTextView;

	/**
	 * 
	 * @param context
	 * @param text
	 *            吐司内容
	 */
	public static void showToast(Context context, String text) {

		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

}
