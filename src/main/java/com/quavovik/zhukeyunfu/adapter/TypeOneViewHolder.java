/*
 * Row holder that finds the image, title and comment views once when it is constructed. bindHolder
 * then fills them from a SafeDoctor bean: the title text, the author as the comment, and the image
 * loaded by Picasso from the bean's URL.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.SafeDoctor;
import com.squareup.picasso.Picasso;

public class TypeOneViewHolder extends TypeAbstractViewHolder {
    private ImageView imageone;
    private TextView title,comment;
    public TypeOneViewHolder(View itemView) {
        super(itemView);
        this.imageone= (ImageView) itemView.findViewById(R.id.imageone);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.comment = (TextView) itemView.findViewById(R.id.comment);
    }

    @Override
    public void bindHolder(SafeDoctor.DataBean model, Context context) {
        title.setText(model.getTITLE());
        comment.setText(model.getAUTHOR());
        Log.e("TypeOneViewHolder", "model.getIMAGEURL():"+model.getIMAGEURL() );
        // Picasso fetches the image asynchronously and sets it on imageone when the load
        // completes.
        Picasso.with(context).load(model.getIMAGEURL()).into(imageone);
    }
}
