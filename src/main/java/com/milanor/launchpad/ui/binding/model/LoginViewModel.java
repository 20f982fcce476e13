/*
 * Derives which login controls to show from boolean and string resources, the build's application
 * id and whether the device has a camera, and exposes each as a bindable property. The only
 * mutable state is unicLoginEnabled, which starts from R.bool.unic_login and is changed by
 * setUnicEnabled. School-code visibility reads that flag, face login reads school-code visibility,
 * and the alternative-login flag reads face login, so these three are re-notified together when
 * the flag changes.
 */
package com.milanor.launchpad.ui.binding.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.BuildConfig;
import com.milanor.launchpad.R;

public class LoginViewModel extends BaseObservable {

    private Resources resources;
    private PackageManager packageManager;
    private boolean unicLoginEnabled;

    public LoginViewModel(Context context) {
        this.resources = context.getResources();
        this.packageManager = context.getPackageManager();
        unicLoginEnabled = resources.getBoolean(R.bool.unic_login);
    }

    public String getSchoolCode() {
        // Blank for the build with application id com.milanor.launchpad.android, where
        // getShowSchoolCode is always true; every other build uses R.string.school_code.
        return BuildConfig.APPLICATION_ID.equals("com.milanor.launchpad.android") ? "" : resources.getString(R.string.school_code);
    }

    @Bindable
    public boolean getEmailFieldVisible() {
        return resources.getBoolean(R.bool.show_email_field) || getUnicLogin();
    }

    @Bindable
    public boolean getShowSchoolCode() {
        return (resources.getBoolean(R.bool.show_school_code) && !unicLoginEnabled) || BuildConfig.APPLICATION_ID.equals("com.milanor.launchpad.android");
    }

    @Bindable
    public boolean getHideRememberPassword() {
        return resources.getBoolean(R.bool.hide_remember_pass);
    }

    @Bindable
    public boolean getAdfsLogin() {
        return !TextUtils.isEmpty(resources.getString(R.string.adfs_code));
    }

    /**
     * Reads the resource, not unicLoginEnabled, so setUnicEnabled changes neither this value nor
     * getEmailFieldVisible.
     */
    @Bindable
    public boolean getUnicLogin() {
        return resources.getBoolean(R.bool.unic_login);
    }

    @Bindable
    public boolean getUnicEnabled() {
        return unicLoginEnabled;
    }

    @Bindable
    public void setUnicEnabled(boolean enabled) {
        unicLoginEnabled = enabled;
        notifyPropertyChanged(BR.showSchoolCode);
        notifyPropertyChanged(BR.faceLogin);
        notifyPropertyChanged(BR.alternativeLogin);
    }

    @Bindable
    public boolean getAlternativeLogin() {
        // Google login counts only while the email field is shown. For example, with google_login
        // true and both show_email_field and unic_login false, this is false unless face or QR
        // login is on.
        return getFaceLogin() || getQrCodeLogin() || (getGoogleLogin() && getEmailFieldVisible());
    }

    @Bindable
    public boolean getGoogleLogin() {
        return resources.getBoolean(R.bool.google_login);
    }

    @Bindable
    public boolean getQrCodeLogin() {
        return resources.getBoolean(R.bool.qr_code_login) && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Bindable
    public boolean getFaceLogin() {
        return resources.getBoolean(R.bool.face_login) && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) && !getShowSchoolCode();
    }
}
