/*
 * Callback contract that receives a string result together with the integer id of its call.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface CallJavaResultInterface {
    void jsCallFinished(String value, Integer callId);
}
