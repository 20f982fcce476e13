package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.model.apps.AppModel;

/**
 * Lists app icons as square cells whose width is set from outside. It overrides binding so that
 * each holder receives that width along with the app.
 */
class SubAppsAdapter extends BaseAdapter<AppModel, SubAppsViewHolder> {
    static final int MAX_ITEM_COUNT = 3;

    private Context context;
    /**
     * Side length of each square cell. It stays 0 until setItemWidth is called, and holders skip
     * binding while it is 0.
     */
    private int width;

    SubAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SubAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubAppsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.sub_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SubAppsViewHolder holder, int position) {
        holder.bindData(getItem(position), width);
    }

    /**
     * Does not notify the list, so rows already bound keep their old size until they are rebound.
     */
    void setItemWidth(int width) {
        this.width = width;
    }
}
