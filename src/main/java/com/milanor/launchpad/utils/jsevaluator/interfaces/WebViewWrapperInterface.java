/*
 * Contract for anything that can be handed a JavaScript string to load.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface WebViewWrapperInterface {
    void loadJavaScript(String javascript);
}
