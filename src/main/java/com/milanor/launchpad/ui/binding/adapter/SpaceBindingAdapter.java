/*
 * Lets a binding expression set a Space's width in pixels: it changes the view's existing layout
 * params and sets them back so the view is laid out again.
 */
package com.milanor.launchpad.ui.binding.adapter;

import android.databinding.BindingAdapter;
import android.support.v4.widget.Space;
import android.view.ViewGroup;

public class SpaceBindingAdapter {
    @BindingAdapter("android:layout_width")
    public static void setLayoutWidth(Space space, int width) {
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        layoutParams.width = width;
        space.setLayoutParams(layoutParams);
    }
}
