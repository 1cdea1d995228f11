/*
 * Opens a help page when its widget is clicked, and caches the URL it used. If
 * RepoUtils.isRunningInAE() is true, the first click asks the back end for a redirect URL and
 * opens it with displayHelpURLNative; otherwise the base URL is opened with displayHelpURL. Later
 * clicks reuse the cached URL and skip the back-end call.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;

public class AutologinHelpListener implements ClickListener {
	private String baseURL;
	
	/**
	 * Null until the first URL is known; a failed back-end request leaves it null, so the next
	 * click asks again.
	 */
	private String redirectURL = null;
	
	private boolean runningInAE;
	
	public AutologinHelpListener(String baseURL) {
		this.baseURL = baseURL;
		// Read once here, so every click uses the mode found at construction.
		this.runningInAE = RepoUtils.isRunningInAE();
	}
	
	public void onClick(Widget sender) {
		if (redirectURL == null) {
			if (runningInAE) {
				RepoUtils.getObjectManagementService().getRedirectURL(baseURL, new AsyncCallback<String>() {
	
					public void onFailure(Throwable caught) {
						Window.alert("Could not generate URL for help page: "+caught);
					}
	
					public void onSuccess(String result) {
						redirectURL = result;
						CommonUtils.displayHelpURLNative(redirectURL);
					}
				});
			} else {
				redirectURL = baseURL;
				CommonUtils.displayHelpURL(redirectURL);
			}
		} else {
			if (runningInAE) {
				CommonUtils.displayHelpURLNative(redirectURL);
			} else {
				CommonUtils.displayHelpURL(redirectURL);
			}
		}
	}
}
