package com.quavovik.zhukeyunfu.bean;

/** Reply of the band-cloud upload: bool 0, 1 or 3 when stored. */
public class ResultCallback {

    /**
     * This is an int, unlike SuggestionBean's boolean bool, so compare it with numbers.
     */
    private int bool;

    public int getBool() {
        return bool;
    }
}
