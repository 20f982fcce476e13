/*
 * Observable count for data binding; setCount stores the number and then notifies BR.count, so
 * bound views that show it update.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.milanor.launchpad.BR;

public class HistoryActionViewModel extends BaseObservable {

    private int count;

    @Bindable
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        notifyPropertyChanged(BR.count);
    }
}
