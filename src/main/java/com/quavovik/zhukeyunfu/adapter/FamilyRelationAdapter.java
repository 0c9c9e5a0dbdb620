package com.quavovik.zhukeyunfu.adapter;

import android.app.Activity;

/**
 * Family relation choices for the relation popup: the same one-line choice list as the result state popup's.
 */
public class FamilyRelationAdapter extends CommonResultStateAdapter {

    /**
     * Adds no behaviour; the rows and click reporting come from CommonResultStateAdapter.
     */
    public FamilyRelationAdapter(Activity activity, String[] datas) {
        super(activity, datas);
    }
}
