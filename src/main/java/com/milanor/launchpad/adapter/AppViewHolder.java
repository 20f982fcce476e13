/*
 * Binds one app card. The data binding receives the AppModel, and Picasso loads the app's icon
 * into the binding's icon view, showing a placeholder drawable until the icon arrives. Click
 * wiring stays in AppBaseViewHolder, which calls bindApp after setting the listeners.
 */
package com.milanor.launchpad.adapter;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.AppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;
import com.squareup.picasso.Picasso;

/**
 * Card for a single app: name and sso marks through the binding, the icon through Picasso.
 */
class AppViewHolder extends AppBaseViewHolder {

    private AppCardBinding mBinding;

    AppViewHolder(AppCardBinding binding, OnAppInteractionCallback onAppInteractionCallback) {
        super(binding.getRoot(), onAppInteractionCallback);
        mBinding = binding;
    }

    @Override
    void bindApp(AppModel app) {
        mBinding.setApp(app);
        Picasso.with(itemView.getContext())
                .load(app.getIcon())
                .placeholder(R.drawable.ic_app_placeholder)
                .into(mBinding.icon);
    }
}
