/*
 * Backs a RecyclerView whose positions run through the regular apps first and then the special
 * cards, so every position lookup offsets special entries by apps.size(). getItemViewType sorts
 * each entry into special, folder or plain app, and onCreateViewHolder builds the matching card.
 * Folder cards get a horizontal SubAppsAdapter list with an overlap decoration. Changes call the
 * narrowest notify method that fits, so the RecyclerView can animate just the affected items.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.AppCardBinding;
import com.milanor.launchpad.databinding.FolderCardBinding;
import com.milanor.launchpad.databinding.SpecialAppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of apps and folders. While an app is dragged, special cards (delete, remove from folder)
 * are shown after the apps as drop targets.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppBaseViewHolder> {

    private Context context;

    private OnAppInteractionCallback callback;

    /**
     * Kept as passed to setApps, so removals here also apply to the caller's list (a folder's
     * children, for example).
     */
    private List<AppModel> apps = new ArrayList<>();

    private List<AppModel> specialApps = new ArrayList<>();

    public AppsAdapter(Context context, OnAppInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null list shows no apps.
     */
    public void setApps(List<AppModel> apps) {
        this.apps = apps != null ? apps : new ArrayList<AppModel>();
        notifyDataSetChanged();
    }

    public AppModel getApp(int position) {
        // Example: with 5 apps and 2 special cards, position 6 maps to specialApps index 1, and
        // position 7 throws.
        return position < apps.size() ? apps.get(position) : specialApps.get(position - apps.size());
    }

    /**
     * -1 when the app is not shown.
     */
    public int getAppPosition(AppModel app) {
        // Searches apps before specialApps using AppModel.equals, and offsets a special match by
        // apps.size().
        int position = apps.indexOf(app);
        if (position < 0) {
            position = specialApps.indexOf(app);
            if (position >= 0) {
                position += apps.size();
            }
        }
        return position;
    }

    public void removeApp(AppModel app) {
        // Only regular apps are removed here; special cards come and go through showSpecialApps
        // and hideSpecialApps.
        int position = apps.indexOf(app);
        if (position >= 0) {
            apps.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void notifyAppChanged(AppModel app) {
        int position = getAppPosition(app);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void showSpecialApps(List<AppModel> specialApps) {
        // Clearing first keeps a single set of special cards, inserted right after the last app.
        // The parameter hides the field, so specialApps.size() below is the argument's size, which
        // equals the field's after the clear.
        hideSpecialApps();
        this.specialApps.addAll(specialApps);
        notifyItemRangeInserted(apps.size(), specialApps.size());
    }

    public void hideSpecialApps() {
        int count = specialApps.size();
        if (count > 0) {
            specialApps.clear();
            // The removed range starts at apps.size(), where the special cards sat.
            notifyItemRangeRemoved(apps.size(), count);
        }
    }

    public static boolean isSpecialApp(AppModel app) {
        // DELETE and REMOVE mark the drop-target cards; every other type is treated as a folder or
        // a regular app.
        return app.getType() == AppModel.AppType.DELETE || app.getType() == AppModel.AppType.REMOVE;
    }

    @Override
    public int getItemViewType(int position) {
        AppModel app = getApp(position);
        ViewType viewType;
        if (isSpecialApp(app)) {
            viewType = ViewType.SPECIAL;
        } else if (app.isFolder()) {
            viewType = ViewType.FOLDER;
        } else {
            viewType = ViewType.APP;
        }
        // RecyclerView stores the ordinal, and onCreateViewHolder turns it back with
        // ViewType.fromOrdinal.
        return viewType.ordinal();
    }

    @Override
    public AppBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AppBaseViewHolder holder;
        switch (ViewType.fromOrdinal(viewType)) {
            case FOLDER:
                FolderCardBinding folderBinding = DataBindingUtil.inflate(inflater, R.layout.folder_card, parent, false);
                folderBinding.subApps.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                folderBinding.subApps.setAdapter(new SubAppsAdapter(context));
                // The holder finds the decoration through the tag to give it the item width.
                OverlapDecoration overlapDecoration = new OverlapDecoration();
                folderBinding.subApps.addItemDecoration(overlapDecoration);
                folderBinding.subApps.setTag(overlapDecoration);
                holder = new FolderViewHolder(folderBinding, callback);
                break;
            case SPECIAL:
                SpecialAppCardBinding specialBinding = DataBindingUtil.inflate(inflater, R.layout.special_app_card, parent, false);
                // Special cards get no interaction callback, unlike the app and folder cards.
                holder = new SpecialAppViewHolder(context, specialBinding);
                break;
            // Every view type other than FOLDER and SPECIAL falls through to the plain app card.
            default:
                AppCardBinding appBinding = DataBindingUtil.inflate(inflater, R.layout.app_card, parent, false);
                holder = new AppViewHolder(appBinding, callback);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AppBaseViewHolder holder, int position) {
        holder.bindData(getApp(position));
    }

    @Override
    public int getItemCount() {
        return apps.size() + specialApps.size();
    }
}
