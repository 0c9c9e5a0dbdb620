package com.quavovik.zhukeyunfu.ui.enoji;

/**
 * A person in the comment threads: account id and display name.
 */
public class User {

    public final String mId;
    /**
     * Both may be null; CommentFun shows a null name as empty.
     */
    public final String mName;

    public User(String id, String name) {
        mId = id;
        mName = name;
    }
}
