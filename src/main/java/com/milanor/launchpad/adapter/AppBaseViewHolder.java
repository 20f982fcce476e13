package com.milanor.launchpad.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.model.apps.AppModel;

/**
 * Card for one entry of an app list. Clicks and long clicks go to the callback; with a null
 * callback the card takes no clicks.
 */
abstract class AppBaseViewHolder extends RecyclerView.ViewHolder {

    private OnAppInteractionCallback onAppInteractionCallback;

    AppBaseViewHolder(View itemView, OnAppInteractionCallback onAppInteractionCallback) {
        super(itemView);
        this.onAppInteractionCallback = onAppInteractionCallback;
    }

    void bindData(final AppModel app) {
        if (onAppInteractionCallback != null) {
            // Replaced on every bind, so a recycled card acts on the app bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAppInteractionCallback.onAppClicked(app);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onAppInteractionCallback.onAppLongClicked(app);
                }
            });
        }

        bindApp(app);
    }

    abstract void bindApp(AppModel app);
}
