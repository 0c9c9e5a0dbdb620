/*
 * Shows one work form fetched from the server and lets the user attach pictures and submit it as
 * finished. Startup runs initView and then initData, because the fetch callback fills views and
 * picture grids that must already exist. The two picture lists are shared by reference with their
 * grid adapters: picker results and server image URLs are appended to them, and the grid is then
 * refreshed. Submitting uploads both lists. On success a dialog is shown, and its confirm button
 * posts an Event with action 1 and closes the screen.
 */
package com.quavovik.zhukeyunfu.ui.home.workform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.PictureAdapter;
import com.quavovik.zhukeyunfu.adapter.PictureNotDeleteAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.ImageBean;
import com.quavovik.zhukeyunfu.bean.MaintainPostParam;
import com.quavovik.zhukeyunfu.bean.WorkFormBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.CommitSuccessDialogFragment;
import com.quavovik.zhukeyunfu.ui.widget.imagedialog.ShowImagesDialog;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WorkFormDetailsActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Request codes passed to the picker, so onActivityResult can tell which grid the chosen
     * pictures belong to.
     */
    private static final int REQUEST_CODE_CHOOSE = 6;
    private static final int REQUEST_CODE_CHOOSE_END = 7;
    /**
     * Backs the start-picture grid: it holds picked file paths plus any IMAGEBEFORE URLs from the
     * server, and is uploaded as the first file list.
     */
    private List<String> imageList1 = new ArrayList<>();
    /**
     * Upper limit of pictures per grid; the number left to pick is always this minus the current
     * list size.
     */
    private int mMaxAlbum = 4;
    /**
     * Backs the end-picture grid in the same way, with IMAGEAFTER URLs, and is uploaded as the
     * second file list.
     */
    private List<String> imageList2 = new ArrayList<>();
    private PictureAdapter mAdapter;
    private PictureAdapter mEndAdapter;
    private RecyclerView rvWorkStartPic,rvWorkEndPic;
    private WorkFormBean workFormBean;
    private LoadingDialog mDialog;
    private static final String WORK_FORM_ID = "workFormId";
    private String workFormId;

    /**
     * Callers open this screen only through here, so the id always arrives under the WORK_FORM_ID
     * extra key.
     */
    public static void launch(Activity activity, String workFormId) {
        activity.startActivity(new Intent(activity, WorkFormDetailsActivity.class).putExtra(WORK_FORM_ID, workFormId));
    }

    @Override
    protected void onActivityStart() {
        initView();
        initData();
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_install);
    }

    private TextView tvWorkCode,tvWorkProject,tvWorkType,tvWorkTime,tvWorkExecutor,tvWorkCreatePeople,tvWorkCreateTime,tvDesc;

    public void initView() {
        tvWorkCode = findViewById(R.id.tv_work_code);
        tvWorkProject = findViewById(R.id.tv_work_project);
        tvWorkType = findViewById(R.id.tv_work_type);
        tvWorkTime = findViewById(R.id.tv_work_time);
        tvWorkExecutor = findViewById(R.id.tv_work_executor);
        tvWorkCreatePeople = findViewById(R.id.tv_work_create_people);
        tvWorkCreateTime = findViewById(R.id.tv_work_create_time);
        tvDesc = findViewById(R.id.tv_desc);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData();
            }
        });
        initInstallStartPicAdapter();
        initInstallEndPicAdapter();
    }

    private void initData(){
        // Reads the same key as WORK_FORM_ID; the id is sent as assignmentid when fetching the
        // details.
        workFormId = getIntent().getStringExtra("workFormId");
        // Created before requestData, which shows it; postData reuses the same dialog with
        // different text.
        mDialog = new LoadingDialog(this, "玩命加载中...");
        requestData();
    }

    private void initInstallStartPicAdapter() {
        rvWorkStartPic = findViewById(R.id.rv_work_start_pic);
        rvWorkStartPic.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter keeps imageList1 itself, so appending to the list and calling
        // notifyDataSetChanged is enough to update the grid.
        mAdapter = new PictureAdapter(this, imageList1, mMaxAlbum);
        rvWorkStartPic.setHasFixedSize(true);
        rvWorkStartPic.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size lies past the last picture, and the code
                // treats that tile as a request to pick more. Any other position opens a viewer
                // over the whole list.
                if (imageList1.size() == position) {
                    // Only the remaining room may be picked: with 1 picture already in the list, 4
                    // - 1 = 3 more are allowed.
                    selectAlbum(mMaxAlbum - imageList1.size(), REQUEST_CODE_CHOOSE);

                } else {
                    new ShowImagesDialog(WorkFormDetailsActivity.this, imageList1).show();
                }
            }

            @Override
            public void getPicPathCount(View view, int position, List<String> picPath) {

            }
        });
    }

    private void initInstallEndPicAdapter() {
        rvWorkEndPic = findViewById(R.id.rv_work_end_pic);
        rvWorkEndPic.setLayoutManager(new GridLayoutManager(this, 4));
        mEndAdapter = new PictureAdapter(this, imageList2, mMaxAlbum);
        rvWorkEndPic.setHasFixedSize(true);
        rvWorkEndPic.setAdapter(mEndAdapter);
        mEndAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (imageList2.size() == position) {
                    // Same rule as the start grid, but the result is routed to imageList2 through
                    // REQUEST_CODE_CHOOSE_END.
                    selectAlbum(mMaxAlbum - imageList2.size(), REQUEST_CODE_CHOOSE_END);
                } else {
                    new ShowImagesDialog(WorkFormDetailsActivity.this, imageList2).show();
                }
            }

            @Override
            public void getPicPathCount(View view, int position, List<String> picPath) {

            }
        });
    }

    /**
     * Opens the Matisse picker for images only, with camera capture through the app's file
     * provider. At most count items can be picked, and the result returns to onActivityResult
     * under requestCode.
     */
    public void selectAlbum(int count, int requestCode) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.quavovik.zhukeyunfu.fileprovider"))
                .maxSelectable(count)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dimens120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves both lists and grids untouched.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_CHOOSE) {
            // Picked paths are appended, not swapped in, so earlier picks stay; the count passed
            // to selectAlbum keeps the total within mMaxAlbum.
            imageList1.addAll(Matisse.obtainPathResult(data));
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_END) {
            imageList2.addAll(Matisse.obtainPathResult(data));
            mEndAdapter.notifyDataSetChanged();
        }
    }

    private void requestData(){
        // Offline, nothing is sent and only a toast is shown, so the fields keep their layout
        // defaults.
        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            String url = Contances.Comm + Contances.WORK_FORM_DETAILS;
            Map map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            map.put("assignmentid", workFormId);
            // The response is parsed as a BaseBean holding a list of work forms; the callback
            // closes the dialog first on both success and failure.
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<List<WorkFormBean>>>(){}, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    mDialog.close();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> baseBean) throws Exception {
                    mDialog.close();
                    if(baseBean.success) {
                        List<WorkFormBean> list = (List<WorkFormBean>)baseBean.data;
                        if(list != null && list.size() > 0) {
                            // Only the first work form is used; any further entries are ignored.
                            workFormBean = list.get(0);
                            updateUI();
                        }else {
                            MyToast.showToast(mContext,getString(R.string.not_empty_data));
                        }
                    }else {
                        MyToast.showToast(WorkFormDetailsActivity.this,baseBean.message);
                    }
                }
            });
        } else {
            MyToast.showToast(mContext,"网络不可用,请检查网络");
        }
    }

    private void updateUI(){
        if(workFormBean == null)return;
        // Each text view is overwritten only when its field is non-empty, so empty fields keep
        // whatever text the layout gives them.
        if(!TextUtils.isEmpty(workFormBean.getASSIGNMENTODD()))
            tvWorkCode.setText(workFormBean.getASSIGNMENTODD());
        if(!TextUtils.isEmpty(workFormBean.getORGNAME()))
            tvWorkProject.setText(workFormBean.getORGNAME());
        if(!TextUtils.isEmpty(workFormBean.getWORKTYPENAME()))
            tvWorkType.setText(workFormBean.getWORKTYPENAME());
        if(!TextUtils.isEmpty(workFormBean.getASSIGN_TIME()))
            tvWorkTime.setText(workFormBean.getASSIGN_TIME());
        if(!TextUtils.isEmpty(workFormBean.getASSIGNPERSON()))
            tvWorkExecutor.setText(workFormBean.getASSIGNPERSON());
        if(!TextUtils.isEmpty(workFormBean.getCREATE_NAME()))
            tvWorkCreatePeople.setText(workFormBean.getCREATE_NAME());
        if(!TextUtils.isEmpty(workFormBean.getCREATE_TIME()))
            tvWorkCreateTime.setText(workFormBean.getCREATE_TIME());
        if(!TextUtils.isEmpty(workFormBean.getDESCRIBE()))
            tvDesc.setText(workFormBean.getDESCRIBE());
        // Any status other than "1" turns the screen read-only: the submit button is hidden, and
        // so is each picture section that has no server images.
        if(!workFormBean.getSTATUS().equals("1")){
            hiddenLayout();
        }
        // Server image URLs are appended to the shared list, and the grid's adapter is replaced by
        // a PictureNotDeleteAdapter. After that, tapping any picture opens the viewer instead of
        // the picker.
        if(workFormBean.getIMAGEBEFORE() != null && workFormBean.getIMAGEBEFORE().size()>0) {
            for (ImageBean bean : workFormBean.getIMAGEBEFORE()) {
                imageList1.add(bean.getIMAGEURL());
            }
            initCommonPicAdapter(R.id.ll_start_pic, rvWorkStartPic, imageList1);
        }

        if(workFormBean.getIMAGEAFTER() != null && workFormBean.getIMAGEAFTER().size()>0) {
            for (ImageBean bean : workFormBean.getIMAGEAFTER()) {
                imageList2.add(bean.getIMAGEURL());
            }
            initCommonPicAdapter(R.id.ll_end_pic, rvWorkEndPic, imageList2);
        }
    }

    private void hiddenLayout(){
        // Hides the confirm button, so postData can no longer be reached from this screen.
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        if(workFormBean.getIMAGEBEFORE() == null || workFormBean.getIMAGEBEFORE().size() <= 0)
        findViewById(R.id.ll_start_pic).setVisibility(View.GONE);

        if(workFormBean.getIMAGEAFTER() == null || workFormBean.getIMAGEAFTER().size() <= 0)
        findViewById(R.id.ll_end_pic).setVisibility(View.GONE);
    }

    private void postData() {
        // Nothing is sent until the details have loaded, because the assignment id and the form
        // number come from workFormBean.
        if (workFormBean == null) return;
        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.setText("上传中。。。");
            mDialog.show();
            MaintainPostParam params = new MaintainPostParam();
            params.setUrl(Contances.ASSIGNMENT_FINSH);
            params.setAccountid(AppApplication.baseInfo.ID + "");
            params.setSessionid(AppApplication.baseInfo.sessionid + "");
            Log.e(TAG,"workFormBean.getASSIGNMENTODD():" + workFormBean.getID());
            // The id sent comes from the loaded work form, not from the intent extra.
            params.setAssignmentid(workFormBean.getID());
            params.setFilename(imageList1);
            params.setFilename2(imageList2);
            OkHttp.getInstance().uploadImg(params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    mDialog.close();
                }

                @Override
                public void requestSuccess(String result)throws Exception {
                    mDialog.close();
                    // The upload result is raw JSON. If "success" or "message" is missing,
                    // JSONObject throws before any dialog or toast appears, although the loading
                    // dialog has already closed.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if(success){
                        showSuccessDialog();
                    }else {
                        MyToast.showToast(mContext, message);
                    }
                }
            });
        } else {
            MyToast.showToast(mContext,"网络不可用,请检查网络");
        }
    }

    private void showSuccessDialog(){
        CommitSuccessDialogFragment endDialogFragment = CommitSuccessDialogFragment
                .newInstance(getString(R.string.commit_work_number, workFormBean.getASSIGNMENTODD()), getString(R.string.commit_success));
        endDialogFragment.setOnConfirmListener(new CommitSuccessDialogFragment.OnConfirmListener() {
            @Override
            public void confirm() {
                Event event = new Event();
                // Action 1 is the signal that WorkFormEndFragment listens for to reload its list
                // from page 1.
                event.setAction(1);
                EventBus.getDefault().post(event);
                // The screen closes only when the user confirms the dialog, not as soon as the
                // upload succeeds.
                finish();
            }
        });
        endDialogFragment.show(getSupportFragmentManager(),"");
    }

    /**
     * Swaps a grid to a read-only adapter over the same list. resId names the section that holds
     * the grid, which is hidden when the adapter calls notIssuePic.
     */
    private void initCommonPicAdapter(@IdRes int resId, RecyclerView recyclerView, List<String> imageList){
        PictureNotDeleteAdapter mAdapter = new PictureNotDeleteAdapter(this, imageList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                new ShowImagesDialog(WorkFormDetailsActivity.this,imageList).show();
            }

            @Override
            public void notIssuePic() {
                // Hides the whole picture section, title included, rather than only the grid.
                findViewById(resId).setVisibility(View.GONE);
            }
        });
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
        return R.layout.activity_work_form_details;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

}
