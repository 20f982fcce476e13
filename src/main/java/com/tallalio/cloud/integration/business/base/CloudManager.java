package com.tallalio.cloud.integration.business.base;

import android.app.Activity;

import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;

import java.io.InputStream;

/**
 * Common contract for a cloud storage backend, looked up through CloudManagerFactory. File
 * operations are asynchronous: they return at once and report success or failure only through the
 * callback passed in, so callers must not expect a result on return. Where a folder parameter is
 * accepted, null stands for the root folder. loadMore is meaningful only while canLoadMore returns
 * true; a backend without paging returns false and ignores loadMore. The size getters take no
 * callback. In the DropBox implementation they read zero until the quota has been fetched in the
 * background.
 */
public interface CloudManager
{
  /**
   * Authenticates the user
   *
   * @param activity                the activity where the login button is pressed
   * @param authenticationCallback the authentication callback
   */
  void login(Activity activity, AuthenticationCallback authenticationCallback);
  
  /**
   * Logs the user out.
   */
  void logout();
  
  /**
   * Checks if user is currently logged in
   *
   * @return <code>true</code> if is logged in <code>false</code> otherwise
   * @see #logout()
   */
  boolean isLoggedIn();
  
  /**
   * Asynchronously loads a list of all items in the folder.
   *
   * @param folder   the folder to load, use null to load the root folder.
   * @param callback the callback to be called on load complete
   */
  void loadFiles(CloudFile folder, DriveFilesCallback callback);
  
  /**
   * Asynchronously loads more items.
   *
   * @param callback the callback to be called on load complete
   * @see #canLoadMore()
   */
  void loadMore(DriveFilesCallback callback);
  
  /**
   * Indicates whether there is more data to be loaded
   *
   * @return {@code true} if more data to be loaded {@code false} otherwise.
   * @see #loadMore(DriveFilesCallback)
   */
  boolean canLoadMore();
  
  /**
   * Asynchronously downloads a file.
   *
   * @param cloudFile the file to download
   * @param callback  the callback to be called on download complete
   */
  void downloadFile(CloudFile cloudFile, DriveFileDownloadCallback callback);
  
  /**
   * Asynchronously uploads a file.
   *
   * @param folder      the folder to upload file to, use null to upload to the root folder.
   * @param name        the name of the file to create
   * @param inputStream the input stream to read from
   * @param callback    the listener to be notified upon upload complete.
   */
  void uploadFile(CloudFile folder, String name, InputStream inputStream, DriveFileUploadCallback callback);
  
  /**
   * Asynchronously renames a file.
   *
   * @param cloudFile the file to rename
   * @param name      the new name of the file
   * @param callback  the callback to be called on file rename complete
   */
  void renameFile(CloudFile cloudFile, String name, DriveFileRenameCallback callback);
  
  /**
   * Asynchronously deletes a file.
   *
   * @param cloudFile the file to delete.
   * @param callback  the callback to be called on file delete complete
   */
  void delete(CloudFile cloudFile, DriveFileDeleteCallback callback);
  
  /**
   * Asynchronously creates a folder.
   *
   * @param folder       the current drive folder.
   * @param name         the name of the folder to create.
   * @param folderCreateCallback the listener to be notified upon folder create complete.
   */
  void createFolder(CloudFile folder, String name, DriveFolderCreateCallback folderCreateCallback);
  
  /**
   * Asynchronously creates a preview link.
   *
   * @param cloudFile the file to create a preview for.
   * @param callback the listener to be notified upon link creation complete.
   */
  void createPreviewLink(CloudFile cloudFile, DriveFilePreviewCallback callback);
  
  /**
   * Gets total drive size
   *
   * @return number of bytes of the drive.
   */
  long getDriveSize();
  
  /**
   * Gets total drive used size
   *
   * @return number of used bytes of the drive.
   */
  long getDriveUsedSize();
}
