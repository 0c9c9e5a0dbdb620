/*
 * Adds a floating ImageButton on top of an activity's window, lets the user drag it, snaps it to
 * the nearer side edge on release, and saves its position so the next show restores it. The
 * constructor inflates the layout into the decor view. showDragCallView then places the button
 * from the stored left and top values and installs a touch listener. That listener tracks the
 * drag, stores the final bounds and opens SignActivity when the release counts as a tap.
 * getinstance hands out one static instance until clear resets it.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.set.SignActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;

public class DragViewCtr {
	private Activity activity;
	/**
	 * getinstance returns this instance while it is non-null, so the activity passed on later
	 * calls is ignored until clear sets it back to null.
	 */
	private static DragViewCtr sDragViewCtr;
	private ImageButton iv_drag;

	/**
	 * Used on release both as a pixel distance and as a press duration in milliseconds; all three
	 * values must be below 150 for a tap.
	 */
	private static final int MOVE_LENGH = 150;
	/**
	 * Read once in the constructor; both the move bounds check and the edge snapping use these
	 * values.
	 */
	private int screenHeight;
	private int screenWidth;
	private SharedPreferences sp;
	private String TAG ="DragViewCtr";
	public DragViewCtr(Activity activity) {
		this.activity = activity;
		screenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// 获取屏幕的宽和高
		
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View layout = LayoutInflater.from(activity).inflate(R.layout.draglayout,
				null);
		// Adding to the decor view puts the button above the activity content; each constructor
		// call adds another copy of the layout.
		decorView.addView(layout);
		 iv_drag = (ImageButton) layout.findViewById(R.id.imageview_drag);
		 sp = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);

	}

	public void showDragCallView() {
		iv_drag.setVisibility(View.VISIBLE);
		
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowsWidth = dm.widthPixels;
		int windowsHeight = dm.heightPixels;

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		iv_drag.measure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = iv_drag.getMeasuredHeight();
		int measuredWidth = iv_drag.getMeasuredWidth();

		// 读取上次存的值.不要把控件搞没了.
		int savel = SPUtils.getInt(activity, "savel", 0);
		int savet = SPUtils.getInt(activity, "savet",200);
		int saver = SPUtils.getInt(activity, "saver", measuredWidth);
		int saveb = SPUtils.getInt(activity, "saveb",
				measuredHeight + 200);
		Log.d(TAG, "左" + savel + " 上" + savet + " 右" + saver + " 下"
				+ saveb);
		// 根据上次存储的坐标.来确定控件显示的位置
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_drag
				.getLayoutParams();
		layoutParams.leftMargin = savel;
		layoutParams.topMargin = savet;
		iv_drag.setLayoutParams(layoutParams);
		iv_drag.setLayoutParams(layoutParams);
				// 触摸--即可滑动,并且会根据滑动的位置来初始化控件
				// 1.按下记录坐标
				// 2.移动,计算移动偏移量,获取当前的坐标并且设置上去
				// 3.抬起控件时候判断一下与两边的位置
	 iv_drag.setOnTouchListener(new View.OnTouchListener() {
					long downTime;
					long upTime;
					int startX;
					int startY;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// 1.按下记录坐标
							startX = (int) event.getRawX();
							startY = (int) event.getRawY();
							downTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							// 根据屏幕中线位置贴到左边或右边
							int toLeft = 0;
							int leftUp = iv_drag.getLeft();
							int topUp = iv_drag.getTop();
							int bottomUp = iv_drag.getBottom();
							// With screenWidth 1080 and a 120 px wide button released at left 600,
							// 600 > 540, so it is laid out at 960..1080 and those bounds are
							// stored; at left 500 it goes to 0..120.
							if (leftUp <= screenWidth / 2) {
								toLeft = 0;
								iv_drag.layout(toLeft, topUp, iv_drag
										.getMeasuredWidth(), bottomUp);

								// 存坐标
								SPUtils.putInt(activity, "savel",
										toLeft);
								SPUtils.putInt(activity, "savet",
										topUp);
								SPUtils.putInt(activity, "saver",iv_drag.getMeasuredWidth());
								SPUtils.putInt(activity, "saveb",
										bottomUp);
							} else {
								toLeft = screenWidth - iv_drag.getMeasuredWidth();
								iv_drag.layout(toLeft, topUp, screenWidth,
										bottomUp);
								SPUtils.putInt(activity, "savel",
										screenWidth - iv_drag.getMeasuredWidth());
								SPUtils.putInt(activity, "savet",
										topUp);
								SPUtils.putInt(activity, "saver", screenWidth);
								SPUtils.putInt(activity, "saveb",
										bottomUp);
							}
							// Compares the view's left and top after snapping with the raw down
							// coordinates. Down at raw (40, 300), then release within 100 ms at
							// left 0 and top 280, gives distances 40 and 20, so SignActivity
							// opens.
							upTime = System.currentTimeMillis();
							// 判断当前抬起的是否是点击控件本身
							// 思路:控件坐标与开始的坐标距离以及按下时长都小于阈值才算点击
							int xLengh = Math.abs(leftUp - startX);
							int yLengh = Math.abs(topUp - startY);
							if (xLengh < MOVE_LENGH && yLengh < MOVE_LENGH
									&& (upTime - downTime) < MOVE_LENGH) {
								// 此处监听到点击事件
								call();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							// 2.移动,计算移动偏移量,获取当前的坐标并且设置上去
							int moveX = (int) event.getRawX();
							int moveY = (int) event.getRawY();
							// 偏移量
							int rltX = moveX - startX;
							int rltY = moveY - startY;
							// 原控件的坐标
							int left = iv_drag.getLeft();
							int right = iv_drag.getRight();
							int top = iv_drag.getTop();
							int bottom = iv_drag.getBottom();
							// 新坐标 = 原控件坐标+偏移位置
							int newT = top + rltY;
							int newB = bottom + rltY;
							int newL = left + rltX;
							int newR = right + rltX;
							Log.d(TAG, "上" + newT + " 下" + newB + " 左"
									+ newL + " 右" + newR);
							// 判断控件露出,不准划出边界
							if (newL >= 0&&newT>=0&&newR<=screenWidth&&newB<=screenHeight) {
								iv_drag.layout(newL, newT, newR, newB);
								// 重新初始坐标
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
							}
							break;
						}
						// true = 把事件消费掉.false = 不会做处理,事件很快就会消失
						// 如果是false--只会收到一次down,不会收到后面的move,up---就不能滑动了~~~~
						return true;
					}
				});

	}
	/**
	 * Only hides the button; the layout stays in the decor view and the touch listener stays
	 * attached.
	 */
	public void hideDragCallView() {
		iv_drag.setVisibility(View.GONE);
	}

	private void call() {
		Intent intent = new Intent(activity,SignActivity.class);
		activity.startActivity(intent);
	}

	 public static DragViewCtr getinstance(Activity activity){
		 if (sDragViewCtr==null) {
			 sDragViewCtr = new DragViewCtr(activity);
		}
		 
		 return sDragViewCtr;
	 }
	 
	 public void showDragView(){
		 iv_drag.setVisibility(View.VISIBLE);
	 }
	 
	 /**
	  * Drops the shared reference so the next getinstance builds a new controller; the layout
	  * already added stays in its window.
	  */
	 public void clear(){
		 sDragViewCtr=null;
	} 
}
