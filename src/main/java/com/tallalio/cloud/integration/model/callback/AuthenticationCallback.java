package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used for cloud authentication.
 */
public interface AuthenticationCallback {

	/**
	 * Called when authentication succeeds.
	 */
	void onAuthSucceeded(String... tokens);
	/**
	 * Called when authentication fails.
	 */
	void onAuthenticationFailed();
}
