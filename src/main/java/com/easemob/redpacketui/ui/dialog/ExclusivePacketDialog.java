/*
 * Shows an exclusive red packet addressed to one user and lets the viewer act on it according to
 * who they are and the packet's status. The factory stores the packet and the current user id in
 * the arguments, and onCreate reads them back. onViewCreated binds the views and picks a button
 * mode into the state field, and onResume sizes the window and places the avatar. Button taps
 * either ask the presenter to unfold the packet, close the dialog, or reveal the amount in place.
 * The presenter's view methods clear the loading state and then open the detail screen, show an
 * error or run the authorisation prompts.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.UnfoldPacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.auth.AuthHelper;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.base.BaseDialog;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.ClickFilter;

/**
 * 打开专属红包
 */
public class ExclusivePacketDialog extends BaseDialog implements View.OnClickListener,
        UnfoldPacketContract.View, AuthHelper.AuthCallback, TipDialog.RedPacketClickListener {

    /**
     * Read from the "money_info" argument in onCreate; bindViews and the click and error handlers
     * dereference it, so it must be set before the view is created.
     */
    private RedPacketInfo packetInfo;
    private TextView usernameView;
    private TextView greetingView;
    private TextView titleView;
    private ImageView avatarView;
    private TextView amountView;
    private Button openButton;
    /**
     * Button mode chosen in bindViews: 0 lets the receiver unfold the packet, 1 closes the dialog,
     * and 2 reveals the amount once and then switches to 1.
     */
    private int state = 0;
    /**
     * Compared with the packet's toUserId in bindViews to decide whether the viewer is the
     * receiver.
     */
    private String currentUserId;   // 当前用户ID
    /**
     * showRedPacketDetail reports the amount and opens the detail screen only when this is set.
     */
    private RPValueCallback<String> callback;
    private FrameLayout exclusiveAvatarLayout;

    /**
     * 创建Dialog
     *
     * @param redPacketInfo 红包消息实体
     */
    public static ExclusivePacketDialog newInstance(RedPacketInfo redPacketInfo, String currentUserId) {
        // These argument keys must match the ones read in onCreate and written by updateArguments.
        ExclusivePacketDialog dialogFragment = new ExclusivePacketDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        bundle.putString("current_user_id", currentUserId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Runs from onViewCreated, after onCreate has read packetInfo and currentUserId. For an
     * expired packet (status -1) it hides the button and title and returns before any state is
     * chosen.
     */
    private void bindViews(View view) {

        // 当前用户是否是红包的接收方
        // 1.接收方,打开红包
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        exclusiveAvatarLayout = (FrameLayout) view.findViewById(R.id.layout_exclusive_avatar);
        openButton = (Button) view.findViewById(R.id.btn_exclusive_open_money);
        greetingView = (TextView) view.findViewById(R.id.tv_exclusive_greeting);
        amountView = (TextView) view.findViewById(R.id.tv_exclusive_amount);
        usernameView = (TextView) view.findViewById(R.id.tv_exclusive_username); // 用户名
        titleView = (TextView) view.findViewById(R.id.tv_exclusive_title);

        View closedButton = view.findViewById(R.id.layout_exclusive_closed);  // 关闭按钮
        ImageView imagBg = (ImageView) view.findViewById(R.id.iv_open_bg);
        ImageView senderAvatar = (ImageView) view.findViewById(R.id.iv_send_avatar);
        ImageView receiverAvatar = (ImageView) view.findViewById(R.id.iv_receive_avatar);

        closedButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        // Each avatar is loaded only when its URL is non-empty; otherwise that image view is left
        // as inflated.
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
            Glide.with(context)
                 .load(packetInfo.fromAvatarUrl)
                 .error(R.drawable.rp_avatar)
                 .placeholder(R.drawable.rp_avatar)
                 .transform(new AvatarTransformation(context))
                 .into(senderAvatar);
        }
        if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
            Glide.with(context)
                 .load(packetInfo.toAvatarUrl)
                 .error(R.drawable.rp_avatar)
                 .placeholder(R.drawable.rp_avatar)
                 .transform(new AvatarTransformation(context))
                 .into(receiverAvatar);
        }
        // The background comes from the stored open URL; with none stored, the inflated background
        // is kept.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getOpenUrl())) {
            Glide.with(context)
                 .load(RPPreferenceManager.getInstance().getOpenUrl())
                 .error(R.drawable.rp_open_packet_bg)
                 .into(imagBg);
        }
        int status = packetInfo.status;
        usernameView.setText(packetInfo.fromNickName);

        if (status == -1) { // 红包过期
            openButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            return;
        } else {
            // TextUtils.equals treats two nulls as equal, so a null current user id matches a null
            // toUserId and the viewer is taken as the receiver.
            if (!TextUtils.equals(currentUserId, packetInfo.toUserId)) { // 非接收方
                if (status == 0) {  // 未被抢
                    // The span runs from index 1 to the nickname length plus one, end exclusive.
                    // The formatted text is therefore expected to put the nickname right after one
                    // leading character; a 3-character nickname, for example, is coloured over
                    // indices 1 to 3.
                    SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.toNickName));
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.rp_title_color)), 1, packetInfo.toNickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                    // A non-receiver looking at an unclaimed packet only gets a close button
                    // (state 1).
                    openButton.setText(R.string.btn_silence_turn_off);
                    state = 1;
                } else if (status == 1) {   // 已抢
                    SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.toNickName));
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.rp_title_color)), 1, packetInfo.toNickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                    // A non-receiver looking at a claimed packet can first look at the amount
                    // (state 2).
                    openButton.setText(R.string.btn_secretly_look);
                    state = 2;
                }
            } else {    // 接收方
                // The receiver keeps the layout's button text and state 0 for any status other
                // than -1.
                titleView.setText(R.string.send_you_money);
                state = 0;
            }
        }
    }

    public void setCallback(RPValueCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * AuthHelper callback carrying the entered name and ID card number. The loading view and
     * disabled button stay until onUploadAuthInfoSuccess or onUploadAuthInfoError hides the
     * loading and re-enables the button.
     */
    @Override
    public void submitAuthInfo(String username, String idCard) {
        ((UnfoldPacketContract.Presenter) presenter).uploadAuthInfo(username, idCard);
        showLoading();
        openButton.setClickable(false);
    }

    /**
     * Confirmation from a tip dialog: asks the presenter for authorisation info. onAuthInfoSuccess
     * or onAuthInfoError then hides the loading and re-enables the button.
     */
    @Override
    public void onConfirm() {
        ((UnfoldPacketContract.Presenter) presenter).getAuthInfo();
        showLoading();
        openButton.setClickable(false);
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 显示授权弹框失败
     */
    @Override
    public void onAuthInfoError(int code, String msg) {
        hideLoading();
        openButton.setClickable(true);
        showTipDialog(code, msg, this);
    }

    /**
     * 获取授权信息成功,开始授权
     */
    @Override
    public void onAuthInfoSuccess(String url) {
        hideLoading();
        openButton.setClickable(true);
        AuthHelper helper = new AuthHelper(context);
        helper.setCallback(this);
        helper.startAuth(url);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter reports as too fast are dropped, so one burst of taps cannot send
        // two unfold requests.
        if (ClickFilter.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btn_exclusive_open_money) {
            // The button stays disabled until showRedPacketDetail, onUnfoldPacketError or one of
            // the auth callbacks re-enables it.
            if (state == 0) {   // 接收者, 抢红包
                ((UnfoldPacketContract.Presenter) presenter).unfoldRedPacket(packetInfo);
                showLoading();
                openButton.setClickable(false);
            } else if (state == 1) {    // 非接收者,关闭
                // The global click listener is optional; the dialog is dismissed whether or not
                // one is registered.
                if (RedPacket.getInstance().getRPOnClickListener() != null) {
                    RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
                }
                dismiss();
            } else if (state == 2) {    // 非接收者&&已抢,查看金额
                // Swaps avatar, name and title for the greeting and amount, then sets state 1 and
                // the close text, so the next tap dismisses.
                openButton.setClickable(false);
                exclusiveAvatarLayout.findViewById(R.id.layout_exclusive_avatar).setVisibility(View.GONE);
                usernameView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);

                greetingView.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.VISIBLE);

                greetingView.setText(packetInfo.redPacketGreeting);
                amountView.setText(String.format(context.getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
                openButton.setText(R.string.btn_silence_turn_off);
                state = 1;
                openButton.setClickable(true);
            }
        } else if (view.getId() == R.id.layout_exclusive_closed) {
            // Same close path as button state 1.
            if (RedPacket.getInstance().getRPOnClickListener() != null) {
                RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both packetInfo and currentUserId stay null.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
            currentUserId = getArguments().getString("current_user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The presenter is set up before the layout is inflated, so it exists by the time
        // onViewCreated wires the click handlers.
        initPresenter();
        return inflater.inflate(R.layout.rp_open_exclusive_packet_dialog, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Width is 80% of the screen and height keeps the ratio of the two dimension resources; a
        // 1080-pixel screen, for example, gives width 864, and a ratio of 1.25 then gives height
        // 1080.
        float dialogWidth = getResources().getDimension(R.dimen.dialogWidth);
        float dialogHeight = getResources().getDimension(R.dimen.dialogHeight);
        float ratio = dialogHeight / dialogWidth;
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (width * ratio);

        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(width, height);       // 设置宽高
        }
        // 按屏幕密度选择头像顶部间距比例
        float margin = 0.05F;
        // The branches are tested in order, so each covers densities above the previous bound.
        // Only exactly 3.5 gets its own value, and any other density above 3 keeps 0.05. For
        // example, density 2.0 selects 0.072, and a height of 1080 then gives a top margin of
        // (int) 77.76 = 77.
        if (density <= 1.5f) {
            margin = 0.020F;
        } else if (density <= 2F) {
            margin = 0.072F;
        } else if (density <= 2.625F) {
            margin = 0.083F;
        } else if (density <= 3F) {
            margin = 0.05F;
        } else if (density == 3.5F) {
            margin = 0.080F;
        }
        int topMargin = (int) (height * margin);    // 顶部距离间隔
        // 设置头像的顶部Margin
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        // The avatar's layout params are changed in place, which relies on bindViews having set
        // avatarView during onViewCreated.
        margins.setMargins(margins.leftMargin, topMargin, margins.rightMargin, margins.bottomMargin);

    }

    @Override
    public void onUnfoldPacketError(final String code, String error) {
        hideLoading();
        openButton.setClickable(true);
        // Only error code "3014" leads to the detail screen instead of the message; it uses the
        // packet's own id because no new id is supplied here.
        if (code.equals("3014")) {
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", packetInfo.redPacketId);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.messageDirect);
            intent.putExtra("group_red_packet_type", packetInfo.redPacketType);
            startActivity(intent);
            dismissAllowingStateLoss();
        } else {
            showError(error);
        }
    }

    @Override
    public void onUploadAuthInfoError(int code, String msg) {
        hideLoading();
        openButton.setClickable(true);
        showTipDialog(code, msg, this);
    }

    @Override
    public void onUploadAuthInfoSuccess() {
        hideLoading();
        openButton.setClickable(true);
        // Success is reported in a tip dialog with the fixed code 6 and this dialog as listener.
        showTipDialog(6, getString(R.string.str_ali_auth_success), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void showAuthDialog() {
        hideLoading();
        openButton.setClickable(true);
        // This dialog is the tip dialog's listener, so confirming calls onConfirm, which starts
        // the authorisation flow.
        showTipDialog(2, getString(R.string.str_authorized_receive_rp), this);  // 红包需要收款方支付宝授权
    }

    /**
     * No view change is made here.
     */
    @Override
    public void showAveragePacketOut() {
    }

    /**
     * No view change is made here either.
     */
    @Override
    public void showRandomPacketOut() {
    }

    @Override
    public void showRedPacketDetail(String id, String money) {
        hideLoading();
        openButton.setClickable(true);
        // Without a callback, only the loading state is cleared: the amount is not reported and
        // the dialog stays open.
        if (callback != null) {
            callback.onSuccess(money);
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct",packetInfo.messageDirect);
            intent.putExtra("group_red_packet_type", packetInfo.redPacketType);
            startActivity(intent);
            dismiss();
        }
    }

    @Override
    protected View getTargetView() {
        // getView is non-null only after onCreateView, so this must be called once the view
        // exists.
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Writes the same keys as newInstance. onCreate is the only reader, so the new packet is shown
     * only if this runs before onCreate.
     */
    public void updateArguments(RedPacketInfo redPacketInfo, String currentUserId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        bundle.putString("current_user_id", currentUserId);
        setArguments(bundle);
    }

    /**
     * 创建Presenter
     */
    public UnfoldPacketContract.Presenter<UnfoldPacketContract.View> newPresenter() {
        // Each call returns a new presenter instance.
        return new UnfoldPacketPresenter();
    }
}
