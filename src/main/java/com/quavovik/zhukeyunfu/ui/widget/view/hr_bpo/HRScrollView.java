/*
 * Shows a heart-rate screen: it inflates a layout holding a gauge view, header texts, two buttons
 * and a list of readings, then ties the list's scroll offset to the header. Callers pass readings,
 * row icon and unit through the setters and then call build(), which creates the adapter from
 * those values and adds a scroll listener. As the list scrolls, the shared offset y drives
 * scroll(), which slides and fades the header, and a Handler feeds one-pixel scrolls that carry
 * the list through a middle zone. startMeasure and stopMeasure switch the header into and out of a
 * measuring state with two sliding views, and both lock or unlock list touches through
 * setMeasuerUI.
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
import android.util.Log;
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

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.BloodBen;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class HRScrollView extends FrameLayout {

    private Context context;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout3;
    private RecyclerView recyclerView;
    private BaseView image;
    private TextView data;
    private TextView time;
    private TextView textView1;
    private TextView textView2;
    private TextView tv_mesasuring;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayout_BPView;
    private TextView tv_not_available_data;
    private List<BloodBen> bloodBens;
    private RecyAdapt recyAdapt;
    private RecyAdapt.OnClickListener listener;
    /**
     * Zero means no icon was chosen, so the adapter's first reading row falls back to the
     * heart_rate drawable.
     */
    private int item_image_id = 0;
    String unit;
    private ImageView iv_measure_bg;
    /**
     * Flipped only by the second button; startMeasure and stopMeasure do not read or change it.
     */
    private boolean isMeasuring;
    private View cv_viewa;
    private View cv_viewb;


    public HRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the layout root's own size params are dropped; the -1, -1
        // below is MATCH_PARENT for both width and height.
        relativeLayout   = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_hr_progress,null,false);
        addView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
        this.context = context;
        // Must run after the inflation above, because every field is looked up by id inside the
        // inflated tree.
        init(relativeLayout);
    }

    private void init(View view) {
        recyclerView     = (RecyclerView) view.findViewById(R.id.recy);
        linearLayout     = (LinearLayout) view.findViewById(R.id.linear);
        linearLayout2    = (LinearLayout) view.findViewById(R.id.linear2);
        linearLayout3    = (LinearLayout) view.findViewById(R.id.linear3);
        linearLayout4    = (LinearLayout) view.findViewById(R.id.linear4);
        image            = (BaseView) view.findViewById(R.id.image);
        textView1        = (TextView) view.findViewById(R.id.button1);
        textView2        = (TextView) view.findViewById(R.id.botton2);
        data             = (TextView) view.findViewById(R.id.data);
        time             = (TextView) view.findViewById(R.id.time);
        relativeLayout_BPView = (RelativeLayout)view.findViewById(R.id.relat_layout);
        tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);
        iv_measure_bg=(ImageView)view.findViewById(R.id.iv_measure_bg);
        tv_mesasuring=(TextView)view.findViewById(R.id.tv_measureing);
         cv_viewa=(View)view.findViewById(R.id.cv_Viewa);
        cv_viewb=(View)view.findViewById(R.id.cv_Viewb);
    }

    /**
     * 开始测量动画UI
     */
    public void startMeasure(){
        // With true, the list consumes every touch, so it cannot be dragged while measuring.
        setMeasuerUI(true);
        linearLayout3.setVisibility(INVISIBLE);
        image.setVisibility(INVISIBLE);
        iv_measure_bg.setVisibility(VISIBLE);
        tv_mesasuring.setVisibility(VISIBLE);
        cv_viewa.setVisibility(VISIBLE);
        cv_viewb.setVisibility(VISIBLE);
        // Both Y values are 0, so movement is horizontal only: cv_viewa goes from its place to two
        // of its own widths to the right, while cv_viewb below starts two widths to the left and
        // ends at its place, so the pair travels in step.
        TranslateAnimation translateAnimation=new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                2f,
                TranslateAnimation.ABSOLUTE,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f);
        translateAnimation.setDuration(3000);
        translateAnimation.setStartTime(0);
        // Repeats until stopMeasure cancels the animation.
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(Animation.INFINITE);
        TranslateAnimation translateAnimation1=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                -2f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.ABSOLUTE,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f);
        translateAnimation1.setDuration(3000);
        translateAnimation1.setStartTime(0);
        translateAnimation1.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation1.setRepeatMode(Animation.INFINITE);
        cv_viewa.startAnimation(translateAnimation);
        cv_viewb.startAnimation(translateAnimation1);

    }

    /**
     * 停止测量UI
     */
    public void stopMeasure(){
        linearLayout3.setVisibility(VISIBLE);
        image.setVisibility(VISIBLE);
        iv_measure_bg.setVisibility(GONE);
        tv_mesasuring.setVisibility(GONE);
        cv_viewa.setVisibility(GONE);
        cv_viewb.setVisibility(GONE);
        // getAnimation() is null if startMeasure never ran, hence the checks.
        if(cv_viewa.getAnimation()!=null){
            cv_viewa.getAnimation().cancel();
        }
        if(cv_viewb.getAnimation()!=null){
            cv_viewb.getAnimation().cancel();
        }
        // Unlocks list touches and puts the list's translationY back to 0.
        setMeasuerUI(false);
    }

    public void setBloodBens(List<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }

    /**
     * Stored so scroll() can give the first button this state back when the list returns to the
     * top.
     */
    private boolean realTimeMeasureClickable = true;

    /**
     * True enables the first button and false disables it.
     */
    public void setRealTimeMeasureNotClick(boolean isClick){
        realTimeMeasureClickable = isClick;
        textView1.setEnabled(isClick);
    }

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    public void setButtonClick(final ButtonClick buttonClick) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button1:
                        buttonClick.FirstButton();
                        // After the callback, a heart-rate read is also requested through the
                        // application object, but only when the saved connected device name counts
                        // as a bracelet type; with nothing saved, the default "" is what gets
                        // checked.
                        if (AppApplication.isBraceletType(SPUtils.getString(context,"connectedDeviceName",""))) {
                            AppApplication.mApplication.GetHeartRate();
                        }
                        break;
                    case R.id.botton2:
                        buttonClick.TWOButton();

                        // Each press toggles the flag, which starts at false, and applies it to
                        // list touch locking.
                        isMeasuring=!isMeasuring;
                        setMeasuerUI(isMeasuring);
                        Log.w("dddd", "onClick: "+isMeasuring );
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

    public void setMeasureTime(String text) {
        time.setText(text);
    }


    public void setItemFirstImage(int item_image_id) {
        this.item_image_id = item_image_id;
    }

    public void setTextViewUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns null until build() has set an adapter.
     */
    public RecyAdapt getRecyAdapt() {
        return ((RecyAdapt) recyclerView.getAdapter());
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for the if.
     */
    public void setNotAvailableDataIsShow(Boolean isVisibility) {
        if (isVisibility) {
            tv_not_available_data.setVisibility(View.VISIBLE);
        }else{
            tv_not_available_data.setVisibility(View.GONE);
        }
    }

    /**
     * Call after setBloodBens, setItemFirstImage and setTextViewUnit, since the adapter only gets
     * their values here. Each call adds one more scroll listener, and every listener adds dy to
     * the shared y.
     */
    public void build() {
        recyAdapt = new RecyAdapt(bloodBens, item_image_id, unit);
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
                // y is the total distance scrolled from the top, and it is clamped so it never
                // drops below 0.
                y +=dy;
                y=y>0?y:0;
                scroll(y,dy);
                // Snap zone: when scrolling down with y between 3 and 12 dimens10 units, the list
                // is pushed on to exactly 12 units. With dimens10 = 10 px and y = 50, arg1 = 70,
                // and after 50 ms the handler queues 70 one-pixel scrolls. Those scrolls report dy
                // > 0 themselves, so while y stays in the zone each one replaces the pending what
                // = 0 message with the remaining distance.
                if(dy>0
                        &&y>3*getResources().getDimension(R.dimen.dimens10)
                        &&y<12*getResources().getDimension(R.dimen.dimens10)){
                    int to=(int) (12*getResources().getDimension(R.dimen.dimens10));
                    handler.removeMessages(0);
                    Message message=new Message();
                    message.what=0;
                    message.arg1=to-y;
                    handler.sendMessageDelayed(message,50);
                }
            }
        });
    }

    /**
     * Shared between the scroll listener and scroll(). It is not reset when build() replaces the
     * adapter.
     */
    public int y=0;

    /**
     * Created without a Looper argument, so it runs on the thread that built the view, which is
     * the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // scroll down by arg1 pixels, one pixel per message
                case 0:
                    int a=msg.arg1;
                    for (int i=0;i<a;i++){
                        // Delays of 1, 3, 5, … ms spread the scroll out; for arg1 = 70 the last
                        // pixel fires at 139 ms.
                        handler.sendEmptyMessageDelayed(1,1+i*2);
                    }
                    break;
                case 1:
                    recyclerView.scrollBy(0,1);
                    break;
                // Moves the list up by one pixel.
                case -1:
                    recyclerView.scrollBy(0,-1);
                    break;
            }
        }
    };

    public void setDataText(String s) {
        data.setText(s);
    }

    /**
     * The touch listener returns the flag: true consumes every touch and blocks scrolling, while
     * false lets the list handle touches itself. Each call replaces the earlier listener.
     */
    public void setMeasuerUI(final boolean isMeausring){
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isMeausring;
            }
        });

        if(!isMeausring){
            // The list's translationY is reset only when unlocking.
            recyclerView.setTranslationY(0f);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void scroll(float distance,float dy){
        // test is the farthest the header can travel. Updates happen only while the distance lies
        // between 0 and 700 + test px.
        float test=getResources().getDimension(R.dimen.test);
        if(distance>=0&&distance<=700+test){
            // The header moves up with the scroll but never more than test px. linearLayout3 moves
            // half as far, and the image gets the opposite offset at the end of the method.
            float trslocaly=Math.max(-distance,-test);
            linearLayout.setTranslationY(trslocaly);
            tv_mesasuring.setTranslationY(trslocaly);
            linearLayout3.setTranslationY(trslocaly*0.5f);
            // The ratio distance/test is clamped to 1. With test = 200 px and distance = 50, the
            // ratio is 0.25, so the buttons and image get alpha 0.5 and the data text is 36.25.
            // Alpha reaches 0 once distance is half of test.
            float prorate_alap=Math.max(distance,0)/getResources().getDimension(R.dimen.test);
            prorate_alap=prorate_alap>1f?1f:prorate_alap;

            textView2.setAlpha(1-2*prorate_alap);
            textView1.setAlpha(1-2*prorate_alap);

            // Any scroll at all disables the buttons; they come back only at y = 0, where the
            // first one follows setRealTimeMeasureNotClick.
            if(prorate_alap>0){
                textView1.setEnabled(false);
                textView2.setEnabled(false);
            }else{
                textView1.setEnabled(realTimeMeasureClickable);
                textView2.setEnabled(true);
            }
            image.setAlpha(1-2*prorate_alap);
            // The size goes from 35 to 40 as the ratio goes from 0 to 1; setTextSize(float) takes
            // sp.
            data.setTextSize(35+5*prorate_alap);
            image.setTranslationY(-trslocaly);
        }
    }

    public void setRealTimeMeasureText(String text){
        textView2.setText(text);
    }


    /**
     * Row 0 is a title row with no data. Row n ≥ 1 shows bloodBens[n - 1], so the count is size +
     * 1, and a null list gives 0 rows, which also drops the title.
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        private List<BloodBen> bloodBens;
        private Context root;
        private View title;
        private OnClickListener listener;
        /**
         * Positions 2 and up get the default type 0, which onCreateViewHolder builds like FIRST
         * but without setting the timeline image.
         */
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        private int item_image_id = 0;
        private String unit;
        public RecyAdapt(List<BloodBen> bloodBens, int item_image_id, String unit) {
            this.bloodBens = bloodBens;
            this.item_image_id = item_image_id;
            this.unit = unit;
        }

        /**
         * Unlike the outer setBloodBens, this one replaces the adapter's own list and redraws
         * every row.
         */
        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
            notifyDataSetChanged();
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TITLE;
            } else if(position == 1) {
                return FIRST;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(root);
            if (viewType == TITLE){
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_scroll_view_260, parent, false));
            }else{
                return new ItemViewHolder(layoutInflater.inflate(R.layout.item_view, parent, false),viewType,item_image_id);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Position 0 is the title row, which has nothing to bind.
            if (position > 0) {
                ItemViewHolder localHolder = (ItemViewHolder) holder;
                localHolder.upItemView(bloodBens.get(position - 1));
                // The click listener is set again on every bind and looks up the reading by the
                // bound position when the click happens.
                localHolder.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(bloodBens.get(position - 1));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return bloodBens!=null ? (bloodBens.size() + 1) : 0;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder{

            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mData;
            private TextView mDate;
            private TextView tv_unit;
            private TimelineView timelineView;

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public ItemViewHolder(View view,int type,int item_image_id) {
                super(view);
                // Only the FIRST row looks up the timeline view and sets its icon; in other rows
                // timelineView stays null.
                if (type == FIRST) {
                    this.timelineView = (TimelineView) view.findViewById(R.id.image);
                    if (item_image_id != 0) {
                        timelineView.setImage(item_image_id);
                    } else {
                        timelineView.setImage(R.drawable.heart_rate);
                    }
                }
                this.mData = (TextView) view.findViewById(R.id.data);
                this.mDate = (TextView) view.findViewById(R.id.date);
                tv_unit = (TextView)view.findViewById(R.id.tv_unit);
            }

            public void setOnclick(View.OnClickListener onclick){
                itemView.setOnClickListener(onclick);
            }

            public void upItemView(BloodBen bloodBen) {
                if (TextUtils.isEmpty(unit)) {
                    tv_unit.setVisibility(View.INVISIBLE);
                }
                tv_unit.setText(unit);
                tv_unit.setVisibility(View.VISIBLE);
                // Shows the value and date strings exactly as BloodBen returns them.
                mData.setText(bloodBen.getData());
                mDate.setText(bloodBen.getDate());
            }
        }

        /**
         * Gives the reading of the clicked row.
         */
        public interface OnClickListener {
            void onClick(BloodBen bloodBen);
        }
    }

    /**
     * FirstButton fires for the first button and TWOButton for the second, each before the view's
     * own handling of that press.
     */
    public interface ButtonClick {
        void FirstButton();
        void TWOButton();
    }



}
