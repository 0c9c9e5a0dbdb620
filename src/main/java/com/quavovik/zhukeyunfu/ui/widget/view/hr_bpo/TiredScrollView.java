/*
 * Shows a collapsing measurement header above a scrolling list of BloodBen readings. The
 * constructor inflates the layout and init looks up the header views. Callers then pass in the
 * list, first-row icon, unit and click listener and call build, which hands them to a RecyAdapt
 * and listens for scroll events. Each scroll adds dy to the running offset y, and scroll turns
 * that offset into translations, fades and text sizes on the header. The handler finishes a
 * half-done downward scroll in one-pixel steps, and the adapter keeps row 0 as a blank title
 * spacer, so data row n shows list item n-1.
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.BloodBen;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleView;

import java.util.ArrayList;
import java.util.List;

public class TiredScrollView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayout linearLayout, linearLayout2;
    private RelativeLayout linearLayout3;
    private LinearLayout linearLayout4;
    private RelativeLayout relativeLayout;
    private RelativeLayout image;
    private TextView textView1;
    private TextView data, time_a,time_b,time_c,measure;

    private boolean flag = false;
    private float ty = 0;

    /**
     * Drawable id for the first data row's icon; 0 makes the adapter fall back to
     * R.drawable.heart_rate.
     */
    private int item_image_id=0;

    List<BloodBen> bloodBens;
    RecyAdapt.OnClickListener listener;

    String unit;

    private TextView tv_not_available_data;

    private CircleView circle_tired_progress;
    //是否显示无可用数据提示
    private boolean FLAG_HR=false;

    public TiredScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with a null parent, so the XML root brings no layout params;
        // addView then sets MATCH_PARENT for both dimensions.
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_tired_progress, null);
        addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept for build(), which needs it to create the LinearLayoutManager.
        this.context = context;
        init(relativeLayout);
    }

    private void init(View v) {
        recyclerView =  v.findViewById(R.id.recy);

        linearLayout = v.findViewById(R.id.linear);
        linearLayout2 = v.findViewById(R.id.linear2);
        linearLayout3 = v.findViewById(R.id.linear3);
        linearLayout4 = v.findViewById(R.id.linear4);
        image =  v.findViewById(R.id.image);

        textView1 = v.findViewById(R.id.button1);
        data = v.findViewById(R.id.data);
        time_a=v.findViewById(R.id.time_a);
        time_b=v.findViewById(R.id.time_b);
        time_c=v.findViewById(R.id.time_c);
        measure=v.findViewById(R.id.measure);
        //无可用数据提示
        tv_not_available_data=v.findViewById(R.id.tv_not_available_data);

        //圆形总进度
        circle_tired_progress=v.findViewById(R.id.circle_tired_progress);
        circle_tired_progress.setPaintColor(0xffffaa71,0xffffffff,15);


    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnClickItem(RecyAdapt.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is stored, and build() is where it is read, so this must be called before
     * build().
     */
    public void setBloodBens(List<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }

    /**
     * Returns null until build() has run.
     */
    public RecyAdapt getRecyAdapt() {
        return recyAdapt;
    }


    public void setButtonClick(final ButtonClick listener) {
        OnClickListener o = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks on button1 reach FirstButton.
                if (v.getId()==R.id.button1){
                    listener.FirstButton();
                }

            }
        };
        this.textView1.setOnClickListener(o);
    }

    /**
     * The same text goes to time_a and time_b because scroll fades time_a out and time_b in as the
     * header collapses, so one of them is visible at each end.
     */
    public void setMeasureTime(String t) {
        time_a.setText(t);
        time_b.setText(t);
    }

    /**
     * 0 keeps the default heart_rate icon; like the list and unit, this is read only in build().
     */
    public void setItemFirstImage(int id){
        this.item_image_id=id;
    }

    public void setTextViewUnit(String unit){
        this.unit=unit;

    }

    /**
     *
     * @param FLAG_HR 是否显示无可用数据提示
     */
    public void setNotAvailableDataIsShow(Boolean FLAG_HR){
        // The parameter is a boxed Boolean, so passing null throws on unboxing; GONE also gives up
        // the hint's layout space.
        if (FLAG_HR){
            tv_not_available_data.setVisibility(View.VISIBLE);
        }else {
            tv_not_available_data.setVisibility(View.GONE);
        }
    }

    RecyAdapt recyAdapt;
    public void build() {
        // Takes the list, icon id and unit as they are now; setter calls after build() do not
        // reach this adapter, apart from changes made inside the same list object.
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

                // y is the total scroll offset built up from deltas; the clamp stops an overscroll
                // past the top from making it negative.
                y += dy;

                y = y > 0 ? y : 0;

                scroll(y, dy);



                // Between 3 and 12 times dimens10 of downward scroll the header is half collapsed.
                // Each such event cancels the pending message 0 and sets it again 50 ms later, so
                // it fires only once scrolling pauses. With dimens10 at 20px, y = 100 falls in
                // 60..240 and arg1 = 240 - 100 = 140 pixels left.
                if (dy > 0 && y > getResources().getDimension(R.dimen.dimens10) * 3 && y < getResources().getDimension(R.dimen.dimens10) * 12) {
                    int limit = (int) (getResources().getDimension(R.dimen.dimens10) * 12);
                    handler.removeMessages(0);
                    Message m = new Message();
                    m.what = 0;
                    m.arg1 = limit - y;
                    handler.sendMessageDelayed(m, 50);
                }
            }

        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the nudge and reset run only on the first
                // layout pass and not on every later relayout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Message 2 scrolls down and back one pixel, which calls onScrolled with dy 1 and
                // then -1, so y ends where it started; scroll(0, 0) then sets the header to its
                // expanded state.
                handler.sendEmptyMessage(2);
                scroll(0, 0);
            }
        });
    }

    /**
     * 设置度量数据文字
     */
    public void setDataText(String dd) {
        data.setText(dd);
    }

    public void setMeasuerUI(boolean isFlag){
        if (isFlag){
            measure.setVisibility(View.VISIBLE);
            // The list is pushed down by measure_text_view to make room for the measure text. The
            // touch listener returns true and consumes every touch, so the list can't be scrolled
            // or clicked while measuring.
            recyclerView.setTranslationY(getResources().getDimension(R.dimen.measure_text_view));
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }else {
            measure.setVisibility(View.GONE);
            recyclerView.setTranslationY(0);
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets touches reach the RecyclerView again.
                    return false;
                }
            });
        }
    }

    private Context context;
    /**
     * Row 0 is a TITLE view with nothing bound, row 1 is the FIRST row with the timeline icon, and
     * later rows use the default type 0. The item count is the list size plus one, or 0 when the
     * list is null, so an empty list shows only the title.
     */
    public static class RecyAdapt extends RecyclerView.Adapter {

        private static final int TITLE=110;
        private static final int FIRST = 111;
        public interface OnClickListener {
            void onClick(BloodBen bloodBen);
        }

        private int item_image_id=0;

        private OnClickListener listener;
        private Context root;
        private View title;
        private List<BloodBen> bloodBens;

        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
        }

        private String unit;

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }
        public RecyAdapt(List<BloodBen> bloodBens,int item_image_id,String unit){
            this.bloodBens=bloodBens;
            this.item_image_id=item_image_id;
            this.unit=unit;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TITLE;
            if (position == 1) return FIRST;
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(root);
            if (viewType==TITLE){
                return new TitleViewHolder(inflater.inflate(R.layout.item_scroll_view_240, parent,false));
            }
            return new ItemViewHolder(inflater.inflate(R.layout.item_view, parent,false),viewType,item_image_id);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Position 0 is the title, so data is shifted by one: position 3 binds
            // bloodBens.get(2).
            if (position > 0) {
                final ItemViewHolder iholder = (ItemViewHolder) holder;
                iholder.upItemView(bloodBens.get(position - 1));
                iholder.setOnclick(new View.OnClickListener() {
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
            return bloodBens!=null ? bloodBens.size()+1: 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TimelineView timelineView;
            private TextView mData, mDate,tv_unit;

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public ItemViewHolder(View itemView, int viewType,int item_image_id) {
                super(itemView);
                // Only the FIRST row gets an icon: item_image_id when it is non-zero, else
                // heart_rate.
                if (viewType==FIRST){
                    timelineView=itemView.findViewById(R.id.image);
                    if (item_image_id!=0){
                        timelineView.setImage(item_image_id);
                    }else {
                        timelineView.setImage(R.drawable.heart_rate);
                    }

                }
                mData = itemView.findViewById(R.id.data);
                mDate = itemView.findViewById(R.id.date);
                tv_unit=itemView.findViewById(R.id.tv_unit);
            }

            public void setOnclick(View.OnClickListener o) {
                itemView.setOnClickListener(o);
            }

            public void upItemView(BloodBen bloodBen) {
                mData.setText(bloodBen.getData());
                // unit comes from the enclosing adapter; an empty or null unit hides the label but
                // keeps its space.
                if (TextUtils.isEmpty(unit)){
                    tv_unit.setVisibility(View.INVISIBLE);
                }
                tv_unit.setText(unit);
                mDate.setText(bloodBen.getDate());
            }



        }


        class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface ButtonClick {
        void FirstButton();
    }

    /**
     * The no-argument Handler uses the looper of the thread that created the view, so its messages
     * run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    int limit = msg.arg1;

                    // Message 0 turns the remaining distance into that many one-pixel steps at 1,
                    // 3, 5, … ms, so 140 pixels take about 280 ms. Each step goes through
                    // onScrolled again, which keeps y and the header in step and sets message 0
                    // again while y stays below the limit.
                    for (int i = 0; i < limit; i++)
                        sendEmptyMessageDelayed(1, i * 2 + 1);

                    break;
                case 1:

                    recyclerView.scrollBy(0, 1);

                    break;
                case -1:

                    recyclerView.scrollBy(0, -1);

                    break;
                case 2:

                    recyclerView.scrollBy(0, 1);

                    recyclerView.scrollBy(0, -1);

                    break;
            }
        }
    };

    /**
     * Public running scroll offset in pixels, kept by the scroll listener; the y parameter of
     * scroll hides it inside that method.
     */
    public int y = 0;

    @TargetApi(16)
    private void scroll(float y, float dy) {
        // move is the header's full collapse distance in pixels.
        float move = getResources().getDimension(R.dimen.test);

        // Past 700 + move pixels nothing is updated, so the views keep the values from the last
        // call that was in range.
        if (y >= 0 & y <= 700 + move) {
            // ty follows the scroll until it reaches -move and then stays there; linearLayout3
            // moves at half that rate for a parallax effect.
            float ty = Math.max(-y, -move);

            linearLayout.setTranslationY(ty);

            linearLayout3.setTranslationY(ty * 0.5f);

            // s is collapse progress from 0 to 1. With move = 200 and y = 50, ty = -50 and s =
            // 0.25, so button and image alpha are 0.5, data text size is 21.25 and time_b alpha is
            // -0.125; time_b alpha rises above 0 only past s = 1/3.
            float s = -ty / getResources().getDimension(R.dimen.test);
            if (s > 1)
                s = 1;
            textView1.setAlpha(1 - 2 * s);
            // The button stops taking clicks as soon as collapsing starts, though it stays partly
            // visible until s = 0.5.
            if (s > 0) {
                textView1.setEnabled(false);
            } else
                textView1.setEnabled(true);
            image.setAlpha(1 - 2 * s);
            data.setTextSize(20 + 5 * s);
            // The image moves down by the same amount the header moves up.
            image.setTranslationY(-ty);
            time_a.setAlpha(1-2*s);
            time_b.setAlpha(-0.5f+1.5f*s);
            // d is half the distance between the right edges of time_b and time_c. linearLayout4
            // starts shifted sideways by d and slides back to 0 as s reaches 1, while moving down
            // by up to one dimens10.
            float d=time_b.getRight()-time_c.getRight();
            d=d/2;
            linearLayout4.setTranslationX(d*(1-s));
            linearLayout4.setTranslationY(getResources().getDimension(R.dimen.dimens10)*s);
        }

    }
}
