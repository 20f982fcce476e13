/*
 * Abstracts posting a Runnable for later execution, which HandlerWrapper does with an Android
 * Handler.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface HandlerWrapperInterface {
    void post(Runnable r);
}
