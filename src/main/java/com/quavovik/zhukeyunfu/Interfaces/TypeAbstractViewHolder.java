/*
 * Base RecyclerView holder whose subclasses fill their item view from one SafeDoctor.DataBean
 * through bindHolder, given a Context.
 */
package com.quavovik.zhukeyunfu.Interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.zhukeyunfu.bean.SafeDoctor;

public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {
    public abstract void bindHolder(SafeDoctor.DataBean dataBean, Context context);

    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }
}
