/*
 * Shows the details of one red packet from a RedPacketInfo that newInstance stores as a Parcelable
 * argument and initViews reads back to fill the layout. The messageDirect value picks the branch.
 * "SEND" shows a status line and a row for the recipient. "RECEIVE" shows the sender and the
 * amount and hides that row. The only interaction is the check-records link, which opens
 * RPRecordActivity.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils2;

public class SinglePacketDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Default empty instance, used only when the fragment has no arguments; otherwise initViews
     * replaces it with the parcelled detail.
     */
    private RedPacketInfo packetInfo = new RedPacketInfo();

    /**
     * Stores the detail under the "money_detail" key, which initViews reads back, so both keys
     * must stay identical.
     */
    public static SinglePacketDetailFragment newInstance(RedPacketInfo moneyDetail) {
        SinglePacketDetailFragment fragment = new SinglePacketDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("money_detail", moneyDetail);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_packet_detail;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments are present only when the fragment was built through newInstance or given
        // arguments some other way.
        if (getArguments() != null) {
            this.packetInfo = getArguments().getParcelable("money_detail");
        }

        ImageView ivDetailBg = (ImageView) view.findViewById(R.id.iv_detail_bg);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView ivGroupRandom = (ImageView) view.findViewById(R.id.iv_group_random);
        TextView tvMoneySender = (TextView) view.findViewById(R.id.tv_money_sender);
        TextView tvGreeting = (TextView) view.findViewById(R.id.tv_greeting);
        TextView tvMoneyAmount = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView tvMoneyUse = (TextView) view.findViewById(R.id.tv_money_use);
        TextView tvCheckRecords = (TextView) view.findViewById(R.id.tv_check_records);
        TextView tvMoneyStatus = (TextView) view.findViewById(R.id.tv_money_status);
        View statusLayout = view.findViewById(R.id.status_layout);
        View layoutItem = view.findViewById(R.id.layout_item);
        ImageView ivItemAvatarIcon = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
        TextView tvMoneyToUser = (TextView) view.findViewById(R.id.tv_money_to_user);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvItemMoneyAmount = (TextView) view.findViewById(R.id.tv_item_money_amount);
        tvCheckRecords.setOnClickListener(this);

        // The custom background loads only when preferences hold a non-empty URL; a failed load
        // shows rp_open_packet_bg, and with no URL the layout's own image stays.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getBgUrl())) {
            Glide.with(mContext).load(RPPreferenceManager.getInstance().getBgUrl()).
                    error(R.drawable.rp_open_packet_bg).into(ivDetailBg);
        }

        // Sender side: the packet's status picks the status text, and every status text is
        // formatted with the full packet amount.
        if (packetInfo.messageDirect.equals("SEND")) {
            tvMoneySender.setText(packetInfo.fromNickName);
            tvGreeting.setText(packetInfo.redPacketGreeting);
            // Status 0 and any value other than 0 or 1 (for example 2, shown as expired) hide the
            // recipient row; only status 1 shows it.
            if(packetInfo.status == 0){
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_no_taken), packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.GONE);
            }else if(packetInfo.status == 1){
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_taken), packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.VISIBLE);
            }else{
                tvMoneyStatus.setText(String.format(getResources().getString(R.string.money_status_expired), packetInfo.redPacketAmount));
                layoutItem.setVisibility(View.GONE);
            }
            // Each avatar loads only when its URL is non-empty; rp_avatar serves as both
            // placeholder and error image, and AvatarTransformation reshapes the bitmap.
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(mContext).load(packetInfo.fromAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                        .transform(new BitmapTransformation[]{new AvatarTransformation(mContext)}).into(ivAvatar);
            }
            if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
                Glide.with(mContext).load(packetInfo.toAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                        .transform(new BitmapTransformation[]{new AvatarTransformation(mContext)}).into(ivItemAvatarIcon);
            }
            tvMoneyToUser.setText(packetInfo.toNickName);
            tvTime.setText(DateUtils2.formatDisplayDate(packetInfo.date));
            tvItemMoneyAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
            // The sender view replaces the single large amount, the usage text and the records
            // link with the status layout.
            tvMoneyAmount.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            tvMoneyUse.setVisibility(View.GONE);
            tvCheckRecords.setVisibility(View.GONE);

        } else if (packetInfo.messageDirect.equals("RECEIVE")) {
            statusLayout.setVisibility(View.GONE);
            layoutItem.setVisibility(View.GONE);
            tvMoneyUse.setVisibility(View.VISIBLE);
            tvMoneySender.setText(packetInfo.fromNickName);
            tvGreeting.setText(packetInfo.redPacketGreeting);
            // The "avg" type shows the receiver's own share (myAmount), while any other type,
            // including an empty or null type, shows redPacketAmount.
            if (!TextUtils.isEmpty(packetInfo.redPacketType) && packetInfo.redPacketType.equals("avg")) {
                tvMoneyAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.myAmount));
            } else {
                tvMoneyAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
            }
            // Only the "member" type reveals the exclusive icon; otherwise ivGroupRandom keeps its
            // layout visibility.
            if (!TextUtils.isEmpty(packetInfo.redPacketType) && packetInfo.redPacketType.equals("member")) {
                ivGroupRandom.setVisibility(View.VISIBLE);
                ivGroupRandom.setBackgroundResource(R.drawable.rp_exclusive_icon);
            }
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(mContext).load(packetInfo.fromAvatarUrl).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                        .transform(new BitmapTransformation[]{new AvatarTransformation(mContext)}).into(ivAvatar);
            }

        }


    }

    /**
     * Supplies no header view to the base fragment.
     */
    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * No presenter, so this fragment makes no requests of its own and only displays the parcelled
     * data.
     */
    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the records link is handled. It is hidden on the sender side, so this path is
        // reached from the receiver layout, and it passes "switch_record" = true to
        // RPRecordActivity.
        if (v.getId() == R.id.tv_check_records) {
            Intent intent = new Intent(getActivity(), RPRecordActivity.class);
            intent.putExtra("switch_record", true);
            startActivity(intent);
        }
    }
}
