package com.quavovik.zhukeyunfu.ui.enoji;

/**
 * One comment: who wrote it, the text, and whom it replies to (null for a plain comment).
 */
public class Comment {

    public final User mCommentator;
    public final String mContent;
    /**
     * Null for a plain comment; the line then has no reply part.
     */
    public final User mReceiver;

    public Comment(User commentator, String content, User receiver) {
        mCommentator = commentator;
        mContent = content;
        mReceiver = receiver;
    }
}
