/*
 * Draws a fixed-pixel blood pressure chart: two parallel polylines, the second 20 pixels below the
 * first, over columns 20 pixels apart, with dots at the points, black vertical grid lines and time
 * labels along the bottom. The plotted heights come from intData. updateThisData and
 * updateLastData store an array and the shared stater index, then request a redraw with
 * postInvalidate, which can be called off the UI thread.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BloodPressureView extends View {
    private Paint axisLinePaint;
    private Paint recPaint;
    private Paint hLinePaint;
    private Paint titlePaint;
    private Context context;
    //表示现在的标志位，
 //  当   比如一天中，如果你是早上9点，那么stater=9*3（一小时三次）
    private int stater=0;
    private int[] thisYear;//今年的数据
    private int[] lastYear;//去年的数据
    /**
     * Fallback series that updateThisData stores when it is given null.
     */
    private int [] failData = new int[]{80000,50000,50000,50000,80000,50000,50000,50000,
            50000,50000,50000,10000,10000,20000,30000,50000,30000,50000,50000,50000,50000,30000,50000,50000,50000};
    /**
     * Y pixel positions of the upper line, one per column; the lower line reuses them shifted down
     * by 20.
     */
    int[] intData={20,30,40,50,30,60,60,20,30,40,50,60,70,80,20,30};
    int[] downData={40,60,30,40,50, 60,70,30,50, 50,50,60,70,80,20,30};




    public BloodPressureView(Context context) {
        super(context);
        this.context=context;
        init(context,null);
    }

    public BloodPressureView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context=context;
        init(context,attributeSet);
    }

    private void init(Context context,AttributeSet attributeSet) {
        this.context=context;
        axisLinePaint = new Paint();
        hLinePaint =new Paint();
        hLinePaint.setTextSize(20);
        titlePaint =new Paint();
        recPaint = new Paint();
        axisLinePaint.setColor(Color.BLACK);
        hLinePaint.setColor(0xFFFA6C8D);
        titlePaint.setColor(0xFF2AB788);
        titlePaint.setTextSize(10);
    }

    /**
     * 更新本年度数据
     * @param thisYears  今年的数据
     * @param stater 表示存放数据位置的标志，比如9点，该标志位今年就是9*3，去年就是21*3（有12小时）
     */
    //更新数据
    public void updateThisData(int[] thisYears,int stater){
        this.thisYear=thisYears;
        // Only this-year data gets the fallback; updateLastData keeps a null as given.
        if (this.thisYear==null)this.thisYear=failData;
        this.stater=stater;
        postInvalidate();
    }

//    更新去年的数据，
    public void updateLastData(int[] lastYears,int stater){
        this.lastYear=lastYears;
        this.stater=stater;
        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();//获得组件的宽度
        int height = getHeight();
        Paint paint = new Paint();
        paint.setColor(0xFFFA6C8D);
        paint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        //每个点为圆点半径
        paint.setStrokeCap(Paint.Cap. ROUND);      // set the paint cap to round too
        paint.setStrokeWidth(3);
        // Column i sits at x = i*20; i 0 and 1 draw only white segments between x 0 and 20, i 15
        // draws nothing, and i 2 to 14 draw the grid line, both dots and, below 14, segments to
        // the next column.
        for (int i=0;i<16;i++){

            if(i==0||i==1){
                hLinePaint.setColor(Color.WHITE);
                canvas.drawLine(0,intData[i],20,intData[i+1],hLinePaint);
                canvas.drawLine(0,intData[i]+20,20,intData[i+1]+20,hLinePaint);
            }else if(i==15){
                hLinePaint.setColor(Color.WHITE);

            }else{
                // Reset on every pass because the first branches leave the paint white.
                hLinePaint.setColor( 0xFFFA6C8D);
                canvas.drawLine(i*20,10,i*20,95,axisLinePaint);
                if(i<(16-2)){
                    // For i = 2 this joins (40, 40) to (60, 50), and the next line joins (40, 60)
                    // to (60, 70); the last segment ends at column 14.
                    canvas.drawLine(i*20,intData[i],(i+1)*20,intData[i+1],hLinePaint);
                    canvas.drawLine(i*20,intData[i]+20,(i+1)*20,intData[i+1]+20,hLinePaint);
                }
                //圆点
                canvas.drawCircle(i*20,intData[i],5,paint);
                canvas.drawCircle(i*20,intData[i]+20,5,paint);
            }
        }
        Paint p=new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(10);
        // Labels sit on baseline y 120, below the 10 to 95 grid; only the middle one moves with
        // the view width.
        canvas.drawText("00:00",20,120,p);
        canvas.drawText("00:00",width-50,120,p);
        canvas.drawText("00:00",20,120,p);
        canvas.drawText("12:00",width/2,120,p);
    }

}
