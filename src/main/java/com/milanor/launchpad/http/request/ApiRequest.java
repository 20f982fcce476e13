package com.milanor.launchpad.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.ApiParser;
import com.milanor.launchpad.http.parser.NoOpParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request configured through chained with* calls. The body is form-encoded params when any
 * exist; otherwise it is JSON, built from jsonParams or taken from withJson.
 */
public class ApiRequest<T> extends Request<T> {

    /**
     * MIME type prefix for Json request bodies; the params encoding is appended.
     */
    private static final String JSON_CONTENT_TYPE =
            "application/json;charset=";

    public static final int RESPONSE_OK = 1;

    public static final int RESPONSE_FAILED = 0;

    /**
     * Api successful response
     */
    public static final String RESPONSE_OK_STRING = "1";

    /**
     * Default timeout
     */
    private static final int TIMEOUT = 30000;
    /**
     * Additional Request parameters.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * When non-empty, these replace the default Volley headers entirely rather than adding to
     * them.
     */
    private Map<String, String> headerParams = new HashMap<>();
    private Map<String, Object> jsonParams = new HashMap<>();

    /**
     * Null when built with the two-argument constructor; parsed responses are then dropped in
     * deliverResponse.
     */
    private RequestListener<T> listener;

    private ApiParser<T> parser;

    private String json;

    /**
     * Only recorded here and exposed through requiresAuth(); this class adds no auth header
     * itself.
     */
    private boolean requiresAuth;

    /**
     * Creates new instance of ApiRequest.
     *
     * @param method   HTTP Method (GET, POST, etc)
     * @param url      API endpoint URL
     * @param listener Request listener
     * @param parser   Response parser implementation
     */
    public ApiRequest(int method,
                      String url,
                      RequestListener listener,
                      ApiParser<T> parser) {
        super(method, url, listener);
        // 30 s timeout, one retry, backoff multiplier 1. Volley grows the timeout by timeout *
        // multiplier, so the retry waits 60 s.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1f));
        this.listener = listener;
        this.parser = parser;

        // Only GET responses go to the Volley cache; other methods are never cached.
        setShouldCache(method == Method.GET);
    }

    /**
     * Creates new instance of ApiRequest.
     *
     * @param method   HTTP Method (GET, POST, etc)
     * @param url      API endpoint URL
     */
    public ApiRequest(int method,
                      String url) {
        this(method, url, null, new NoOpParser());
    }

    /**
     * Creates new instance of ApiRequest.
     *
     * @param method   HTTP Method (GET, POST, etc)
     * @param url      API endpoint URL
     * @param listener Request listener
     */
    public ApiRequest(int method,
                      String url,
                      RequestListener listener) {
        this(method, url, listener, new NoOpParser());
    }


    /**
     * Marks this Api Request as requiring authentication.
     *
     * @return This instance
     */
    public ApiRequest<T> withAuth() {
        this.requiresAuth = true;
        return this;
    }


    /**
     * Appends parameters to Request
     *
     * @param params Parameter map
     * @return This instance
     */
    public ApiRequest<T> withParams(Map<String, Object> params) {
        for (String key : params.keySet()) {
            // Each value must be non-null because toString() is called on it. Existing keys are
            // overwritten.
            this.params.put(key, params.get(key).toString());
        }
        return this;
    }


    /**
     * Appends parameter to Request
     *
     * @param key   Parameter Key
     * @param value Parameter Value
     * @return This instance
     */
    public ApiRequest<T> withParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * Appends parameter to Request
     *
     * @param key   Parameter Key
     * @param value Parameter Value
     * @return This instance
     */
    public ApiRequest<T> withParam(String key, Object value) {
        // A null value throws here, since it is stored as value.toString().
        this.params.put(key, value.toString());
        return this;
    }


    /**
     * Appends parameter to Request header
     *
     * @param key   Parameter Key
     * @param value Parameter Value
     * @return This instance
     */
    public ApiRequest<T> withHeaderParam(String key, String value) {
        this.headerParams.put(key, value);
        return this;
    }


    /**
     * Appends parameters to Request header
     *
     * @param params Parameter map
     * @return This instance
     */
    public ApiRequest<T> withHeaderParams(Map<String, String> params) {
        this.headerParams.putAll(params);
        return this;
    }

    /**
     * Sets tag to this request
     *
     * @param tag Tag
     * @return This instance
     */
    public ApiRequest<T> withTag(Object tag) {
        setTag(tag);
        return this;
    }

    /**
     * Appends parameters to Request body in json format
     *
     * @param key   Parameter Key
     * @param value Parameter Value
     * @return This instance
     */

    public ApiRequest<T> withJsonParam(String key, Object value) {
        this.jsonParams.put(key, value);
        return this;
    }

    /**
     * Appends parameters to Request body in json format
     *
     * @param params Parameter map
     * @return This instance
     */

    public ApiRequest<T> withJsonParams(Map<String, Object> params) {
        this.jsonParams.putAll(params);
        return this;
    }

    /**
     * Sets json to request body
     *
     * @param json Json
     * @return This instance
     */
    public ApiRequest<T> withJson(String json) {
        this.json = json;
        return this;
    }

    public boolean requiresAuth() {
        return requiresAuth;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Charset comes from the Content-Type header, and Volley falls back to ISO-8859-1 when
            // none is given. Cache headers are kept so GET responses can be cached.
            result = Response.success(parser.parse(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Only an unknown charset is turned into a ParseError here. Exceptions thrown by
            // parser.parse are not caught in this method.
            result = Response.error(new ParseError(response));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Form params take precedence. When any are set, jsonParams and withJson are ignored for
        // the body.
        if (!this.params.isEmpty()) {
            return encodeParameters(this.params, getParamsEncoding());
        } else {
            if (!this.jsonParams.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                // A key whose value JSONObject rejects is logged and left out; the other keys are
                // still sent.
                for (String key : this.jsonParams.keySet()) {
                    try {
                        jsonObject.put(key, this.jsonParams.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // jsonParams overwrite any string set by withJson, so the two are not merged.
                this.json = jsonObject.toString();
            }

            if (json != null) {
                try {
                    // JSON bodies are always encoded as UTF-8, whatever getParamsEncoding()
                    // returns.
                    return this.json.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means no body is sent.
        return null;
    }

    @Override
    public String getBodyContentType() {
        // JSON content type whenever the body is JSON (no form params, and a JSON body was
        // configured); otherwise Volley's form-encoded default is used.
        return this.params.isEmpty() && (json != null || !this.jsonParams.isEmpty()) ? JSON_CONTENT_TYPE + getParamsEncoding()
                : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerParams != null && headerParams.size() > 0 ? headerParams : super.getHeaders();
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs follow HashMap iteration order, not insertion order. Each pair ends with
                // '&', so {a=1, b=2} can become "a=1&b=2&".
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
