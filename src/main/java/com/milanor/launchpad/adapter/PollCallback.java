/*
 * Single-method callback that passes one chosen poll option to its implementer.
 */
package com.milanor.launchpad.adapter;

import com.milanor.launchpad.model.classes.PollOption;

interface PollCallback {

    void onOptionSelected(PollOption pollOption);
}
