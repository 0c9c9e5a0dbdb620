/*
 * Builds the comment lines shown under a ranking row and handles writing a new comment or reply.
 * parseCommentList turns each Comment into a small HTML string whose custom tags CustomTagHandler
 * makes clickable; the handler must be told which comment is parsed before each line. inputComment
 * reads the row list held statically by SignActivity or RanKingFragment, sends the text through
 * ProtocolUtils.pinglun, and only when the reply holds the expected success text appends the
 * comment to that row and calls the listener so the caller can redraw.
 */
package com.quavovik.zhukeyunfu.ui.enoji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.bean.QiandaoDetail;
import com.quavovik.zhukeyunfu.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfu.ui.fragment.community.RanKingFragment;
import com.quavovik.zhukeyunfu.ui.set.SignActivity;
import com.quavovik.zhukeyunfu.ui.widget.ListViewForScrollView;
import com.quavovik.zhukeyunfu.utils.ToastUtils;

import java.util.List;

/**
 * Comment threads under the ranking rows: shows the comments of a row and lets the user write a
 * comment or a reply, which is sent to the server and added to the row.
 */
public class CommentFun {

    public interface InputCommentListener {
        void onCommitComment();
    }

    /**
     * Fills commentList with one clickable line per comment: "name: text" or
     * "name 回复 name: text".
     */
    public static void parseCommentList(Context context, List<Comment> comments, LinearLayout commentList,
                                        int position, TextView btnInput, CustomTagHandler tagHandler) {
        // Cleared first so a rebuilt row never keeps the previous lines; a null list leaves it
        // empty.
        commentList.removeAllViews();
        if (comments == null) {
            return;
        }
        for (Comment comment : comments) {
            StringBuilder html = new StringBuilder();
            // Names and content pass through htmlEncode, so a name such as a<b arrives as a&lt;b
            // and cannot open a tag of its own.
            html.append('<').append(CustomTagHandler.TAG_COMMENTATOR).append('>')
                    .append(TextUtils.htmlEncode(nameOf(comment.mCommentator)))
                    .append("</").append(CustomTagHandler.TAG_COMMENTATOR).append('>');
            if (comment.mReceiver != null) {
                html.append(" \u56de\u590d <").append(CustomTagHandler.TAG_RECEIVER).append('>')
                        .append(TextUtils.htmlEncode(nameOf(comment.mReceiver)))
                        .append("</").append(CustomTagHandler.TAG_RECEIVER).append('>');
            }
            html.append(": <").append(CustomTagHandler.TAG_CONTENT).append('>')
                    .append(TextUtils.htmlEncode(comment.mContent == null ? "" : comment.mContent))
                    .append("</").append(CustomTagHandler.TAG_CONTENT).append('>');
            // Set right before fromHtml because the handler reads the current comment when each
            // closing tag is parsed; it is reset to null after the loop.
            tagHandler.setComment(comment);
            TextView line = new TextView(context);
            line.setTextSize(14);
            line.setText(Html.fromHtml(html.toString(), null, tagHandler));
            // Without LinkMovementMethod the ClickableSpans would draw but taps would not reach
            // their onClick.
            line.setMovementMethod(LinkMovementMethod.getInstance());
            commentList.addView(line);
        }
        tagHandler.setComment(null);
    }

    private static String nameOf(User user) {
        // A null user and a null name both give an empty string, so htmlEncode always receives a
        // string.
        return user == null || user.mName == null ? "" : user.mName;
    }

    /**
     * Asks for the comment text on ranking row {@code position} (a reply to receiver, or a plain
     * comment when receiver is null), sends it, adds it to the row and tells the listener.
     */
    public static void inputComment(final int position, final Activity activity, final ListViewForScrollView listView,
                                    View view, final User receiver, final InputCommentListener listener) {
        // The list depends on the calling activity; an out-of-range position returns before any
        // dialog appears, and the row is fetched by the same position only when the send is
        // confirmed.
        final List<QiandaoDetail.DataBean.RankingBean> rows =
                activity instanceof SignActivity ? SignActivity.mlistdata : RanKingFragment.mlistdata;
        if (position < 0 || position >= rows.size()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint(receiver == null ? "\u8bc4\u8bba" : "\u56de\u590d" + nameOf(receiver) + ":");
        new AlertDialog.Builder(activity)
                .setView(input)
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u53d1\u9001", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String content = input.getText().toString().trim();
                        // Text is trimmed first, so input of only spaces is refused with a toast
                        // and nothing is sent.
                        if (content.isEmpty()) {
                            ToastUtils.showSafeToast(activity, "\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        final QiandaoDetail.DataBean.RankingBean row = rows.get(position);
                        // The row's fabulousid, as a string, tells the server which row the
                        // comment belongs to; receiver is passed as given, null for a plain
                        // comment.
                        ProtocolUtils.getInstance().pinglun(content, activity, String.valueOf(row.getFabulousid()), receiver,
                                new ProtocolUtils.OnDataCallBackListener() {
                                    @Override
                                    public Void onSucces(String result) {
                                        // A null reply, or one without the expected success text,
                                        // counts as a failure even though the request returned.
                                        if (result == null || !result.contains("\u6210\u529f")) {
                                            ToastUtils.showSafeToast(activity, "\u8bc4\u8bba\u5931\u8d25");
                                            return null;
                                        }
                                        // The list change, listener call and scroll run on the UI
                                        // thread since the callback's thread is not assumed;
                                        // setSelection keeps the commented row in view after the
                                        // redraw.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                addComment(row, content, receiver);
                                                listener.onCommitComment();
                                                listView.setSelection(position);
                                            }
                                        });
                                        return null;
                                    }

                                    @Override
                                    public Void onError(String result) {
                                        ToastUtils.showSafeToast(activity, "\u8bc4\u8bba\u5931\u8d25");
                                        return null;
                                    }
                                });
                    }
                })
                .show();
        input.requestFocus();
    }

    private static void addComment(QiandaoDetail.DataBean.RankingBean row, String content, User receiver) {
        // A row whose comment list is null is left unchanged here, although the comment was
        // already sent.
        if (row.getComment() == null) {
            return;
        }
        QiandaoDetail.DataBean.RankingBean.CommentBean bean = new QiandaoDetail.DataBean.RankingBean.CommentBean();
        // The local copy names the logged-in account as author; the reply fields stay unset for a
        // plain comment.
        bean.accountid = AppApplication.baseInfo.ID;
        bean.peoplename1 = AppApplication.baseInfo.PEOPLENAME;
        bean.content = content;
        if (receiver != null) {
            bean.accountidfabulous = receiver.mId;
            bean.peoplename2 = receiver.mName;
        }
        row.getComment().add(bean);
    }
}
