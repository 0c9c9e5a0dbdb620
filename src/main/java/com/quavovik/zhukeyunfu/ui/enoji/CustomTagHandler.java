/*
 * Serves as the Html.TagHandler for CommentFun's comment lines: Html.fromHtml passes it the tags
 * it does not know, here commentator, receiver and content. An opening tag records where its text
 * starts, and the closing tag covers that text with a ClickableSpan. Each span copies the users of
 * the comment set through setComment at that moment, so setComment must precede each line's parse.
 */
package com.quavovik.zhukeyunfu.ui.enoji;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Turns the {@code <commentator>}, {@code <receiver>} and {@code <content>} tags of a comment line
 * (see CommentFun) into clickable parts that report the users of the comment being parsed.
 */
public class CustomTagHandler implements Html.TagHandler {

    public interface OnCommentClickListener {
        void onCommentatorClick(View view, User commentator);

        void onReceiverClick(View view, User receiver);

        void onContentClick(View view, User commentator, User receiver);
    }

    static final String TAG_COMMENTATOR = "commentator";
    static final String TAG_RECEIVER = "receiver";
    static final String TAG_CONTENT = "content";

    private final OnCommentClickListener mListener;
    private Comment mComment;
    private int mStart;

    public CustomTagHandler(Context context, OnCommentClickListener listener) {
        mListener = listener;
    }

    /** The comment whose line is parsed next. */
    void setComment(Comment comment) {
        mComment = comment;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tags other than these three are ignored.
        if (!TAG_COMMENTATOR.equalsIgnoreCase(tag) && !TAG_RECEIVER.equalsIgnoreCase(tag) && !TAG_CONTENT.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // One start field is enough because the three tags follow one another without nesting.
            mStart = output.length();
            return;
        }
        // Lowercased so the equals checks in onClick match however the parser cased the tag.
        final String name = tag.toLowerCase();
        // Copied into finals now, so later setComment calls, including the null after the loop, do
        // not change what a built span reports.
        final User commentator = mComment == null ? null : mComment.mCommentator;
        final User receiver = mComment == null ? null : mComment.mReceiver;
        final boolean isName = !TAG_CONTENT.equals(name);
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener == null) {
                    return;
                }
                if (TAG_COMMENTATOR.equals(name)) {
                    mListener.onCommentatorClick(widget, commentator);
                } else if (TAG_RECEIVER.equals(name)) {
                    mListener.onReceiverClick(widget, receiver);
                } else {
                    mListener.onContentClick(widget, commentator, receiver);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Name parts and content get two different fixed colors, and no underline unlike
                // the default link look.
                ds.setColor(isName ? 0xFF576B95 : 0xFF333333);
                ds.setUnderlineText(false);
            }
        }, mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
