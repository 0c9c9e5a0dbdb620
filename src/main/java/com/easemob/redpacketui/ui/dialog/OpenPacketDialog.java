/*
 * Shows a single-chat or group red packet and lets the user open it, close it or view its results.
 * The factory stores the packet in the arguments and onCreate reads it back. onViewCreated binds
 * the views and sets title, greeting, button and link visibility from chat type, packet type,
 * status and message direction. onResume sizes the window and positions the avatar. Opening goes
 * through the presenter, whose view methods clear the loading state and then show the detail
 * screen, an error, a sold-out message or the authorisation prompts.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * 打开红包
 */
public class OpenPacketDialog extends BaseDialog implements View.OnClickListener,
        UnfoldPacketContract.View, AuthHelper.AuthCallback, TipDialog.RedPacketClickListener {

    /**
     * Read from the "money_info" argument in onCreate; bindViews and the click and error handlers
     * dereference it.
     */
    private RedPacketInfo packetInfo;
    private TextView greetingView;
    private TextView titleView;
    private Button openButton;
    /**
     * showRedPacketDetail reports the amount and opens the detail screen only when this is set.
     */
    private RPValueCallback<String> callback;
    private TextView checkLuckyView;
    /**
     * Its top margin is set in onResume from the computed dialog height.
     */
    private View avatarLayout;

    /**
     * 创建Dialog
     *
     * @param redPacketInfo 红包消息实体
     */
    public static OpenPacketDialog newInstance(RedPacketInfo redPacketInfo) {
        // The argument key must match the one read in onCreate and written by updateArguments.
        OpenPacketDialog dialogFragment = new OpenPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Runs from onViewCreated, after onCreate has read packetInfo. Chat type 2 is handled as a
     * group packet and 1 as a single-chat packet. For any other type, only the sender name is set,
     * and everything else keeps its inflated state.
     */
    private void bindViews(View view) {

        ImageView openBg = (ImageView) view.findViewById(R.id.iv_open_bg);
        openButton = (Button) view.findViewById(R.id.btn_open_money);
        View closedButton = view.findViewById(R.id.layout_closed);  // 关闭按钮
        TextView nameView = (TextView) view.findViewById(R.id.tv_username); // 用户名
        greetingView = (TextView) view.findViewById(R.id.tv_greeting);  // 问候
        avatarLayout = view.findViewById(R.id.layout_avatar);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar); // 头像
        titleView = (TextView) view.findViewById(R.id.tv_open_title);
        checkLuckyView = (TextView) view.findViewById(R.id.tv_check_lucky);
        checkLuckyView.setOnClickListener(this);

        // The avatar and the background are each loaded only when their URL is non-empty;
        // otherwise the inflated image is kept.
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
            Glide.with(context)
                 .load(packetInfo.fromAvatarUrl)
                 .error(R.drawable.rp_avatar)
                 .placeholder(R.drawable.rp_avatar)
                 .transform(new AvatarTransformation(context))
                 .into(imageView);
        }
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getOpenUrl())) {
            Glide.with(context)
                 .load(RPPreferenceManager.getInstance().getOpenUrl())
                 .error(R.drawable.rp_open_packet_bg)
                 .into(openBg);
        }
        closedButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        int status = packetInfo.status;
        nameView.setText(packetInfo.fromNickName);
        // In a group the lucky link starts visible, and the status branches below may hide it
        // again.
        if (packetInfo.chatType == 2) {
            checkLuckyView.setVisibility(View.VISIBLE);
            // redPacketType is compared with equals, so it must be non-null for group packets; a
            // type other than "rand", "avg" or "randpri" leaves the inflated title.
            if (packetInfo.redPacketType.equals("rand")) { // 拼手气红包
                titleView.setText(R.string.title_random_money);
            } else if (packetInfo.redPacketType.equals("avg") ||
                    packetInfo.redPacketType.equals("randpri")) { // 均分红包
                titleView.setText(R.string.send_you_money);
            }
            switch (status) {
                case 0://未领取
                    // An unclaimed packet keeps the lucky link only when its direction is not
                    // exactly "RECEIVE".
                    if (packetInfo.messageDirect.equals("RECEIVE")) {
                        checkLuckyView.setVisibility(View.INVISIBLE);
                    }
                    openButton.setVisibility(View.VISIBLE);
                    greetingView.setText(packetInfo.redPacketGreeting);
                    break;
                case -1://过期
                    titleView.setVisibility(View.INVISIBLE);
                    greetingView.setText(R.string.money_expired_str);
                    checkLuckyView.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.GONE);
                    break;
                case 1: //领完
                    titleView.setVisibility(View.INVISIBLE);
                    // For "avg" and "randpri" the sold-out text replaces the greeting and the link
                    // is hidden. "rand" keeps the link, so the detail screen stays reachable after
                    // the packet runs out.
                    if (packetInfo.redPacketType.equals("avg") || packetInfo.redPacketType.equals("randpri")) {
                        greetingView.setText(R.string.money_is_out_avg);
                        checkLuckyView.setVisibility(View.INVISIBLE);
                    } else {
                        greetingView.setText(R.string.money_is_out);
                    }
                    openButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else if (packetInfo.chatType == 1) {// 单聊红包
            // Single-chat packets never show the lucky link, and a claimed one (status 1) changes
            // nothing else.
            checkLuckyView.setVisibility(View.INVISIBLE);
            switch (status) {
                case 0://未领取
                    openButton.setVisibility(View.VISIBLE);
                    greetingView.setText(packetInfo.redPacketGreeting);
                    break;
                case -1://过期
                    openButton.setVisibility(View.GONE);
                    nameView.setText(packetInfo.fromNickName);
                    titleView.setVisibility(View.INVISIBLE);
                    greetingView.setText(R.string.money_expired_str);
                    break;
                case 1: //领完
                    break;
                default:
                    break;
            }
        }
    }

    public void setCallback(RPValueCallback<String> callback) {
        this.callback = callback;

    }

    /**
     * AuthHelper callback carrying the entered name and ID card number. The loading view and
     * disabled button stay until onUploadAuthInfoSuccess or onUploadAuthInfoError re-enables it.
     */
    @Override
    public void submitAuthInfo(String username, String idCard) {
        ((UnfoldPacketContract.Presenter) presenter).uploadAuthInfo(username, idCard);
        showLoading();
        openButton.setClickable(false);
    }

    /**
     * Confirmation from a tip dialog: asks the presenter for authorisation info. onAuthInfoSuccess
     * or onAuthInfoError undoes the loading and the button lock.
     */
    @Override
    public void onConfirm() {
        ((UnfoldPacketContract.Presenter) presenter).getAuthInfo();
        showLoading();
        openButton.setClickable(false);
    }

    @Override
    public IBasePresenter createPresenter() {
        // Delegates to newPresenter, so overriding newPresenter changes which presenter this
        // dialog uses.
        return newPresenter();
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
        // Re-enables the button, then hands the returned URL to a new AuthHelper whose callback is
        // this dialog's submitAuthInfo.
        openButton.setClickable(true);
        AuthHelper helper = new AuthHelper(context);
        helper.setCallback(this);
        helper.startAuth(url);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter reports as too fast are dropped, so a quick double tap cannot send
        // two unfold requests.
        if (ClickFilter.isFastClick()) {
            return;
        }

        // The button stays disabled until showRedPacketDetail, onUnfoldPacketError, a sold-out
        // method or an auth callback re-enables it.
        if (view.getId() == R.id.btn_open_money) {
            ((UnfoldPacketContract.Presenter) presenter).unfoldRedPacket(packetInfo);
            showLoading();
            openButton.setClickable(false);

        } else if (view.getId() == R.id.layout_closed) {
            // The global click listener is optional; the dialog is dismissed either way.
            if (RedPacket.getInstance().getRPOnClickListener() != null) {
                RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_check_lucky) {
            // Opens the detail screen for this packet's own id. dismissAllowingStateLoss closes
            // the dialog even if the activity state is already saved.
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", packetInfo.redPacketId);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.messageDirect);
            intent.putExtra("group_red_packet_type", packetInfo.redPacketType);
            startActivity(intent);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments packetInfo stays null.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The presenter is set up before the layout is inflated, so it exists once onViewCreated
        // wires the click handlers.
        initPresenter();
        return inflater.inflate(R.layout.rp_open_packet_dialog, parent, false);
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
        // example, density 2.625 selects 0.09, and a height of 1080 then gives a top margin of
        // (int) 97.2 = 97.
        if (density <= 1.5f) {
            margin = 0.020F;
        } else if (density <= 2F) {
            margin = 0.072F;
        } else if (density <= 2.625F) {
            margin = 0.09F;
        } else if (density <= 3F) {
            margin = 0.05F;
        } else if (density == 3.5F) {
            margin = 0.087F;
        }
        int topMargin = (int) (height * margin);    // 顶部距离间隔
        // 设置头像的顶部Margin
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        // The avatar container's layout params are changed in place, which relies on bindViews
        // having set avatarLayout during onViewCreated.
        margins.setMargins(margins.leftMargin, topMargin, margins.rightMargin, margins.bottomMargin);
    }

    @Override
    public void onUnfoldPacketError(final String code, String error) {
        hideLoading();
        openButton.setClickable(true);
        // Only error code "3014" leads to the detail screen instead of the message, using the
        // packet's own id.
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
        showTipDialog(2, getString(R.string.str_authorized_receive_rp), this); // 红包需要收款方支付宝授权
    }

    @Override
    public void showAveragePacketOut() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        titleView.setVisibility(View.INVISIBLE);
        greetingView.setText(R.string.money_is_out);
        checkLuckyView.setVisibility(View.GONE);
    }

    @Override
    public void showRandomPacketOut() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        titleView.setVisibility(View.INVISIBLE);
        greetingView.setText(R.string.money_is_out);
        checkLuckyView.setVisibility(View.VISIBLE);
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
            intent.putExtra("chat_type",packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.messageDirect);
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
     * Writes the same key as newInstance. onCreate is the only reader, so the new packet is shown
     * only if this runs before onCreate.
     */
    public void updateArguments(RedPacketInfo redPacketInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", redPacketInfo);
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
