/*
 * Base for list adapters that inflate one row layout and fill it in convert. Each bind first
 * points the subclass's ButterKnife fields at the row being bound, so convert sees that row's
 * views and must use them before the next bind moves them. Click callbacks are optional and
 * receive the position captured at bind time.
 */
package com.mitavo.custapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * RecyclerView adapter base: rows come from getLayoutResId(); the subclass's @Bind fields are bound
 * to the row before convert; clicks and long clicks go to the two callbacks with the position.
 */
public abstract class XrecyclerAdapter extends RecyclerView.Adapter<XrecyclerViewHolder> {
    protected List datas;
    protected Context mContext;
    private final ViewOnItemClick viewOnItemClick;
    private final ViewOnItemLongClick onItemLongClick;

    public XrecyclerAdapter(List datas, Context context, ViewOnItemClick viewOnItemClick, ViewOnItemLongClick onItemLongClick) {
        this.datas = datas;
        this.mContext = context;
        this.viewOnItemClick = viewOnItemClick;
        this.onItemLongClick = onItemLongClick;
    }

    public abstract void convert(XrecyclerViewHolder holder, int position, Context context);

    public abstract int getLayoutResId();

    @Override
    public XrecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XrecyclerViewHolder(LayoutInflater.from(mContext).inflate(getLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(XrecyclerViewHolder holder, final int position) {
        // Binds this adapter object, not the holder, so the fields refer only to the current row.
        ButterKnife.bind(this, holder.itemView);
        // A null callback leaves the row without a listener; since the callbacks are fixed at
        // construction, every row is treated alike.
        if (viewOnItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewOnItemClick.setOnItemClickListener(v, position);
                }
            });
        }
        if (onItemLongClick != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick.setOnItemLongClickListener(v, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        convert(holder, position, mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }
}
