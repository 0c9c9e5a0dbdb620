/*
 * Shows a paged list of received red-packet records under a header row, and runs the Ali account
 * bind, auth and unbind flows from that header. The first page is requested either at start or
 * after an Ali account lookup, and refreshListData places the header at position 0 with the
 * records after it. Scrolling to the end appends a footer row and requests the next page, and
 * addMoreListData or onLoadError then removes the footer and clears loadingMore. Row clicks store
 * clickedView and selectedInfo, which the dialog and presenter callbacks later read to update the
 * header and re-enable the view.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.ReceivedRecordAdapter;
import com.easemob.redpacketui.auth.AuthHelper;
import com.easemob.redpacketui.callback.RedPacketClickListener;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.NetworkUtils2;
import com.easemob.redpacketui.utils.PaginationUtils;

import java.util.ArrayList;

/**
 * Serves as the presenter's view, the AuthHelper callback, the adapter's click listener and the
 * unbind dialog's confirm listener, so every one of these results comes back to this class.
 */
public class RPRecordFragment extends BaseFragment2 implements RPRecordContract.View, AuthHelper.AuthCallback, RedPacketClickListener, PayTipsDialog.OnConfirmListener{

    private String userName;
    private String userAvatar;

    /**
     * pageNum counts from 1, and pageCount stays 0 until refreshListData runs, so the scroll check
     * pageNum < pageCount cannot fire before the first page arrives or after a failed first load.
     */
    private int pageNum = 1;
    private int offset = 0;
    private int pageSize = 12;
    private int pageCount = 0;

    private ReceivedRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a footer row is appended until the next page arrives or fails. It
     * blocks repeat requests while scrolling and tells addMoreListData and onLoadError that the
     * last row is a footer to remove.
     */
    private boolean loadingMore;
    /**
     * Set only by showUnbindAliTip and requestAuthInfo. submitAuthInfo, onConfirm and each auth
     * and unbind result dereference it, so one of those two methods must run first.
     */
    private View clickedView;
    private RedPacketInfo selectedInfo;
    /**
     * refreshListData reads this flag to give the header status -1 instead of 1 when the account
     * lookup failed, as opposed to returning no account.
     */
    private boolean aliUserInfoFailed;

    private void showTipDialog(int code, String msg, PayTipsDialog.OnConfirmListener confirmListener){
        PayTipsDialog dialog = PayTipsDialog.newInstance(code, msg);
        dialog.setListener(confirmListener);
        // With no attached activity the dialog is dropped. commitAllowingStateLoss lets the dialog
        // be added even after the activity has saved its state, where commit would throw.
        if(getActivity() != null){
            FragmentTransaction ft = getFragmentManager(getActivity()).beginTransaction();
            ft.add(dialog, "rp_tip_dialog_tag");
            ft.commitAllowingStateLoss();
        }
    }

    public static RPRecordFragment newInstance(String userName, String userAvatar){
        RPRecordFragment fragment = new RPRecordFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putString("user_name", userName);
        args.putString("user_avatar", userAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView(){
        RecyclerView recordList = (RecyclerView) getView().findViewById(R.id.record_list);
        recordList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        adapter = new ReceivedRecordAdapter(mContext, userName, userAvatar, this);
        recordList.setLayoutManager(layoutManager);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loadingMore) {
                    int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                    // More records load only when the last adapter row is visible, the scroll is
                    // mostly vertical and pages remain. For example, dx 3 and dy 10 give 100 > 9,
                    // so on page 1 of 3 the next request is for page 2.
                    if (lastVisibleItemPos == adapter.getItemCount() - 1 && dy * dy > dx * dx && pageNum < pageCount) {
                        pageNum++;
                        offset += 12;
                        // A row with itemType 2 is appended as a footer while the page loads. It
                        // stays the last row until it is removed, which is why removals use
                        // getItemCount() - 1.
                        RedPacketInfo info = new RedPacketInfo();
                        info.itemType = 2;
                        adapter.addItem(info);
                        loadingMore = true;
                        // Without a network no request is sent, and the footer and counters are
                        // undone at once.
                        if (NetworkUtils2.isNetworkAvailable(mContext)) {
                            ((RPRecordContract.Presenter) mPresenter).getRecordList(30, offset, pageSize);
                        } else {
                            showToastMsg(getString(R.string.error_not_net_connect));
                            // The page counter is rolled back here, so the same page is requested
                            // again on the next scroll after a load fails for lack of network.
                            pageNum--;
                            offset -= 12;
                            adapter.removeItem(adapter.getItemCount() - 1);
                            loadingMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }
        });
        recordList.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance. Without them both names stay null and are passed to the
        // adapter as null.
        if(getArguments() != null){
            userName = getArguments().getString("user_name");
            userAvatar = getArguments().getString("user_avatar");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_record_fragment;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        initRecyclerView();
        // The loading state opened here is closed by refreshListData or onLoadError.
        showLoading();
        //未保存支付宝账号时先查询账号信息，查询完再加载记录
        if(TextUtils.isEmpty(RPPreferenceManager.getInstance().getAliAccount())){
            ((RPRecordContract.Presenter)mPresenter).getAliUserInfo();
        }else{
            ((RPRecordContract.Presenter)mPresenter).getRecordList(20, offset, pageSize);
        }
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void showUnbindAliTip(View view, RedPacketInfo info) {
        this.clickedView = view;
        selectedInfo = info;
        showTipDialog(8, getString(R.string.tip_msg_unbind_ali), this);
    }

    @Override
    public void requestAuthInfo(View view, RedPacketInfo info) {
        this.clickedView = view;
        selectedInfo = info;
        ((RPRecordContract.Presenter) mPresenter).getAuthInfo();
        showLoading();
        // The clicked view stays disabled until onAuthInfoSuccess or onAuthInfoError re-enables
        // it, so repeated taps cannot send a second request.
        this.clickedView.setEnabled(false);
    }

    @Override
    public void submitAuthInfo(String authName, String idCard) {
        ((RPRecordContract.Presenter) mPresenter).uploadAuthInfo(authName, idCard);
        showLoading();
        // Stays disabled until onUploadAuthInfoSuccess or onUploadAuthInfoError re-enables it.
        clickedView.setEnabled(false);
    }

    @Override
    public void onConfirm() {
        ((RPRecordContract.Presenter) mPresenter).unBindAliUser();
        showLoading();
        // Stays disabled until unBindAliSuccess or unBindAliError re-enables it.
        clickedView.setEnabled(false);
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo headInfo, PageInfo pageInfo) {
        hideLoading();
        if(getActivity() != null){
            ((RPRecordActivity)getActivity()).onRecordListRefreshed();
        }

        // A stored account gives status 2, and no stored account gives 1, or -1 if the lookup
        // failed. For example, an empty account with aliUserInfoFailed true gives -1.
        headInfo.recordHeadStatus = TextUtils.isEmpty(RPPreferenceManager.getInstance().getAliAccount()) ? (aliUserInfoFailed ? -1 : 1) : 2;
        // The header sits at position 0, which the bind and unbind handlers later redraw with
        // notifyItemChanged(0).
        adapter.prependItem(headInfo);
        adapter.addItems(list);
        // Paging state is taken from the server's page info. pageCount, computed from the total
        // count, decides whether later scrolls may load more.
        pageSize = pageInfo.length;
        offset = pageInfo.offset;
        pageCount = PaginationUtils.getInstance().getPageCount(headInfo.totalCount);
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo) {
        pageSize = pageInfo.length;
        offset = pageInfo.offset;
        // The footer is removed only if one was added, so the new rows follow the last real
        // record.
        if(loadingMore){
            adapter.removeItem(adapter.getItemCount() - 1);
        }
        adapter.addItems(list);
        loadingMore = false;
    }

    @Override
    public void onAuthInfoSuccess(String authInfo) {
        hideLoading();
        clickedView.setEnabled(true);
        AuthHelper helper = new AuthHelper(mContext);
        helper.setAuthCallback(this);
        // startAuth receives the auth info string returned by the presenter, and this fragment is
        // registered as its callback.
        helper.startAuth(authInfo);
    }

    @Override
    public void onAuthInfoError(int errorCode, String errorInfo) {
        hideLoading();
        clickedView.setEnabled(true);
        showTipDialog(errorCode, errorInfo, null);
    }

    @Override
    public void onUploadAuthInfoSuccess() {
        hideLoading();
        clickedView.setEnabled(true);
        showTipDialog(6, getString(R.string.str_ali_auth_success), null);
        // A separate presenter with a view that handles only showAliUserInfo fetches the account
        // again. The fragment's own showAliUserInfo would request the record list again, so it is
        // not used here.
        RPRecordPresenter presenter = new RPRecordPresenter(1);
        presenter.attach(new RPRecordContract.View() {
            @Override
            public void refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo headInfo, PageInfo pageInfo) {

            }

            @Override
            public void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo) {

            }

            @Override
            public void showAliUserInfo(String aliAccount) {
                RPPreferenceManager.getInstance().setAliAccount(aliAccount);
                // Marks selectedInfo as bound and redraws row 0, the header.
                selectedInfo.recordHeadStatus = 2;
                adapter.notifyItemChanged(0);
            }

            @Override
            public void unBindAliSuccess() {

            }

            @Override
            public void onAuthInfoSuccess(String authInfo) {

            }

            @Override
            public void onAuthInfoError(int errorCode, String errorInfo) {

            }

            @Override
            public void onUploadAuthInfoSuccess() {

            }

            @Override
            public void onUploadAuthInfoError(int errorCode, String errorInfo) {

            }

            @Override
            public void unBindAliError(int errorCode, String errorInfo) {

            }

            @Override
            public void onAliUserInfoError(int errorCode, String errorInfo) {

            }

            @Override
            public void onLoadError(String errorCode, String errorInfo) {

            }
        });
        presenter.getAliUserInfo();
    }

    @Override
    public void onUploadAuthInfoError(int errorCode, String errorInfo) {
        hideLoading();
        clickedView.setEnabled(true);
        showTipDialog(errorCode, errorInfo, null);
    }

    @Override
    public void unBindAliSuccess() {
        hideLoading();
        clickedView.setEnabled(true);
        // Clearing the stored account makes the empty checks in initData and refreshListData treat
        // the user as unbound, and status 1 matches that.
        RPPreferenceManager.getInstance().setAliAccount("");
        selectedInfo.recordHeadStatus = 1;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void unBindAliError(int errorCode, String errorInfo) {
        hideLoading();
        clickedView.setEnabled(true);
        showTipDialog(errorCode, errorInfo, null);
    }

    @Override
    public void onLoadError(String errorCode, String errorInfo) {
        // A failed load-more drops its footer and steps the page back. A failed first load shows a
        // zeroed header so the list still has its top row, and pageCount 0 turns off scroll loading.
        hideLoading();
        if (loadingMore) {
            adapter.removeItem(adapter.getItemCount() - 1);
            loadingMore = false;
            pageNum--;
            offset -= 12;
            showToastMsg(errorInfo);
            return;
        }
        RedPacketInfo headerInfo = new RedPacketInfo();
        headerInfo.totalMoney = "0.00";
        headerInfo.totalCount = 0;
        headerInfo.bestCount = 0;
        headerInfo.itemType = 0;
        adapter.prependItem(headerInfo);
        pageSize = 0;
        offset = 0;
        pageCount = 0;
        showToastMsg(errorInfo);
    }

    public RPRecordContract.Presenter<RPRecordContract.View> newPresenter() {
        return new RPRecordPresenter(1);
    }

    @Override
    public IBasePresenter getPresenter() {
        // Each call builds a new presenter instead of returning a stored one.
        return newPresenter();
    }

    @Override
    public void showAliUserInfo(String aliAccount) {
        // The account is saved before the list request, so refreshListData finds it stored and
        // gives the header status 2.
        RPPreferenceManager.getInstance().setAliAccount(aliAccount);
        //getAliUserInfo完回调
        ((RPRecordContract.Presenter)mPresenter).getRecordList(20, offset, pageSize);
    }

    @Override
    public void onAliUserInfoError(int errorCode, String errorInfo) {
        ((RPRecordContract.Presenter)mPresenter).getRecordList(20, offset, pageSize);
        aliUserInfoFailed = true;
    }
}
