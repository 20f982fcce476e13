package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.ui.dialogs.base.BaseCreateFolderDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates a folder in the user's apps. Folders are created through the apps endpoint with
 * is_folder set to "1"; the outcome is posted as FolderCreatedEvent or FolderCreateFailedEvent.
 */
public class CreateFolderDialog extends BaseCreateFolderDialog {

    private static final String ONE = "1";

    private String text;

    @Override
    protected void handleText(String text) {
        this.text = text;
        getRequestQueue().add(createRequest());
        dismiss();
    }

    /**
     * The name entered, once the dialog has been confirmed.
     */
    protected String getText() {
        return text;
    }

    protected ApiRequest createRequest() {
        ApiRequest request = new ApiRequest<>(
                Request.Method.POST,
                "https://api.launchpad.example/apps",
                new FolderRequestListener(),
                new BaseResponseParser());
        request
                .withParam("name", getText())
                .withParam("is_folder", ONE)
                .withAuth();
        return request;
    }

    /**
     * Static, so it holds no reference to the dismissed dialog.
     */
    public static class FolderRequestListener implements RequestListener<BaseResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new FolderCreateFailedEvent());
        }

        @Override
        public void onResponse(BaseResponse response) {
            if (response != null && response.getStatus() == ApiRequest.RESPONSE_OK) {
                EventBus.getDefault().post(new FolderCreatedEvent());
            } else {
                EventBus.getDefault().post(new FolderCreateFailedEvent());
            }
        }
    }
}
