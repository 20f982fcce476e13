/*
 * Shows the card for a special action. Its icon is chosen by the app's type and tinted red.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.milanor.launchpad.R;
import com.milanor.launchpad.databinding.SpecialAppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

class SpecialAppViewHolder extends AppBaseViewHolder {
    private Context mContext;
    private SpecialAppCardBinding mBinding;

    SpecialAppViewHolder(Context context, SpecialAppCardBinding binding) {
        super(binding.getRoot(), null);
        mContext = context;
        mBinding = binding;
    }

    @Override
    void bindApp(AppModel app) {
        // A DELETE type gets the delete icon and any other type gets the remove icon. The drawable
        // is wrapped so that the DrawableCompat tint also applies on older platforms.
        Drawable dr = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, app.getType() == AppModel.AppType.DELETE ? R.drawable.ic_delete_app : R.drawable.ic_remove_app));
        DrawableCompat.setTint(dr, ContextCompat.getColor(mContext, R.color.red));
        mBinding.icon.setImageDrawable(dr);
    }
}
