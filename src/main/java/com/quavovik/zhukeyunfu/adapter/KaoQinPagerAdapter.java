/*
 * Pager adapter for attendance, with one page per title in the constructor list. Each page holds a
 * ListView of clock-in records, a workday icon and a total-hours label. All pages share the data
 * fields: every page's Myadapter reads the same mdata list, and instantiateItem reads contextdata.
 * setdata stores new day data and writes it into the view fields, which setPrimaryItem points at
 * the visible page, so a page must exist before setdata is called with records. refreshdata clears
 * the shared data.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.KaoQinDay;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;

import java.util.List;

public class KaoQinPagerAdapter extends PagerAdapter {
    //考勤单独的结构列表
    private List<KaoQinDay.DataBean.ListBean> mdata;
    private String TAG="KaoQinPagerAdapter";
    private List<KaoQinDay.DataBean.ListBean> attendancedayinfo;
    /**
     * These view fields point to the current primary page, or to the most recently instantiated
     * page before one is set; setdata updates that page.
     */
    private ListView mKaoqionlist;

    private ImageView mWorkday;
    private TextView mTotalworkhour;

    /**
     * Holds the day summary from the last setdata call that had records. instantiateItem uses it
     * to fill new pages. It is null until then and after refreshdata.
     */
    private KaoQinDay.DataBean contextdata;
    private LoadingDialog mDialog;
    private Myadapter mAdapter;

    private List<String> mDataList = null;
    private Context mContext = null;
    private int mChildCount = 0;

    public KaoQinPagerAdapter(List<String> datalist, Context context) {
        mContext = context;
        mDataList = datalist;
    }
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.kaoqin_viewpager, null);
        mKaoqionlist = (ListView) view.findViewById(R.id.kaoqinlist);
        mWorkday = (ImageView) view.findViewById(R.id.workday);
        mTotalworkhour = (TextView) view.findViewById(R.id.totalworkhour);

        // Until setdata has supplied a day, a new page keeps its layout's default icon and text.
        if(contextdata!=null){
            // A null flag, or one without "Y", shows the unselect image.
            if(contextdata.getAttendanceflag()!=null && contextdata.getAttendanceflag().contains("Y")){
                mWorkday.setImageResource(R.mipmap.selection);
            }else{
                mWorkday.setImageResource(R.mipmap.unselect);
            }
            mTotalworkhour.setText(""+contextdata.getWorkhours());
        }

        // Each page gets its own Myadapter, but all of them read the shared mdata.
        mAdapter = new Myadapter();
        mKaoqionlist.setAdapter(mAdapter);
        container.addView(view);
        return view;
    }
    class Myadapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // A null mdata, as after refreshdata or after setdata with no records, gives an empty
            // list.
            if(mdata!=null){
                Log.d(TAG,"数据长度"+mdata.size());
                return mdata.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused and the holder is
            // not stored.
            ViewHolder holder=new ViewHolder();

            View view = View.inflate(mContext, R.layout.listitem_kaoqin, null);
            holder.dakacompany= (TextView) view.findViewById(R.id.dakaconpamy);
            holder.dakamode= (TextView) view.findViewById(R.id.dakamode);
            holder.dakatime= (TextView) view.findViewById(R.id.dakatime);
            holder.dakacodesc= (TextView) view.findViewById(R.id.dakadesc);


            // A type containing "E" shows a red "进" badge; any other type shows a green "出" badge.
            if(mdata.get(position).getENTERLEAVETYPE().contains("E")){
                Log.d(TAG,mdata.get(position).getENTERLEAVETYPE()+"出还是进");
                holder.dakamode.setBackground(mContext.getResources().getDrawable(R.drawable.shape_red_bg_oval));
                holder.dakamode.setText("进");
            }else{
                holder.dakamode.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_bg_oval));
                holder.dakamode.setText("出");
            }
            if(mdata.get(position).getSYS_COMPANY_CODE()==null){
               holder.dakacompany.setText("无数据");
            }else{
                holder.dakacompany.setText(""+mdata.get(position).getSYS_COMPANY_CODE());
            }
            if(mdata.get(position).getCARDDATE()==null){
                holder.dakatime.setText("无数据");
            }else{
                // Longer date strings are cut to characters 11 to 19, the time part of "yyyy-MM-dd
                // HH:mm:ss"; shorter ones keep whatever follows character 11.
                if(mdata.get(position).getCARDDATE().length()>15){
                    holder.dakatime.setText(""+mdata.get(position).getCARDDATE().substring(11,Math.min(19,mdata.get(position).getCARDDATE().length())));
                }else{
                    // Strings of 15 characters or fewer are shown whole.
                    holder.dakatime.setText(""+mdata.get(position).getCARDDATE());
                }

            }
            if(mdata.get(position).getFIMEI()==null){
                holder.dakacodesc.setText("无数据");
            }else{
                holder.dakacodesc.setText(""+mdata.get(position).getFIMEI());
            }
            return view;
        }
        class ViewHolder{
            TextView dakacompany,dakamode,dakatime,dakacodesc;
        }

    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View view = (View) object;
        // Rebinds the shared view fields and adapter to the page now shown, so setdata updates the
        // visible page.
        mKaoqionlist = (ListView) view.findViewById(R.id.kaoqinlist);
        mWorkday = (ImageView) view.findViewById(R.id.workday);
        mTotalworkhour = (TextView) view.findViewById(R.id.totalworkhour);
        // The cast relies on instantiateItem having set a Myadapter on this page's list.
        mAdapter = (Myadapter) mKaoqionlist.getAdapter();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
         // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
         // which is how pages pick up a new contextdata.
         return POSITION_NONE;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void refreshview() {
    }
    public void setdata(KaoQinDay.DataBean mdata1){
        // mdata is cleared first, so a null input, a null list or an empty list leaves no records.
        // In those cases contextdata and the views stay as they were.
        mdata=null;
        if(mdata1!=null){
            if(mdata1.getList()!=null){
                if(mdata1.getList().size()>0){
                    Log.d(TAG,"执行了么1");
                    mdata = mdata1.getList();
                    contextdata=mdata1;
                    try {
                        // A null attendance flag throws here and is caught, which shows the same
                        // cha image as a flag without "Y".
                        if(contextdata.getAttendanceflag().contains("Y")){
                            mWorkday.setImageResource(R.drawable.gou);
                        }else{
                            mWorkday.setImageResource(R.drawable.cha);
                        }
                    }catch (Exception e){
                        mWorkday.setImageResource(R.drawable.cha);
                    }

                    mTotalworkhour.setText(""+contextdata.getWorkhours());
                    mKaoqionlist.requestLayout();
                    Log.d(TAG,"执行了么2 "+contextdata.getWorkhours()+"   "+contextdata.getAttendanceflag());
                    // Only the adapter held in mAdapter, the one for the page last bound, is
                    // notified.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }
    public void refreshdata(){
        // Clears both shared fields without touching any view. A page rebuilt afterwards gets an
        // empty list and its layout's default icon and text.
        if(mdata!=null){
            mdata=null;
        }
        if(contextdata!=null){
            contextdata=null;
        }
    }
}
