/*
 * Gives a row's child views by id: the first request runs findViewById, and later ones reuse the
 * view kept in a SparseArray. The cast follows the caller's target type, so a mismatched type
 * throws ClassCastException at the call.
 */
package com.brarefen.common.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of BaseRecylerAdapter: finds an item's views by id once and keeps them.
 */
public class BaseRecylerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecylerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
