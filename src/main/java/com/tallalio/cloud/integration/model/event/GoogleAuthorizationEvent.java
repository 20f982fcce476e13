package com.tallalio.cloud.integration.model.event;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;

/**
 * Event that notifies the app when the OAuth callback has a result.
 */
public class GoogleAuthorizationEvent {

	/**
	 * Parsed OAuth redirect, carrying either an authorization code or an error from the consent
	 * page.
	 */
	private AuthorizationCodeResponseUrl responseUrl;

	public GoogleAuthorizationEvent(AuthorizationCodeResponseUrl responseUrl) {
		this.responseUrl = responseUrl;
	}

	public AuthorizationCodeResponseUrl getAuthorizationCodeResponseUrl() {
		return responseUrl;
	}
}
