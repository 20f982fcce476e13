package com.milanor.launchpad.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. The list passed to setItems is kept as it is, not
 * copied, so item changes made here also show in the caller's list.
 *
 * @param <T> Type of the items.
 * @param <VH> Type of the ViewHolder.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> items = new ArrayList<>();

    /**
     * A null list shows no items.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void clearItems() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addItem(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * -1 when the item is not in the list.
     */
    public int getItemPosition(T item) {
        return items.indexOf(item);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
