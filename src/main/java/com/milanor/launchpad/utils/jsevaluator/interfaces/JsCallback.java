package com.milanor.launchpad.utils.jsevaluator.interfaces;

/**
 * Receives the string result of an asynchronous script evaluation.
 */
public interface JsCallback {
    /** Interface to be used when evaluating some javascript with a callback interface. */
    public void onResult(String value);
}
