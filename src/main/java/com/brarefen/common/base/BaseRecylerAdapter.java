/*
 * Binds a list of items to RecyclerView rows that all use one layout. onCreateViewHolder inflates
 * layoutId into a BaseRecylerHolder. onBindViewHolder passes the holder, item and position to the
 * subclass's convert, then sets the row's click handler. The data list is the caller's own, held
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one item layout: the subclass fills each item in convert; a click on an item
 * goes to the OnItemClickListener with its position and data.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<BaseRecylerHolder> {
    protected Context context;
    protected List<T> mDatas;
    protected int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecylerAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseRecylerHolder holder, T item, int position);

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public BaseRecylerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecylerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecylerHolder holder, int position) {
        // convert runs before the click handler is set, so any click listener that convert puts on
        // the row's own itemView is replaced here.
        final T item = mDatas.get(position);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than taken from the bound
                    // position, because rows can move or be removed after binding; a row being
                    // removed gives NO_POSITION and the click is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= mDatas.size()) return;
                    onItemClickListener.onItemClick(view, pos, mDatas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }
}
