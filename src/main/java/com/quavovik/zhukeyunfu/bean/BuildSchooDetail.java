/*
 * Wraps a single CONTENT string, which is null until setCONTENT is called.
 */
package com.quavovik.zhukeyunfu.bean;

public class BuildSchooDetail {
    private String CONTENT;

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }
}
