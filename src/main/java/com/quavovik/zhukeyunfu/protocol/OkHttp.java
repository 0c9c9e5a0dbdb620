/*
 * Wraps OkHttp for the app: a lazily created singleton owns two clients and a main-thread Handler,
 * and each static entry point forwards to a private inner_ method on that instance. The get, post
 * and download calls run on the timed client mClient, are enqueued asynchronously, and hand
 * results to the callback interfaces through deliver* helpers that post onto the main looper, so
 * callers' callbacks run on the UI thread. The getAsync, postAsync, postAsyncList and postAsyncT
 * handlers search the body for the server's login-required phrase; when it is found they wipe the
 * stored session, disconnect the Bluetooth service, broadcast a logout and open LoginActivity
 * instead of calling back. The multipart upload methods compress images, encode them as JPEG bytes
 * and send them through the default-configured client. getSync and getSyncString read
 * sOkHttpManager directly, so getInstance must have run before them.
 */
package com.quavovik.zhukeyunfu.protocol;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.bean.MaintainPostParam;
import com.quavovik.zhukeyunfu.bean.PublishImageData;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import com.quavovik.zhukeyunfu.utils.ImageUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttp {
    /**
     * Content type given to every image part in the multipart uploads, whatever encoding
     * bitmapToString actually produces.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Client with OkHttp's default settings, not the 10-second timeouts of mClient; only the
     * multipart upload methods send through it.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Timed client built in the constructor; the get, post, list, update and download methods all
     * enqueue on it.
     */
    private OkHttpClient mClient;
    /**
     * Bound to the main looper so every deliver* helper can move results off OkHttp's background
     * callback thread onto the UI thread before touching callers.
     */
    private Handler mHandler;
    /**
     * Single shared instance, created on first getInstance call and kept for the life of the
     * process.
     */
    private static OkHttp sOkHttpManager;

    /**
     * Private so instances come only from getInstance; newBuilder derives a client with 10-second
     * connect, read and write timeouts, so a stalled server fails through onFailure after at most
     * that long per phase.
     */
    private OkHttp() {
        mClient = new OkHttpClient();
        mClient = mClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on first use and returns the same object afterwards; every public entry
     * point except getSync and getSyncString goes through here.
     */
    public static OkHttp getInstance() {
        if (sOkHttpManager == null) {
            sOkHttpManager = new OkHttp();
        }
        return sOkHttpManager;
    }

    /**
     * 以同步方式get获取服务器返回response
     *
     * @param url
     * @return
     */
    public static Response getSync(String url) {
        // Reads sOkHttpManager without calling getInstance, so this throws a NullPointerException
        // unless some earlier call has created the instance.
        return sOkHttpManager.inner_getSync(url);
    }

    /**
     * Blocks the calling thread until the response headers arrive, so it must not run on the main
     * thread. Returns null when execute throws an IOException (network failure or timeout);
     * otherwise the caller owns the response and must consume or close its body.
     */
    private Response inner_getSync(String url) {
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步get方式获取服务器返回string
     *
     * @param url
     * @return
     */
    public static String getSyncString(String url) {
        // Same precondition as getSync: getInstance must already have created the instance.
        return sOkHttpManager.inner_getSyncString(url);
    }

    /**
     * Returns the whole body as text, or null when the request failed or reading the body threw.
     */
    private String inner_getSyncString(String url) {
        String str = null;
        try {
            // If inner_getSync returned null, str stays null.
            Response response = inner_getSync(url);
            if (response != null) {
                // string() reads the entire body into memory and closes it, so the response cannot
                // be read again afterwards.
                str = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 异步get方式获取服务器返回的string
     *
     * @param url
     * @param callBack
     */
    public static void getAsync(final Context context, String url, final DataCallBack callBack) {
        // Unlike the synchronous variants, this goes through getInstance, so it also works as the
        // first call into the class.
        getInstance().inner_getAsync(context,url, callBack);
    }

    /**
     * The context is needed only for the logout path, which writes preferences, sends a broadcast
     * and starts an activity. On a normal 200 reply the body text goes to requestSuccess; every
     * other outcome goes to requestFailure.
     */
    private void inner_getAsync(final Context context, String url, final DataCallBack callBack) {
        final Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("OkHttp", "response.code()" + response.code());
                // Only exactly 200 counts as success here; a 201 or 204 is reported as a failure,
                // unlike downloadAsync which accepts any 2xx.
                if (response.code() == 200) {
                    try {
                        String str = response.body().string();
                        Log.e("OkHttp", "inner_getAsync:" + str);
                        // A 200 body containing this phrase means the server rejected the session.
                        // The handler then logs the user out and never calls callBack, so a caller
                        // waiting for either callback method gets neither.
                        if (str.contains("请先登录")) {
                            // Logout order: blank the stored userID, delete the saved base info,
                            // replace AppApplication.baseInfo with an empty BaseInfo and mark the
                            // device disconnected, before any listener reacts to the event and
                            // broadcast below.
                            SPUtils.putString(context, "userID", "");
                            boolean isOK = SaveBaseInfoUtils.deletedata(context);
                            Log.d("OkHttp", isOK ? "清除数据成功" : "清除数据失败");
                            AppApplication.byhand = true;
                            AppApplication.baseInfo = null;
                            AppApplication.baseInfo = new BaseInfo();
                            AppApplication.isConnected = false;

                            // 设备已连接时才断开连接
                            if (MainActivity.mBluetoothLeService != null) {
                                MainActivity.mBluetoothLeService.disconnect();
                                Log.d("OkHttp", "断开连接");
                            }

                            // 发送Event 解绑后台
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            // Broadcast so that registered receivers can close themselves; it is
                            // sent before exit() and before LoginActivity starts.
                            context.sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
                            AppApplication.getInstance().exit();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            AppApplication.getInstance().exit();
                        } else {
                            Log.d("OkHttp", "result" + str);
                            // Passes the raw body text through unparsed; interpreting it is left
                            // to the callback.
                            deliverDataSuccess(str, callBack);
                        }
                    } catch (IOException e) {
                        deliverDataFailure(request, e, callBack);
                    }
                } else {
                    // Non-200 statuses produce an IOException with no message, so the callback
                    // cannot read the status code from it.
                    deliverDataFailure(request, new IOException(), callBack);
                }

            }
        });
    }

    /**
     * Posts to the main looper so requestFailure runs on the UI thread; a null callBack is allowed
     * and turns the call into fire-and-forget. Exceptions thrown by requestFailure are not caught
     * here.
     */
    private void deliverDataFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailure(request, e);
                }
            }
        });
    }

    /**
     * Success counterpart of deliverDataFailure, also posted to the main thread. The download path
     * passes a file path here instead of a response body.
     */
    private void deliverDataSuccess(final String str, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // requestSuccess is declared to throw, so any exception from the caller's
                    // parsing is caught and printed, keeping it from propagating out of the posted
                    // Runnable on the main thread.
                    try {
                        callBack.requestSuccess(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 异步post方式获取服务器返回
     */
    public static void postAsync(final Context context, String url, Map<String, String> maps, final DataCallBack callBack) {
        // Goes through getInstance, so it can be the first call into the class.
        getInstance().inner_postAsync(context, url, maps, callBack);
    }

    /**
     * Sends maps as an application/x-www-form-urlencoded body to url, then handles the reply
     * exactly as inner_getAsync does: 200 bodies go to requestSuccess, the login-required phrase
     * triggers logout, and anything else goes to requestFailure.
     */
    private void inner_postAsync(final Context context, String url, Map<String, String> maps, final DataCallBack callBack) {
        // A null map is accepted and yields an empty form body, so the POST still goes out.
        if (maps == null) {
            maps = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            // Null values are sent as empty strings rather than skipped; for example {"a": null}
            // is sent as the field a with an empty value.
            builder.add(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("OkHttp", "response.code()" + response.code());
                if (response.code() == 200) {
                    try {
                        String str = response.body().string();
                        Log.e("OkHttp", "inner_postAsyncT:" + str);
                        // Same logout sequence as in inner_getAsync; no callback method runs on
                        // this path.
                        if (str.contains("请先登录")) {
                            SPUtils.putString(context, "userID", "");
                            boolean isOK = SaveBaseInfoUtils.deletedata(context);
                            Log.d("OkHttp", isOK ? "清除数据成功" : "清除数据失败");
                            AppApplication.byhand = true;
                            AppApplication.baseInfo = null;
                            AppApplication.baseInfo = new BaseInfo();
                            AppApplication.isConnected = false;

                            // 设备已连接时才断开连接
                            if (MainActivity.mBluetoothLeService != null) {
                                MainActivity.mBluetoothLeService.disconnect();
                                Log.d("OkHttp", "断开连接");
                            }

                            // 发送Event 解绑后台
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            context.sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
                            AppApplication.getInstance().exit();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            AppApplication.getInstance().exit();
                        } else {
                            Log.d("OkHttp", "result" + str);
                            deliverDataSuccess(str, callBack);
                        }
                    } catch (IOException e) {
                        deliverDataFailure(request, e, callBack);
                    }
                } else {
                    // As in inner_getAsync, the IOException carries no message or status code.
                    deliverDataFailure(request, new IOException(), callBack);
                }

            }
        });
    }

    /**
     * 异步下载
     * @param url
     * @param desDir
     * @param callBack
     */
    public static void downloadAsync(String url, String desDir, DataCallBack callBack) {
        // The file goes into desDir under the last path segment of url; the callback receives its
        // absolute path as the success string.
        getInstance().inner_downloadAsync(url, desDir, callBack);
    }

    /**
     * Streams the body to disk on OkHttp's background thread, then reports through
     * deliverDataSuccess or deliverDataFailure. There is no login-phrase check, since the body is
     * treated as raw bytes.
     */
    private void inner_downloadAsync(final String url, final String desDir, final DataCallBack callBack) {
        final Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("OkHttp", "response.code()" + response.code());
                // isSuccessful accepts any 200–299 status, wider than the == 200 check used by the
                // other handlers.
                if (!response.isSuccessful()) {
                    response.close();
                    // Here the failure carries the status in its message, e.g. a 404 reply becomes
                    // IOException("HTTP 404").
                    deliverDataFailure(request, new IOException("HTTP " + response.code()), callBack);
                    return;
                }
                InputStream is = null;
                // Copies in 2048-byte chunks, so the whole file is never held in memory at once.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // desDir must already exist; otherwise opening the stream below throws a
                    // FileNotFoundException, which is reported through the catch as a failure.
                    File file = new File(desDir, getFileName(url));
                    is = response.body().byteStream();
                    // Opens in truncate mode, so an existing file of the same name is overwritten.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Reported only after flush, so the callback sees the complete file on disk.
                    deliverDataSuccess(file.getAbsolutePath(), callBack);
                } catch (IOException e) {
                    deliverDataFailure(request, e, callBack);
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }

                }
            }
        });
    }

    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }


    /**
     * 后台有数据更新的接口
     */
    public static void postAsyncUpdate(String url, Map<String, String> maps, NotUploadedDBModel notUploadedDBModel, final DataCallBackUpdate callBack){
        // The NotUploadedDBModel is not sent; it is carried through and handed back in whichever
        // callback method fires, so the caller knows which stored record the reply belongs to.
        getInstance().inner_postAsyncUpdate(url, maps,notUploadedDBModel,callBack);
    }

    /**
     * Posts the form like inner_postAsync but parses the reply as JSON and reports only its
     * success, code and message fields. There is no login-phrase check on this path.
     */
    private void inner_postAsyncUpdate(final String url, Map<String, String> maps, final NotUploadedDBModel notUploadDBModel, final DataCallBackUpdate callBack) {
        if (maps == null) {
            maps = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            builder.add(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and timeouts return the same notUploadDBModel, so the caller
                // can keep that record for a later retry.
                deliverDataFailureUpdate(request, e, notUploadDBModel, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 200 is parsed; any other status goes to requestFailureUpdate with a
                // message-less IOException.
                if (response.code() == 200) {
                    try {
                        String str = response.body().string();
                        Log.e("OkHttp", "inner_postAsyncUpdate:" + str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // All three keys are read with the throwing getters, so the body must
                            // be a JSON object containing success, code and message; one missing
                            // key makes the whole parse fail.
                            boolean success = jsonObject.getBoolean("success");
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // The result argument is always the empty string here; the parsed
                            // fields carry the reply instead of the raw body.
                            deliverDataSuccessUpdate("", success, code, message,  notUploadDBModel, callBack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        deliverDataFailureUpdate(request, e, notUploadDBModel, callBack);
                    }
                } else {
                    deliverDataFailureUpdate(request, new IOException(), notUploadDBModel, callBack);
                }

            }
        });
    }

    /**
     * Posts to the main thread; callBack may be null.
     */
    private void deliverDataFailureUpdate(final Request request, final IOException e, final NotUploadedDBModel notUploadDBModel, final DataCallBackUpdate callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailureUpdate(request, e, notUploadDBModel);
                }
            }
        });
    }

    /**
     * Posts to the main thread and catches anything requestSuccessUpdate throws, as
     * deliverDataSuccess does.
     */
    private void deliverDataSuccessUpdate(final String result, final boolean success, final int code, final String message, final NotUploadedDBModel notUploadDBModel, final DataCallBackUpdate callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.requestSuccessUpdate(result, success, code, message, notUploadDBModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 后台有返回数据Bean的接口
     * @param url
     * @param token
     * @param callBack
     * @param OkHttpNumber
     * @param <T>
     */
    public static <T> void postAsyncList(final Context context, String url, TypeToken<T> token, final DataCallBackList callBack, int OkHttpNumber){
        // OkHttpNumber selects both which session fields are posted and which part of the JSON
        // reply is turned into the list; the callers' TypeToken must match that part's shape.
        getInstance().inner_postAsyncList(context, url,token,callBack,OkHttpNumber);
    }

    /**
     * The form is built entirely from AppApplication.baseInfo, so the caller passes no parameters;
     * baseInfo must be non-null when this runs.
     */
    private <T> void inner_postAsyncList(final Context context, final String url, final TypeToken<T> token, final DataCallBackList callBack, int OkHttpNumber) {
        Map<String, String> maps = new HashMap<>();

        // Cases 2, 3, 4, 5, 7, 8 and 9 send the same two fields; an unlisted number such as 6
        // sends an empty form and later parses nothing.
        switch (OkHttpNumber){
            case 1:
                // Each value is prefixed with "" so that a null field is sent as the text "null"
                // instead of failing the form builder.
                maps.put("identification", "" + AppApplication.baseInfo.IDENTIFICATION);
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 2:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 3:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 4:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 5:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 7:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 8:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 9:
                maps.put("accountid", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
            case 10:
                // Case 10 alone sends USERNAME, under the key easemobUserName, and names the
                // account key userID instead of accountid.
                maps.put("easemobUserName", "" + AppApplication.baseInfo.USERNAME);
                maps.put("userID", "" + AppApplication.baseInfo.ID);
                maps.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                break;
        }


        if (maps == null) {
            maps = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The form is rebuilt from maps exactly as in inner_postAsync, so null values become empty
        // strings.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            builder.add(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged: DataCallBackList has no failure method, so a caller
                // never hears about network errors or timeouts.
                Log.d("OkHttp", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 replies are also dropped without any callback.
                if (response.code() == 200) {
                    try {
                        String str = response.body().string();
                        Log.e("OkHttp", "postAsyncList:" + str);
                        // Same logout sequence as in inner_getAsync, with no callback.
                        if (str.contains("请先登录")) {
                            SPUtils.putString(context, "userID", "");
                            boolean isOK = SaveBaseInfoUtils.deletedata(context);
                            Log.d("OkHttp", isOK ? "清除数据成功" : "清除数据失败");
                            AppApplication.byhand = true;
                            AppApplication.baseInfo = null;
                            AppApplication.baseInfo = new BaseInfo();
                            AppApplication.isConnected = false;

                            // 设备已连接时才断开连接
                            if (MainActivity.mBluetoothLeService != null) {
                                MainActivity.mBluetoothLeService.disconnect();
                                Log.d("OkHttp", "断开连接");
                            }

                            // 发送Event 解绑后台
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            context.sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
                            AppApplication.getInstance().exit();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            AppApplication.getInstance().exit();
                        } else {
                            // Defaults that reach the callback when parsing fails early: an empty
                            // list, success false, code -1 and an empty message.
                            List<?> lists = new ArrayList<>();
                            boolean success = false;
                            int code = -1;
                            String message = "";
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                success = jsonObject.getBoolean("success");
                                code = jsonObject.getInt("code");
                                message = jsonObject.getString("message");
                                Gson gson = new Gson();
                                // success, code and message are read first, so they keep their
                                // parsed values even if the data extraction below throws.
                                switch (OkHttpNumber){
                                    case 1:
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        // Cases 1 and 3 overwrite message with data.balance, so
                                        // the caller receives the balance in place of the server's
                                        // message text.
                                        message = jsonObject1.getString("balance");
                                        lists = gson.fromJson(jsonObject1.getString("list"), token.getType());
                                        break;

                                    case 2:
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                        lists = gson.fromJson(jsonObject2.getString("list"), token.getType());
                                        break;

                                    case 3:
                                        JSONObject jsonObject3 = jsonObject.getJSONObject("data");
                                        message = jsonObject3.getString("balance");
                                        lists = gson.fromJson(jsonObject3.getString("list"), token.getType());
                                        break;

                                    case 4:
                                        // Cases 4, 5, 9 and 10 treat the whole data value as the
                                        // list.
                                        lists = gson.fromJson(jsonObject.getString("data"), token.getType());
                                        break;

                                    case 5:
                                        lists = gson.fromJson(jsonObject.getString("data"), token.getType());
                                        break;
                                    case 7:
                                        JSONObject jsonObject4 = jsonObject.getJSONObject("data");
                                        // Case 7 reads the list from data.projectlist instead of
                                        // data.list.
                                        lists = gson.fromJson(jsonObject4.getString("projectlist"), token.getType());
                                        break;

                                    case 8:
                                        JSONObject jsonObject5 = jsonObject.getJSONObject("data");
                                        // Case 8 packs profile fields into message: with imgurl
                                        // "a.png", uname "U", sex "M" and age "30" the result is
                                        // "a.png,U  M  30岁"; with an empty imgurl it starts at
                                        // "U". The list comes from data.experience.
                                        String imgurl = jsonObject5.getString("imgurl");
                                        if(imgurl != null && !imgurl.equals("") && imgurl != "null"){
                                            message = imgurl + ","+ jsonObject5.getString("uname");
                                        }else{
                                            message = jsonObject5.getString("uname");
                                        }

                                        String sex = jsonObject5.getString("sex");
                                        if(sex != null && !sex.equals("") && sex != "null"){
                                            message = message + "  " + sex;
                                        }

                                        String age = jsonObject5.getString("age");
                                        if(age != null && !age.equals("") && age != "null"){
                                            message = message + "  " + age  + "岁";
                                        }

                                        lists = gson.fromJson(jsonObject5.getString("experience"), token.getType());
                                        break;

                                    case 9:
                                        lists = gson.fromJson(jsonObject.getString("data"), token.getType());
                                        break;

                                    case 10:
                                        lists = gson.fromJson(jsonObject.getString("data"), token.getType());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs for every 200 body without the login phrase, parsed or not, so
                            // callers should check success and code before trusting lists.
                            deliverDataSuccessList(lists, success, code, message, callBack);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Posts to the main thread and catches anything requestSuccessList throws.
     */
    private void deliverDataSuccessList(final List<?> lists, final boolean success, final int code, final String message, final DataCallBackList callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.requestSuccessList(lists, success, code, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 后台有返回数据Bean的接口
     * @param url
     * @param token
     * @param callBack
     * @param <T>
     */
    public static <T> void postAsyncT(final Context context, String url, Map<String, String> maps, TypeToken<BaseBean<T>> token, final DataCallBackT callBack){
        // The TypeToken must describe BaseBean<T> for the whole reply body, not only its data
        // part.
        getInstance().inner_postAsyncT(context, url, maps, token,callBack);
    }

    /**
     * maps is iterated directly, so unlike postAsync it must not be null here.
     */
    private <T> void inner_postAsyncT(final Context context, final String url, Map<String, String> maps, final TypeToken<BaseBean<T>> token, final DataCallBackT callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            builder.add(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("OkHttp", e.toString());
                deliverDataFailureT(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("OkHttp", "response.code()" + response.code() + response.toString());
                // Only status 200 reaches requestSuccessT. Other status codes are reported
                // through requestFailureT.
                if (response.code() == 200) {
                    // This read sits outside any try, so an IOException while reading the body
                    // escapes onResponse without reaching the callback.
                    String str = response.body().string();
                    Log.e("OkHttp", "inner_postAsyncT:" + str);
                    // Same logout sequence as in inner_getAsync, with no callback.
                    if (str.contains("请先登录")){
                        SPUtils.putString(context, "userID", "");
                        boolean isOK = SaveBaseInfoUtils.deletedata(context);
                        Log.d("OkHttp", isOK ? "清除数据成功" : "清除数据失败");
                        AppApplication.byhand = true;
                        AppApplication.baseInfo = null;
                        AppApplication.baseInfo = new BaseInfo();
                        AppApplication.isConnected = false;

                        // 设备已连接时才断开连接
                        if (MainActivity.mBluetoothLeService != null) {
                            MainActivity.mBluetoothLeService.disconnect();
                            Log.d("OkHttp", "断开连接");
                        }

                        // 发送Event 解绑后台
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                        context.sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
                        AppApplication.getInstance().exit();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        AppApplication.getInstance().exit();
                    }else {
                        Gson gson = new Gson();
                        // The whole body is parsed with the caller's TypeToken. A Gson parse
                        // exception here is reported through requestFailureT.
                        BaseBean<T> baseBean;
                        try {
                            baseBean = gson.fromJson(str, token.getType());
                        } catch (RuntimeException e) {
                            deliverDataFailureT(request, new IOException(e), callBack);
                            return;
                        }
                        // A body that parses to null, such as an empty string, is delivered as a
                        // null baseBean.
                        deliverDataSuccessT(baseBean, callBack);
                    }

                } else {
                    deliverDataFailureT(request, new IOException(), callBack);
                }

            }
        });
    }

    /**
     * Posts to the main thread; callBack may be null.
     */
    private void deliverDataFailureT(final Request request, final IOException e, final DataCallBackT callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailureT(request, e);
                }
            }
        });
    }

    /**
     * Posts to the main thread and catches anything requestSuccessT throws.
     */
    private <T> void deliverDataSuccessT(final BaseBean<T> baseBean, final DataCallBackT callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.requestSuccessT(baseBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callback for getAsync, postAsync, downloadAsync and every uploadImg variant; both methods
     * are invoked on the main thread.
     */
    public interface DataCallBack {
        void requestFailure(Request request, IOException e);

        /**
         * Receives a response body, or a saved file's absolute path when used with downloadAsync;
         * anything thrown here is caught and printed by deliverDataSuccess.
         */
        void requestSuccess(String str) throws Exception;
    }

    /**
     * Callback for postAsyncUpdate; both methods get back the NotUploadedDBModel passed to the
     * request.
     */
    public interface DataCallBackUpdate{
        void requestFailureUpdate(Request request, IOException e, NotUploadedDBModel notUploadDBModel);
        void requestSuccessUpdate(String result, boolean success, int code, String message, NotUploadedDBModel notUploadDBModel) throws Exception;
    }

    /**
     * Only a success method exists, so postAsyncList failures produce no callback at all.
     */
    public interface DataCallBackList {
        void requestSuccessList(List<?> lists, boolean success, int code, String message) throws Exception;
    }

    /**
     * Callback for postAsyncT; requestSuccessT declares its own type parameter, which is not tied
     * to the T given to postAsyncT.
     */
    public interface DataCallBackT {
        void requestFailureT(Request request, IOException e);

        <T> void requestSuccessT(BaseBean<T> baseBean) throws Exception;
    }


    /**
     * 保存图片的接口
     *
     * @param maintainPostParam
     * @param callBack
     */
    public static void uploadImg(MaintainPostParam maintainPostParam, DataCallBack callBack) {
        // Uploads the fields and images described by maintainPostParam; compression runs on a
        // background thread before the request is sent.
        getInstance().inner_postAsyncImg(maintainPostParam, callBack);
    }


    /**
     * The multipart body is assembled in doInBackground, off the main thread, because each image
     * is decoded and compressed there; onPostExecute then builds the request on the main thread
     * and enqueues it.
     */
    private void inner_postAsyncImg(final MaintainPostParam postParam, final DataCallBack callBack) {
        AsyncTask<MaintainPostParam, Integer, MultipartBody.Builder> task =
                new AsyncTask<MaintainPostParam, Integer, MultipartBody.Builder>() {

                    @Override
                    protected MultipartBody.Builder doInBackground(MaintainPostParam... params) {
                        // FORM makes the body multipart/form-data, which is required to mix plain
                        // fields with file parts.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        // TextUtils.isEmpty is true for both null and "", so unset fields are left
                        // out of the form entirely rather than sent empty.
                        if (!TextUtils.isEmpty(postParam.getAccountid())) {
                            builder.addFormDataPart("accountid", postParam.getAccountid());
                        }
                        if (!TextUtils.isEmpty(postParam.getSessionid())) {
                            builder.addFormDataPart("sessionid", postParam.getSessionid());
                        }

                        if (!TextUtils.isEmpty(postParam.getType())) {
                            builder.addFormDataPart("type", postParam.getType());
                        }

                        if (!TextUtils.isEmpty(postParam.getSaleafterid())) {
                            builder.addFormDataPart("saleafterid", postParam.getSaleafterid());
                        }

                        if (!TextUtils.isEmpty(postParam.getHandletimenow())) {
                            builder.addFormDataPart("handletimenow", postParam.getHandletimenow());
                        }

                        if (!TextUtils.isEmpty(postParam.getLongitude())) {
                            builder.addFormDataPart("longitude", postParam.getLongitude());
                        }
                        if (!TextUtils.isEmpty(postParam.getLatitude())) {
                            builder.addFormDataPart("latitude", postParam.getLatitude());
                        }
                        if (!TextUtils.isEmpty(postParam.getOddstatus())) {
                            builder.addFormDataPart("oddstatus", postParam.getOddstatus());
                        }
                        if (!TextUtils.isEmpty(postParam.getRemark())) {
                            builder.addFormDataPart("remark", postParam.getRemark());
                        }

                        if (!TextUtils.isEmpty(postParam.getAssignmentid())) {
                            Log.e("OKHTTP", "postParam.getAssignmentid():"+postParam.getAssignmentid());
                            builder.addFormDataPart("assignmentid", postParam.getAssignmentid());
                        }
                        if (!TextUtils.isEmpty(postParam.getMaintaininfos())) {
                            builder.addFormDataPart("maintaininfos", postParam.getMaintaininfos());
                        }

                        if (!TextUtils.isEmpty(postParam.getQRcode())) {
                            builder.addFormDataPart("QRcode", postParam.getQRcode());
                        }

                        // With no images an empty filename field is still added, so the form
                        // always contains a filename key; getFilename must not return null.
                        if(postParam.getFilename().size() == 0){
                            builder.addFormDataPart("filename", "");
                        }else{
                            for (String path : postParam.getFilename()) {
                                // Each path is compressed by ImageUtils.compressScale and
                                // re-encoded by bitmapToString; the local path itself becomes the
                                // part's filename.
                                Bitmap bitmap = ImageUtils.compressScale(path);
                                String fileName = path;
                                // Every image is added under the same field name filename, so
                                // several files produce repeated parts with that one name.
                                builder.addFormDataPart("filename", fileName, RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(bitmap)));
                            }
                        }

                        // filename2 follows the same rules as filename, as a second image group.
                        if(postParam.getFilename2().size() == 0){
                            builder.addFormDataPart("filename2", "");
                        }else{
                            List<String> paths = new ArrayList<>();
                            for (String path : postParam.getFilename2()) {
                                Bitmap bitmap = ImageUtils.compressScale(path);
                                String fileName = path;
                                builder.addFormDataPart("filename2", fileName, RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(bitmap)));
                            }
                        }

                        return builder;
                    }

                    @Override
                    protected void onPostExecute(MultipartBody.Builder builder) {
                        super.onPostExecute(builder);
                        String url;
                        // A non-empty getUrl overrides the default endpoint
                        // Contances.MAINTAIN_POST; either way the value is a path appended to
                        // Contances.Comm.
                        if(!TextUtils.isEmpty(postParam.getUrl())){
                            url = postParam.getUrl();
                        }else{
                            url = Contances.MAINTAIN_POST;
                        }
                        Log.e("OKHTTP", "url:"+url);
                        RequestBody body = builder.build();
                        final Request request = new Request.Builder().url(Contances.Comm + url).post(body).build();
                        // Sent on client, so the 10-second timeouts of mClient do not apply to
                        // uploads.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                deliverDataFailure(request, e, callBack);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Log.e("OkHttp", "response.code()" + response.code());
                                // The status code is only logged: any reply, including an error
                                // status, is passed to requestSuccess as body text, and
                                // requestFailure fires only for transport errors.
                                String str = response.body().string();
                                Log.e("OkHttp", "result" + str);
                                deliverDataSuccess(str, callBack);
                            }
                        });
                    }
                };
        // Starts the task with no arguments; doInBackground reads postParam from the enclosing
        // method rather than from params.
        task.execute();
    }

    public static void uploadImg2(MaintainPostParam maintainPostParam, OkHttp.DataCallBack callBack) {
        // Builds and sends the upload for a finished assignment to a fixed endpoint.
        getInstance().inner_postAsyncImg2(maintainPostParam, callBack);
    }

    /**
     * Unlike inner_postAsyncImg, compression happens synchronously on the calling thread, so
     * calling this from the main thread blocks it while images are processed.
     */
    private void inner_postAsyncImg2(final MaintainPostParam postParam, final DataCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (!TextUtils.isEmpty(postParam.getAccountid())) {
            builder.addFormDataPart("accountid", postParam.getAccountid());
        }
        if (!TextUtils.isEmpty(postParam.getSessionid())) {
            builder.addFormDataPart("sessionid", postParam.getSessionid());
        }
        if (!TextUtils.isEmpty(postParam.getAssignmentid())) {
            builder.addFormDataPart("assignmentid", postParam.getAssignmentid());
        }

        if(postParam.getFilename().size() == 0){
            builder.addFormDataPart("filename", "");
        }else{
            for (String path : postParam.getFilename()) {
                // Uses ImageUtils.compressScale2 rather than compressScale, with the same part
                // naming and empty-list handling as inner_postAsyncImg.
                Bitmap bitmap = ImageUtils.compressScale2(path);
                builder.addFormDataPart("filename", path, RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(bitmap)));
            }
        }

        if(postParam.getFilename2().size() == 0){
            builder.addFormDataPart("filename2", "");
        }else{
            for (String path : postParam.getFilename2()) {
                Bitmap bitmap = ImageUtils.compressScale2(path);
                builder.addFormDataPart("filename2", path, RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(bitmap)));
            }
        }


        RequestBody body = builder.build();
        // The URL is fixed to Contances.Comm + Contances.ASSIGNMENTFINSH; postParam's url is not
        // consulted.
        final Request request = new Request.Builder().url(Contances.Comm + Contances.ASSIGNMENTFINSH).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the other uploads, any status is delivered as success with the body text.
                Log.e("OkHttp", "response.code()" + response.code());
                String str = response.body().string();
                Log.e("OkHttp", "result" + str);
                deliverDataSuccess(str, callBack);
            }
        });
    }


    /**
     * 发表圈子，发表评论的接口
     *
     * @param oblist
     * @param url
     * @param callBack
     */
    public static void uploadImg(List<PublishImageData> oblist, String url, String convercontent,DataCallBack callBack) {
        // oblist holds ready-made bitmaps, so no compression step runs before encoding.
        getInstance().inner_postAsyncImg(oblist, url, convercontent, callBack);
    }


    /**
     * Sends each bitmap plus the signed-in user's ID, session and convercontent to url on the
     * calling thread's schedule; AppApplication.baseInfo must be populated.
     */
    private void inner_postAsyncImg(final List<PublishImageData> oblist, String url, String convercontent, final DataCallBack callBack) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < oblist.size(); i++) {
            // Parts are numbered by position: three images become filename0, filename1 and
            // filename2, each named after its getPicPath value.
            builder.addFormDataPart("filename" + i, oblist.get(i).getPicPath(), RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(oblist.get(i).getBitmap())));
        }
        builder.addFormDataPart("userID", AppApplication.baseInfo.ID);
        builder.addFormDataPart("convercontent", convercontent);
        builder.addFormDataPart("sessionid", AppApplication.baseInfo.sessionid);
        // Only an empty list adds a bare filename field, so the form carries either numbered parts
        // or that placeholder, never both.
        if (oblist.size() == 0) {
            builder.addFormDataPart("filename", "");
        }

        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("OkHttp", "response.code()" + response.code());
                String str = response.body().string();
                Log.e("OkHttp", "result" + str);
                // Any status is delivered as success with the body text, as in the other uploads.
                deliverDataSuccess(str, callBack);
            }
        });
    }

    /**
     * Encodes bmp as JPEG at quality 40 into memory and returns the bytes; every upload method
     * uses the result as an image part's body. bmp must not be null.
     */
    public byte[] bitmapToString(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 of 100 trades image detail for a smaller upload; a lower number shrinks the
        // parts further.
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] imgB = baos.toByteArray();
        return imgB;
    }


    /**
     * 以已构建好的表单异步上传
     *
     * @param builder
     * @param url
     * @param callBack
     */
    public static void uploadImg(MultipartBody.Builder builder, String url, DataCallBack callBack) {
        // For callers that assemble their own multipart form; only the sending and reply handling
        // are shared.
        getInstance().inner_postAsyncImg(builder, url, callBack);
    }


    /**
     * builder.build() is called here, so the caller must have set the type and added at least one
     * part; an empty builder makes build throw.
     */
    private void inner_postAsyncImg(MultipartBody.Builder builder, String url, final DataCallBack callBack) {
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("OkHttp", "response.code()" + response.code());
                String str = response.body().string();
                Log.e("OkHttp", "result" + str);
                // Any status is delivered as success with the body text.
                deliverDataSuccess(str, callBack);
            }
        });
    }

}
