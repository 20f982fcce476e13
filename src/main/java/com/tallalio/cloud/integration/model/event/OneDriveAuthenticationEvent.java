package com.tallalio.cloud.integration.model.event;

import com.microsoft.live.LiveConnectClient;

/**
 * Event that notifies the app when the OAuth callback has a result.
 */
public class OneDriveAuthenticationEvent {

	/**
	 * Live client obtained once OneDrive authentication finishes, handed to whoever receives this
	 * event.
	 */
	private LiveConnectClient liveConnectClient;

	public OneDriveAuthenticationEvent(LiveConnectClient liveConnectClient) {
		this.liveConnectClient = liveConnectClient;
	}

	public LiveConnectClient getLiveConnectClient() {
		return liveConnectClient;
	}
}
