/*
 * Builds its rows in code: a 64 dp square FrameLayout with 6 dp padding around a SquarePuzzleView
 * that draws one PuzzleLayout. refreshData replaces the whole list and resets the selection to the
 * first row. Binding frames the row at se. A click moves se to that row, redraws every row and
 * reports that layout's type and theme to the listener.
 */
package com.seltalin.picture.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalin.picture.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图模板列表: a small preview of each layout; a click frames it and hands its type and theme to
 * the listener.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
    /**
     * refreshData copies the elements in, so later changes to the caller's list are not seen until
     * the next refresh.
     */
    private final List<PuzzleLayout> layoutData = new ArrayList<>();
    /**
     * Optional. With no listener set, a click still moves the selection.
     */
    private OnLayoutItemClickListener onItemClickListener;
    private int se = 0;

    public void refreshData(List<PuzzleLayout> layouts) {
        layoutData.clear();
        layoutData.addAll(layouts);
        // Reset because the old position may not exist in the new data, or may point to a
        // different layout there.
        se = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnLayoutItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout item = new FrameLayout(parent.getContext());
        // Pixel sizes follow the density: at density 3 the item is 192 px square with 18 px of
        // padding, which leaves a 156 px preview.
        item.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * density), (int) (64 * density)));
        int padding = (int) (6 * density);
        item.setPadding(padding, padding, padding, padding);
        SquarePuzzleView preview = new SquarePuzzleView(parent.getContext());
        // the preview only shows the cells; the click goes to the item
        preview.setEnabled(false);
        preview.setPiecePadding(density);
        item.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PuzzleViewHolder(item, preview);
    }

    @Override
    public void onBindViewHolder(@NonNull PuzzleViewHolder holder, int position) {
        PuzzleLayout layout = layoutData.get(position);
        holder.preview.setPuzzleLayout(layout);
        if (position == se) {
            holder.itemView.setBackgroundResource(R.mipmap.p_bg_menu_01);
        } else {
            // Cleared because a recycled holder may still carry the frame from another row.
            holder.itemView.setBackground(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from position, since the row may have moved
                // after it was bound.
                int pos = holder.getAdapterPosition();
                se = pos;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(layoutData.get(pos).getType(), layoutData.get(pos).getTheme());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    public interface OnLayoutItemClickListener {
        void onItemClick(int type, int theme);
    }

    static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        final SquarePuzzleView preview;

        PuzzleViewHolder(View itemView, SquarePuzzleView preview) {
            super(itemView);
            this.preview = preview;
        }
    }
}
