/*
 * Holds the text of a post and its comment list, both fixed at construction.
 */
package com.quavovik.zhukeyunfu.ui.enoji;

import java.util.List;

/**
 * A post with its comments.
 */
public class Moment {

    public final String mContent;
    public final List<Comment> mComment;

    public Moment(String content, List<Comment> comment) {
        mContent = content;
        mComment = comment;
    }
}
