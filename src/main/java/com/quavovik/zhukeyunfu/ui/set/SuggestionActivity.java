/*
 * Collects user feedback: a radio group picks a category code, the user types content and optional
 * contact text, and post sends these with the app version and band type as a form POST. onCreate
 * binds the views, shows a help fragment in help_content, wires the category and text listeners,
 * and caches the version and band type that post later reads. The request runs on an OkHttp worker
 * thread, and each UI change from its callbacks is posted back through the handler. A sending
 * dialog stays open until a callback dismisses it, and a result dialog or toast follows.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.SuggestionBean;
import com.quavovik.zhukeyunfu.ui.fragment.help.HelpSolveFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * describe:意见和建议
 */
public class SuggestionActivity extends WeikeBaseActivity {
    private static final String TAG = "SuggestionActivity";
    /**
     * Views marked with Bind are injected by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @Bind(R.id.common_top_bar)
    CommonTopBar commonTopBar;
    @Bind(R.id.radio_Bracelet)
    RadioButton radioBracelet;
    @Bind(R.id.radio_app_suggestion)
    RadioButton radioAppSuggestion;
    @Bind(R.id.radio_app_error)
    RadioButton radioAppError;
    @Bind(R.id.button2)
    Button button2;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.suggest_editext)
    EditText suggestEditext;
    @Bind(R.id.content_empty)
    TextView contentEmpty;
    @Bind(R.id.contact_edit)
    EditText contactEdit;
    /**
     * Category code sent as qustiontype: 1 for the bracelet option, 2 for app suggestions and 3
     * for app errors; it starts at 1 to match the bracelet button that onCreate checks.
     */
    private String type="1";
    private String content;
    private String contact;
    /**
     * Sent as the sid form field; nothing in this class changes it from 0.
     */
    private String sid = "0";
    /**
     * Created with the activity, so its runnables run on the activity's thread; the network
     * callbacks use it to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * post replaces this on each submission, and the callbacks dismiss whichever dialog is current
     * when they run.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private String appversion;
    private String wristbandtype;
    ItemLinearLayout problem2;
    FrameLayout mFragment;
    private HelpSolveFragment mHelpSolveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must precede any use of the bound fields.
        ButterKnife.bind(this);
        mFragment = (FrameLayout) findViewById(R.id.help_content);
        initFragment();
        // The listener is registered on the next line, so it does not fire for this initial check
        // and type keeps its default of 1.
        radioBracelet.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches none of the three buttons leaves type unchanged.
                if(checkedId==radioBracelet.getId()){
                    type="1";
                }
                if (checkedId==radioAppSuggestion.getId()){
                    type="2";
                }
                if (checkedId==radioAppError.getId()){
                    type="3";
                }
            }
        });
        suggestEditext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("test", "beforeTextChanged");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test", "onTextChanged");
                // Any edit hides the empty-content warning that post shows; it stays hidden even
                // if the text is deleted again, until the next empty submit.
                contentEmpty.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("test", "afterTextChanged");
            }
        });
        appversion = getVersionName(this);
        // Concatenating with an empty string turns the band type into the text sent in the form
        // body.
        wristbandtype = AppApplication.band_type + "";
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle(R.string.suggestion);
    }

    private void initFragment() {
        mHelpSolveFragment = new HelpSolveFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // replace removes any fragment already in help_content before adding this one;
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk that the change is not restored.
        mFragmentTransaction.replace(R.id.help_content, mHelpSolveFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }
    //获取版本号
    private String getVersionName(Context context){
        String versionName=null;
        try {
            // Looks up a fixed package name rather than the context's own package; if no such
            // package is installed, the catch falls back to "0".
            versionName=context.getPackageManager().getPackageInfo("com.quavovik.zhukeyunfu",0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName="0";
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Reads both fields at click time, so later edits do not change a request already sent.
     */
    public void post(View view) {
        content = suggestEditext.getText().toString();
        contact = contactEdit.getText().toString();
        // isEmpty is true only for empty text, so a message of just spaces is sent.
        if (TextUtils.isEmpty(content)) {
            contentEmpty.setVisibility(View.VISIBLE);
        } else {
            Log.i("zgy", "type:" + type + " content:" + content + " contact:" + contact + " sid:" + sid);
            View dialogView = getLayoutInflater().inflate(R.layout.item_comment, null);
            builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            dialog = builder.create();
            dialog.show();
            OkHttpClient client = new OkHttpClient();
            // These keys are what the server reads, so their spelling, including qustiontype and
            // contacttype, must stay as is; contact may be an empty string.
            RequestBody body = new FormBody.Builder()
                    .add("qustiontype", type)
                    .add("content", content)
                    .add("contacttype", contact)
                    .add("sid", sid)
                    .add("system","android")
                    .add("appversion",appversion)
                    .add("wristbandtype",wristbandtype)
                    .build();
            Request request = new Request.Builder()
                    .url(System.getProperty("zhukeyunfu.appserver", "http://www.server.example") + "/app.php/Suggest/addsuggest")
                    .post(body)
                    .build();
            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so they
            // must not touch views directly.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("zgy", String.valueOf(e.getMessage()));
                    // Dismisses the sending dialog and shows a failure toast on the activity's
                    // thread; onResponse also routes parse failures and null results here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, R.string.failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson gson = new Gson();
                    String string = response.body().string();
                    final SuggestionBean suggestion;
                    try {
                        // Invalid JSON throws JsonParseException and is reported as a failure; an
                        // empty body makes fromJson return null, which the else branch below
                        // handles.
                        suggestion = gson.fromJson(string, SuggestionBean.class);
                    } catch (JsonParseException e) {
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (suggestion != null) {

                        Log.i("zgy", suggestion.toString());
                        // The result dialog appears one second after the reply, so the sending
                        // dialog stays up at least that long.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the activity is finishing by then, neither dialog is touched.
                                if (isFinishing()) return;
                                dialog.dismiss();
                                // Both branches inflate item_comment2; the success case shows it
                                // as laid out, while the other case first sets both text views to
                                // the suggest_text strings.
                                if (suggestion.isBool()){
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SuggestionActivity.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.item_comment2, null);
                                    builder1.setView(dialogView);
                                    AlertDialog dialog = builder1.create();
                                    dialog.show();
                                }else {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SuggestionActivity.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.item_comment2, null);
                                    TextView suggestText = (TextView) dialogView.findViewById(R.id.suggest_text);
                                    TextView suggestText2 = (TextView) dialogView.findViewById(R.id.suggest_text2);
                                    suggestText.setText(R.string.suggest_text);
                                    suggestText2.setText(R.string.suggest_text2);
                                    builder1.setView(dialogView);
                                    AlertDialog dialog = builder1.create();
                                    dialog.show();
                                }
                            }
                        }, 1000);
                    } else {
                        // A null parse result is reported with the HTTP status, so an empty body
                        // with status 500 logs "HTTP 500" and shows the failure toast.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls bracket the visible period under the same page name, so the time
        // on this screen is counted between them.
        MobclickAgent.onPageStart("SuggestionActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SuggestionActivity");
    }
}
