/*
 * Turns a dp count into pixels once and puts that many pixels on all four sides of every item.
 */
package com.brarefen.common.widget.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space, in dp, around every item of a list.
 */
public class ItemDecorationPading extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemDecorationPading(int dp) {
        // Uses the system density and truncates the result: 5 dp at density 2.75 is 13.75, kept as
        // 13 px.
        this.space = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The offsets of neighbouring items add up, so two items sit two spaces apart while the
        // list edges get one.
        outRect.set(space, space, space, space);
    }
}
