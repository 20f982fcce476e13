/*
 * Shows a preview of a file from a drive inside a WebView. newInstance stores the drive and file
 * in the arguments, onCreate reads them back and registers for EventBus events, and onViewCreated
 * configures the WebView and asks the drive's cloud manager for a preview link.
 * FilePreviewCallback then chooses how that link is loaded, and FileDetailsWebViewClient shows and
 * hides progress around each page load. Menu actions pass the file to the inherited file
 * operations, and a FileDeletedEvent closes the screen.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.R;
import com.milanor.launchpad.http.Urls;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.utils.DeviceUtils;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.Utils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A FileOperationFragment implementation for displaying file details
 * <p>
 * The fragment is responsible for handling the preview for a file from a drive.
 *
 * A WebView is used to display the file's content.
 *
 * Based on the type of the file different urls are loaded inside the WebView.
 *
 * If the file is not recognized it will be handled as a link.
 */
public class FileDetailsFragment extends FileOperationFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String KEY_DRIVE = "drive";
    private static final String KEY_FILE = "file";

    /**
     * Filled in onCreate from the arguments; drive is also returned by getDrive and picks the
     * cloud manager and the preview branch.
     */
    private Drive drive;
    private CloudFile file;

    /**
     * Set in onViewCreated and destroyed in onDestroyView, so the refresh and open-in-browser
     * actions rely on the view still existing.
     */
    private WebView fileDetailsWebView;

    /**
     * The factory method for FileDetailsFragment
     *
     * @param drive The enum describing is the drive from which the Fragment should the file's preview
     * @param file The CloudFile corresponding to this Fragment
     * @return A FileDetailsFragment instance
     */
    public static FileDetailsFragment newInstance(Drive drive, CloudFile file) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DRIVE, drive);
        bundle.putParcelable(KEY_FILE, file);

        FileDetailsFragment fragment = new FileDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        drive = (Drive) getArguments().getSerializable(KEY_DRIVE);
        file = getArguments().getParcelable(KEY_FILE);

        // Paired with unregister in onDestroy, so onEvent receives deletions for the fragment's
        // whole life, not only while its view is shown.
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

        // Runs after onCreate, so file is already read from the arguments.
        setTitle(file.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fileDetailsWebView = (WebView) view.findViewById(R.id.web_view);
        fileDetailsWebView.setWebViewClient(new FileDetailsWebViewClient());
        fileDetailsWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport scales the loaded page to the screen width, and the
        // zoom settings below let the user enlarge it again.
        fileDetailsWebView.getSettings().setLoadWithOverviewMode(true);
        fileDetailsWebView.getSettings().setLoadsImagesAutomatically(true);
        fileDetailsWebView.getSettings().setUseWideViewPort(true);
        fileDetailsWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        fileDetailsWebView.setScrollbarFadingEnabled(false);
        fileDetailsWebView.getSettings().setBuiltInZoomControls(true);
        fileDetailsWebView.getSettings().setSupportZoom(true);

        // get the preview url
        showProgress();
        CloudManagerFactory.getCloudManager(drive).createPreviewLink(file, new FilePreviewCallback(fileDetailsWebView));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Frees the WebView; the field keeps pointing at the destroyed instance until
        // onViewCreated runs again.
        fileDetailsWebView.destroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_file_details, menu);

        MenuItem printMenu = menu.findItem(R.id.print_menu);
        printMenu.setVisible(DeviceUtils.supportsPrintFeature());

        MenuItem openInBrowserMenu = menu.findItem(R.id.open_in_browser_menu);
        // Hidden for CLOUD_DRIVE and SCHOOL_NETWORK, the two drives whose links the preview
        // callback may wrap in local HTML or in a viewer URL.
        openInBrowserMenu.setVisible(drive != Drive.CLOUD_DRIVE && drive != Drive.SCHOOL_NETWORK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            case R.id.refresh_menu:
                // A reload goes through FileDetailsWebViewClient again, so progress is shown until
                // the page finishes.
                fileDetailsWebView.reload();
                handled = true;
                break;
            case R.id.delete_menu:
                delete(file);
                handled = true;
                break;
            case R.id.email_menu:
                sendEmail(file);
                handled = true;
                break;
            case R.id.open_in_menu:
                openIn(file);
                handled = true;
                break;
            case R.id.copy_menu:
                copy(file);
                handled = true;
                break;
            case R.id.print_menu:
                print(file);
                handled = true;
                break;

            case R.id.open_in_browser_menu:

                openInBrowser();
                handled = true;
                break;
            default:
                // Items this fragment does not own are left to the superclass.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected Drive getDrive() {
        return drive;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeletedEvent event) {
        // Any FileDeletedEvent pops the back stack; the event is not checked against this
        // fragment's file, and ThreadMode.MAIN delivers it on the UI thread.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void openInBrowser() {
        // Uses the WebView's current URL, which can differ from the preview link once the user has
        // navigated inside the page.
        NavigationUtils.openBrowserWithUrl(getActivity(), fileDetailsWebView.getUrl());
    }

    //region helper
    private class FileDetailsWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each page load shows progress and onPageFinished hides it, which also covers reloads
            // and links followed in the page.
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            dismissProgress();
        }
    }

    private class FilePreviewCallback implements DriveFilePreviewCallback {

        /**
         * The WebView from onViewCreated that the preview link is loaded into.
         */
        private WebView webView;

        private FilePreviewCallback(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPreviewLinkCreated(String url) {
            // A null or empty link loads nothing; only the progress started in onViewCreated is
            // removed.
            if (!TextUtils.isEmpty(url)) {

                if(drive == Drive.CLOUD_DRIVE || drive == Drive.SCHOOL_NETWORK) {

                    // The extension is lowercased before the MIME lookup; for example a link
                    // ending in Photo.JPG gives "jpg", which the table maps to "image/jpeg" before
                    // the matchers below are tried.
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

                    if(!TextUtils.isEmpty(mime)) {

                        if(FileUtils.IMAGE_MIME_TYPE_MATCHER.matcher(mime).matches()) {

                            // Images and media are wrapped in HTML by Utils and loaded as data
                            // with an empty base URL rather than opened directly.
                            String content = Utils.formatImageContent(url);

                            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                        } else if(FileUtils.AUDIO_MIME_TYPE_MATCHER.matcher(mime).matches() || FileUtils.VIDEO_MIME_TYPE_MATCHER.matcher(mime).matches()) {

                            String content = Utils.formatVideoContent(url);

                            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                        } else if(FileUtils.OFFICE_TYPE_MATCHER.matcher(mime).matches() ||
                                FileUtils.PDF_TYPE_MATCHER.matcher(mime).matches() ||
                                FileUtils.TEXT_TYPE_MATCHER.matcher(mime).matches()) {


                            // Office, PDF and text files are shown through the Google Docs viewer,
                            // with the link encoded so it can sit in the query string.
                            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Urls.encode(url));
                        } else {
                            webView.loadUrl(url);
                        }
                    } else {
                        // An unknown extension gives no MIME type, so the link is opened as it is.
                        webView.loadUrl(url);
                    }
                } else {
                    // Drives other than CLOUD_DRIVE and SCHOOL_NETWORK always load the link
                    // directly.
                    webView.loadUrl(url);
                }

            } else {
                dismissProgress();
            }
        }

        @Override
        public void onPreviewLinkCreationFailed() {
            // On failure nothing is loaded; progress is removed and a network error message is
            // shown.
            dismissProgress();
            showToastMessage(R.string.general_network_error);
        }
    }
    //endregion
}
