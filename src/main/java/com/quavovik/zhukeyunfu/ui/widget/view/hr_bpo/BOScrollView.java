/*
 * Builds a scrolling measurement panel in which a header holds a gauge (the BaseView image), large
 * value text and two buttons, above a RecyclerView of BloodBen history rows. As the list scrolls,
 * scroll() collapses the header by moving, fading and resizing its parts. Callers set the data,
 * click listener, first-row image and unit first, then call build(), which creates the RecyAdapt
 * from those values and attaches the scroll listener. startMeasure and stopMeasure swap the gauge
 * for a sweeping animation and, through setMeasuerUI, lock or unlock touches on the list. A
 * Handler turns a short downward scroll into a series of one-pixel scroll steps that finish the
 * collapse.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.BloodBen;

import java.util.ArrayList;

public class BOScrollView extends FrameLayout {

	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout relativeLayout_BPView;
	private LinearLayout linearLayout;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	private LinearLayout linearLayout4;
	private BaseView image;
	private TextView textView1;
	private TextView textView2;
	private TextView mmhg1;
	private TextView mmhg2;
	private TextView data;
	private TextView time;
	private RecyclerView recyclerView;
	private ArrayList<BloodBen> bloodBens;
	private RecyAdapt.OnClickListener listener;
	private RelativeLayout relativeLayout;
	private TextView tv_not_available_data;
	/**
	 * Becomes true once the header's unit label mmhg2 has been hidden during a collapse; it is
	 * cleared when the scroll returns to collapseOffset or less.
	 */
	private boolean flag = false;
	/**
	 * The header offset recorded when the collapse happened; it is the start point of the
	 * linearLayout4 interpolation in scroll().
	 */
	private float collapseOffset = 0;
	private RecyAdapt recyAdapt;
	/**
	 * A value of 0 makes the first history row use R.drawable.heart_rate.
	 */
	private int item_image_id = 0;
	private Context context;
	private View cv_viewa;
	private View cv_viewb;
	private TextView tv_mesasuring;
	private ImageView iv_measure_bg;
	String unit;
	/**
	 * Flipped by the second button and overwritten by every setMeasuerUI call.
	 */
	private boolean isMeasuring;


	public BOScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);


		// The layout is inflated without a parent, so its root layout params are ignored; addView
		// below supplies MATCH_PARENT in both directions.
		relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_bo_progress, null);

		addView(relativeLayout, new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.context = context;
		// init must run after the inflate, because it looks up its children inside that layout.
		init(relativeLayout);
	}

	private void init(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recy);
		linearLayout = (LinearLayout) view.findViewById(R.id.linear);
		linearLayout2 = (LinearLayout) view.findViewById(R.id.linear2);
		linearLayout3 = (LinearLayout) view.findViewById(R.id.linear3);
		linearLayout4 = (LinearLayout) view.findViewById(R.id.linear4);
		image = (BaseView) view.findViewById(R.id.image);
		textView1 = (TextView) view.findViewById(R.id.button1);
		textView2 =  (TextView) view.findViewById(R.id.botton2);
		mmhg1 = (TextView) view.findViewById(R.id.textView);
		mmhg2 = (TextView) view.findViewById(R.id.textView2);
		data = (TextView) view.findViewById(R.id.data);
		time = (TextView) view.findViewById(R.id.time);
		relativeLayout_BPView = (RelativeLayout) view.findViewById(R.id.relat_layout);
		tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);
		// The cast requires the gauge's parent in fragment_bo_progress to be a RelativeLayout; any
		// other parent throws ClassCastException.
		layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		iv_measure_bg = (ImageView) view.findViewById(R.id.iv_measure_bg);
		tv_mesasuring = (TextView) view.findViewById(R.id.tv_measureing);
		cv_viewa = view.findViewById(R.id.cv_Viewa);
		cv_viewb = view.findViewById(R.id.cv_Viewb);

	}

	public void startMeasure() {
		// The list is locked first, so it ignores touches while the measuring animation runs.
		setMeasuerUI(true);
		linearLayout3.setVisibility(INVISIBLE);
		image.setVisibility(INVISIBLE);
		iv_measure_bg.setVisibility(VISIBLE);
		tv_mesasuring.setVisibility(VISIBLE);
		cv_viewa.setVisibility(VISIBLE);
		cv_viewb.setVisibility(VISIBLE);

		// View A moves right by two of its own widths, and view B moves from two widths to its
		// left back to its place. Each run lasts 3000 ms and repeats close to endlessly, so the
		// two views sweep together.
		TranslateAnimation translateAnimationA = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 2.0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f);
		translateAnimationA.setDuration(3000);
		translateAnimationA.setStartTime(0L);
		translateAnimationA.setRepeatCount(Integer.MAX_VALUE);
		translateAnimationA.setRepeatMode(-1);

		TranslateAnimation translateAnimationB = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f);
		translateAnimationB.setDuration(3000);
		translateAnimationB.setStartTime(0L);
		translateAnimationB.setRepeatCount(Integer.MAX_VALUE);
		translateAnimationB.setRepeatMode(-1);

		cv_viewa.startAnimation(translateAnimationA);
		cv_viewb.startAnimation(translateAnimationB);

	}

	public void stopMeasure() {
		linearLayout3.setVisibility(VISIBLE);
		image.setVisibility(VISIBLE);
		iv_measure_bg.setVisibility(GONE);
		tv_mesasuring.setVisibility(GONE);
		cv_viewa.setVisibility(GONE);
		cv_viewb.setVisibility(GONE);

		// The null checks let stopMeasure run even when startMeasure was never called.
		if (cv_viewa.getAnimation() != null)
			cv_viewa.getAnimation().cancel();
		if (cv_viewb.getAnimation() != null)
			cv_viewb.getAnimation().cancel();
		// This unlocks the list and also resets its translationY to 0.
		setMeasuerUI(false);
	}

	public void setOnClickItem(RecyAdapt.OnClickListener listener) {
		this.listener = listener;
	}

	public void setBloodBens(ArrayList<BloodBen> bloodBens) {
		this.bloodBens = bloodBens;
	}

	public void setRealTimeMeasureText(String text){
		textView2.setText(text);
	}

	private boolean realTimeMeasureClickable = true;

	public void setRealTimeMeasureNotClick(boolean measureNotClick) {
		// A value of true enables textView1. The stored value is reused by scroll() when the
		// header returns to the top, so a disabled button is not re-enabled by scrolling.
		realTimeMeasureClickable = measureNotClick;
		textView1.setEnabled(measureNotClick);
	}

	public RecyAdapt getRecyAdapt() {
		// Returns null before build() has set an adapter.
		return (RecyAdapt) recyclerView.getAdapter();
	}
	public interface ButtonClick{
		 void FirstButton();
		 void TWOButton();
	}
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that builds the
	 * view. For what 0, it queues arg1 messages of what 1 at delays of 1, 3, 5 ms and so on, and
	 * each of those scrolls the list down 1 px; for example, arg1 = 3 queues steps at 1, 3 and 5
	 * ms. For what -1, it scrolls the list up 1 px.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					for (int i = 0; i < msg.arg1; i++) {
						this.sendEmptyMessageDelayed(1, (1 + i * 2));
					}
					break;
				case 1:
					recyclerView.scrollBy(0, 1);
					break;
				case -1:
					recyclerView.scrollBy(0, -1);
					break;
			}
		}
	};

	/**
	 * The list's vertical scroll, summed from the onScrolled deltas and kept at 0 or more; it
	 * drives every header transform.
	 */
	public int y = 0;


	public void setButtonClick(final ButtonClick listener) {
		// One listener serves both buttons, switching on the view id. The ButtonClick passed in is
		// called without a null check, so it must not be null.
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.button1:
						listener.FirstButton();
						break;
					case R.id.botton2:
						// After the callback runs, setMeasuerUI applies the touch lock that
						// matches the new state.
						isMeasuring = !isMeasuring; //开始测量,停止测量
						listener.TWOButton();
						setMeasuerUI(isMeasuring);
						break;
				}

			}
		};

		textView1.setOnClickListener(onClickListener);
		textView2.setOnClickListener(onClickListener);
	}

	public BaseView getImage() {
		return image;
	}

	public void setMeasureTime(String time) {
		this.time.setText(time);
	}

	public void setItemFirstImage(int id){
		item_image_id = id;
	}

	/**
	 * 当没有数据时候显示
	 */
	public void setNotAvailableDataIsShow(Boolean isShow) {
		// The Boolean is unboxed, so passing null throws NullPointerException.
		if (isShow) {
			tv_not_available_data.setVisibility(View.VISIBLE);
		} else {
			tv_not_available_data.setVisibility(View.GONE);
		}
	}

	/**
	 * The list, listener, image id and unit are read at this moment, so their setters must be
	 * called before build(). Each call adds another scroll listener to the same RecyclerView.
	 */
	public void build() {
		recyAdapt = new RecyAdapt(bloodBens,item_image_id,unit);
		recyAdapt.setListener(listener);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(recyAdapt);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				y += dy;
				// The clamp keeps an upward scroll past the top from pushing y below 0.
				y = y > 0 ? y : 0;
				scroll(y, dy);

				// Auto-collapse works like this: when scrolling down with y strictly between 3 and
				// 12 times dimens10, the remaining n = maxY − y pixels are handed to the handler
				// after 50 ms. For example, with dimens10 = 20 px, minY is 60 and maxY is 240, so
				// y = 100 queues 140 px.
				float maxY = getResources().getDimension(R.dimen.dimens10)*12;
				float minY = getResources().getDimension(R.dimen.dimens10)*3;
				if(dy > 0 && y > minY && y < maxY){
					int n = (int) maxY - y;
					// This drops only a request that has not been handled yet; one-pixel steps
					// already queued as what 1 still run.
					handler.removeMessages(0);
					Message message = new Message();
					message.what = 0;

					message.arg1 = n;
					handler.sendMessageDelayed(message, 50);
				}
			}
		});
	}

	public void setDataText(String sys){
		data.setText(sys);
	}

	/**
	 * When true, the touch listener consumes every event, so the user cannot drag the list. When
	 * false, the list's translationY is reset and events pass through.
	 */
	public void setMeasuerUI(boolean isMeasuerUI){
		isMeasuring = isMeasuerUI;
		if(isMeasuerUI) {
			recyclerView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
		}else {
			recyclerView.setTranslationY(0);
			recyclerView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {


					return false;
				}
			});

		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void scroll(float scroll, float dy) {
		float dimension = getResources().getDimension(R.dimen.test);
		if(scroll >= 0 & scroll<=dimension+700){
			float scroll1 = Math.max(-scroll, -dimension);
			float abs = -scroll1;

			// Scrolling back to or above the point where the collapse began undoes it: mmhg2 is
			// shown again and linearLayout4 returns to its place.
			if(abs<=collapseOffset&flag){
				mmhg2.setVisibility(VISIBLE);
				flag = false ;
				linearLayout4.setTranslationY(0);
			}
			linearLayout.setTranslationY(scroll1);
			tv_mesasuring.setTranslationY(scroll1);
			// linearLayout3 moves only half as far as the rest of the header.
			linearLayout3.setTranslationY(scroll1 * 0.5f);
			float alpha = abs / getResources().getDimension(R.dimen.test);

			if (alpha > 1) {
				alpha = 1;
			}
			textView2.setAlpha(1 - alpha * 2);
			textView1.setAlpha(1-alpha*2);

			// Any scroll away from the top disables both buttons.
			if(alpha>0){
				textView1.setEnabled(false);
				textView2.setEnabled(false);
			}else {
				textView1.setEnabled(realTimeMeasureClickable);
				textView2.setEnabled(true);
			}

			image.setAlpha(1 - alpha * 2);
			data.setTextSize(alpha *  5 + 35);
			image.setTranslationY(abs);
			mmhg1.setVisibility(VISIBLE);
			mmhg1.setAlpha(alpha);
			mmhg2.setAlpha(1-alpha*2);

			// The collapse triggers once, on the first downward scroll past half of test. mmhg2 is
			// hidden, linearLayout4 moves down by mmhg2's height to hold its place, and that
			// offset is recorded.
			if(abs > dimension/2 & !flag& dy > 0){
				mmhg2.setVisibility(GONE);
				flag = true;
				linearLayout4.setTranslationY(mmhg2.getBottom()-mmhg2.getTop());
				collapseOffset = abs;
			}
			if (flag){


				// This equality check avoids dividing by zero in the interpolation below.
				if(collapseOffset == dimension){
					linearLayout4.setTranslationY(0);
				}else {
					// Moves linearLayout4 from mmhg2's height at collapseOffset to 0 at test. For
					// example, with a height of 30, test = 200 and collapseOffset = 110, an abs of
					// 155 gives v = −15, so the translation is 15.
					float v = (mmhg2.getTop() - mmhg2.getBottom()) / (dimension-collapseOffset) * (abs-collapseOffset);
					v = v <= 0 ? v : 0;
					linearLayout4.setTranslationY(mmhg2.getBottom() - mmhg2.getTop() + v);
				}
			}
		}
	}

	public void setTextViewUnit(String unit){
		this.unit = unit;
	}

	/**
	 * Position 0 is a title row from item_scroll_view_260 with no data. Positions 1 to n show
	 * bloodBens[position − 1]. The count is size + 1, or 0 when the list is null, in which case
	 * even the title row is not shown.
	 */
	public static class RecyAdapt extends RecyclerView.Adapter {
		private Context root;
		private View title;
		private OnClickListener listener;
		private ArrayList<BloodBen> bloodBens;
		/**
		 * These are view-type ids for the title row and the first data row; all other positions
		 * return the default type from super.
		 */
		private static final int TITLE = 110;
		private static final int FIRST = 111;
		private int item_image_id = 0;
		private String unit;

		public void setListener(OnClickListener listener) {
			this.listener = listener;
		}

		public RecyAdapt(ArrayList<BloodBen> bloodBens, int item_image_id, String unit) {
			this.bloodBens = bloodBens;
			this.item_image_id = item_image_id;
			this.unit = unit;
		}

		public void setBloodBens(ArrayList<BloodBen> bloodBens) {
			this.bloodBens = bloodBens;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			if(position == 0){
				return TITLE;
			}else if (position == 1){
				return FIRST;
			}
			return super.getItemViewType(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			this.root = parent.getContext();
			LayoutInflater layoutInflater = LayoutInflater.from(root);

			if(viewType == TITLE){
				return new TitleViewHolder(layoutInflater.inflate(R.layout.item_scroll_view_260, parent, false));
			}
			// Every non-title type uses item_view; only FIRST holders also get the timeline image.
			return new ItemViewHolder(layoutInflater.inflate(R.layout.item_view, parent, false), viewType, item_image_id);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if(position>0) {
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				// The minus one skips the title row. The click handler captures the position at
				// bind time.
				itemViewHolder.upItemView(bloodBens.get(position-1));
				itemViewHolder.setOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onClick(bloodBens.get(position-1));
					}
				});
			}

		}

		@Override
		public int getItemCount() {
			return bloodBens != null ? bloodBens.size()+1:0;
		}

		class TitleViewHolder extends RecyclerView.ViewHolder{


			public TitleViewHolder(View itemView) {
				super(itemView);
			}
		}
		class ItemViewHolder extends RecyclerView.ViewHolder {
			private TimelineView timelineView;
			private TextView mData;
			private TextView mDate;
			private final TextView tv_unit;

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public ItemViewHolder(View itemView, int viewType,int item_image_id) {
				super(itemView);
				if(viewType == FIRST){
					timelineView = (TimelineView) itemView.findViewById(R.id.image);
					if(item_image_id != 0){
						timelineView.setImage(item_image_id);
					}else {
						timelineView.setImage(R.drawable.heart_rate);
					}
				}

				mData = (TextView) itemView.findViewById(R.id.data);
				mDate = (TextView) itemView.findViewById(R.id.date);
				tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);

			}
			public void setOnclick(View.OnClickListener listener) {
				itemView.setOnClickListener(listener);
			}

			public void upItemView(BloodBen bloodBen) {
				if (TextUtils.isEmpty(unit)) {
					tv_unit.setVisibility(INVISIBLE);
				}
				tv_unit.setText(unit);
				// The unit text always uses this fixed opaque colour and ends up VISIBLE.
				tv_unit.setTextColor(0xfff0776e);
				tv_unit.setVisibility(VISIBLE);
				mDate.setText(bloodBen.getDate());
				mData.setText(bloodBen.getData());
			}
		}

		/**
		 * Receives the BloodBen of the tapped data row; the title row never calls it.
		 */
		public interface OnClickListener {
			void onClick(BloodBen bloodBen);
		}
	}
}
