/*
 * Builds the group red packet form: the user enters an amount, a packet count and a greeting, then
 * either sends to the whole group or to one member picked in RPGroupMemberActivity. Two
 * TextWatchers re-check the amount and count on every edit. They share the isNormal flag, the
 * pakcetCount field and the pop_layout tip, and they turn the send button on or off. The
 * tv_change_type toggle flips isNormal after a slide animation and converts the typed amount
 * between a total and a per-packet value. onClick reads the fields into packetInfo as type "rand",
 * "avg" or "member" before calling sendRedPacket.
 */
package com.easemob.redpacketui.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.SimpleTextWatcher;
import com.easemob.redpacketui.ui.activity.RPGroupMemberActivity;
import com.easemob.redpacketui.utils.ClickFilter;

import java.util.ArrayList;

public class GroupPacketFragment extends BaseRedPacketFragment {
    private EditText et_money_amount, et_money_count;
    private TextView tv_change_type, tv_money_unit, tv_money_count, tv_count_unit;
    private TextView pop_msg;
    /**
     * Set to true by onActivityResult when the picked member is not the "all" entry. While it is
     * true the count is locked at 1, the type toggle is hidden and onClick sends type "member".
     */
    private boolean isExclusive;
    private Button btn_group_put_money;
    private View money_amount_layout, pop_layout;
    private ImageView iv_random_icon;
    private TextView tv_money;
    private EditText et_greeting;
    private TextView tv_money_desc;
    private TextView receive_name, tv_type_desc, tv_group_count;
    /**
     * The packet count parsed last by countWatcher or onClick. It is shared with
     * checkGroupRedPacketAmount, which divides the total by it. It starts at 1.
     */
    private int pakcetCount = 1;
    /**
     * When true, the amount field holds the total and is sent as type "rand", so the per-packet
     * value is amount / count. When false, the field holds the per-packet value and is sent as
     * "avg", so the total is amount * count.
     */
    private boolean isNormal = true;
    /**
     * 用于专属红包切换回拼手气/普通红包
     */
    private String amount = "";
    /**
     * Together with amount, a snapshot taken when the member picker opens while the packet is not
     * exclusive. refreshTypeViews writes both back when the user returns to the whole group.
     */
    private String count = "";
    /**
     * Checks the amount field on every edit against the count field, the preference maximum count
     * and the base class's minAmount and maxAmount. It updates the tv_money preview and decides
     * whether sending is allowed.
     */
    private TextWatcher moneyAmountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clears the previous tip colours before each edit, so a field stays red only if the
            // new text fails again.
            resetGroupRedPacketAmountTip();
            resetTextColor(context);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int countNum) {
            // An empty amount resets the preview to zero and blocks sending. The count is not
            // checked in this case.
            if (s.length() == 0) {
                tv_money.setText(getString(R.string.rp_str_amount_zero));
                sendEnable(false);
                hideTipGroupRedPacket();
                return;
            } else if (s.length() == 1) {
                // A lone "." cannot be parsed as a number, so sending is blocked quietly and no
                // tip is shown.
                if (s.toString().indexOf(".") == 0) {
                    sendEnable(false);
                    hideTipGroupRedPacket();
                    return;
                }
            }
            try {
                double amountCount = Double.valueOf(s.toString());
                // An empty count field is read as "0", so it takes the zero-count branch below
                // instead of throwing.
                int countInt = Integer.valueOf(TextUtils.isEmpty(et_money_count.getText().toString().trim()) ? "0" : et_money_count.getText().toString().trim());
                // With no count, the preview shows the raw amount, because a per-packet total
                // cannot be worked out yet.
                if (countInt == 0) {
                    setCountTextColorRed();
                    tv_money.setText(String.format(getString(R.string.detail_money_sign), formatAmount(amountCount)));
                    tipGroupRedPacket(context.getString(R.string.tip_money_count_zero));
                    return;
                }
                hideTipGroupRedPacket();
                // The count limit comes from RPPreferenceManager. A count above it blocks sending
                // even if the amount is valid.
                if (countInt > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                    if (isNormal) {
                        tv_money.setText(String.format("￥%s", formatAmount(amountCount)));
                    } else {
                        // In per-packet mode the preview shows the total, for example 2.50 across
                        // 4 packets gives ￥10.00.
                        tv_money.setText(String.format("￥%s", formatAmount(amountCount * countInt)));
                    }
                    setCountTextColorRed();
                    tipGroupRedPacket(String.format(context.getString(R.string.tip_money_count_limit),
                            "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                    return;
                }
                int index = s.toString().indexOf(".");
                // Zero amounts: "0.00" splits into ["0","00"] and shows an error tip. "0.0" splits
                // into ["0","0"], so it only blocks sending and shows no tip. "0" and "0." are too
                // short for the split and fall to the else branch.
                if (amountCount == 0) {
                    //有小数点且小数部分为00时给出错误提示
                    if (index >= 0 && s.length() > 2){
                        String inputMoney = s.toString();
                        String[] splitResult = inputMoney.split("\\.");//用.号分割
                        if (splitResult.length == 2 && splitResult[1].equals("00")) {
                            setGroupRedPacketAmountTipTextColorRed();
                            tipGroupRedPacket(context.getString(R.string.input_money_error));
                        }else {
                            hideTipGroupRedPacketAmount();
                            sendEnable(false);
                        }
                        tv_money.setText(getString(R.string.rp_str_amount_zero));
                    }else {
                        hideTipGroupRedPacketAmount();
                        if (getIntegerLength(s.toString()) < 9){
                            tv_money.setText(getString(R.string.rp_str_amount_zero));
                            sendEnable(false);
                        }
                    }
                    return;
                } else {
                    // 以0开头且已达最大位数的整数输入不做处理
                    if (index < 0 && s.toString().startsWith("0") && amountCount >= 1
                            && getIntegerLength(s.toString()) == 9){
                        return;
                    }
                    // The per-packet value is what gets compared with the limits. For example, a
                    // total of 0.05 over 10 packets gives 0.005 per packet in random mode, but in
                    // per-packet mode the typed 0.05 is compared directly.
                    if ((isNormal ? amountCount / countInt : amountCount) < minAmount) {
                        setGroupRedPacketAmountTipTextColorRed();
                        tipGroupRedPacket(String.format(getString(R.string.input_money_limited_minimum), formatLimit(minAmount)));
                        return;
                    } else if ((isNormal ? amountCount / countInt : amountCount) > maxAmount) {
                        setGroupRedPacketAmountTipTextColorRed();
                        if (isNormal) {
                            tv_money.setText(String.format("￥%s", formatAmount(amountCount)));
                        } else {
                            tv_money.setText(String.format("￥%s", formatAmount(amountCount * countInt)));
                        }
                        tipGroupRedPacket(String.format(context.getString(R.string.input_money_limited), formatLimit(maxAmount)));
                        return;
                    }
                }

                // Sending is re-enabled only after every check above has passed and the count
                // field is not empty.
                if (!TextUtils.isEmpty(et_money_count.getText().toString())) {
                    sendEnable(true);
                }

                if (isNormal) {
                    tv_money.setText(String.format("￥%s", formatAmount(amountCount)));
                } else {
                    tv_money.setText(String.format("￥%s", formatAmount(amountCount * countInt)));
                }
                hideTipGroupRedPacket();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Caps the integer part at 9 digits and the decimals at 2 by deleting the extra
            // character. "1234567890" loses its tenth digit, and "12.345" has index 2, length 6
            // and 3 decimals, so delete(5, 6) gives "12.34". Each delete fires the watcher again
            // on the shortened text.
            String str = editable.toString();
            int index = str.indexOf(".");
            if (index < 0) {
                if (str.length() - 1 > 8) {
                    editable.delete(9, 10);
                    return;
                } else {
                    return;
                }
            } else if (str.length() - index - 1 > 2) {
                editable.delete(index + 3, index + 4);
            }
        }
    };
    /**
     * Runs the same checks as moneyAmountWatcher, but from the count side. It also stores the
     * parsed count in pakcetCount for checkGroupRedPacketAmount and the type toggle.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            resetTextColor(context);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty count shows the zero-count tip. setCountTextColorRed also blocks sending.
            if (s.length() == 0) {
                setCountTextColorRed();
                tipGroupRedPacket(context.getString(R.string.tip_money_count_zero));
                return;
            }
            try {
                double amountCount = Double.valueOf(TextUtils.isEmpty(et_money_amount.getText().toString().trim()) ? "0" : et_money_amount.getText().toString().trim());
                // Updates the shared pakcetCount on every valid edit, so onClick and the checks
                // see the latest count.
                pakcetCount = Integer.valueOf(TextUtils.isEmpty(s.toString().trim()) ? "0" : s.toString().trim());
                if (pakcetCount == 0) {
                    setCountTextColorRed();
                    tipGroupRedPacket(context.getString(R.string.tip_money_count_zero));
                    return;
                }
                hideTipGroupRedPacket();
                if (pakcetCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                    setCountTextColorRed();
                    tipGroupRedPacket(String.format(context.getString(R.string.tip_money_count_limit),
                            "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                    return;
                }

                // With no amount yet, only the button is disabled. The amount watcher gives its
                // own tips.
                if (amountCount == 0) {
                    sendEnable(false);
                    return;
                }

                // The same limit rule as the amount watcher: random mode divides the total by the
                // count, and per-packet mode compares the typed value directly.
                if ((isNormal ? amountCount / pakcetCount : amountCount) < minAmount) {
                    setGroupRedPacketAmountTipTextColorRed();
                    tipGroupRedPacket(String.format(getString(R.string.input_money_limited_minimum), formatLimit(minAmount)));
                    return;
                } else if ((isNormal ? amountCount / pakcetCount : amountCount) > maxAmount) {
                    setGroupRedPacketAmountTipTextColorRed();
                    if (isNormal) {
                        tv_money.setText(String.format("￥%s", formatAmount(amountCount)));
                    } else {
                        tv_money.setText(String.format("￥%s", formatAmount(amountCount * pakcetCount)));
                    }
                    tipGroupRedPacket(String.format(context.getString(R.string.input_money_limited), formatLimit(maxAmount)));
                    return;
                }

                // Sending is enabled only once the amount field has text and all limits pass.
                if (!TextUtils.isEmpty(et_money_amount.getText().toString())) {
                    sendEnable(true);
                }

                if (isNormal) {
                    tv_money.setText(String.format("￥%s", formatAmount(amountCount)));
                } else {
                    tv_money.setText(String.format("￥%s", formatAmount(amountCount * pakcetCount)));
                }
                hideTipGroupRedPacket();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 全局群红包金额
     */
    private String totalAmount;
    /**
     * The member chosen in RPGroupMemberActivity. Its nickname decides whether the packet is
     * exclusive, and its id, name and avatar fill packetInfo when sending.
     */
    private RPUserBean selectedMember;
    /**
     * The picker's full selection list. It is sent back to the picker on the next open, so the
     * earlier choice can be shown there.
     */
    private ArrayList<RPUserBean> selectedMembers;

    /**
     * Stores the packet info under "money_info". onCreate reads it back into packetInfo before
     * initViews uses groupMemberCount.
     */
    public static GroupPacketFragment newInstance(RedPacketInfo info) {
        GroupPacketFragment fragment = new GroupPacketFragment();
        Bundle args = new Bundle();
        args.putParcelable("money_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets all six amount and count labels back to black. It does not change the button state.
     */
    private void resetTextColor(Context context) {
        et_money_amount.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        et_money_count.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tv_money_desc.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tv_money_unit.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tv_money_count.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tv_count_unit.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
    }

    private void sendEnable(boolean enable) {
        btn_group_put_money.setEnabled(enable);
    }

    /**
     * Colouring the amount red also disables sending, so any red state blocks the button until a
     * later check passes and re-enables it.
     */
    private void setGroupRedPacketAmountTipTextColorRed() {
        sendEnable(false);
        et_money_amount.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tv_money_desc.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tv_money_unit.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
    }

    /**
     * Like the amount version, this also disables sending, so the button and the red state always
     * change together.
     */
    private void setCountTextColorRed() {
        sendEnable(false);
        et_money_count.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tv_money_count.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tv_count_unit.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
    }

    /**
     * Shows the single shared tip bar. Any later tip replaces the earlier message.
     */
    private void tipGroupRedPacket(String tipString) {
        pop_layout.setVisibility(View.VISIBLE);
        pop_msg.setText(tipString);
    }

    /**
     * Last check before sending. It returns true, after showing a tip, when the amount is missing,
     * not positive, or above maxAmount once divided by pakcetCount. For example, "300" over 2
     * packets is checked as 150.
     */
    private boolean checkGroupRedPacketAmount() {
        if (TextUtils.isEmpty(totalAmount)) {
            tipGroupRedPacket(context.getString(R.string.input_money_amount));
            return true;
        } else if (Double.valueOf(totalAmount) <= 0) {
            tipGroupRedPacket(context.getString(R.string.input_money_zero));
            return true;
        } else {
            if (Double.valueOf(totalAmount) / pakcetCount > maxAmount) {
                tipGroupRedPacket(String.format(context.getResources().getString(R.string.input_money_limited),
                        formatLimit(maxAmount)));
                return true;
            }
        }
        return false;
    }

    private void hideTipGroupRedPacket() {
        pop_layout.setVisibility(View.GONE);
    }

    /**
     * Binds the views and wires the listeners. The watchers are added last because they touch
     * fields bound earlier in this method.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        pop_layout = view.findViewById(R.id.pop_layout);
        pop_msg = (TextView) view.findViewById(R.id.tv_popup_msg);
        iv_random_icon = (ImageView) view.findViewById(R.id.iv_random_icon);
        tv_group_count = (TextView) view.findViewById(R.id.tv_group_count);
        // A non-positive member count means the group size is unknown, so the count label is
        // hidden.
        if (packetInfo.groupMemberCount <= 0) {
            tv_group_count.setVisibility(View.GONE);
        } else {
            String hotString = String.format(getResources().getString(R.string.group_member_count), "" + packetInfo.groupMemberCount);
            tv_group_count.setText(hotString);
        }
        // The member picker row appears only when a group-member listener is registered and the
        // group has more than one member.
        if (RedPacket.getInstance().getRPGroupMemberListener() != null) {
            if (packetInfo.groupMemberCount > 1) {
                view.findViewById(R.id.layout_members).setVisibility(View.VISIBLE);
            }
        }
        money_amount_layout = view.findViewById(R.id.money_amount_layout);

        btn_group_put_money = (Button) view.findViewById(R.id.btn_group_put_money);
        // 发红包
        btn_group_put_money.setOnClickListener(this);

        /**修改红包的拼手气和一般红包类型*/
        tv_change_type = (TextView) view.findViewById(R.id.tv_change_type);
        tv_change_type.setOnClickListener(this);
        tv_type_desc = (TextView) view.findViewById(R.id.tv_type_info);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        // Sending starts disabled, and only a successful watcher pass enables it.
        sendEnable(false);

        tv_money_count = (TextView) view.findViewById(R.id.tv_money_count);
        tv_count_unit = (TextView) view.findViewById(R.id.tv_count_unit);

        tv_money_desc = (TextView) view.findViewById(R.id.tv_total_money);
        tv_money_unit = (TextView) view.findViewById(R.id.tv_money_unit);
        //金额输入框
        et_money_amount = (EditText) view.findViewById(R.id.et_money_amount);
        //个数输入框
        et_money_count = (EditText) view.findViewById(R.id.et_money_count);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        et_greeting = (EditText) view.findViewById(R.id.et_greetings);
        // The first greeting hint is shown as the placeholder and is used when the greeting is
        // left blank.
        et_greeting.setHint(greetingHints[0]);
        receive_name = (TextView) view.findViewById(R.id.tv_receive_name);
        view.findViewById(R.id.layout_members).setOnClickListener(this);//群成员布局的点击事件

        initCommonViews();

        et_greeting.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        tv_money.setText(getString(R.string.rp_str_amount_zero));
        /**
         * 失去焦点时若金额只有小数点或为0则给出错误提示
         */
        et_money_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, an amount of only "." or any zero value is marked red with an
                // error tip. This covers "0" and "0.0", which the text watcher only disables
                // without a tip.
                if (!hasFocus) {
                    String money = et_money_amount.getText().toString();
                    if (!TextUtils.isEmpty(money)) {
                        if (money.length() == 1 && money.indexOf(".") == 0) {
                            setGroupRedPacketAmountTipTextColorRed();
                            tipGroupRedPacket(context.getString(R.string.input_money_error));
                            return;
                        }
                        try {
                            double amountCount = Double.valueOf(money);
                            if (amountCount == 0) {
                                setGroupRedPacketAmountTipTextColorRed();
                                tipGroupRedPacket(context.getString(R.string.input_money_error));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Attached after all views are bound, because either watcher may touch any input or label.
        et_money_amount.addTextChangedListener(moneyAmountWatcher);
        et_money_count.addTextChangedListener(countWatcher);
    }

    @Override
    protected View getTargetView() {
        // Returns the layout that the base class works with as its target view.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the info stored by newInstance. Without arguments packetInfo keeps
            // whatever the base class set.
            packetInfo = getArguments().getParcelable("money_info");
        }
    }

    /**
     * Restores the snapshot from the member picker and the labels for the current isNormal mode.
     * Each setText fires a watcher, so the restored values are checked again.
     */
    public void refreshTypeViews() {
        et_money_count.setText(count);
        et_money_amount.setText(amount);
        iv_random_icon.setBackgroundResource(R.drawable.rp_random_icon);
        if (isNormal) {
            tv_money_desc.setText(context.getString(R.string.group_money_total));
            tv_change_type.setText(context.getString(R.string.group_change_normal));
            iv_random_icon.setVisibility(View.VISIBLE);
            tv_type_desc.setText(context.getString(R.string.group_rule_tips_random));

        } else {
            tv_money_desc.setText(context.getString(R.string.group_money_every));
            tv_change_type.setText(context.getString(R.string.group_change_random));
            iv_random_icon.setVisibility(View.GONE);
            tv_type_desc.setText(context.getString(R.string.group_rule_tips_normal));
        }
    }

    /**
     * 显示被选中的成员名字或"xx人"
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, for example when the picker is closed without a choice, leaves the form
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMember = data.getParcelableExtra("group_member");
                selectedMembers = data.getParcelableArrayListExtra("group_members");
                // Any nickname other than the "all persons" string means one specific member was
                // picked, so the packet becomes exclusive.
                if(!TextUtils.equals(selectedMember.userNickname, context.getString(R.string.tv_all_person))) {
                    isExclusive = true;

                    et_money_count.setEnabled(false);
                    // Setting "1" fires countWatcher, which sets pakcetCount to 1 for the send
                    // path.
                    et_money_count.setText("1");
                    et_money_amount.setText("");
                    tv_money_desc.setText("");
                    sendEnable(false);
                    iv_random_icon.setVisibility(View.VISIBLE);
                    iv_random_icon.setBackgroundResource(R.drawable.rp_exclusive_icon);
                    tv_change_type.setVisibility(View.GONE);
                    tv_money_desc.setText(context.getString(R.string.group_money_total));
                    /**
                     * 群成员数小于等于0
                     *  显示默认群成员视图
                     * 群成员数大于0
                     *  显示从其他地方获取的群成员数视图
                     */
                    if (packetInfo.groupMemberCount <= 0){
                        tv_group_count.setVisibility(View.VISIBLE);
                        tv_group_count.setText(R.string.group_choose_few_person2);
                    } else {
                        String hotString = String.format(getResources().getString(R.string.group_choose_few_person), "" + packetInfo.groupMemberCount);
                        tv_group_count.setText(hotString);
                    }
                    tv_type_desc.setText(context.getString(R.string.msg_choose_few_person_red_packet));
                }else {
                    // Choosing "all" again unlocks the count and toggle and restores the earlier
                    // amount and count through refreshTypeViews.
                    isExclusive = false;

                    et_money_count.setEnabled(true);
                    tv_change_type.setVisibility(View.VISIBLE);
                    if (packetInfo.groupMemberCount <= 0) {
                        tv_group_count.setVisibility(View.GONE);
                    } else {
                        String hotString = String.format(getResources().getString(R.string.group_member_count), "" + packetInfo.groupMemberCount);
                        tv_group_count.setText(hotString);
                    }
                    refreshTypeViews();
                }
                // The receiver label always shows the picked nickname, whether it is "all" or one
                // member.
                receive_name.setText(selectedMember.userNickname);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 点击发红包
        if (v.getId() == R.id.btn_group_put_money) {
            // Repeated taps within ClickFilter's window are ignored, so a packet is not sent
            // twice.
            if (ClickFilter.isFastClick()){
                return;
            }

            closeSoftKeyboard();
            totalAmount = et_money_amount.getText().toString().trim();
            // The count is read fresh here, so checkGroupRedPacketAmount divides by the value on
            // screen.
            pakcetCount = Integer.valueOf(et_money_count.getText().toString());
            String greetings = et_greeting.getText().toString().trim();

            if (checkGroupRedPacketAmount()) {
                return;
            }
            // A blank greeting falls back to the current hint, and line breaks are removed before
            // sending.
            greetings = TextUtils.isEmpty(greetings)
                    ? et_greeting.getHint().toString() : greetings;
            packetInfo.redPacketGreeting = greetings.replaceAll("\n|\r", "");
            String type;
            double redPacketAmount;
            // 群组内单聊发红包的参数设置
            if (isExclusive) {
                type = "member";
                redPacketAmount = Double.valueOf(totalAmount);
                packetInfo.toUserId = selectedMember.userId;
                packetInfo.toNickName = selectedMember.userNickname;
                packetInfo.toAvatarUrl = selectedMember.userAvatar;
            } else {
                // 群组内普通发红包和拼手气发红包的参数设置
                if (isNormal) {
                    type = "rand";
                    redPacketAmount = Double.valueOf(totalAmount);
                } else {
                    type = "avg";
                    // Per-packet mode sends the total, for example 2.00 typed with 5 packets sends
                    // 10.00.
                    redPacketAmount = Double.valueOf(totalAmount) * pakcetCount;
                }
            }
            packetInfo.redPacketAmount = formatAmount(redPacketAmount);
            packetInfo.redPacketType = type;
            // The totalCount sent is the count parsed above, which is 1 for an exclusive packet.
            packetInfo.totalCount = pakcetCount;
            sendRedPacket(btn_group_put_money);
        }

        if (v.getId() == R.id.btn_layout) {
            String hint;
            // Fills in the greeting hints in turn and wraps to the first one after the last.
            if (hintIndex < greetingHints.length) {
                hint = greetingHints[hintIndex];
            } else {
                hintIndex = 0;
                hint = greetingHints[hintIndex];
            }
            hintIndex++;
            et_greeting.setText(hint);
        }

        if (v.getId() == R.id.tv_change_type){
            // The toggle is disabled until the animation ends, so a second tap cannot flip
            // isNormal before the first conversion runs.
            tv_change_type.setEnabled(false);

            // 平移动画,表示随机红包和普通红包的布局改变
            ObjectAnimator animator = ObjectAnimator.ofFloat(money_amount_layout, "translationX", money_amount_layout.getWidth(), 0);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 改变标记值
                    isNormal = !isNormal;
                    String m = et_money_amount.getText().toString();
                    String c = et_money_count.getText().toString();
                    if (!TextUtils.isEmpty(m) && !TextUtils.isEmpty(c)) {
                        try {
                        double money = Double.valueOf(m);
                        int count = Integer.valueOf(c);
                        count = count == 0 ? 1 : count;
                        // Converts the typed amount to the new meaning. Switching to total
                        // multiplies, so 2.00 × 5 gives 10.00, and switching to per-packet
                        // divides, so 10.00 / 4 gives 2.50. A count of 0 is treated as 1 to avoid
                        // dividing by zero.
                        money = isNormal ? money * count : money / count;
                        String mss = formatAmount(money);
                        // Writing the converted value fires moneyAmountWatcher, which checks it
                        // again under the new mode.
                        et_money_amount.setText(mss);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isNormal) {
                        tv_money_desc.setText(context.getString(R.string.group_money_total));
                        iv_random_icon.setVisibility(View.VISIBLE);
                        tv_type_desc.setText(context.getString(R.string.group_rule_tips_random));
                        tv_change_type.setText(context.getString(R.string.group_change_normal));
                    } else {
                        tv_money_desc.setText(context.getString(R.string.group_money_every));
                        iv_random_icon.setVisibility(View.GONE);
                        tv_type_desc.setText(context.getString(R.string.group_rule_tips_normal));
                        tv_change_type.setText(context.getString(R.string.group_change_random));
                    }
                    tv_change_type.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // 群成员布局的点击事件
        if (v.getId() == R.id.layout_members) {
            // 若不是专属红包，保存用户之前输入的信息以便恢复
            if(!isExclusive) {
                // Saves the current inputs so refreshTypeViews can restore them if the user goes
                // back to the whole group.
                amount = et_money_amount.getText().toString();
                count = et_money_count.getText().toString();
            }
            Intent intent = new Intent(context, RPGroupMemberActivity.class);
            intent.putExtra("group_id", packetInfo.toGroupId);
            intent.putParcelableArrayListExtra("group_members", selectedMembers);
            // Request code 1 must match the check in onActivityResult, or the picked member is
            // ignored.
            startActivityForResult(intent, 1);
        }
    }
}
