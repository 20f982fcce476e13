/*
 * Receives login progress: a request to choose among the user's domains, login start, completion,
 * or a Volley error.
 */
package com.milanor.launchpad.callback;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.login.UserDomainName;

import java.util.List;

public interface LoginManagerCallback {
    void showDomainNameDialog(List<UserDomainName> userDomains);
    void onStartLogin();
    void onLoginCompleted();
    void onLoginError(VolleyError error);
}
