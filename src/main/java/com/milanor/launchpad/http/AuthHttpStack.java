/*
 * Wraps a HurlStack so every Volley request passes through performRequest. performRequest copies
 * the extra headers, adds the token when the request asks for auth, and hands the actual network
 * call to the wrapped stack.
 */
package com.milanor.launchpad.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.milanor.launchpad.http.request.ApiRequest;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * HurlStack that sends the user's token as the "token" header on every ApiRequest marked
 * withAuth().
 */
public class AuthHttpStack implements HttpStack {

    private static final String TOKEN_HEADER = "token";

    private HttpAuthenticator authenticator;
    private HurlStack stack = new HurlStack();

    public AuthHttpStack(HttpAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The headers are copied, so adding the token leaves the caller's map unchanged.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        if (request instanceof ApiRequest && ((ApiRequest) request).requiresAuth()) {
            String token = authenticator.getAuthToken();
            // With no signed-in user the token is null, and the request goes out without the
            // header instead of failing here.
            if (token != null) {
                headers.put(TOKEN_HEADER, token);
            }
        }
        return stack.performRequest(request, headers);
    }
}
