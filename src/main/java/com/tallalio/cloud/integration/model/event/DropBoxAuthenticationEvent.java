package com.tallalio.cloud.integration.model.event;

/**
 * Event that notifies the app when the DropBox login activity is gone; the token, if any, is read
 * from the DropBox SDK.
 */
public class DropBoxAuthenticationEvent {
}
