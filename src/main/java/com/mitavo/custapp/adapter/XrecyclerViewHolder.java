/*
 * Plain holder around a row view; XrecyclerAdapter binds fields and listeners on its itemView.
 */
package com.mitavo.custapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class XrecyclerViewHolder extends RecyclerView.ViewHolder {
    public XrecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
