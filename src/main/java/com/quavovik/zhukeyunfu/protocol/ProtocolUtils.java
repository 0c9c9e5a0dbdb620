/*
 * Wraps posts to the server's sign-in, like, comment and bill endpoints behind one callback
 * interface. Each public method repeats one pattern: check connectivity with IsInternet, build a
 * form map, post it asynchronously to Contances.Comm plus a path through OkHttp.postAsync, and
 * relay the outcome to the listener. Every map carries the logged-in user's accountid and
 * sessionid from AppApplication.baseInfo, so baseInfo must be filled before any online call.
 * Success hands back the raw response string, unparsed. Any failure reaches the caller only as the
 * fixed text 请求失败.
 */
package com.quavovik.zhukeyunfu.protocol;

import android.content.Context;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.ui.enoji.User;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ProtocolUtils {

    private Gson mGson;
    /**
     * Public and static, so other code can read or replace the shared instance directly.
     * getInstance fills it lazily.
     */
    public static ProtocolUtils sProtocolUtils;
    private String TAG = "ProtocolUtils";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ProtocolUtils getInstance() {
        if (sProtocolUtils == null) {
            sProtocolUtils = new ProtocolUtils();
        }
        return sProtocolUtils;
    }


    /**
     * Both methods return java.lang.Void, so an implementation must end with return null. Every
     * call site here ignores the returned value.
     */
    public interface OnDataCallBackListener {
        Void onSucces(String od);
        Void onError(String error);
    }
    /**
     * Posts the sign-in detail query to SIGNDETAIL with the given filters. time and status go into
     * the map as given, while the empty-string joins turn a null brun or stepnum into the text
     * null.
     */
    public void getqiandaodata(final Context context, String time, int page, String status, String brun, String stepnum,
                               final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.SIGNDETAIL;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("time", time);
            // Yesterday's date from DateUtils is only logged here. The request itself uses the
            // time argument.
            Log.d(TAG, DateUtils.getyesterday()+"-----"+AppApplication.baseInfo.ID);
            // Joining with an empty string sends the text null when sessionid is null, rather than
            // putting a null value in the map.
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            map.put("status",status);
            // The int page becomes its decimal text, so page 3 is sent as "3".
            map.put("page", page+"");
            map.put("brun", brun+"");
            map.put("stepnum", stepnum+"");
            // The returned instance is discarded. The request goes through the static postAsync
            // call below.
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /**
     * Reuses the SIGNDETAIL path with only accountid, sessionid and the current time from
     * DateUtils.getCurTime2. It leaves out the page, status, brun and stepnum that getqiandaodata
     * sends.
     */
    public void getqibu(final Context context,
                               final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.SIGNDETAIL;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            // The time is taken when this method runs, not when the server receives the request.
            map.put("time", DateUtils.getCurTime2());
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /*领取工资条*/
    public void lingqubill(final Context context,
                           final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.lINGQUBILL;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /*注册发放套餐*/
    public void resisterbill(final Context context,
                             final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.RESISTERBILL;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /*点赞*/
    public void dianzan(final Context context,
                             final String accountId, String billLogId,final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.DIANZAN;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            map.put("accountidfabulous", accountId+"");
            map.put("staticbilllogid", billLogId+"");
            Log.d(TAG, "accountidfabulous-----"+accountId);
            Log.d(TAG, "accountid-----"+AppApplication.baseInfo.ID);
            Log.d(TAG, "staticbilllogid-----"+billLogId);
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /*签到*/
    public void qiandao(final Context context,
                        final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.QIANDAO;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            map.put("checktime", DateUtils.getCurTime()+"");
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
/*静止签到*/
public void qiandao2(final Context context,String time,
                    final OnDataCallBackListener listener){
    if(IsInternet.isNetworkAvalible(context)) {
        String url = Contances.Comm + Contances.QIANDAO2;
        Map<String,String> map = new HashMap<>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
        map.put("time", time+"");
        Log.d(TAG, "请求时间"+time);
        OkHttp.getInstance();
        OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                listener.onError("请求失败");
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.d(TAG, result);
                listener.onSucces(result);
            }
        });
    } else{
        listener.onError("请求失败");
        MyToast.showToast(context, "网络不可用,请检查网络");
    }
}
    /*评论*/
    public void pinglun(String content,final Context context,
                        String staticBillLogId, User cuser, final OnDataCallBackListener listener){
        if(IsInternet.isNetworkAvalible(context)) {
            String url = Contances.Comm + Contances.pinglun;
            Map<String,String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid",  AppApplication.baseInfo.sessionid+"");
            map.put("staticbilllogid", staticBillLogId);
            map.put("content", content);
            // With no user, accountidfabulous is the four-letter text null. Otherwise it is
            // cuser.mId as text, so an mId of 7 sends "7".
            if (cuser==null){
                map.put("accountidfabulous", null+"");
            }else {
                map.put("accountidfabulous", cuser.mId + "");
            }
            OkHttp.getInstance();
            OkHttp.postAsync(context, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    listener.onSucces(result);
                }
            });
        } else{
            listener.onError("请求失败");
            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
}
