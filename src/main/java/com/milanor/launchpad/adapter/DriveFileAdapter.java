/*
 * Keeps two lists. files holds every loaded CloudFile in name order, and filteredFiles is the
 * subset the RecyclerView reads. addFiles, clearFiles, removeFile and filterFiles each change
 * files or the query and then call applyFilter. applyFilter rebuilds filteredFiles and refreshes
 * every row. The stored query stays in force, so files added later are filtered by it too.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileBinding;
import com.milanor.launchpad.ui.binding.model.DriveFileViewModel;
import com.tallalio.cloud.integration.model.base.CloudFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Files of one folder, sorted by name. With sections on, the first row of each initial letter
 * shows that letter. A filter query keeps the rows whose name contains it, ignoring case.
 */
public class DriveFileAdapter extends RecyclerView.Adapter<DriveFileViewHolder> {

    private Context context;

    private boolean showSections;

    private OnFileInteractionCallback callback;

    /**
     * Every loaded file, sorted again by NameComparator after each addFiles.
     */
    private List<CloudFile> files = new ArrayList<>();

    /**
     * Files that match the query, in the same order as files. Positions from the RecyclerView
     * index into this list, not into files.
     */
    private List<CloudFile> filteredFiles = new ArrayList<>();

    /**
     * Last query passed to filterFiles. It is null until then, which keeps every file.
     */
    private String query;

    public DriveFileAdapter(Context context, boolean showSections, OnFileInteractionCallback callback) {
        this.context = context;
        this.showSections = showSections;
        this.callback = callback;
    }

    @Override
    public DriveFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DriveFileViewModel viewModel = new DriveFileViewModel(context);
        DriveFileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.drive_file, parent, false);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        return new DriveFileViewHolder(binding, viewModel, callback);
    }

    @Override
    public void onBindViewHolder(DriveFileViewHolder holder, int position) {
        CloudFile file = filteredFiles.get(position);
        // A row starts a section when its initial differs from the row above.
        boolean sectionStart = position == 0
                || !getSection(filteredFiles.get(position - 1)).equals(getSection(file));
        // Example: the names "apple", "Avocado", "banana" give the initials A, A, B, so rows 0 and
        // 2 start sections.
        holder.bindData(file, showSections, sectionStart);
    }

    @Override
    public int getItemCount() {
        return filteredFiles.size();
    }

    public void addFiles(List<CloudFile> newFiles) {
        files.addAll(newFiles);
        // The whole list is sorted after each append, so sections stay together even when a later
        // batch holds names that sort earlier.
        Collections.sort(files, new NameComparator());
        applyFilter();
    }

    public void clearFiles() {
        files.clear();
        applyFilter();
    }

    public void removeFile(CloudFile file) {
        // The list is refreshed only when the file was present; remove finds it with CloudFile's
        // equals.
        if (files.remove(file)) {
            applyFilter();
        }
    }

    /**
     * A null or empty query shows every file.
     */
    public void filterFiles(String query) {
        this.query = query;
        applyFilter();
    }

    private void applyFilter() {
        filteredFiles = new ArrayList<>();
        // The query is lowercased once with the same default locale used for each name. Example:
        // "Rep" becomes "rep" and matches "Report.pdf".
        String lowerQuery = TextUtils.isEmpty(query) ? null : query.toLowerCase(Locale.getDefault());
        for (CloudFile file : files) {
            // A file with a null name never matches a non-empty query.
            if (lowerQuery == null || (file.getName() != null
                    && file.getName().toLowerCase(Locale.getDefault()).contains(lowerQuery))) {
                filteredFiles.add(file);
            }
        }
        notifyDataSetChanged();
    }

    private static String getSection(CloudFile file) {
        String name = file.getName();
        // Returns the first letter in upper case. A null or empty name gives "", and such files
        // sort first, so they form their own section at the top.
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    private static class NameComparator implements Comparator<CloudFile> {
        @Override
        public int compare(CloudFile file1, CloudFile file2) {
            String name1 = file1.getName() != null ? file1.getName() : "";
            String name2 = file2.getName() != null ? file2.getName() : "";
            // Null names compare as empty, so they sort before all other names instead of
            // throwing.
            return name1.compareToIgnoreCase(name2);
        }
    }
}
