/*
 * Login screen that reads credentials from a data-bound layout and starts logins through the
 * shared login manager, which reports back through LoginManagerCallback. Password, domain-choice,
 * Google, QR code, face and ADFS logins all end in onLoginCompleted, which opens the main menu and
 * finishes the activity. QR and face logins start from EventBus events; ADFS returns through
 * onActivityResult or as an AdfsAuthenticationEvent. The fragment takes the manager's callback
 * back in onResume and stays on EventBus from onCreate to onDestroy. A ChangePasswordError opens
 * the password screen instead of showing an error.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.FaceLoginActivity;
import com.milanor.launchpad.activity.login.QrLoginActivity;
import com.milanor.launchpad.callback.DomainNameDialogCallback;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.databinding.LoginBinding;
import com.milanor.launchpad.http.ChangePasswordError;
import com.milanor.launchpad.model.events.AdfsAuthenticationEvent;
import com.milanor.launchpad.model.events.BarcodeDetectedEvent;
import com.milanor.launchpad.model.events.FaceDetectedEvent;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.ui.binding.model.LoginViewModel;
import com.milanor.launchpad.ui.dialogs.DomainsNameDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment
    implements DomainNameDialogCallback, LoginManagerCallback {

  /**
   * Sent with the ADFS screen launch and matched in onActivityResult; results that carry any other
   * request code are ignored.
   */
  private static final int ADFS_LOGIN_REQUEST_CODE = 13;
  /**
   * Assigned in onCreateView; onLoginError and the click handlers read the input fields through
   * it.
   */
  private LoginBinding binding;

  /**
   * Registration here is undone in onDestroy, so events keep arriving while the view is destroyed
   * and recreated.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  /**
   * The login manager is shared with the ADFS screen, so this screen takes its callback back each
   * time it is shown again.
   */
  @Override
  public void onResume() {
    super.onResume();
    getLoginManager().setCallback(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
    binding.setViewModel(new LoginViewModel(getContext()));
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getLoginManager().autoLogin();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Clears the callback so that the manager holds no reference to a destroyed fragment.
    getLoginManager().setCallback(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == ADFS_LOGIN_REQUEST_CODE) {
      // A cancelled ADFS screen gives a result other than RESULT_OK, which leaves the user on this
      // screen.
      if (resultCode == Activity.RESULT_OK) {
        onLoginCompleted();
      }
    }
  }

  @Override
  public void onLoginError(VolleyError error) {
    dismissProgress();
    if (error instanceof ChangePasswordError) {
      // The typed user name and school code go to the password screen, so the user does not have
      // to enter them again.
      addFragment(PasswordFragment
          .newInstance(binding.username.getText().toString(), binding.schoolCode.getText().toString()));
    } else {
      handleError(error);
    }
  }

  @Override
  public void onStartLogin() {
    showProgress(R.string.logging);
  }

  @Override
  public void showDomainNameDialog(List<UserDomainName> userDomainNames) {
    // The progress of onStartLogin would stay over a cancelled choice; a chosen domain shows it
    // again. Copied into an ArrayList because that is the type newInstance takes. This fragment is
    // set as the dialog's target with request code 0.
    dismissProgress();
    DomainsNameDialog domainsNameDialog = DomainsNameDialog
        .newInstance(new ArrayList<UserDomainName>(userDomainNames));
    domainsNameDialog.setTargetFragment(this, 0);
    domainsNameDialog.show(getFragmentManager(), null);
  }

  @Override
  public void onLoginCompleted() {
    // Callbacks and events can arrive while the fragment is detached; in that case nothing
    // happens.
    if (getActivity() != null) {
      startActivity(new Intent(getActivity(), MainMenuActivity.class));
      getActivity().finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AdfsAuthenticationEvent event) {
    if (event.isSuccess()) {
      onLoginCompleted();
    } else {
      showToastMessage(R.string.invalid_cloud_user);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BarcodeDetectedEvent event) {
    // The barcode's displayValue is the only part passed on as the QR login value.
    getLoginManager().loginWithQrCode(event.getBarcode().displayValue);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FaceDetectedEvent event) {
    getLoginManager().loginWithFace(event.getImage(), getString(R.string.tenant_id));
  }

  @OnClick(R.id.login)
  protected void onLoginClick() {
    dismissKeyboardFor(binding.username);
    if (isInputValid()) {
      // The object returned by login takes the remember-password choice, and the unic checkbox
      // value goes into both calls.
      getLoginManager()
          .login(binding.username.getText().toString(), binding.password.getText().toString(),
              binding.schoolCode.getText().toString(),
              binding.unic.isChecked())
          .setRemamberPassword(binding.rememberPassword.isChecked(), binding.unic.isChecked());
    }
  }

  @Override
  public void domainNameSelected(String domainName) {
    // Continues the pending login with the domain picked in DomainsNameDialog.
    getLoginManager().loginWithDomainName(domainName);
  }

  @OnClick(R.id.privacy)
  protected void onPrivacyButtonClicked() {
    NavigationUtils.navigateToWebContent(getString(R.string.privacy),
        "https://www.vendor.example/privacy/", getActivity());
  }

  @OnClick(R.id.adfs_login)
  protected void onAdfsLoginButtonClicked() {
    // The request code goes with the launch, so the ADFS result comes back to this fragment's
    // onActivityResult.
    NavigationUtils.navigateToAdfsLoginScreen(ADFS_LOGIN_REQUEST_CODE, this);
  }

  @OnClick({ R.id.google_login, R.id.circular_google_login})
  protected void onGoogleLogin() {
    getLoginManager().loginWithGoogle(getActivity());
  }

  @OnClick(R.id.qr_code_login)
  protected void onQrCodeLogin() {
    startActivity(new Intent(getContext(), QrLoginActivity.class));
  }

  @OnClick(R.id.face_login)
  protected void onFaceLogin() {
    startActivity(new Intent(getContext(), FaceLoginActivity.class));
  }

  private boolean isInputValid() {
    // The checks run in order and stop at the first failure, so each click marks at most one
    // field. Example: with both fields empty, only the user name field gets an error. The school
    // code is not checked.
    boolean isInputValid = false;
    if (TextUtils.isEmpty(binding.username.getText())) {
      binding.username.setError(getString(R.string.login_user_name_mandatory));
    } else if (TextUtils.isEmpty(binding.password.getText())) {
      binding.password.setError(getString(R.string.login_password_mandatory));
    } else {
      isInputValid = true;
    }
    return isInputValid;
  }
}
