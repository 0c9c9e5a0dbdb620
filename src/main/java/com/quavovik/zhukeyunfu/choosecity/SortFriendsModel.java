package com.quavovik.zhukeyunfu.choosecity;

import com.quavovik.zhukeyunfu.bean.EaseMob;

/**
 * A friend in the sorted contact list: display name, section letter (A-Z or #) and the contact.
 */
public class SortFriendsModel {

    private String name;
    private String sortLetters;
    /**
     * The setter stores the given reference as is, so getEasemob returns the same contact object
     * that was set.
     */
    private EaseMob easemob;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public EaseMob getEasemob() {
        return easemob;
    }

    public void setEasemob(EaseMob easemob) {
        this.easemob = easemob;
    }
}
