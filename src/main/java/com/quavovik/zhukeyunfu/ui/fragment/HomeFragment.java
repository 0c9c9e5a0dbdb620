/*
 * Builds the app's home screen. It shows an image banner, an auto-scrolling strip of information
 * titles, a four-column feature grid and four feature tiles. The banner is first filled from a
 * serialized slideshow saved on the device, then refreshed from the server, and the new data is
 * saved again. The information strip turns each fetched title into a page in viewList, and a
 * Handler steps through those pages every 3000 ms until onDestroyView clears its messages. Every
 * feature entry opens its own activity only when isrenzheng, set in onResume, is true; otherwise
 * it opens NoRenzhengActivity with the feature's title.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.HomeAdapter;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Information;
import com.quavovik.zhukeyunfu.bean.SlideShow;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.home.BannerItemActivity;
import com.quavovik.zhukeyunfu.ui.home.BirdKnownActivity;
import com.quavovik.zhukeyunfu.ui.home.CityLifeActivity;
import com.quavovik.zhukeyunfu.ui.home.KaoqinActivity;
import com.quavovik.zhukeyunfu.ui.home.PersonPostionActivity;
import com.quavovik.zhukeyunfu.ui.home.ProfessionalHistoryActivity;
import com.quavovik.zhukeyunfu.ui.home.RecruitActivity;
import com.quavovik.zhukeyunfu.ui.home.SafeDoctorActivity;
import com.quavovik.zhukeyunfu.ui.home.SalaryCheckActivity;
import com.quavovik.zhukeyunfu.ui.home.ZhuKeWIFIActivity;
import com.quavovik.zhukeyunfu.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfu.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.SaveSlideShowUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzj.gallery.library.views.BannerViewPager;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.xutils.common.util.LogUtil;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
    private static final String TAG = "fragment_home";
    private View view;
    private List<Integer> images = new ArrayList<>();
    BannerViewPager banner;
    private RecyclerView mRecyleView;
    private HomeAdapter mAdapter;
    private List<String> mMonths;
    private TextView tv_shenghuofuqu, tv_city_service, tv_ganxinqu, tv_home_bird, tv_home_employed, tv_jiankangyisheng, tv_qiandao;
    private ListView zhangdan;
    RelativeLayout home_relativelayout;
    /**
     * Set in onResume and read when a feature is clicked, so each click uses the value from the
     * most recent resume.
     */
    private boolean isrenzheng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root gets no layout params from the
        // container.
        view = inflater.inflate(R.layout.fragment_home, null);
        home_relativelayout = (RelativeLayout) view.findViewById(R.id.home_relativelayout);
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(), home_relativelayout);
        images = new ArrayList<Integer>();
        initview(view);
        return view;
    }

    /**
     * Shared by both banner click listeners and the network callback; the callback replaces it
     * before rebuilding the banner, so a click always looks up the title and id in the newest
     * slideshow.
     */
    SlideShow slideshow;

    /**
     * Works in two stages: it shows the saved slideshow at once if there is one, then asks the
     * server for a fresh one that replaces both the banner and the saved copy.
     */
    private void initbanner() {
        slideshow = new SlideShow();
        // If reading or deserializing the saved copy throws, slideshow stays the freshly created
        // object, and the banner is only filled once the network call succeeds.
        try {
            if (!SaveSlideShowUtils.getObject(mContext).isEmpty()) {
                slideshow = SaveSlideShowUtils.deSerializationSlideShow(SaveSlideShowUtils.getObject(mContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SlideShow.CAROUSEL> CAROUSELlist = slideshow.CAROUSES;
        // The cached banner is built only when the saved slideshow has at least one carousel item.
        if (CAROUSELlist.size() > 0) {
            ArrayList<String> url_list = new ArrayList<>();
            for (int i = 0; i < CAROUSELlist.size(); i++) {
                url_list.add(CAROUSELlist.get(i).IMGURL);
            }
          banner.initBanner(url_list,false)
                    .addPageMargin(8, 16).addRoundCorners(5).addPoint(6, R.mipmap.indicator_select, R.mipmap.indicator_unselect).finishConfig()
                    .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    Log.i("test", "--------------00x2");
                    // Errors here, such as a position outside CAROUSES, are caught and logged, so
                    // a bad click does nothing instead of crashing.
                    try {
                        if (slideshow != null) {
                            Intent intent = new Intent(getContext(), BannerItemActivity.class);
                            intent.putExtra("title", slideshow.CAROUSES.get(position).TITLE);
                            intent.putExtra("id", slideshow.CAROUSES.get(position).ID);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        String url = Contances.Comm + Contances.GETBANNER;

        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        params.put("type", "1");


        // With no network, no request is made, and the banner keeps whatever the saved copy gave
        // it.
        if (IsInternet.isNetworkAvalible(getContext())) {
            OkHttp.postAsync(mContext, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }


                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new Gson();
                    LogUtil.e("result:" + result);
                    BaseBean<SlideShow> slideShowBaseBean = gson.fromJson(result, new TypeToken<BaseBean<SlideShow>>() {
                    }.getType());
                    // When success is false, the banner, the field and the saved copy are all left
                    // unchanged.
                    if (slideShowBaseBean.success) {
                        SlideShow slideShow = slideShowBaseBean.data;
                        // Assigned before the banner is rebuilt, so the click listeners created
                        // from the cache also resolve positions against the new data.
                        slideshow = slideShow;
                        List<SlideShow.CAROUSEL> carousesList = slideShow.CAROUSES;
                        ArrayList<String> url_list = new ArrayList<String>();
                        for (int i = 0; i < carousesList.size(); i++) {
                            url_list.add(carousesList.get(i).IMGURL);
                        }
                       banner.initBanner(url_list,false)
                               .addPageMargin(8, 16).addRoundCorners(5).addPoint(6, R.mipmap.indicator_select, R.mipmap.indicator_unselect).finishConfig()
                               .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                            @Override
                            public void onBannerClick(int position) {
                                Log.i("test", "--------------00x2");
                                try {
                                    if (slideshow != null) {
                                        Intent intent = new Intent(getContext(), BannerItemActivity.class);
                                        intent.putExtra("title", slideshow.CAROUSES.get(position).TITLE);
                                        intent.putExtra("id", slideshow.CAROUSES.get(position).ID);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        try {
                            // The saved copy is what initbanner reads first on the next start; a
                            // failed write is only logged.
                            SaveSlideShowUtils.saveObject(SaveSlideShowUtils.serializeSlideShow(slideShow), getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < carousesList.size(); i++) {
                            try {
                                ImageCacheUtils.saveImageToDisk(getContext(), AppApplication.baseInfo.IMGURL);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Shows a banner image whose path is an Integer resource, loaded through Picasso and stretched
     * to fill the view with FIT_XY. Any other path type throws ClassCastException at the cast.
     */
    public class GlideImageLoaderInt extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Log.e(TAG, "GlideImageLoaderIntpath:" + path);
            Picasso.with(context).load((Integer) path).into(imageView);
        }
    }


    /**
     * Expects each path to be a SlideShow.CAROUSEL. It first tries ImageCacheUtils for a bitmap of
     * its IMGURL and falls back to Picasso when there is none. If setting the cached bitmap
     * throws, the image is loaded again through Picasso with a placeholder.
     */
    public class GlideImageLoader2 extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SlideShow.CAROUSEL carousel = (SlideShow.CAROUSEL) path;
            Bitmap bitmap = null;
            try {
                bitmap = ImageCacheUtils.getbitmapfromCache(carousel.IMGURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "GlideImageLoader2carousel.IMGURL:" + carousel.IMGURL);
            if (bitmap == null) {
                Picasso.with(context).load(carousel.IMGURL).into(imageView);
            } else {
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    Picasso.with(context).load(carousel.IMGURL).placeholder(R.drawable.friends_circle_defeat_b).into
                            (imageView);
                }
            }

        }
    }


    /**
     * Expects a SlideShow.CAROUSEL path and always loads its IMGURL through Picasso, showing the
     * placeholder drawable until the image arrives.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SlideShow.CAROUSEL carousel = (SlideShow.CAROUSEL) path;
            Log.e("fragment_home", "path" + path);
            Log.e("fragment_home", "carousel.IMAURL" + carousel.IMGURL);
            Picasso.with(context).load(carousel.IMGURL).placeholder(R.drawable.friends_circle_defeat_b).into
                    (imageView);
        }

    }


    /**
     * The pages of the information strip. MyPagerAdapter reads its size and items directly, and
     * getAdvisory replaces its contents as a whole.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Index of the page shown by the strip. The handler advances it, and each successful reload of
     * the strip resets it to zero.
     */
    private int currPage = 0;

    /**
     * Fetches the information list and builds one bold title page per item. After a successful
     * fetch the strip is either populated and set scrolling, or hidden when the list is empty.
     */
    private void getAdvisory() {
        String url = Contances.Comm + Contances.GETINFORMATION;

        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);

        if (IsInternet.isNetworkAvalible(getContext())) {
            OkHttp.postAsync(mContext, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }


                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new Gson();

                    BaseBean<List<Information>> baseBean = gson.fromJson(result, new TypeToken<BaseBean<List<Information>>>() {
                    }.getType());
                    if (baseBean.success) {
                        final List<Information> list = baseBean.data;
                        List<View> listv = new ArrayList<>();
                        if (list.size() > 0) {
                            // Resetting the index and dropping any pending advance keeps an
                            // earlier timer from stepping through the new pages with an old index.
                            currPage = 0;
                            handler.removeMessages(0);
                            for (int i = 0; i < list.size(); i++) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_message1, null);
                                TextView tv = (TextView) view.findViewById(R.id.tv_massage1);
                                tv.getPaint().setFakeBoldText(true);
                                tv.setText(list.get(i).TITLE);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the pager's current item rather than the loop
                                        // index, so the opened link belongs to the page on screen;
                                        // list and viewList have the same order and length, so the
                                        // index matches.
                                        int item = viewpager_message.getCurrentItem();

                                        // The page's URL goes to an ACTION_VIEW intent, so the
                                        // system chooses which app opens it.
                                        Uri uri = Uri.parse(list.get(item).URL);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                });
                                listv.add(view);
                            }
                            viewList.clear();
                            viewList.addAll(listv);
                            // The pager must hear of the change at once: a layout pass may run
                            // before the handler's message and finds the count changed.
                            adapter.notifyDataSetChanged();
                            // Message 2 makes the strip visible and starts the 3000 ms
                            // auto-advance through the handler.
                            Message message = new Message();

                            message.what = 2;

                            handler.sendMessage(message);
                        } else {
                            // With an empty list no timer is started, so message 0 never runs on
                            // an empty viewList.
                            viewpager_message.setVisibility(View.GONE);
                        }
                    }
                }

            });
        }
    }

    /**
     * Message 0 advances the strip one page and re-arms itself; message 2 shows the strip and
     * schedules the first message 0. Message 2 is sent only after viewList is filled with at least
     * one page, so the modulo in case 0 has a non-zero divisor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Wraps around the pages: with 3 pages, currPage goes 0 → 1 → 2 → 0.
                    currPage = (currPage + 1) % viewList.size();
                    //一直执行
                    try {
                        viewpager_message.setCurrentItem(currPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removing before re-sending keeps at most one advance pending at a time.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    break;
                case 2:
                    viewpager_message.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Does not remove message 0 first; getAdvisory has already removed it before
                    // sending message 2.
                    handler.sendEmptyMessageDelayed(0, 3000);
                    break;
            }
        }
    };
    private ViewPager viewpager_message;
    MyPagerAdapter adapter;


    /**
     * Serves the pre-built views in viewList as pages. It overrides getItemPosition so that a data
     * change makes the ViewPager drop and rebuild its pages instead of reusing them.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private int mChildCount = 0;


        @Override
        public void notifyDataSetChanged() {
            // Takes a snapshot of the page count before the ViewPager asks getItemPosition about
            // each of its current pages.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE for as many calls as the snapshot count. With 3 pages, the
            // next three calls mark their pages as gone, and later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            System.out.println("getCount");
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            System.out.println("isViewFromObject");
            // Pages are keyed by the view itself, since instantiateItem returns the same view it
            // adds to the container.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("destroyItem==" + position);
            ViewPager pViewPager = ((ViewPager) container);
            // Only detaches the view from the pager; it stays in viewList, so instantiateItem can
            // add it again later.
            pViewPager.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view that still has a parent cannot be added again, so each page must have been
            // removed by destroyItem before it is instantiated a second time.
            container.addView(viewList.get(position));
            System.out.println("instantiateItem===" + position + "====" + container.getChildCount());
            return viewList.get(position);

        }

    }

    /**
     * Binds the views, sets up click handling for the grid and the four tiles, and then starts the
     * banner and information requests.
     */
    private void initview(View view) {
        tv_qiandao = (TextView) view.findViewById(R.id.tv_qiandao);
        tv_shenghuofuqu = (TextView) view.findViewById(R.id.tv_shenghuofuqu);
        tv_shenghuofuqu.getPaint().setFakeBoldText(true);
        tv_city_service = (TextView) view.findViewById(R.id.tv_city_service);
        tv_city_service.getPaint().setFakeBoldText(true);
        tv_jiankangyisheng = (TextView) view.findViewById(R.id.tv_jiankangyisheng);
        tv_jiankangyisheng.getPaint().setFakeBoldText(true);
        tv_ganxinqu = (TextView) view.findViewById(R.id.tv_ganxinqu);
        tv_ganxinqu.getPaint().setFakeBoldText(true);
        tv_home_bird = (TextView) view.findViewById(R.id.tv_home_bird);
        tv_home_bird.getPaint().setFakeBoldText(true);
        tv_home_employed = (TextView) view.findViewById(R.id.tv_home_employed);
        tv_home_employed.getPaint().setFakeBoldText(true);
        banner = (BannerViewPager) view.findViewById(R.id.banner);
        viewpager_message = (ViewPager) view.findViewById(R.id.viewpager_message);
        // The adapter is attached before any data arrives and reports zero pages until getAdvisory
        // fills viewList.
        adapter = new MyPagerAdapter();

        viewpager_message.setAdapter(adapter);
        tv_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ZhuKeWIFIActivity.class));
            }
        });

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels, read from the default display.
        int width = wm.getDefaultDisplay().getWidth();
        Log.e(TAG, "width" + width);

        mRecyleView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        mRecyleView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each grid cell gets a quarter of the width minus 60 pixels; for example, a width of 1080
        // gives (1080 - 60) / 4 = 255.
        mRecyleView.setAdapter(mAdapter = new HomeAdapter(getActivity(), (width - 60) / 4));
        mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 3 each map to a feature; a click at any other position does
                // nothing.
                switch (position) {

                    case 0:
                        // Without identification, the same placeholder activity opens and is told
                        // which feature was asked for through the title.
                        if (isrenzheng) {
                            JumpActivityWithAnimator(KaoqinActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "考勤管理");
                        }
                        break;
                    case 1:
                        if (isrenzheng) {
                            JumpActivityWithAnimator(SalaryCheckActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "工资查看");
                        }
                        break;
                    case 2:
                        if (isrenzheng) {
                            JumpActivityWithAnimator(ProfessionalHistoryActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "职业履历");
                        }
                        break;
                    case 3:
                        if (isrenzheng) {
                            JumpActivityWithAnimator(PersonPostionActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "位置信息");
                        }
                        break;
                }

            }
        });


        view.findViewById(R.id.rl_bird).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isrenzheng) {
                    JumpActivityWithAnimator(BirdKnownActivity.class);
                } else {
                    JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "知鸟");
                }
            }
        });
        view.findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isrenzheng) {
                    JumpActivityWithAnimator(CityLifeActivity.class);
                } else {
                    JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "通知信息");
                }
            }
        });
        view.findViewById(R.id.rl_doctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isrenzheng) {
                    JumpActivityWithAnimator(SafeDoctorActivity.class);
                } else {
                    JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "健康医生");
                }

            }
        });
        view.findViewById(R.id.rl_employed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isrenzheng) {
                    JumpActivityWithAnimator(RecruitActivity.class);
                } else {
                    JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "我的求助");
                }
            }
        });
        // Started last because both callbacks write to banner and viewpager_message, which are
        // bound above.
        initbanner();
        getAdvisory();
    }


    /**
     * Returns the width in pixels from the display metrics of the activity's window manager.
     */
    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onResume() {
        // isrenzheng is true only when IDENTIFICATION is non-null and non-empty. It is recomputed
        // on every resume, so a change made on another screen takes effect when the user comes
        // back.
        if (AppApplication.baseInfo.IDENTIFICATION != null) {
            if (!AppApplication.baseInfo.IDENTIFICATION.equals("")) {
                isrenzheng = true;
            } else {
                isrenzheng = false;
            }
        } else {
            isrenzheng = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears every pending message, including the self-scheduling message 0, so the handler
        // stops working on the strip once the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Gives every item the same spacing on all four sides. Because neighbours each add their own
     * margin, two adjacent items end up twice the spacing apart: a space of 10 gives 20 between
     * items and 10 at the edges.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
            outRect.left = mSpace;
        }
    }

}
