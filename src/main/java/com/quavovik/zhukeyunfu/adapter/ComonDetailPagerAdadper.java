/*
 * Pager adapter that builds text pages, each with a title and a body chosen from the desc string.
 * The page count comes from the count string. instantiateItem picks each page's text by checking
 * desc for several keywords in order.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

public class ComonDetailPagerAdadper extends PagerAdapter {

   private String desc;
    private String count;



    public ComonDetailPagerAdadper(String desc,String count) {
        // Concatenating with "" turns a null desc into the text "null", so the contains checks
        // below never meet null.
        this.desc="" + desc;
        this.count=count;
    }

    @Override
    public int getCount() {
        if(count==null){
            return 1;
        }
        // A null count gives one page. A non-numeric count makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(count);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(container.getContext(), R.layout.conmondetail_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        TextView textTltle = (TextView) view.findViewById(R.id.texttltle);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());


        // The first keyword found decides the page. Two of the branches set nothing, which leaves
        // the layout's own text in place.
        if(desc.contains("建筑石膏")){
            /************再次设置标题*********/
            textTltle.setText(R.string.jiamnzhushigaotitle);
            textView.setText(R.string.jiamnzhushigao);

        }else if(desc.contains("建筑用纱窗门")){
            //直接忽略掉
        }else if(desc.contains("建筑装饰用塑木复合墙板")){
            textTltle.setText(R.string.qiangbantitle);
            textView.setText(R.string.qiangban);
        }else if(desc.contains("建筑无机仿砖材料")){
            textTltle.setText(R.string.cailiaozhuantitle);
            textView.setText(R.string.cailiaozhuan);
        }else if(desc.contains("建筑用透光装饰板")){
            //直接忽略掉
        }else{
            // With no keyword match, page 0 gets the first fixed title and body, and every later
            // page gets a second fixed title and body.
            if(position==0){
                //第一个item
                textTltle.setText("水泥基灌浆材料应用技术规范");
                textView.setText(R.string.shuinibiaozhun);
            }else{
                textTltle.setText("总则");
                textView.setText(R.string.shuinizongze);
            }
        }



        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position+"";
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
