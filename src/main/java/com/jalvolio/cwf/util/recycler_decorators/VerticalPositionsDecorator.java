/*
 * Adds a fixed gap under each RecyclerView row except the last, so rows are spaced apart without
 * leaving trailing space at the end of the list.
 */
package com.jalvolio.cwf.util.recycler_decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical space in pixels below every row but the last.
 */
public class VerticalPositionsDecorator extends RecyclerView.ItemDecoration {

    private final int mVerticalSpace;

    public VerticalPositionsDecorator(int verticalSpace) {
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position get no gap; with 4 items, rows 0 to 2 get it and row 3
        // does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = mVerticalSpace;
        }
    }
}
