/*
 * Wraps a row view and sets text, visibility, images and click listeners on its children by id,
 * with each setter returning the holder so calls chain. Images load through Glide with the row's
 * context, and the normal variant adds placeholder and error drawables.
 */
package com.ixdetor.ptlrecyclerview.SimpleAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // Hidden children use GONE, so they take no space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url) {
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(id));
        return this;
    }

    public ViewHolder setImageUrlNormal(int id, String url, int placeholderRes, int errorRes) {
        Glide.with(itemView.getContext()).load(url).placeholder(placeholderRes).error(errorRes).into((ImageView) getView(id));
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
