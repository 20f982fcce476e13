/*
 * Shows one app icon in a square cell sized by the adapter, loading the image with Picasso.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.apps.AppModel;
import com.squareup.picasso.Picasso;

class SubAppsViewHolder extends BaseViewHolder<AppModel> {
    private ImageView icon;
    private Context mContext;

    SubAppsViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        icon = itemView.findViewById(R.id.icon);
    }

    /**
     * The one-argument bind does nothing; binding goes through the overload that takes a width.
     */
    @Override
    protected void bindData(AppModel item) {

    }

    void bindData(AppModel app, int width) {
        // With a width of 0 or less, the cell is not resized and no icon is loaded.
        if (width > 0) {
            // The same value is used for both sides, so width 120 gives a 120×120 cell.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, width));
            // The placeholder is shown until the icon finishes loading.
            Picasso.with(mContext)
                    .load(app.getIcon())
                    .placeholder(R.drawable.ic_app_placeholder)
                    .into(icon);
        }
    }
}
