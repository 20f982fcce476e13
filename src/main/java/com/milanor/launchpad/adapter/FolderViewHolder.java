/*
 * Binds a folder card on the app grid. The base class binds the folder app, and bindApp passes it
 * to the data binding. The card's inner list then gets the folder's apps. One item width, shared
 * by the sub-app adapter and the overlap decoration kept in the list's tag, is the container width
 * divided by 2.2. If the container has no width yet, that width is set once on the next layout
 * pass.
 */
package com.milanor.launchpad.adapter;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.FolderCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

class FolderViewHolder extends AppBaseViewHolder {

    private FolderCardBinding mBinding;

    FolderViewHolder(FolderCardBinding binding, OnAppInteractionCallback onAppInteractionCallback) {
        super(binding.getRoot(), onAppInteractionCallback);
        mBinding = binding;
    }

    @Override
    void bindData(AppModel app) {
        super.bindData(app);

        // The adapter and the decoration must get the same width, or the item size and the overlap
        // spacing no longer match.
        final SubAppsAdapter subAppsAdapter = (SubAppsAdapter) mBinding.subApps.getAdapter();
        final OverlapDecoration overlapDecoration = (OverlapDecoration) mBinding.subApps.getTag();
        // Example: a 440 px container gives 440 / 2.2 = 200 px per sub-app.
        int width = calculateItemWidth();
        // A width of 0 means the container has not been measured yet, for example on the first
        // bind before layout.
        if (width > 0) {
            setItemWidth(subAppsAdapter, overlapDecoration, width);
        } else {
            mBinding.supAppsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = calculateItemWidth();
                    setItemWidth(subAppsAdapter, overlapDecoration, width);
                    // The apps were already handed over at the end of bindData without a width, so
                    // the list must be rebound to use the new one.
                    subAppsAdapter.notifyDataSetChanged();

                    // The listener removes itself after its first run so it does not fire on every
                    // layout. The method name changed at API 16, so older versions need the older
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mBinding.supAppsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mBinding.supAppsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        subAppsAdapter.setItems(app.getApps());
    }

    @Override
    void bindApp(AppModel app) {
        mBinding.setApp(app);
    }

    private void setItemWidth(SubAppsAdapter subAppsAdapter, OverlapDecoration overlapDecoration, int width) {
        overlapDecoration.setItemWidth(width);
        subAppsAdapter.setItemWidth(width);
    }

    private int calculateItemWidth() {
        return Math.round(mBinding.supAppsContainer.getWidth() / 2.2f);
    }
}
