/*
 * Saves and restores an app's UI state as a Bundle marshalled into a file under a per-app history
 * directory, with a matching History row kept in HistoryDb. Each saveStateToHistory overload ends
 * in saveHistory. The History overload reuses the paths the record already holds, while the
 * SsoExtension and AppModel overloads build a new record whose paths come from the app id.
 * restoreStateFromHistory reads that file back synchronously through a Parcel into a new Bundle. A
 * lazily created singleton fixes the storage root once.
 */
package com.milanor.launchpad.utils.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;

import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.ssoapps.SsoExtension;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class HistoryManager {

    /**
     * Filled with root, id, id: for root /r and app id 7 the bundle file is /r/7/7, inside the
     * directory the overloads create as new File(root, "7").
     */
    private static final String APP_ARCHIVE_FILE = "%1$s/%2$d/%3$d";

    private static final String APP_DIR = "LaunchpadAppHistory";

    private static HistoryManager instance;

    /**
     * Starts at the shared external storage directory. It is replaced by the app's own external
     * files directory when the singleton is built and that directory is available. Being static,
     * it gives every path built later the value it holds at that moment.
     */
    private static String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR;

    /**
     * Only the first caller's context is used, and only to choose the storage root in the
     * constructor.
     */
    public static HistoryManager instance(Context context) {
        if (instance == null) {
            instance = new HistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    private HistoryManager(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            EXTERNAL_STORAGE = externalFilesDir.getAbsolutePath() + File.separator + APP_DIR;
        }
    }

    /**
     * Keeps the record's own paths: bundlePath is written back unchanged and historyPath only
     * becomes absolute, so the record must already hold both.
     */
    public void saveStateToHistory(History history, HistoryDb historyDb, Bundle currentStateBundle) {
        if (EXTERNAL_STORAGE != null) {
            File appHistoryDir = new File(history.getHistoryPath());
            String bundleFilePath = history.getBundlePath();
            history.setBundlePath(bundleFilePath);
            history.setHistoryPath(appHistoryDir.getAbsolutePath());

            saveHistory(appHistoryDir, history, historyDb, currentStateBundle);

        }
    }

    public void saveStateToHistory(SsoExtension ssoExtension, HistoryDb historyDb, Bundle currentStateBundle) {
        if (EXTERNAL_STORAGE != null) {
            File appHistoryDir = new File(EXTERNAL_STORAGE, "" + ssoExtension.getAppId());
            String bundleFilePath = String.format(Locale.ENGLISH, APP_ARCHIVE_FILE, EXTERNAL_STORAGE, ssoExtension.getAppId(), ssoExtension.getAppId());

            History history = new History();
            history.setId(ssoExtension.getAppId());
            history.setAppName(ssoExtension.getName());
            history.setAppIcon("http" + ssoExtension.getImage());
            history.setBundlePath(bundleFilePath);
            history.setHistoryPath(appHistoryDir.getAbsolutePath());

            saveHistory(appHistoryDir, history, historyDb, currentStateBundle);
        }
    }

    public void saveStateToHistory(AppModel appModel, HistoryDb historyDb, Bundle currentStateBundle) {
        if (EXTERNAL_STORAGE != null) {
            File appHistoryDir = new File(EXTERNAL_STORAGE, "" + appModel.getId());
            String bundleFilePath = String.format(Locale.ENGLISH, APP_ARCHIVE_FILE, EXTERNAL_STORAGE, appModel.getId(), appModel.getId());

            History history = new History();
            history.setId(appModel.getId());
            history.setAppName(appModel.getName());
            history.setAppIcon(appModel.getIcon());
            history.setBundlePath(bundleFilePath);
            history.setHistoryPath(appHistoryDir.getAbsolutePath());

            saveHistory(appHistoryDir, history, historyDb, currentStateBundle);
        }
    }

    /**
     * Runs off the main thread in a fixed order: the directory must exist before the file stream
     * opens. The database row is written only when the file write succeeds; its errors are only
     * printed.
     */
    private void saveHistory(final File appHistoryDir, final History history, final HistoryDb historyDb, final Bundle currentStateBundle) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (!appHistoryDir.exists()) {
                    appHistoryDir.mkdirs();
                }
                if (saveBundleToFile(history.getBundlePath(), currentStateBundle)) {
                    historyDb.createHistory(history);
                }
                return null;
            }

        }.execute();
    }

    /**
     * Serialises the Bundle through writeToParcel and Parcel.marshall, then writes the bytes in
     * one call. The finally block recycles the parcel and closes the stream whether or not the
     * write throws. Any IOException, such as a missing directory when the stream opens, returns
     * false.
     */
    private boolean saveBundleToFile(String filePath, Bundle in) {
        try {
            FileOutputStream fos = new FileOutputStream(new File(filePath));

            Parcel tempParcel = Parcel.obtain();
            in.writeToParcel(tempParcel, 0);
            try {
                fos.write(tempParcel.marshall());
                fos.flush();
            } finally {
                tempParcel.recycle();
                fos.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the file into a buffer sized from File.length, then feeds the bytes to a Parcel and
     * Bundle.readFromParcel. A missing or unreadable file is caught and gives null, so callers
     * must handle a null Bundle.
     */
    public Bundle restoreStateFromHistory(History history) {
        String bundleFilePath = history.getBundlePath();
        File file = new File(bundleFilePath);
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            try {
                buf.read(bytes, 0, bytes.length);
            } finally {
                buf.close();
            }

            Parcel tempParcel = Parcel.obtain();
            tempParcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data; rewinding to 0 lets
            // readFromParcel start at the bundle's first byte.
            tempParcel.setDataPosition(0);

            Bundle bundle = new Bundle();
            bundle.readFromParcel(tempParcel);
            tempParcel.recycle();
            return bundle;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
