/*
 * Base for RecyclerView row holders that also act as click listeners. Subclasses fill the row for
 * an adapter position in bind.
 */
package com.privivio.easyenglishtextsreading.app.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class PartViewBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public PartViewBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
