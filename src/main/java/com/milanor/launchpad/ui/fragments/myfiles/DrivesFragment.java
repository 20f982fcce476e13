/*
 * Lists the cloud drives whose manager is registered and logged in, and opens one when it is
 * tapped. The copy target is read from the arguments in onCreate, before onActivityCreated sets
 * the title and before any click. It decides both the title and which fragment a tapped drive
 * opens. Drive sizes are read straight from each drive's cloud manager whenever the adapter asks
 * for them.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.DrivesAdapter;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.business.base.CloudManager;

import java.util.ArrayList;
import java.util.List;

/**
 * My files: the drives the user is connected to. A drive opens its file list; with a "copy_file"
 * argument it opens the folders to paste that file into.
 */
public class DrivesFragment extends BaseFragment implements OnDriveInteractionCallback {

    /**
     * Null when the fragment has no arguments or no copy key; null means plain browsing.
     */
    private CopyDriveFile copyFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable returns null when the key is absent, which keeps browse mode.
            copyFile = getArguments().getParcelable(CopyFileListFragment.KEY_COPY_FILE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(copyFile != null ? R.string.menu_title_copy : R.string.my_files);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drives, container, false);
    }

    /**
     * The list is built with each new view, so drives connected meanwhile appear when coming back.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new DrivesAdapter(getContext(), getConnectedDrives(), this));
    }

    @Override
    public void onDriveClicked(Drive drive) {
        // In copy mode the file to copy is passed on to the folder list; otherwise the drive's
        // files open for browsing.
        if (copyFile != null) {
            addFragment(CopyFileListFragment.newInstance(drive, copyFile, null, true));
        } else {
            addFragment(FileListFragment.newInstance(drive, null, true));
        }
    }

    @Override
    public long getDriveUsedSize(Drive drive) {
        // There is no null check here: the adapter only receives drives from getConnectedDrives,
        // and each of those has a registered manager.
        return CloudManagerFactory.getCloudManager(drive).getDriveUsedSize();
    }

    @Override
    public long getDriveSize(Drive drive) {
        return CloudManagerFactory.getCloudManager(drive).getDriveSize();
    }

    /**
     * Walks every Drive constant in declaration order and keeps those whose manager is registered
     * and logged in. A manager registered as null drops its drive, as LoginManager.logout does for
     * two drives. With no qualifying drive the result is an empty list, never null.
     */
    private List<Drive> getConnectedDrives() {
        List<Drive> drives = new ArrayList<>();
        for (Drive drive : Drive.values()) {
            CloudManager cloudManager = CloudManagerFactory.getCloudManager(drive);
            if (cloudManager != null && cloudManager.isLoggedIn()) {
                drives.add(drive);
            }
        }
        return drives;
    }
}
