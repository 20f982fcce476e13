/*
 * Kinds of item view, each mappable back from its int ordinal.
 */
package com.milanor.launchpad.adapter;

enum ViewType {
    APP,
    FOLDER,
    SPECIAL;

    static ViewType fromOrdinal(int ordinal) {
        // An ordinal outside 0–2 throws ArrayIndexOutOfBoundsException.
        return ViewType.values()[ordinal];
    }
}
