/*
 * Keeps the full item list beside the filtered list that the base adapter shows, and re-applies
 * the last query whenever items are set or the query changes. An item is kept when
 * Filterable.matches accepts the query. A null or empty query shows a copy of every item.
 * removeItem updates both lists, so a later re-filter does not bring the removed item back.
 */
package com.milanor.launchpad.adapter.base;

import android.text.TextUtils;

import com.milanor.launchpad.model.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for easy implementing filterable items.
 *
 * @param <T> Type of the items to be filtered.
 * @param <VH> Type of the ViewHolder. Must extend the proper BaseViewHolder.
 */
public abstract class FilterableBaseAdapter<T extends Filterable, VH extends BaseViewHolder<T>>
        extends BaseAdapter<T, VH> {

    private List<T> originalItems;
    private String query;

    @Override
    public void setItems(List<T> items) {
        // The list is kept by reference, so removeItem also removes the item from the caller's
        // list.
        originalItems = items;

        super.setItems(filter(originalItems, query));
    }

    @Override
    public void clearItems() {
        super.clearItems();

        // The query is kept, so the next setItems is still filtered by it.
        originalItems = null;
    }

    @Override
    public void removeItem(T item) {
        if (originalItems != null) {
            originalItems.remove(item);
        }

        super.removeItem(item);
    }

    public void filter(String query){
        this.query = query;

        super.setItems(filter(originalItems, query));
    }

    private List<T> filter(List<T> items, String query){
        List<T> filteredItems;

        if (items == null) {
            // With no items, the base adapter is handed null rather than an empty list.
            filteredItems = null;
        } else if (TextUtils.isEmpty(query)){
            filteredItems = new ArrayList<>(items);
        } else {
            filteredItems = new ArrayList<>();

            for (T item : items) {
                if (item.matches(query)) {
                    filteredItems.add(item);
                }
            }
        }

        return filteredItems;
    }
}
