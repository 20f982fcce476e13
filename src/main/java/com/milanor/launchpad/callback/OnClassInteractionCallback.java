/*
 * Reports a click on a Class item from the classes model.
 */
package com.milanor.launchpad.callback;

public interface OnClassInteractionCallback {
    void onClassClicked(com.milanor.launchpad.model.classes.Class currentClass);
}
