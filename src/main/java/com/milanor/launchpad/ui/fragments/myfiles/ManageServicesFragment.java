/*
 * Shows a list of cloud drives, each with a switch, and links or unlinks each drive with both its
 * cloud manager and the app's server. Turning a drive on runs the provider login through
 * CloudManagerFactory. On success, DriveAuthenticationCallback uploads the returned tokens with a
 * PUT. Turning a drive off first sends a DELETE, and the cloud manager is logged out only once the
 * server confirms. Each async callback holds the fragment through a WeakReference and skips its UI
 * work if the fragment is gone. The adapter is built in onCreate and attached in onViewCreated, so
 * onCreate must run first.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.ManageServicesAdapter;
import com.milanor.launchpad.callback.ManageServicesCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.DeviceUtils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

import java.lang.ref.WeakReference;

public class ManageServicesFragment extends BaseFragment implements ManageServicesCallback {

    /**
     * Built once in onCreate. The callbacks refresh it whenever a switch must be redrawn from the
     * real login state.
     */
    private ManageServicesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is passed as the ManageServicesCallback, so row toggles come back to
        // onDriveEnabled and row state is read through isDriveEnabled.
        adapter = new ManageServicesAdapter(getActivity(), Drive.getManageServices(), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.manage_services_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_services, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must hold a ListView with the platform id android.R.id.list, or the cast or
        // setAdapter fails.
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(adapter);
    }

    /**
     * Called when the user flips a row's switch. The enabled argument is the new value, and
     * position is not used here.
     */
    @Override
    public void onDriveEnabled(Drive drive, boolean enabled, int position) {
        // Toggles made while offline are refused. The list is redrawn so the switch again shows
        // the unchanged login state that isDriveEnabled reports.
        if (!DeviceUtils.hasInternetConnection(getActivity())) {
            showConnectionIssuesMessage();
            adapter.notifyDataSetChanged();
            return;
        }
        if (enabled) {
            // Linking starts with the provider's own login flow. The server is told only after
            // onAuthSucceeded supplies the tokens.
            CloudManagerFactory.getCloudManager(drive)
                    .login(getActivity(), new DriveAuthenticationCallback(this,
                            drive, getRequestQueue()));
        } else {
            // Drive values other than these three make no request and show no progress.
            switch (drive) {
                case DROPBOX:
                    unlinkDropbox();
                    break;
                case ONE_DRIVE:
                    unlinkOneDrive();
                    break;
                case GOOGLE_DRIVE:
                    unlinkGoogle();
                    break;
            }
        }
    }

    /**
     * The linked state comes only from the local cloud manager's login, not from the server.
     */
    @Override
    public boolean isDriveEnabled(Drive drive, int position) {
        return CloudManagerFactory.getCloudManager(drive).isLoggedIn();
    }

    private void showConnectionIssuesMessage() {
        showToastMessage(R.string.no_internet_connection);
    }

    /**
     * Shows progress, then sends an authenticated DELETE for the Google token. DeleteTokenListener
     * hides the progress and, on success, logs out locally.
     */
    private void unlinkGoogle() {
        showProgress(R.string.unlinking_string);
        ApiRequest request = new ApiRequest(Request.Method.DELETE,
                "https://api.portal.example/auth/android/google", new DeleteTokenListener(this, Drive.GOOGLE_DRIVE)).withAuth();
        getRequestQueue().add(request);
    }

    /**
     * Same flow as unlinkGoogle, aimed at the Dropbox endpoint.
     */
    private void unlinkDropbox() {
        showProgress(R.string.unlinking_string);
        ApiRequest request = new ApiRequest(Request.Method.DELETE,
                "https://api.portal.example/auth/android/dropbox", new DeleteTokenListener(this, Drive.DROPBOX)).withAuth();
        getRequestQueue().add(request);
    }

    /**
     * Same flow as unlinkGoogle for OneDrive, whose server endpoint path uses skydrive.
     */
    private void unlinkOneDrive() {
        showProgress(R.string.unlinking_string);
        ApiRequest request = new ApiRequest(Request.Method.DELETE,
                "https://api.portal.example/auth/android/skydrive", new DeleteTokenListener(this, Drive.ONE_DRIVE)).withAuth();
        getRequestQueue().add(request);
    }

    /**
     * Receives the result of a provider login and forwards any tokens to the server. It keeps the
     * request queue captured when the login began, so the uploads go out on that queue.
     */
    private static class DriveAuthenticationCallback implements AuthenticationCallback {

        private WeakReference<ManageServicesFragment> manageServicesFragmentWeakReference;
        private Drive drive;
        private RequestQueue requestQueue;

        private DriveAuthenticationCallback(ManageServicesFragment manageServicesFragment,
                                            Drive drive, RequestQueue requestQueue) {
            // Held weakly so that a login still open does not keep a destroyed fragment alive.
            // Each callback checks for null before touching the UI.
            this.manageServicesFragmentWeakReference = new WeakReference<>(manageServicesFragment);
            this.drive = drive;
            this.requestQueue = requestQueue;
        }

        @Override
        public void onAuthenticationFailed() {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAuthSucceeded(String... params) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                // The list is redrawn first so the row shows the new login. The progress shown
                // next is dismissed by the matching PUT listener.
                manageServicesFragment.adapter.notifyDataSetChanged();
                manageServicesFragment.showProgress(R.string.linking_string);
                switch (drive) {
                    case DROPBOX:
                        uploadDropboxToken(manageServicesFragment, params);
                        break;
                    case ONE_DRIVE:
                        uploadOneDriveToken(manageServicesFragment, params);
                        break;
                    case GOOGLE_DRIVE:
                        uploadGoogleToken(manageServicesFragment, params);
                        break;
                }
            }
        }

        /**
         * Reads the access and refresh tokens from params[1] and params[2], so params must hold at
         * least three entries. params[0] is not sent.
         */
        private void uploadGoogleToken(ManageServicesFragment manageServicesFragment,
                                       String... params) {
            ApiRequest request = new ApiRequest(Request.Method.PUT,
                    "https://api.portal.example/auth/android/google", new GooglePutTokenListener(manageServicesFragment))
                    .withHeaderParam("accesstoken", params[1])
                    .withHeaderParam("refreshtoken", params[2])
                    .withHeaderParam("googleid", "0")
                    .withAuth();
            requestQueue.add(request);
        }

        /**
         * Only params[0] is sent, as the access token.
         */
        private void uploadDropboxToken(ManageServicesFragment manageServicesFragment,
                                        String... params) {
            ApiRequest request = new ApiRequest(Request.Method.PUT,
                    "https://api.portal.example/auth/android/dropbox", new DropboxPutTokenListener(manageServicesFragment))
                            .withHeaderParam("accesstoken", params[0])
                            .withHeaderParam("dropboxid", "0")
                            .withAuth();
            requestQueue.add(request);
        }

        /**
         * Sends params[0] in the liveid header and params[1] as the refresh token, so params needs
         * at least two entries.
         */
        private void uploadOneDriveToken(ManageServicesFragment manageServicesFragment,
                                         String... params) {
            ApiRequest request = new ApiRequest(Request.Method.PUT,
                    "https://api.portal.example/auth/android/skydrive", new OneDrivePutTokenListener(manageServicesFragment))
                    .withHeaderParam("liveid", params[0])
                    .withHeaderParam("refreshtoken", params[1])
                    .withAuth();
            requestQueue.add(request);
        }
    }

    /**
     * Ends the OneDrive linking request. Progress is hidden on both outcomes, errors go to
     * handleError, and the list is not redrawn.
     */
    private static class OneDrivePutTokenListener implements RequestListener<Object> {

        private WeakReference<ManageServicesFragment> manageServicesFragmentWeakReference;

        private OneDrivePutTokenListener(ManageServicesFragment manageServicesFragment) {
            this.manageServicesFragmentWeakReference = new WeakReference<>(manageServicesFragment);
        }

        @Override
        public void onErrorResponse(VolleyError err) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
                manageServicesFragment.handleError(err);
            }
        }

        @Override
        public void onResponse(Object result) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
            }
        }
    }

    /**
     * Same handling as OneDrivePutTokenListener, for the Dropbox token upload.
     */
    private static class DropboxPutTokenListener implements RequestListener<Object> {

        private WeakReference<ManageServicesFragment> manageServicesFragmentWeakReference;

        private DropboxPutTokenListener(ManageServicesFragment manageServicesFragment) {
            this.manageServicesFragmentWeakReference = new WeakReference<>(manageServicesFragment);
        }

        @Override
        public void onErrorResponse(VolleyError err) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
                manageServicesFragment.handleError(err);
            }
        }

        @Override
        public void onResponse(Object result) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
            }
        }
    }

    /**
     * Same handling as OneDrivePutTokenListener, for the Google token upload.
     */
    private static class GooglePutTokenListener implements RequestListener<Object> {

        private WeakReference<ManageServicesFragment> manageServicesFragmentWeakReference;

        private GooglePutTokenListener(ManageServicesFragment manageServicesFragment) {
            this.manageServicesFragmentWeakReference = new WeakReference<>(manageServicesFragment);
        }

        @Override
        public void onErrorResponse(VolleyError err) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
                manageServicesFragment.handleError(err);
            }
        }

        @Override
        public void onResponse(Object result) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
            }
        }
    }

    /**
     * Ends an unlink request for one drive, which is kept so the matching cloud manager can be
     * logged out on success.
     */
    private static class DeleteTokenListener implements RequestListener<Object> {

        private WeakReference<ManageServicesFragment> manageServicesFragmentWeakReference;
        private Drive drive;

        private DeleteTokenListener(ManageServicesFragment manageServicesFragment, Drive drive) {
            this.manageServicesFragmentWeakReference = new WeakReference<>(manageServicesFragment);
            this.drive = drive;
        }

        @Override
        public void onErrorResponse(VolleyError err) {
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
                manageServicesFragment.handleError(err);
                // The local logout never ran, so redrawing returns the switch to the still-linked
                // state.
                manageServicesFragment.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponse(Object result) {
            // Runs before the fragment check, so the local logout happens even if the fragment has
            // been collected. By this point the server has already accepted the DELETE.
            CloudManagerFactory.getCloudManager(drive).logout();
            ManageServicesFragment manageServicesFragment = manageServicesFragmentWeakReference.get();
            if (manageServicesFragment != null) {
                manageServicesFragment.dismissProgress();
            }
        }
    }
}
