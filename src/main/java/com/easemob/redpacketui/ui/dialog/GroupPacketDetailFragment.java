/*
 * Shows a group red packet's details as a paged list. The list holds a header item for the packet
 * and the fetched entries. On the last page of a rand packet the viewer got an amount from, a
 * footer opens the record screen. Scrolling vertically to the last item asks the detail presenter
 * for the next page and marks the request with a placeholder item. showGroupPacketDetail appends
 * the result, while showDetailError or a missing network undoes the page step. The loadingMore
 * flag allows one pending request at a time.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPDetailContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RedPacketDetailsAdapter;
import com.easemob.redpacketui.listener.RecyclerItemClickListener;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.NetworkUtils2;
import com.easemob.redpacketui.utils.PaginationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupPacketDetailFragment extends BaseFragment2 implements RPDetailContract.View {

    private RedPacketInfo redPacketInfo;
    private RedPacketDetailsAdapter adapter;
    private ArrayList<RedPacketInfo> detailList;
    private boolean loadingMore;
    private String directMessage;
    private LinearLayoutManager layoutManager;

    /**
     * currentPage counts from 1 and is compared with totalPages. offset steps by a fixed 12 per
     * page, and offset and pageSize are replaced by the response's PageInfo on each successful
     * load.
     */
    private int currentPage = 1;
    private int offset = 0;
    private int pageSize = 12;
    private int totalPages = 0;
    /**
     * toUserId of the first entry in the initial list, sent with every later page request.
     */
    private String lastUserId = "";

    /**
     * Packs the presenter's head, page and list entries plus the message direction into the
     * arguments, which initView reads back under the same keys.
     */
    public static GroupPacketDetailFragment newInstance(HashMap<String, Object> map, String directMessage){
        GroupPacketDetailFragment fragment = new GroupPacketDetailFragment();
        Bundle args = new Bundle();
        RedPacketInfo redPacketInfo = (RedPacketInfo) map.get("head");
        PageInfo pageInfo = (PageInfo) map.get("page");
        ArrayList<RedPacketInfo> detailList = (ArrayList<RedPacketInfo>) map.get("list");

        args.putParcelable("money_detail", redPacketInfo);
        args.putParcelable("page_info", pageInfo);
        args.putParcelableArrayList("detail_list", detailList);
        args.putString("msg_direct", directMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null){
            redPacketInfo = getArguments().getParcelable("money_detail");
            detailList = getArguments().getParcelableArrayList("detail_list");
            directMessage = getArguments().getString("msg_direct");

            PageInfo page = getArguments().getParcelable("page_info");
            offset = page != null ? page.offset : 0;
            pageSize = page != null ? page.length : 12;

            if (detailList.size() != 0){
                lastUserId = detailList.get(0).toUserId;
            }
        }

        // The page count is derived from how many people took the packet. Since currentPage starts
        // at 1, a count of 1 makes the first page the last and lets the footer appear at once.
        totalPages = PaginationUtils.getInstance().getPageCount(redPacketInfo.takenCount);

        RecyclerView moneyDetailList = (RecyclerView) view.findViewById(R.id.money_detail_list);
        moneyDetailList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        moneyDetailList.setLayoutManager(layoutManager);
        adapter = new RedPacketDetailsAdapter(context, directMessage);
        adapter.prependItem(redPacketInfo);
        adapter.addItems(detailList);
        // Footer item type 3 is added only when the viewer's amount is set, the last page is shown
        // and the packet type is rand. onItemClick checks the same type.
        if (!TextUtils.isEmpty(redPacketInfo.myAmount) && currentPage == totalPages && redPacketInfo.redPacketType.equals("rand")){
            RedPacketInfo packetInfo = new RedPacketInfo();
            packetInfo.itemType = 3;
            adapter.addItem(packetInfo);
        }
        moneyDetailList.setAdapter(adapter);
        moneyDetailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when no request is pending, the last item is visible, the scroll is more
                // vertical than horizontal (dx 3, dy 5 gives 25 > 9) and pages remain. For
                // example, page 1 of 3 at offset 0 moves to page 2 at offset 12.
                if (!loadingMore && layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1) && ((dy * dy) > (dx * dx)) && currentPage < totalPages) {
                    currentPage++;
                    offset = offset + 12;
                    RedPacketInfo info = new RedPacketInfo();
                    // Item type 2 is the loading placeholder at the end of the list. It is removed
                    // when the page arrives or fails.
                    info.itemType = 2;
                    adapter.addItem(info);
                    loadingMore = true;
                    if (NetworkUtils2.isNetworkAvailable(context)){
                        // The request reuses redPacketInfo, carrying lastUserId as its toUserId.
                        redPacketInfo.toUserId = lastUserId ;
                        ((RPDetailContract.Presenter) presenter).getPacketDetail(redPacketInfo, offset, pageSize);
                    } else {
                        showToast(getString(R.string.no_network_connected));
                        // With no network the placeholder is removed, the loading flag cleared,
                        // and currentPage and offset are stepped back.
                        adapter.removeItem(adapter.getItemCount()-1);
                        loadingMore = false;
                        currentPage--;
                        offset = offset - 12;
                    }
                }
            }
        });

        //调到记录界面
        moneyDetailList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the header, entries or placeholder do nothing; only the footer opens the
                // record screen.
                if (adapter.getItemViewType(position) == 3) {
                    Intent intent = new Intent(getActivity(), RPRecordActivity.class);
                    intent.putExtra("switch_record", true);
                    startActivity(intent);
                }
            }
        }));
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_packet_detail;
    }

    public RPDetailContract.Presenter<RPDetailContract.View> createPresenter() {
        return new PacketDetailPresenter();
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {

    }

    @Override
    public void showGroupPacketDetail(HashMap<String, Object> map, String packetId, String pageId, String groupNo) {
        ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>) map.get("list");
        PageInfo page = (PageInfo) map.get("page");
        // The response's PageInfo replaces the offset and pageSize stepped locally in onScrolled.
        offset = page.offset;
        pageSize = page.length;
        if (loadingMore){
            // While loadingMore is set, the placeholder is the last item, so it is removed before
            // the new entries are appended.
            adapter.removeItem(adapter.getItemCount()-1);
        }
        adapter.addItems(list);
        loadingMore = false;
        // When this response completes the last page, the record footer follows its entries.
        if (!TextUtils.isEmpty(redPacketInfo.myAmount) && currentPage == totalPages && redPacketInfo.redPacketType.equals("rand")){
            RedPacketInfo info = new RedPacketInfo();
            info.itemType = 3;
            adapter.addItem(info);
        }
    }

    @Override
    public void showDetailError(String packetId, String err) {
        showToast(err);
        // A failed load undoes onScrolled's steps, so page 2 at offset 12 returns to page 1 at
        // offset 0. Errors outside a load only show the toast.
        if (loadingMore){
            adapter.removeItem(adapter.getItemCount()-1);
            loadingMore = false;
            currentPage--;
            offset = offset - 12;
        }
    }
}
