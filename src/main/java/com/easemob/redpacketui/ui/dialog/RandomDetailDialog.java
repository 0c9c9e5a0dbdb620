/*
 * Shows the details of one red packet passed in as a parcelable RedPacketInfo. newInstance or
 * setPacketInfo store it in the arguments, onCreate reads it back, and onViewCreated fills in
 * names, avatars, amount, greeting and a status text. The status text depends on whether
 * messageDirect is "RECEIVE" or anything else. onResume then sizes the dialog window from
 * screenWidth and adjusts the avatar block's top margin from density. The close button notifies
 * the global RedPacket click listener, if one is set, and dismisses; createPresenter supplies an
 * UnfoldPacketPresenter.
 */
package com.easemob.redpacketui.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.UnfoldPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseDialog;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.io.UnsupportedEncodingException;

public class RandomDetailDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate; bindViews dereferences it and its messageDirect without
     * a check, so both must be present.
     */
    private RedPacketInfo redPacketInfo;//红包信息
    /**
     * Saved by bindViews so onResume, which runs after onViewCreated, can change its top margin.
     */
    private View avatarLayout;

    public static RandomDetailDialog newInstance(RedPacketInfo redPacketInfo) {
        RandomDetailDialog dialog = new RandomDetailDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        dialog.setArguments(bundle);

        return dialog;
    }

    private void bindViews(View rootView) {
        View closed = rootView.findViewById(R.id.rl_random_detail_closed);
        TextView random_username = rootView.findViewById(R.id.tv_random_detail_username);
        TextView random_greeting = rootView.findViewById(R.id.tv_random_detail_greeting);
        avatarLayout = rootView.findViewById(R.id.layout_random_detail_avatar);

        ImageView random_avatar = rootView.findViewById(R.id.iv_random_detail_avatar);
        TextView random_amount = rootView.findViewById(R.id.tv_random_detail_amount);
        TextView random_status = rootView.findViewById(R.id.tv_random_detail_state);

        LinearLayout random_detail_switch = rootView.findViewById(R.id.ll_random_detail_switch);
        ImageView random_from_avatar = rootView.findViewById(R.id.iv_random_detail_from_icon);
        TextView random_from_username = rootView.findViewById(R.id.tv_random_detail_from_name);

        int status = redPacketInfo.status;
        closed.setOnClickListener(this);
        // Only received packets show the sender row; any other direction hides it and uses the
        // sender-side status texts.
        if (redPacketInfo.messageDirect.equals("RECEIVE")) {
            random_detail_switch.setVisibility(View.VISIBLE);
            // 发送人的头像信息
            if (!TextUtils.isEmpty(redPacketInfo.fromAvatarUrl)) {
                Glide.with(context).load(redPacketInfo.fromAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(random_from_avatar);
            }

            if (!TextUtils.isEmpty(redPacketInfo.fromNickName)) {
                // A name cut down to 30 UTF-8 bytes gets "..." appended, so the displayed text can
                // run 3 bytes over.
                String username = truncateName(redPacketInfo.fromNickName);
                if (username.length() < redPacketInfo.fromNickName.length()) {
                    username += "...";
                }
                random_from_username.setText(String.format(context.getString(R.string.random_from_username), username));
            }

            // On the receive side status 0 has no branch, so the layout's default status text
            // remains.
            if (status == 1) {
                random_status.setText(R.string.random_status_taken_receive);
            } else if (status == -1) {
                random_status.setText(R.string.random_status_out);
            }

        } else {
            random_detail_switch.setVisibility(View.GONE);

            if (status == 0) {
                random_status.setText(R.string.random_status_no_taken);
            } else if (status == 1) {
                random_status.setText(R.string.random_status_taken);
            } else if (status == -1) {
                random_status.setText(R.string.random_status_out);
            }
        }

        // 接收人的信息
        if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
            String username = truncateName(redPacketInfo.toNickName);
            if (username.length() < redPacketInfo.toNickName.length()) {
                username += "...";
            }
            random_username.setText(String.format(context.getString(R.string.random_to_username), username));
        }
        // With no URL the ImageView keeps whatever image the layout gives it; Glide otherwise
        // shows rp_avatar while loading and on error.
        if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {
            Glide.with(context).load(redPacketInfo.toAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(random_avatar);
        }

        // 红包的金额
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            random_amount.setText(String.format(getString(R.string.detail_money_sign), redPacketInfo.redPacketAmount));
        }

        // 红包祝福语
        if (!TextUtils.isEmpty(redPacketInfo.redPacketGreeting)) {
            random_greeting.setText(redPacketInfo.redPacketGreeting);
        }
    }

    // 根据UTF-8编码判断名字长度进行截取　30个字节
    private String truncateName(String name) {
        try {
            if (name.getBytes("UTF-8").length <= 30) {
                return name;
            } else {
                return truncateName(name.substring(0, name.length() - 1));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this path leaves the name
            // untruncated rather than failing.
            e.printStackTrace();
        }
        return name;
    }

    public UnfoldPacketContract.Presenter<UnfoldPacketContract.View> newPresenter() {
        return new UnfoldPacketPresenter();
    }

    /**
     * Looks the view up through getView(), so it is usable only after onCreateView has returned a
     * view.
     */
    @Override
    protected View getRootLayout() {
        return getView().findViewById(R.id.ll_random_detail);
    }

    /**
     * Replaces the whole arguments Bundle; it reaches the UI only if called before onCreate reads
     * the arguments.
     */
    public void setPacketInfo(RedPacketInfo redPacketInfo) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View v) {
        // The global listener is checked for null because it is optional; the dialog closes either
        // way.
        if (v.getId() == R.id.rl_random_detail_closed) {
            if (RedPacket.getInstance().getRPOnClickListener() != null)
                RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
            dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupLayout();
        return inflater.inflate(R.layout.rp_random_detail_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         *  set layout parameter that fit for all Android phone screen
         */
        float ratio = getResources().getDimension(R.dimen.dialogHeight) / getResources().getDimension(R.dimen.dialogWidth);
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (width * ratio);
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(width, height);
        }

        // The fraction is chosen by the first density band that matches. Densities above 3.0 other
        // than exactly 3.5, such as 4.0, keep 0.05.
        float p = 0.05f;
        if (density <= 1.5f) p = 0.02f;
        else if (density <= 2.0f) p = 0.072f;
        else if (density <= 2.625f) p = 0.09f;
        else if (density <= 3.0f) p = 0.05f;
        else if (density == 3.5f) p = 0.087f;

        // For example, 1296 px high at density 3.0 gives 1296 × 0.05 = 64.8, truncated to 64 px.
        // The margin is written into the view's existing params object in place.
        int topMargin = (int) (height * p);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }
}
