/*
 * Reports to its host which domain name the user picked in a dialog.
 */
package com.milanor.launchpad.callback;

public interface DomainNameDialogCallback {
    void domainNameSelected(String domainName);
}
