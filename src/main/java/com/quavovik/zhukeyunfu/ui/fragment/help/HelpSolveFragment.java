/*
 * Builds a fixed help list: for each question-and-answer pair it inflates one item, fills both
 * texts, and makes a tap on the question toggle its answer between shown and gone.
 */
package com.quavovik.zhukeyunfu.ui.fragment.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;

/**
 * 常见问题: the common band and app problems with their solutions, shown under the suggestion form; a question
 * opens or closes its answer.
 */
public class HelpSolveFragment extends BaseFragment {
    /**
     * Each entry is {question, answer}, read as index 0 and 1, so every row must hold exactly two
     * strings.
     */
    private static final String[][] PROBLEMS = {
            {"手环搜索不到怎么办？", "请确认手机蓝牙和定位权限已打开，手环电量充足，并靠近手机后重新搜索。"},
            {"手环连接后经常断开？", "请将本应用加入系统后台白名单，并保持手环与手机的距离在10米以内。"},
            {"运动和睡眠数据不同步？", "在健康页面下拉刷新即可同步，同步时请保持手环处于连接状态。"},
            {"收不到来电和消息提醒？", "请在手环提醒设置中打开对应开关，并允许本应用读取通知。"},
            {"忘记登录密码怎么办？", "在登录页点击“忘记密码”，通过手机验证码重新设置密码。"}};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_solve, container, false);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_help_solve);
        for (String[] problem : PROBLEMS) {
            // Inflated against layout but not attached, so it gets that parent's layout params,
            // then added explicitly below.
            View item = inflater.inflate(R.layout.item_help_solve, layout, false);
            TextView question = (TextView) item.findViewById(R.id.tv_question);
            final TextView answer = (TextView) item.findViewById(R.id.tv_answer);
            question.setText(problem[0]);
            answer.setText(problem[1]);
            question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GONE rather than INVISIBLE, so a closed answer takes no space; each listener
                    // holds its own item's answer view.
                    answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            layout.addView(item);
        }
        return view;
    }
}
