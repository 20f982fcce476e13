/*
 * Carries out the cloud file operations through the Dropbox client held by DropBoxAuthenticator.
 * Each operation builds one private AsyncTask: its doInBackground makes the blocking Dropbox call,
 * and its onPostExecute reports to the caller's callback, which is skipped when null. Failures
 * become a null or false result instead of a thrown exception. Sign-in is delegated to the
 * authenticator. After a successful login, or at construction when a session already exists, the
 * account's space usage is fetched and cached for the size getters. Folder listings are fetched
 * whole, so paging is reported as unavailable.
 */
package com.tallalio.cloud.integration.business.dropbox;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.sharing.SharedLinkMetadata;
import com.dropbox.core.v2.users.SpaceAllocation;
import com.dropbox.core.v2.users.SpaceUsage;
import com.tallalio.cloud.integration.FileUtil;
import com.tallalio.cloud.integration.business.base.CloudManager;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;
import com.tallalio.cloud.integration.model.dropbox.DropBoxFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DropBoxManager implements CloudManager
{
  /**
   * The public Downloads folder, resolved once when the class loads. Every download is written
   * there under the file's own name.
   */
  private static File DOWNLOADS_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment
      .DIRECTORY_DOWNLOADS);
  /**
   * Null until a LoadDriveInfo task succeeds. Both size getters return 0 while it is null.
   */
  private SpaceUsage spaceUsage;
  private DropBoxAuthenticator dropBoxAuthenticator;
  
  private DropBoxManager(DropBoxAuthenticator dropBoxAuthenticator)
  {
    this.dropBoxAuthenticator = dropBoxAuthenticator;
    // Only a restored session has a client to query. Otherwise the info is loaded after login
    // instead.
    if (dropBoxAuthenticator.isLoggedIn())
    {
      loadDriveInfo();
    }
  }
  
  public void login(Activity activity, final AuthenticationCallback callback)
  {
    // The caller's callback is wrapped so that drive info is refreshed on success before the
    // caller hears of it. Failures pass straight through.
    dropBoxAuthenticator.login(activity, new AuthenticationCallback()
    {
      @Override
      public void onAuthenticationFailed()
      {
        if (callback != null)
        {
          callback.onAuthenticationFailed();
        }
      }
      
      @Override
      public void onAuthSucceeded(String... parameters)
      {
        // The load is started but not awaited, so the caller's callback may run before spaceUsage
        // is set.
        loadDriveInfo();
        if (callback != null)
        {
          callback.onAuthSucceeded(parameters);
        }
      }
    });
  }
  
  public void logout()
  {
    dropBoxAuthenticator.logout();
  }
  
  public boolean isLoggedIn()
  {
    return dropBoxAuthenticator.isLoggedIn();
  }
  
  public void loadFiles(CloudFile folder, final DriveFilesCallback callback)
  {
    // The client is read now, when the task is made. A null folder becomes the empty path, which
    // the Dropbox API treats as the root.
    FileLoader task = new FileLoader(dropBoxAuthenticator.getClient(), folder != null ? folder.getPath() : "", new
        DropBoxFilesCallback()
        {
          @Override
          public void onFilesLoaded(List<CloudFile> cloudFiles)
          {
            if (callback != null)
            {
              callback.onFilesLoaded(cloudFiles);
            }
          }
          
          @Override
          public void onFilesLoadFailed(DbxException exception)
          {
            // The Dropbox exception is only logged; the public callback reports failure without
            // details.
            exception.printStackTrace();
            if (callback != null)
            {
              callback.onFilesLoadFailed();
            }
          }
        });
    task.execute();
  }
  
  public void loadMore(DriveFilesCallback callback)
  {
    // Paginated loading is not implemented for DropBox
  }
  
  /**
   * FileLoader already follows every continuation cursor, so no further page is ever left to load.
   */
  public boolean canLoadMore()
  {
    return false;
  }
  
  public void downloadFile(CloudFile cloudFile, DriveFileDownloadCallback callback)
  {
    DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask(dropBoxAuthenticator.getClient(), cloudFile, callback);
    downloadFileAsyncTask.execute();
  }
  
  public void uploadFile(CloudFile folder, String name, InputStream inputStream, DriveFileUploadCallback callback)
  {
    // A null folder gives the empty prefix. For example, name a.txt becomes /a.txt at the root, or
    // /docs/a.txt when the folder path is /docs.
    UploadFileAsyncTask uploadFileAsyncTask = new UploadFileAsyncTask(dropBoxAuthenticator.getClient(), folder !=
        null ? folder.getPath() : "", name, inputStream, callback);
    uploadFileAsyncTask.execute();
  }
  
  public void renameFile(CloudFile cloudFile, String name, DriveFileRenameCallback callback)
  {
    RenameFileAsyncTask renameFileAsyncTask = new RenameFileAsyncTask(dropBoxAuthenticator.getClient(), cloudFile,
        name, callback);
    renameFileAsyncTask.execute();
  }
  
  public void delete(CloudFile cloudFile, DriveFileDeleteCallback callback)
  {
    // cloudFile must be non-null here, unlike the folder arguments elsewhere, because its path is
    // read right away.
    DeleteFileAsyncTask deleteFileAsyncTask = new DeleteFileAsyncTask(dropBoxAuthenticator.getClient(), cloudFile.getPath(), callback);
    deleteFileAsyncTask.execute();
  }
  
  public void createFolder(CloudFile folder, String name, DriveFolderCreateCallback folderCreateCallback)
  {
    // Uses the same path rule as uploads. For example, folder /docs and name new give /docs/new,
    // and a null folder gives /new.
    CreateFolderTask createFolderTask = new CreateFolderTask(dropBoxAuthenticator.getClient(), folder != null ? folder.getPath() : "", name, folderCreateCallback);
    createFolderTask.execute();
  }
  
  public void createPreviewLink(CloudFile cloudFile, DriveFilePreviewCallback callback)
  {
    CreatePreviewLinkTask createPreviewLinkTask = new CreatePreviewLinkTask(dropBoxAuthenticator.getClient(), cloudFile.getPath(), callback);
    createPreviewLinkTask.execute();
  }
  
  public long getDriveSize()
  {
    long driveSize = 0;
    if (spaceUsage != null)
    {
      SpaceAllocation spaceAllocation = spaceUsage.getAllocation();
      // The allocation is either an individual or a team value, and this branch reads the
      // allocated byte count from whichever variant the account has.
      if (spaceAllocation.isIndividual())
      {
        driveSize = spaceAllocation.getIndividualValue().getAllocated();
      }
      else
      {
        driveSize = spaceAllocation.getTeamValue().getAllocated();
      }
    }
    
    return driveSize;
  }
  
  public long getDriveUsedSize()
  {
    // Returns 0 until the space usage has been loaded.
    return spaceUsage != null ? spaceUsage.getUsed() : 0;
  }
  
  private void loadDriveInfo()
  {
    // The request runs on a background thread, and the result is stored from onPostExecute on the
    // main thread.
    new LoadDriveInfo(dropBoxAuthenticator.getClient(), new DropBoxInfoCallback()
      {
        @Override
        public void onDriveInfoLoaded(SpaceUsage spaceUsage)
        {
          DropBoxManager.this.spaceUsage = spaceUsage;
        }
        
        @Override
        public void onDriveInfoLoadFailed(DbxException exception)
        {
          // On failure the cached value stays as it was, which is null before any success.
          exception.printStackTrace();
        }
      }).execute();
  }
  
  public static class Builder
  {
    private DropBoxAuthenticator dropBoxAuthenticator;
    
    public Builder(DropBoxAuthenticator dropBoxAuthenticator)
    {
      this.dropBoxAuthenticator = dropBoxAuthenticator;
    }
    
    public DropBoxManager build()
    {
      return new DropBoxManager(dropBoxAuthenticator);
    }
  }
  
  /**
   * These internal callbacks carry the raw DbxException so the manager can log it before reporting
   * a plain failure.
   */
  private interface DropBoxInfoCallback
  {
    void onDriveInfoLoaded(SpaceUsage spaceUsage);
    
    void onDriveInfoLoadFailed(DbxException exception);
  }
  
  private interface DropBoxFilesCallback
  {
    void onFilesLoaded(List<CloudFile> cloudFiles);
    
    void onFilesLoadFailed(DbxException exception);
  }
  
  /**
   * Returns a Pair with exactly one side set: the usage on success, or the caught exception on
   * failure.
   */
  private static class LoadDriveInfo extends AsyncTask<Void, Void, Pair<SpaceUsage, DbxException>>
  {
    private DbxClientV2 client;
    private DropBoxInfoCallback callback;
    
    private LoadDriveInfo(DbxClientV2 client, DropBoxInfoCallback callback)
    {
      this.client = client;
      this.callback = callback;
    }
    
    @Override
    protected Pair<SpaceUsage, DbxException> doInBackground(Void... params)
    {
      Pair<SpaceUsage, DbxException> result;
      try
      {
        result = Pair.create(client.users().getSpaceUsage(), null);
      }
      catch (DbxException e)
      {
        result = Pair.create(null, e);
      }
      return result;
    }
    
    @Override
    protected void onPostExecute(Pair<SpaceUsage, DbxException> result)
    {
      super.onPostExecute(result);
      if (callback != null)
      {
        // A null usage selects the failure branch, which receives the exception from the other
        // side of the Pair.
        if (result.first != null)
        {
          callback.onDriveInfoLoaded(result.first);
        }
        else
        {
          callback.onDriveInfoLoadFailed(result.second);
        }
      }
    }
  }
  
  /**
   * Produces the link URL, or null when a DbxException occurs.
   */
  private static class CreatePreviewLinkTask extends AsyncTask<Void, Void, String>
  {
    private DbxClientV2 client;
    private String path;
    private DriveFilePreviewCallback callback;
    
    private CreatePreviewLinkTask(DbxClientV2 client, String path, DriveFilePreviewCallback callback)
    {
      this.client = client;
      this.path = path;
      this.callback = callback;
    }
    
    @Override
    protected String doInBackground(Void... params)
    {
      String previewUrl;
      try
      {
        // Get first shared link for a file, its own only (not one of a folder above it). In case
        // it does not already have a shared link, create one.
        List<SharedLinkMetadata> sharedLinks = client.sharing().listSharedLinksBuilder().withPath(path)
            .withDirectOnly(true).start().getLinks();
        // The first listed link is reused, so previewing the same file again returns the existing
        // URL rather than creating another.
        if (sharedLinks != null && sharedLinks.size() > 0)
        {
          previewUrl = sharedLinks.get(0).getUrl();
        }
        else
        {
          SharedLinkMetadata sharedLinkMetadata = client.sharing().createSharedLinkWithSettings(path);
          previewUrl = sharedLinkMetadata.getUrl();
        }
      }
      catch (DbxException e)
      {
        e.printStackTrace();
        // A null result makes onPostExecute report failure, as an empty URL does too.
        previewUrl = null;
      }
      return previewUrl;
    }
    
    @Override
    protected void onPostExecute(String url)
    {
      super.onPostExecute(url);
      
      if (callback != null)
      {
        if (TextUtils.isEmpty(url))
        {
          callback.onPreviewLinkCreationFailed();
        }
        else
        {
          callback.onPreviewLinkCreated(url);
        }
      }
    }
  }
  
  private static class CreateFolderTask extends AsyncTask<Void, Void, Metadata>
  {
    private DbxClientV2 client;
    private String path;
    private String name;
    private DriveFolderCreateCallback callback;
    
    private CreateFolderTask(DbxClientV2 client, String path, String name, DriveFolderCreateCallback callback)
    {
      this.client = client;
      this.path = path;
      this.name = name;
      this.callback = callback;
    }
    
    @Override
    protected Metadata doInBackground(Void... params)
    {
      // Stays null when the call throws, which onPostExecute reports as a failed creation.
      Metadata folder = null;
      try
      {
        // path is empty for the root, so the request path becomes /name there.
        folder = client.files().createFolder(path + "/" + name);
      }
      catch (DbxException e)
      {
        e.printStackTrace();
      }
      return folder;
    }
    
    @Override
    protected void onPostExecute(Metadata file)
    {
      super.onPostExecute(file);
      
      if (callback != null)
      {
        if (file != null)
        {
          callback.onFolderCreateCompleted();
        }
        else
        {
          callback.onFolderCreateFailed();
        }
      }
    }
  }
  
  private static class DeleteFileAsyncTask extends AsyncTask<Void, Void, Metadata>
  {
    private DbxClientV2 client;
    private String path;
    private DriveFileDeleteCallback callback;
    
    private DeleteFileAsyncTask(DbxClientV2 client, String path, DriveFileDeleteCallback callback)
    {
      this.client = client;
      this.path = path;
      this.callback = callback;
    }
    
    @Override
    protected Metadata doInBackground(Void... params)
    {
      // Any DbxException leaves this null. Success is judged only by getting metadata back.
      Metadata file = null;
      try
      {
        file = client.files().delete(path);
      }
      catch (DbxException e)
      {
        // Return null
      }
      return file;
    }
    
    @Override
    protected void onPostExecute(Metadata file)
    {
      super.onPostExecute(file);
      
      if (callback != null)
      {
        if (file == null)
        {
          callback.onFileDeleteFailed();
        }
        else
        {
          callback.onFileDeleteCompleted();
        }
      }
    }
  }
  
  private static class RenameFileAsyncTask extends AsyncTask<Void, Void, Metadata>
  {
    private DbxClientV2 client;
    private CloudFile cloudFile;
    private String name;
    private DriveFileRenameCallback callback;
    
    private RenameFileAsyncTask(DbxClientV2 client, CloudFile cloudFile, String name, DriveFileRenameCallback callback)
    {
      this.client = client;
      this.cloudFile = cloudFile;
      this.name = name;
      this.callback = callback;
    }
    
    @Override
    protected Metadata doInBackground(Void... params)
    {
      Metadata file = null;
      try
      {
        String oldFilePath = cloudFile.getPath();
        String oldName = FileUtil.getName(oldFilePath);
        // Replace only the last occurrence of the old name, so parent folders stay untouched
        int nameIndex = oldFilePath.lastIndexOf(oldName);
        // Only the last segment is swapped. For example, if FileUtil.getName gives report.pdf for
        // /docs/report.pdf, nameIndex is 6 and renaming to final.pdf yields /docs/final.pdf.
        String newFilePath = oldFilePath.substring(0, nameIndex) + name + oldFilePath.substring(nameIndex + oldName.length());
        // The rename is carried out as a move to the new path in the same folder.
        file = client.files().move(oldFilePath, newFilePath);
      }
      catch (DbxException e)
      {
        // Return null
      }
      return file;
    }
    
    @Override
    protected void onPostExecute(Metadata file)
    {
      super.onPostExecute(file);
      
      if (callback != null)
      {
        if (file == null)
        {
          callback.onFileRenameFailed();
        }
        else
        {
          callback.onFileRenameCompleted();
        }
      }
    }
  }
  
  private static class DownloadFileAsyncTask extends AsyncTask<Void, Void, File>
  {
    private DbxClientV2 client;
    private CloudFile cloudFile;
    private DriveFileDownloadCallback callback;
    
    private DownloadFileAsyncTask(DbxClientV2 client, CloudFile cloudFile, DriveFileDownloadCallback callback)
    {
      this.client = client;
      this.cloudFile = cloudFile;
      this.callback = callback;
    }
    
    @Override
    protected File doInBackground(Void... params)
    {
      File file = new File(DOWNLOADS_DIRECTORY, cloudFile.getName());
      try
      {
        // A failure here is only logged. If the file really cannot be created, opening the stream
        // below fails and the task yields null.
        file.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      
      // Opening the stream truncates any existing file, so an earlier download with the same name
      // is overwritten. The try-with-resources closes the stream before the result is returned.
      try (FileOutputStream outputStream = new FileOutputStream(file))
      {
        client.files().download(cloudFile.getPath()).download(outputStream);
      }
      catch (DbxException | IOException e)
      {
        // Null tells onPostExecute to report a failed download.
        file = null;
      }
      return file;
    }
    
    @Override
    protected void onPostExecute(File file)
    {
      super.onPostExecute(file);
      
      if (callback != null)
      {
        if (file != null)
        {
          callback.onFileDownloaded(file);
        }
        else
        {
          callback.onDownloadFailed();
        }
      }
    }
  }
  
  private static class UploadFileAsyncTask extends AsyncTask<Void, Void, Boolean>
  {
    private DbxClientV2 client;
    private String path;
    private String name;
    private InputStream inputStream;
    private DriveFileUploadCallback callback;
    
    private UploadFileAsyncTask(DbxClientV2 client, String path, String name, InputStream inputstream, DriveFileUploadCallback callback)
    {
      this.client = client;
      this.path = path;
      this.name = name;
      this.inputStream = inputstream;
      this.callback = callback;
    }
    
    @Override
    protected Boolean doInBackground(Void... params)
    {
      boolean success;
      try
      {
        // OVERWRITE replaces any file already at the target path rather than failing or picking
        // another name.
        client.files().uploadBuilder(path + "/" + name).withMode(WriteMode.OVERWRITE)
            .uploadAndFinish(inputStream);
        success = true;
      }
      catch (DbxException | IOException e)
      {
        // Either a Dropbox error or a stream read error counts as failure.
        success = false;
      }
      return success;
    }
    
    @Override
    protected void onPostExecute(Boolean success)
    {
      super.onPostExecute(success);
      
      if (callback != null)
      {
        // doInBackground always returns a boxed primitive, so this unboxing never sees null.
        if (success)
        {
          callback.onFileUploadCompleted();
        }
        else
        {
          callback.onFileUploadFailed();
        }
      }
    }
  }
  
  /**
   * Lists one folder in full, following continuation pages, and wraps each entry in a DropBoxFile.
   */
  private static class FileLoader extends AsyncTask<Void, Void, Pair<List<CloudFile>, DbxException>>
  {
    private DbxClientV2 client;
    private String path;
    private DropBoxFilesCallback callback;
    
    private FileLoader(DbxClientV2 client, String path, DropBoxFilesCallback callback)
    {
      this.client = client;
      this.path = path;
      this.callback = callback;
    }
    
    @Override
    protected Pair<List<CloudFile>, DbxException> doInBackground(Void... params)
    {
      Pair<List<CloudFile>, DbxException> result;
      
      try
      {
        // A large folder is listed in pages: each next page is asked for while more remain.
        ListFolderResult listing = client.files().listFolder(path);
        // Copied into a new list because the entries of later pages are appended to it.
        List<Metadata> files = new ArrayList<>(listing.getEntries());
        while (listing.getHasMore())
        {
          listing = client.files().listFolderContinue(listing.getCursor());
          files.addAll(listing.getEntries());
        }
        // Entries are converted only after every page has arrived, so a failure on any page
        // discards the whole listing.
        List<CloudFile> cloudFiles = new ArrayList<>();
        for (Metadata file : files)
        {
          cloudFiles.add(new DropBoxFile(file));
        }
        result = Pair.create(cloudFiles, null);
      }
      catch (DbxException e)
      {
        // The caller gets the exception and no partial list.
        result = Pair.create(null, e);
      }
      return result;
    }
    
    @Override
    protected void onPostExecute(Pair<List<CloudFile>, DbxException> result)
    {
      super.onPostExecute(result);
      if (callback != null)
      {
        if (result.first != null)
        {
          callback.onFilesLoaded(result.first);
        }
        else
        {
          callback.onFilesLoadFailed(result.second);
        }
      }
    }
  }
}
