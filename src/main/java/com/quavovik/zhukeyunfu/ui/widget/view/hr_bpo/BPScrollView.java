/*
 * Builds a collapsing header over a scrolling list of BloodBen readings. The constructor inflates
 * fragment_bp_progress and init binds its views. Callers then set the list, unit, first-row image
 * and click listener, and call build, which creates the adapter and a scroll listener. Each scroll
 * event adds dy to y and passes it to scroll, which moves, fades and resizes the header views as
 * the list moves, while a Handler finishes a partial scroll one pixel at a time. startMeasure and
 * stopMeasure switch the header into and out of a measuring look, and setMeasuerUI locks or
 * unlocks touch on the list.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.annotation.TargetApi;
import android.content.Context;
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
import java.util.List;

public class BPScrollView extends FrameLayout {
    private RelativeLayout relativeLayout_BPView;
    private RecyclerView recyclerView;
    private BaseView image;
    private TextView data, time;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private TextView textView1;
    private TextView textView2;

    private TextView mmhg1;

    private TextView mmhg2;

    /**
     * Set when mmhg2 has been hidden during a downward collapse; scroll clears it when the offset
     * drops back to collapseOffset.
     */
    private boolean flag = false;

    /**
     * Header offset in pixels recorded at the moment mmhg2 was hidden; scrolling back to it or
     * below shows mmhg2 again.
     */
    private float collapseOffset = 0;

    /**
     * Held only until build, which hands it to the adapter; setting it later does not reach an
     * adapter that is already built.
     */
    private RecyAdapt.OnClickListener listener;

    private RecyAdapt recyAdapt;

    /**
     * Rows for the adapter, read once in build; null gives a list with no rows.
     */
    private List<BloodBen> bloodBens;

    /**
     * Drawable id for the first data row's timeline image; 0 makes the adapter use its default
     * drawable.
     */
    private int item_image_id = 0;

    String unit;//单位可以在外面设置

    /**
     * Callbacks for the two header buttons, wired by setButtonClick: FirstButton for button1 and
     * TWOButton for botton2.
     */
    public interface ButtonClick {
        void FirstButton();

        void TWOButton();
    }

    /**
     * When true, scroll skips the mmhg1/mmhg2 fading and the flag/collapseOffset bookkeeping.
     */
    private boolean FLAG_HR = false;

    /**
     * Running sum of vertical scroll deltas, clamped at 0, used as the header's collapse offset.
     */
    public int y = 0;

    private TextView tv_not_available_data, tv_mesasuring;

    private ImageView iv_measure_bg;

    private View cv_viewa, cv_viewb;

    public BPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent and then added with explicit MATCH_PARENT params, so the layout
        // fills this frame.
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_bp_progress, null);
        addView(relativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.context = context;
        init(relativeLayout);
    }

    private Context context;

    /**
     * Looks up each child by id; every later method assumes these ids exist in
     * fragment_bp_progress.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linear2);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linear3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.linear4);
        image = (BaseView) view.findViewById(R.id.image);
        textView1 = (TextView) view.findViewById(R.id.button1);
        textView2 = (TextView) view.findViewById(R.id.botton2);
        mmhg1 = (TextView) view.findViewById(R.id.textView);
        mmhg2 = (TextView) view.findViewById(R.id.textView2);
        data = (TextView) view.findViewById(R.id.data);
        time = (TextView) view.findViewById(R.id.time);
        relativeLayout_BPView = (RelativeLayout) view.findViewById(R.id.relat_layout);
        tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);
        iv_measure_bg = (ImageView) view.findViewById(R.id.iv_measure_bg);
        tv_mesasuring = (TextView) view.findViewById(R.id.tv_measureing);
        cv_viewa = view.findViewById(R.id.cv_Viewa);
        cv_viewb = view.findViewById(R.id.cv_Viewb);
    }

    /**
     * Switches the header to the measuring look and blocks touch scrolling on the list until
     * stopMeasure.
     */
    public void startMeasure() {
        setMeasuerUI(true);
        linearLayout3.setVisibility(INVISIBLE);
        image.setVisibility(INVISIBLE);

        iv_measure_bg.setVisibility(VISIBLE);
        tv_mesasuring.setVisibility(VISIBLE);
        cv_viewa.setVisibility(VISIBLE);
        cv_viewb.setVisibility(VISIBLE);

        // transA moves cv_viewa from its place to two of its own widths to the right, and transB
        // moves cv_viewb from two widths to the left back to its place, so in each 3-second run
        // the two views sweep across together; both y deltas are zero.
        TranslateAnimation transA = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 2.0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        transA.setDuration(3000);
        transA.setStartTime(0);
        transA.setRepeatCount(Integer.MAX_VALUE);
        transA.setRepeatMode(-1);

        TranslateAnimation transB = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        transB.setDuration(3000);
        transB.setStartTime(0);
        transB.setRepeatCount(Integer.MAX_VALUE);
        transB.setRepeatMode(-1);

        cv_viewa.startAnimation(transA);
        cv_viewb.startAnimation(transB);
    }

    /**
     * Reverses startMeasure: restores linearLayout3 and image, hides the measuring views, cancels
     * their repeating animations and lets touches reach the list again.
     */
    public void stopMeasure() {
        linearLayout3.setVisibility(VISIBLE);
        image.setVisibility(VISIBLE);

        iv_measure_bg.setVisibility(GONE);
        tv_mesasuring.setVisibility(GONE);

        cv_viewa.setVisibility(GONE);
        cv_viewb.setVisibility(GONE);
        // Hiding a view does not stop its animation, so a running one is cancelled here.
        if (cv_viewa.getAnimation() != null) {
            cv_viewa.getAnimation().cancel();
        }
        if (cv_viewb.getAnimation() != null) {
            cv_viewb.getAnimation().cancel();
        }
        setMeasuerUI(false);
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Returns whatever adapter the list holds, cast to RecyAdapt; before build this is null.
     */
    public RecyAdapt getRecyAdapt() {
        return (RecyAdapt) recyclerView.getAdapter();
    }

    public void setOnClickItem(RecyAdapt.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    /**
     * Only stored; the list reaches the adapter when build runs, so call this first.
     */
    public void setBloodBens(List<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }

    /**
     * One listener serves both buttons and dispatches by view id. botton2 flips isMeasuring before
     * calling TWOButton, then locks the list while measuring and unlocks it otherwise.
     */
    public void setButtonClick(final ButtonClick listener) {
        View.OnClickListener listener1 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        listener.FirstButton();
                        break;
                    case R.id.botton2:
                        isMeasuring = !isMeasuring;
                        listener.TWOButton();
                        setMeasuerUI(isMeasuring);
                        break;
                }
            }
        };
        textView1.setOnClickListener(listener1);
        textView2.setOnClickListener(listener1);
    }

    /**
     * Toggled only by botton2 clicks; startMeasure and stopMeasure do not change it.
     */
    private boolean isMeasuring;

    public BaseView getImage() {
        return image;
    }

    /**
     * Remembered so scroll can restore button1's enabled state when the header returns fully open.
     */
    private boolean realTimeMeasureClickable = true;

    /**
     * true enables button1 and false disables it; scroll disables it while the header is collapsed
     * and reapplies this value at offset 0.
     */
    public void setRealTimeMeasureNotClick(boolean value) {
        realTimeMeasureClickable = value;
        textView1.setEnabled(value);
    }

    public void setMeasureTime(String data) {
        time.setText(data);
    }

    public void setItemFirstImage(int id) {
        this.item_image_id = id;
    }

    public void setTextViewUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setNotAvailableDataIsShow(Boolean value) {
        if (value) {
            tv_not_available_data.setVisibility(VISIBLE);
        } else {
            tv_not_available_data.setVisibility(GONE);
        }
    }

    /**
     * Must follow setBloodBens, setOnClickItem, setItemFirstImage and setTextViewUnit, whose
     * values are read only here. Each call makes a new adapter and adds another scroll listener to
     * the list.
     */
    public void build() {
        recyAdapt = new RecyAdapt(bloodBens, item_image_id, unit);//这边在外部设置了单位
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
                // Accumulate the offset and clamp it at 0 so overscroll at the top never gives a
                // negative collapse.
                y += dy;
                y = y > 0 ? y : 0;
                scroll(y, dy);
                // When scrolling down between 3 and 12 times dimens10, the rest of the way to 12 ×
                // dimens10 is finished automatically after a 50 ms pause. Example: with dimens10 =
                // 30 px, y = 200 lies in 90..360, so 360 - 200 = 160 one-pixel steps are
                // requested.
                if (dy > 0 && y > getResources().getDimension(R.dimen.dimens10) * 3
                        && y < getResources().getDimension(R.dimen.dimens10) * 12) {
                    int y1 = (int) (getResources().getDimension(R.dimen.dimens10) * 12) - y;
                    // Drops a request that is still pending so only the latest distance is
                    // scheduled; one-pixel steps already queued stay.
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = y1;
                    handler.sendMessageDelayed(message, 50);
                }
            }
        });
    }

    public void setDataText(String data) {
        this.data.setText(data);
    }

    /**
     * Message 0 carries a distance in arg1 and turns it into that many message 1 posts at 1, 3, 5
     * … ms, each scrolling the list down by one pixel; message -1 scrolls up by one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    recyclerView.scrollBy(0, 1);
                    break;
                case -1:
                    recyclerView.scrollBy(0, -1);
                    break;
                case 0:
                    int h = msg.arg1;
                    // Example: arg1 = 160 queues 160 steps, the last at 319 ms.
                    for (int i = 0; i < h; i++) {
                        sendEmptyMessageDelayed(1, i * 2 + 1);
                    }
                    break;
            }
        }
    };

    /**
     * An OnTouchListener that returns true consumes every touch so the list cannot be dragged;
     * returning false lets the RecyclerView handle touches normally.
     */
    public void setMeasuerUI(boolean isMeasuring) {
        if (isMeasuring) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            // Clears any vertical shift on the list when leaving the measuring state.
            recyclerView.setTranslationY(0);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }


    /**
     * Row 0 is a title header with no data, and row n ≥ 1 shows bloodBens.get(n - 1), so the item
     * count is one more than the list size.
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        /**
         * View types for the title row and the first data row; later rows use the default type 0.
         */
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        private Context root;
        private View title;
        private OnClickListener listener;
        private int item_image_id = 0;//每种类型的一级图片都不一样 根据点进来的类型给它设置

        /**
         * Replaces the rows and redraws all of them at once.
         */
        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
            notifyDataSetChanged();
        }

        private List<BloodBen> bloodBens;
        private String unit;

        public RecyAdapt(List<BloodBen> bloodBens, int item_image_id, String unit) {
            this.bloodBens = bloodBens;
            this.item_image_id = item_image_id;
            this.unit = unit;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TITLE;
            if (position == 1) return FIRST;
            // Rows from position 2 on get the base type 0, which onCreateViewHolder builds as a
            // plain ItemViewHolder with no timeline image.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(root);
            if (viewType == TITLE)
                return new TitleViewHolder(inflater.inflate(R.layout.item_scroll_view_260, parent, false));
            return new ItemViewHolder(inflater.inflate(R.layout.item_view, parent, false), viewType, item_image_id);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Position 0 is the title, which binds nothing; the index shifts by one to skip it.
            if (position > 0) {
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                holder1.upItemView(bloodBens.get(position - 1));
                holder1.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(bloodBens.get(position - 1));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows at all, not even the title; an empty list gives only the
            // title.
            return bloodBens != null ? bloodBens.size() + 1 : 0;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TimelineView timelineView;
            private TextView mData;
            private TextView mDate;
            private TextView tv_unit;

            @TargetApi(21)
            public ItemViewHolder(View itemView, int viewType, int item_image_id) {
                super(itemView);
                // Only the first data row sets up the timeline image; item_image_id 0 falls back
                // to heart_rate.
                if (viewType == FIRST) {
                    timelineView = (TimelineView) itemView.findViewById(R.id.image);
                    if (item_image_id != 0) {
                        timelineView.setImage(item_image_id);
                    } else {
                        timelineView.setImage(R.drawable.heart_rate);
                    }
                }
                mData = (TextView) itemView.findViewById(R.id.data);
                mDate = (TextView) itemView.findViewById(R.id.date);
                tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            }

            public void setOnclick(View.OnClickListener onclick) {
                itemView.setOnClickListener(onclick);
            }

            /**
             * TextUtils.isEmpty treats null as empty, so a null adapter unit on a non-private
             * reading also hides tv_unit.
             */
            public void upItemView(BloodBen bloodBen) {
                mData.setText(bloodBen.getData());
                String rowUnit = unit;
                if (bloodBen.getIsPrivate()) {
                    // A private reading shows "p" in this row only; the adapter's unit is kept.
                    rowUnit = "p";
                }
                if (TextUtils.isEmpty(rowUnit)) {//如果没有单位那么不要显示
                    tv_unit.setVisibility(INVISIBLE);
                }
                tv_unit.setText(rowUnit);
                mDate.setText(bloodBen.getDate());
            }
        }


        /**
         * Receives the BloodBen behind a tapped data row; the title row has no click handler.
         */
        public interface OnClickListener {
            void onClick(BloodBen bloodBen);
        }


    }

    public void setRealTimeMeasureText(String realTimeMeasureText) {
        textView2.setText(realTimeMeasureText);
    }

    /**
     * Maps the collapse offset to header changes. offset is the test dimension, y2 = min(y,
     * offset) is how far the header has collapsed, and h = y2 / offset is that as a fraction from
     * 0 to 1. linearLayout and tv_mesasuring move up by y2, linearLayout3 by half of it and
     * linearLayout4 by a fifth. The buttons and image fade to clear at h = 0.5, and the data text
     * grows from 35 to 40 sp.
     */
    @TargetApi(16)
    private void scroll(float y, float dy) {
        float offset = getResources().getDimension(R.dimen.test);
        // Offsets more than 700 px past the full collapse are ignored, leaving the views as last
        // set.
        if (y < 0 || y > offset + 700) return;
        float y1 = Math.max(-y, -offset);
        float y2 = -y1;
        // Scrolling back up to or below the offset where mmhg2 was hidden shows it again and
        // clears flag.
        if (y2 <= collapseOffset & flag & !FLAG_HR) {
            mmhg2.setVisibility(VISIBLE);
            flag = false;
            linearLayout4.setTranslationY(0);
        }
        linearLayout.setTranslationY(y1);
        tv_mesasuring.setTranslationY(y1);
        linearLayout3.setTranslationY(y1 * 0.5f);
        // Example: offset = 300 px and y = 120 give y1 = -120, y2 = 120 and h = 0.4, so the
        // buttons have alpha 0.2, data is 37 sp, linearLayout3 sits at -60 and linearLayout4 at
        // -24.
        float h = y2 / getResources().getDimension(R.dimen.test);
        if (h > 1) h = 1;
        textView2.setAlpha(1 - h * 2);
        textView1.setAlpha(1 - h * 2);
        // Any collapse disables both buttons; at h = 0 button2 is enabled again and button1
        // returns to realTimeMeasureClickable.
        if (h > 0) {
            textView1.setEnabled(false);
            textView2.setEnabled(false);
        } else {
            textView1.setEnabled(realTimeMeasureClickable);
            textView2.setEnabled(true);
        }
        image.setAlpha(1 - h * 2);
        data.setTextSize(35 + 5 * h);
        image.setTranslationY(y2);

        if (!FLAG_HR) {
            mmhg1.setVisibility(VISIBLE);
            mmhg1.setAlpha(h);
            mmhg2.setAlpha(1 - h * 2);

            // Past half the offset while moving down, mmhg2 is hidden and the offset is kept in
            // collapseOffset; with the numbers above, y = 200 passes 150 and records 200.
            if (y2 > offset / 2 & !flag & dy > 0) {
                mmhg2.setVisibility(INVISIBLE);
                flag = true;
                collapseOffset = y2;
            }
        }
        linearLayout4.setTranslationY(y1 * 0.2f);
    }
}
