/*
 * Holds the single boolean the reply carries, read with isBool and shown by toString for logs.
 */
package com.quavovik.zhukeyunfu.bean;

/** Reply of the suggestion form. */
public class SuggestionBean {

    private boolean bool;

    @Override
    public String toString() {
        return "SuggestionBean{bool=" + bool + "}";
    }

    public boolean isBool() {
        return bool;
    }
}
