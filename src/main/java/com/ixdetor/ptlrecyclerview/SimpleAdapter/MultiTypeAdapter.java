/*
 * Adapter over a given list that inflates one layout per view type and leaves binding to
 * subclasses, handing them the view type and the item already fetched. The list is kept by
 * reference and its size is the item count, so changes to it show after the adapter is notified.
 */
package com.ixdetor.ptlrecyclerview.SimpleAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    private final List<?> mList;

    public MultiTypeAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    protected abstract int getLayoutIdByType(int viewType);

    protected abstract void onBindViewHolder(ViewHolder holder, int type, Object item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutIdByType(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBindViewHolder(holder, getItemViewType(position), mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
