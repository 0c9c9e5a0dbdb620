/*
 * Shows a QR code image fetched from the app server for the mac value stored in preferences.
 * onCreate binds the views and sets the title bar, then init reads the stored value and getUrl
 * asks the server's ticket endpoint for an image address, sending that value and a random number.
 * The response body is used as the image URL. downloadImage saves the image as a JPEG in the
 * public Pictures folder, or in app files when storage is unavailable, has the media scanner index
 * it, and shows it in place of the progress text. Both requests are tagged with the activity so
 * that onDestroy can cancel them, and a failure in either one shows a toast and closes the screen.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.het.common.utils.NetworkUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * describe:生成微信运动二维码
 */
public class WeiXinSportActivity extends WeikeBaseActivity {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @Bind(R.id.tv_creating_qrcode)
    TextView tv_creating_qrcode;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    private static final String TAG = "WeiXinSportActivity";
    /**
     * Stays empty when nothing is stored, and getUrl then stops with a toast before making any
     * request.
     */
    private String macaddress;
    /**
     * The server root comes from a system property with a fallback default; url below is built
     * once when the object is created, so changing the property later does not affect this
     * instance.
     */
    private String basicUrl = System.getProperty("zhukeyunfu.appserver", "http://www.server.example");
    private String url = basicUrl+"/app.php/Api/ticket";
    /**
     * Plain launcher with no extras, because the activity reads its input from preferences.
     */
    public static void startWeiXinSportActivity(Context context){
        Intent intent = new Intent(context,WeiXinSportActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_sport);
        // Must run after setContentView and before initTitleBar, because the bound fields stay
        // null until it runs.
        ButterKnife.bind(this);
        initTitleBar();
        init();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.weixin_sport);
    }
    private void init() {
        // The "" default sends a missing value into the empty check at the top of getUrl.
        macaddress = SPUtils.getString(this, AppApplication.baseInfo.ID,"");
        getUrl();
    }
    private void getUrl(){
        if(TextUtils.isEmpty(macaddress)){
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.please_link_band));
            return;
        }

        // Math.random() lies in [0,1), so r is a whole number from 0 to 999999; for example,
        // 0.4271 gives 427100.
        long r = (long)(Math.random()*(1000000));
        Log.w(TAG, "init: mac "+macaddress+"  rr "+r );
        // When the network is unavailable, only a toast is shown and the screen stays open.
        if(NetworkUtils.isNetworkAvailable(this)){
            OkHttpUtils.get()
                    .url(url)
                    .tag(this)
                    .addParams("mac", macaddress)
                    .addParams("randnum", r+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.w(TAG, "onError: ");
                            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.bind_weixin_f));
                            WeiXinSportActivity.this.finish();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            // The raw body is passed on unchanged as the image URL, and the
                            // network is checked again before the second request.
                            Log.w(TAG, "onResponse: "+response);
                            if(NetworkUtils.isNetworkAvailable(WeiXinSportActivity.this)){
                                downloadImage(response);
                            }else{
                                ToastUtils.showSingleToast(mContext,getResources().getString(R.string.no_net_use));
                            }
                        }
                    });
        }else{
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.no_net_use));
        }

    }
    private void downloadImage(String response) {
        // The 20-second connect, read and write timeouts apply only to this download. Every run
        // writes to the same file name, the weixin_sport string plus ".jpg", in the photo folder.
        OkHttpUtils.get()
                .url(response)
                .tag(this)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(getSystemPhotoPath(),getString(R.string.weixin_sport)+".jpg")
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, "onError: f");
                        ToastUtils.showSingleToast(mContext,getResources().getString(R.string.bind_weixin_f));
                        WeiXinSportActivity.this.finish();
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        Log.w(TAG, "onResponse: 二维码生成成功");
                        ToastUtils.showSingleToast(mContext,getResources().getString(R.string.bind_weixin_s));
                        // Scanning makes the saved file visible to gallery apps.
                        noticeUp(response);
                        // Decoding happens here, before anything is posted to the UI thread.
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // image view empty.
                        final Bitmap bitmap =  BitmapFactory.decodeFile(response.getAbsolutePath());
                        WeiXinSportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_qrcode.setImageBitmap(bitmap);
                                // INVISIBLE hides the progress text but keeps its layout space.
                                tv_creating_qrcode.setVisibility(View.INVISIBLE);
                                tv_hint.setVisibility(View.VISIBLE);
                                iv_qrcode.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                });

    }
    private void noticeUp(File response) {
        String[] paths = {response.getAbsolutePath()};
        // Null MIME types let the scanner infer the type from the file extension, and the null
        // callback means no notice is given when scanning finishes.
        MediaScannerConnection.scanFile(WeiXinSportActivity.this,
                paths, null,null);
    }
    /**
     * Inserts the bitmap into MediaStore, also writes it as a quality-80 JPEG named 123.jpg in the
     * photo folder, and asks the scanner to index that file.
     */
    private void saveImage(Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,"aa","bb");
        String fileName  = "123.jpg";
        File mediaFile = new File(new File(getSystemPhotoPath()), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.w(TAG, "saveImage: "+url);
        MediaScannerConnection msc=new MediaScannerConnection(this,new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {

            }

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });

        MediaScannerConnection.scanFile(this,
                new String[]{mediaFile.getAbsolutePath()}, null,
                null);
    }
    //获取系统图片的存储路径
    private String getSystemPhotoPath(){
        String path;
        // Falls back to the app's internal files directory when storage is not mounted or the
        // public folder lookup throws.
        if(isExternalStorageAvailable()){
            try {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            }catch (Exception e){
                path = getFilesDir().getAbsolutePath();
            }
        }else{
            path = getFilesDir().getAbsolutePath();
        }
        return path;
    }
    //判断外部存储是否可用
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only storage (MEDIA_MOUNTED_READ_ONLY) returns false.
        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }else{
            return false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any ticket or image request still running, since both were tagged with this
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so that the analytics can pair the
        // two calls.
        MobclickAgent.onPageStart("WeiXinSportActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WeiXinSportActivity");
    }
}
