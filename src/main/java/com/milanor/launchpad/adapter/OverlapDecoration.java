package com.milanor.launchpad.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pulls every sub-app after the first one left, so each covers part of the one before it. With
 * the folder card's sizing (items of a 2.2th of the container) three items just fill the row.
 */
class OverlapDecoration extends RecyclerView.ItemDecoration {

    private static final float OVERLAP = (SubAppsAdapter.MAX_ITEM_COUNT - 2.2f) / (SubAppsAdapter.MAX_ITEM_COUNT - 1);

    private int itemWidth;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(-Math.round(itemWidth * OVERLAP), 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
