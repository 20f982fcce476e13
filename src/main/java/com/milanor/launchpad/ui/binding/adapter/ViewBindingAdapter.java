/*
 * Binding adapter that sets a view's right margin, as a percentage, from the
 * android:layout_marginRightPercent attribute, then asks for a new layout pass.
 */
package com.milanor.launchpad.ui.binding.adapter;

import android.databinding.BindingAdapter;
import android.support.percent.PercentLayoutHelper;
import android.view.View;

public class ViewBindingAdapter {
    @BindingAdapter("android:layout_marginRightPercent")
    public static void setMarginRightPercent(View view, float margin) {
        // Expects the view's parent to use percent layout params; any other params fail this cast.
        PercentLayoutHelper.PercentLayoutParams layoutParams =
                (PercentLayoutHelper.PercentLayoutParams) view.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        percentLayoutInfo.rightMarginPercent = margin;
        view.requestLayout();
    }
}
