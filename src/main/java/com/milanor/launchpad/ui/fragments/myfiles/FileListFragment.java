/*
 * Shows the contents of one drive folder, or of the drive's root when no parent file is given, as
 * a searchable list, and starts the file actions inherited from FileOperationFragment. onCreate
 * reads the arguments, builds the adapter, starts the first load and registers on the event bus.
 * Results come back through onFilesLoaded, which appends each page and asks for the next while the
 * cloud manager reports more. Uploads, folder creation and rename end in a full reload through
 * callbacks or bus events, while a delete removes just the one item. Tapping a folder pushes
 * another instance of this fragment for that folder.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myfiles.AddDocumentActivity;
import com.milanor.launchpad.adapter.DriveFileAdapter;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileListBinding;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.model.events.FileRenamedEvent;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreateStarted;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.utils.FileUtils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends FileOperationFragment implements DriveFilesCallback, OnFileInteractionCallback, DriveFileUploadCallback, View.OnCreateContextMenuListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    protected static final String KEY_DRIVE = "drive";
    protected static final String KEY_PARENT_FILE = "parent_file";
    protected static final String KEY_ENABLE_SECTIONS = "enable_sections";
    /**
     * The two request codes tell apart the picker result and the new-document result in
     * onActivityResult.
     */
    private static final int FILE_SELECT_REQUEST_CODE = 179;
    private static final int ADD_DOCUMENT_REQUEST_CODE = 38;

    /**
     * Read from the arguments in onCreate and used for every cloud manager lookup in this class.
     */
    protected Drive drive;
    /**
     * Null means the drive's root, which changes both the title and whether the file menus are
     * enabled.
     */
    protected CloudFile parentFile;
    /**
     * Created in onCreate, before any view exists, so pages that arrive before onViewCreated still
     * collect here.
     */
    private DriveFileAdapter adapter;
    private DriveFileListBinding binding;

    /**
     * The drive travels as a Serializable and the parent as a Parcelable that may be null.
     */
    public static Fragment newInstance(Drive drive, @Nullable CloudFile parentFile, boolean enableSectionsHeader) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DRIVE, drive);
        args.putParcelable(KEY_PARENT_FILE, parentFile);
        args.putBoolean(KEY_ENABLE_SECTIONS, enableSectionsHeader);
        Fragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is assumed non-null, so the fragment must be built through newInstance.
        drive = (Drive) getArguments().getSerializable(KEY_DRIVE);
        parentFile = getArguments().getParcelable(KEY_PARENT_FILE);
        // The sections flag defaults to true when the key is absent.
        adapter = new DriveFileAdapter(getContext(), getArguments().getBoolean(KEY_ENABLE_SECTIONS, true), this);
        // Must follow adapter creation, because loadFiles clears the adapter and its results are
        // added to it.
        loadFiles();
        // Registration lasts until onDestroy rather than following the view, so events that arrive
        // while the view is gone still update the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // At the root the title comes from the drive's name resource; inside a folder it is the
        // folder's name.
        setTitle(parentFile == null ? getString(drive.getNameResId()) : parentFile.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.drive_file_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_drive_file_list, menu);
        // Upload, create-folder and create-document entries belong to this group and follow
        // isFileMenusEnabled.
        menu.setGroupVisible(R.id.operations_menu, isFileMenusEnabled());
        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Without a maximum width the expanded search field would take only part of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every keystroke both re-filter the adapter, and returning true marks
                // the query as handled.
                adapter.filterFiles(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filterFiles(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.upload_menu:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file_upload)), FILE_SELECT_REQUEST_CODE);
                return true;
            case R.id.create_folder_menu:
                // The outcome arrives later as FolderCreateStarted, FolderCreatedEvent or
                // FolderCreateFailedEvent.
                DriveCreateFolderDialog.newInstance(drive, parentFile).show(getFragmentManager(), null);
                break;
            case R.id.create_document_menu:
                startActivityForResult(new Intent(getContext(), AddDocumentActivity.class), ADD_DOCUMENT_REQUEST_CODE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Returns the display name and an open stream, or null when the picked content cannot
            // be read.
            Pair<String, InputStream> fileInfo = FileUtils.prepareForUpload(getContext(), data.getData());
            if (fileInfo != null) {
                showProgress(R.string.uploading);
                // Goes through the base class storage permission check; this fragment receives the
                // completion callback.
                handleFileUpload(drive, parentFile, fileInfo.first, fileInfo.second, this);
            } else {
                Toast.makeText(getContext(), R.string.upload_error, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ADD_DOCUMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showProgress();
            // The document screen returns its name and bytes as the "name" and "content" extras,
            // which are wrapped in a stream and uploaded directly.
            CloudManagerFactory.getCloudManager(drive).uploadFile(parentFile, data.getStringExtra("name"), new ByteArrayInputStream(data.getByteArrayExtra("content")), this);
        }
    }

    @Override
    protected Drive getDrive() {
        // Gives the base class the drive for its file operations.
        return drive;
    }

    /* DriveFilesCallback */
    @Override
    public void onFilesLoaded(List<CloudFile> driveFiles) {
        dismissProgress();
        // A null page adds nothing, but the load-more check below still runs.
        if (driveFiles != null) {
            adapter.addFiles(driveFiles);
        }
        // Each call to loadMore comes back to this method, so pages keep loading one after another
        // until canLoadMore turns false.
        if (CloudManagerFactory.getCloudManager(drive).canLoadMore()) {
            CloudManagerFactory.getCloudManager(drive).loadMore(this);
        }
    }

    @Override
    public void onFilesLoadFailed() {
        dismissProgress();
    }
    /* DriveFilesCallback */

    /* OnFileInteractionCallback */
    @Override
    public void onFileClicked(CloudFile driveFile) {
        // Files open in a details screen, while folders open as a nested list with section headers
        // on.
        if (driveFile.isFile()) {
            addFragment(FileDetailsFragment.newInstance(drive, driveFile));
        } else {
            addFragment(FileListFragment.newInstance(drive, driveFile, true));
        }
    }

    @Override
    public boolean isFileMenusEnabled() {
        // File menus are hidden only at the root of CLOUD_DRIVE and SCHOOL_NETWORK; for example,
        // CLOUD_DRIVE with a null parent gives false, and the same drive inside a folder gives
        // true.
        return (drive != Drive.CLOUD_DRIVE && drive != Drive.SCHOOL_NETWORK) || parentFile != null;
    }

    @Override
    public boolean onFileMenuItemClick(CloudFile driveFile, MenuItem menuItem) {
        // Unknown ids return false so the caller can handle the click itself.
        boolean clicked = true;
        switch (menuItem.getItemId()) {
            case R.id.copy_menu:
                copy(driveFile);
                break;
            case R.id.email_menu:
                sendEmail(driveFile);
                break;
            case R.id.open_in_menu:
                openIn(driveFile);
                break;
            case R.id.print_menu:
                print(driveFile);
                break;
            case R.id.delete_menu:
                delete(driveFile);
                break;
            case R.id.rename_menu:
                rename(driveFile);
                break;
            default:
                clicked = false;
        }
        return clicked;
    }
    /* OnFileInteractionCallback */

    /* DriveFileUploadCallback */
    @Override
    public void onFileUploadCompleted() {
        // loadFiles shows progress again, clears the list and fetches every page afresh.
        loadFiles();
    }

    @Override
    public void onFileUploadFailed() {
        dismissProgress();
    }
    /* DriveFileUploadCallback */

    /* Events */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreateStarted event) {
        showProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreatedEvent event) {
        // The new folder is shown by reloading the whole list.
        loadFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreateFailedEvent event) {
        dismissProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileRenamedEvent event) {
        // FileRenamedEvent carries no file, so the whole list is reloaded.
        loadFiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeletedEvent event) {
        // Removes only the deleted file, with no reload from the drive.
        adapter.removeFile(event.getFile());
    }
    /* Events */

    private void loadFiles() {
        showProgress();
        // Clearing before the request keeps the pages that follow from being added next to stale
        // entries.
        adapter.clearFiles();
        CloudManagerFactory.getCloudManager(drive).loadFiles(parentFile, this);
    }

}
