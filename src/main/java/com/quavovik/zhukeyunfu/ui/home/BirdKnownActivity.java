/*
 * A help screen showing a grid of eight emergency and first-aid topics under a header that holds a
 * horizontal list filled from the server. onActivityStart inflates the header, attaches it to the
 * grid with the adapter and click routing, wires the header list in init, then sends two network
 * requests. The second reply is parsed into mBirdPage, and message 1 makes mHandler build the
 * header list's adapter from it. The header list's click listener later reads the same mBirdPage,
 * so the callback, the handler and the listener all share that field.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.HorizontalListViewAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.BirdPage;
import com.quavovik.zhukeyunfu.bean.SlideShow;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.HeaderGridView;
import com.quavovik.zhukeyunfu.ui.widget.view.HorizontalListView;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BirdKnownActivity extends BaseActivity {
    private static final String TAG = "BirdKnownActivity";
    /**
     * Holds the parsed banner reply; only its success flag is read.
     */
    BaseBean<SlideShow> bean;
    HeaderGridView gv;
    MyAdapter gvAdapter;


    HorizontalListView bird_horizontallistview;
    private Gson mGson;
    private BirdPage mBirdPage;
    /**
     * Created with no looper argument, so it runs handleMessage on the thread that built the
     * activity, which is where the header list's adapter gets set.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 has a case; by then the callback has already assigned mBirdPage, so
            // getData reads the parsed reply.
            switch (msg.what) {
                case 1:
                    bird_horizontallistview.setAdapter(new HorizontalListViewAdapter(getApplicationContext(), mBirdPage.getData()));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityStart() {
        View childView = LayoutInflater.from(this).inflate(R.layout.bird_known_top, null);
        gv = (HeaderGridView) findViewById(R.id.gv);

        // childView is the inflated bird_known_top layout; it becomes the grid's header, and init
        // later searches it for the horizontal list.
        gv.addHeaderView(childView);
        gvAdapter = new MyAdapter(this);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions run 4 higher than adapter indices: 4 opens the phone list at
                // index 0 and 11 the last topic at index 7, while other positions fall through
                // with no action.
                switch (position) {
                    case 4:
                        // Unlike the other cases, this starts the activity directly instead of
                        // through JumpActivityWithAnimator.
                        startActivity(new Intent(BirdKnownActivity.this, EmergencyCallListActivity.class));
                        break;
                    case 5:
                        JumpActivityWithAnimator(Call110Activity.class);
                        break;
                    case 6:
                        JumpActivityWithAnimator(WhenPoliceActivity.class);
                        break;
                    case 7:
                        JumpActivityWithAnimator(UnconsciousnessPoliceActivity.class);
                        break;
                    case 8:
                        // Cases 8 to 11 share one screen and pass 0 to 3, matching the last four
                        // grid topics in order.
                        JumpActivityWithAnimatorWithTitle(HeatstrokeActivity.class, 0);
                        break;
                    case 9:
                        JumpActivityWithAnimatorWithTitle(HeatstrokeActivity.class, 1);
                        break;
                    case 10:
                        JumpActivityWithAnimatorWithTitle(HeatstrokeActivity.class, 2);
                        break;
                    case 11:
                        JumpActivityWithAnimatorWithTitle(HeatstrokeActivity.class, 3);
                        break;
                }
            }
        });
        init(childView);

        // The banner request is sent with type 2; it needs network and is skipped without a
        // message when offline.
        if (IsInternet.isNetworkAvalible(this)) {
            String url = Contances.Comm + Contances.GETBANNER;
            Map<String, String> params = new HashMap<String, String>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("type", "2");
            OkHttp.postAsync(this, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }

                @Override
                public void requestSuccess(String json) throws Exception {
                    Gson mGson = new Gson();
                    bean = mGson.fromJson(json, new TypeToken<BaseBean<SlideShow>>() {
                    }.getType());
                    // When the flag is set, the raw JSON text is searched for the success word to
                    // choose message 3 or 2 for mHandler.
                    if (bean.success) {
                        Log.e(TAG,json);
                        if(json.contains("成功"))  {
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        } else if(!json.contains("成功"))  {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    }

                }
            });
        }
        // Each request checks the network on its own; only this one shows a toast when offline.
        if(IsInternet.isNetworkAvalible(this)) {
            String url = Contances.Comm + Contances.PROFESSIONALISM;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            // Prefixing an empty string turns a null session id into the text null.
            map.put("sessionid",""+ AppApplication.baseInfo.sessionid);
            OkHttp okHttp = OkHttp.getInstance();
            okHttp.postAsync(this, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String json) {
                    mGson = new Gson();
                    Log.e(TAG,json);
                    // The reply is judged by searching its text for the success word, and
                    // mBirdPage is assigned before the message is sent, so the handler finds it
                    // filled.
                    if(json.contains("成功")) {
                        mBirdPage = mGson.fromJson(json, BirdPage.class);
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else if(!json.contains("成功"))  {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            MyToast.showToast(this, "网络不可用,请检查网络");
        }
    }

    /**
     * Wires the header list's clicks, where each tap opens InductionTrainingActivity with the
     * title and id of the mBirdPage entry at that position. It relies on mBirdPage being loaded,
     * which holds once the adapter built from it has shown items.
     */
    public void init(View childView) {
        bird_horizontallistview = (HorizontalListView) childView.findViewById(R.id.bird_horizontallistview);
        bird_horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BirdKnownActivity.this,InductionTrainingActivity.class);
                intent.putExtra("title",mBirdPage.getData().get(position).getTITLE());
                intent.putExtra("id",mBirdPage.getData().get(position).getID());
                startActivity(intent);
            }
        });
    }

    /**
     * Banner image loader: path must be a SlideShow.CAROUSEL or the cast throws
     * ClassCastException. Its IMGURL is fetched with Picasso into the view, stretched by FIT_XY,
     * with a placeholder shown until it arrives.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(final Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SlideShow.CAROUSEL carousel = (SlideShow.CAROUSEL) path;
            Log.e(TAG, "path" + path);
            Log.e(TAG, "carousel.IMAURL" + carousel.IMGURL);
            Picasso.with(context).load(carousel.IMGURL).placeholder(R.drawable.friends_circle_defeat_b).into(imageView);
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * imgs and strs are parallel, so index i gives the icon and label of grid cell i; getCount
         * uses imgs, so strs needs at least as many entries.
         */
        private Integer[] imgs = {R.drawable.liebiao, R.drawable.phone120, R.drawable.phone,
                R.drawable.hujiu, R.drawable.zhongshu, R.drawable.dongshang,
                R.drawable.nishui, R.drawable.shaotangshang};

        private String[] strs = {"各类紧急电话列表",
                "如何正确拨打120",
                "何时需要拨打120", "无意识有呼吸求助",
                "中暑","冻伤","溺水",
                "烧烫伤"};

        private Context context;

        MyAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on each call but replaced by the tagged one when convertView
            // is reused, so the row views are looked up only on first inflate.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gv_item, null);
                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.image_item.setImageResource(imgs[position]);
            holder.tv_item.setText(strs[position]);
            return convertView;
        }

        class ViewHolder {
            ImageView image_item;
            TextView tv_item;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG for Umeng page timing.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bird_known;
    }

    @Override
    protected String setToolBarTitle() {
        return "知鸟";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
