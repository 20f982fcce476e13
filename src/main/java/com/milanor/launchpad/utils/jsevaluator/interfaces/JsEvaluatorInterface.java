package com.milanor.launchpad.utils.jsevaluator.interfaces;

/**
 * Contract for running JavaScript and getting results back as strings through JsCallback.
 */
public interface JsEvaluatorInterface {

    /**
     * No callback is given, so any result of the script is dropped.
     */
    void evaluate(String javascript);

    /** Evaluates JavaScript code from a String. */
    void evaluate(String script, JsCallback callback);

    /**
     * Call a API's function
     * @param method simple function name i.e addNote or with object notation api.addNote
     * @param callback callback handler of the call result
     * @param app_id current app identification
     * @param paramters optional parameters
     */
    void callFunction(final String method, JsCallback callback, String app_id, Object... paramters);
}
