/*
 * Lets the user set a new password. The form is checked locally, then a POST goes on the request
 * queue carrying the user name and school code from the fragment arguments plus the old and new
 * passwords. A static listener turns the server's answer into a PasswordChangedEvent or a
 * PasswordChangeErrorEvent on the default EventBus. The fragment stays registered from onCreate to
 * onDestroy and handles both events on the main thread, hiding the progress and then either
 * popping back or showing the error. It also swaps the activity title for as long as its view
 * exists.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.PasswordChangeErrorEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Changes an expired password. On success the user goes back to the login screen to sign in with
 * the new password.
 */
public class PasswordFragment extends BaseFragment {

    private static final String KEY_USER = "user";
    private static final String KEY_SCHOOL_CODE = "school_code";

    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;

    private String previousTitle;

    /**
     * User and school code go into the argument bundle rather than fields, so they survive the
     * fragment being recreated; changePassword reads them back under the same keys.
     */
    public static PasswordFragment newInstance(String user, String schoolCode) {
        Bundle args = new Bundle();
        args.putString(KEY_USER, user);
        args.putString(KEY_SCHOOL_CODE, schoolCode);
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so an answer that arrives while the
        // view is gone is still delivered; onDestroy undoes it.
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
        // Captured before setTitle replaces it, so onDestroyView can restore it.
        previousTitle = String.valueOf(getActivity().getTitle());
        setTitle(R.string.change_password);
    }

    /**
     * The login screen sets no title of its own, so the one it had is put back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setTitle(previousTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oldPassword = (EditText) view.findViewById(R.id.old_password);
        newPassword = (EditText) view.findViewById(R.id.new_password);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);
        view.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed on every press, whether or not the input passes.
                dismissKeyboardFor(confirmPassword);
                if (isInputValid()) {
                    changePassword();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasswordChangedEvent event) {
        // popBackStack removes this fragment and returns to the screen below it on the back stack.
        dismissProgress();
        showToastMessage(R.string.password_changed);
        getFragmentManager().popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasswordChangeErrorEvent event) {
        dismissProgress();
        // For a rejected answer the error is the empty VolleyError built by
        // PasswordChangeListener, not one from the network.
        handleError(event.getError());
    }

    private void changePassword() {
        // The progress stays up until one of the two subscribers above dismisses it.
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.POST,
                "https://api.launchpad.example/login/changepassword",
                new PasswordChangeListener(), new BaseResponseParser())
                .withParam("UserName", getArguments().getString(KEY_USER))
                .withParam("SchoolCode", getArguments().getString(KEY_SCHOOL_CODE))
                .withParam("OldPassword", oldPassword.getText().toString())
                .withParam("NewPassword", newPassword.getText().toString()));
    }

    /**
     * Checks stop at the first failure, so each press marks at most one field: with old and new
     * passwords both empty, only the old one gets an error. The confirmation must match the new
     * password's contents exactly.
     */
    private boolean isInputValid() {
        boolean isInputValid = false;
        if (TextUtils.isEmpty(oldPassword.getText())) {
            oldPassword.setError(getString(R.string.login_password_mandatory));
        } else if (TextUtils.isEmpty(newPassword.getText())) {
            newPassword.setError(getString(R.string.login_password_mandatory));
        } else if (!TextUtils.equals(newPassword.getText(), confirmPassword.getText())) {
            confirmPassword.setError(getString(R.string.passwords_do_not_match));
        } else {
            isInputValid = true;
        }
        return isInputValid;
    }

    /**
     * Posted when the server accepts the new password.
     */
    static final class PasswordChangedEvent {
    }

    /**
     * Static, so it holds no reference to the fragment, and results reach the fragment only
     * through the bus. A null response or any status other than RESPONSE_OK is posted as an error
     * carrying a newly built, empty VolleyError.
     */
    private static final class PasswordChangeListener implements RequestListener<BaseResponse> {

        @Override
        public void onResponse(BaseResponse response) {
            if (response != null && response.getStatus() == ApiRequest.RESPONSE_OK) {
                EventBus.getDefault().post(new PasswordChangedEvent());
            } else {
                EventBus.getDefault().post(new PasswordChangeErrorEvent(new VolleyError()));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new PasswordChangeErrorEvent(error));
        }
    }
}
