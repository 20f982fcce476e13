/*
 * Posts Runnables through a Handler bound to the Looper of the thread that constructed this
 * wrapper, so they run on that thread.
 */
package com.milanor.launchpad.utils.jsevaluator;

import android.os.Handler;

import com.milanor.launchpad.utils.jsevaluator.interfaces.HandlerWrapperInterface;

public class HandlerWrapper implements HandlerWrapperInterface {

    private final Handler mHandler = new Handler();

    @Override
    public void post(Runnable r) {
        mHandler.post(r);
    }
}
