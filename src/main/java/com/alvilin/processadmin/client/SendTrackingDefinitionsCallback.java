/*
 * Handles the reply to the send-tracking-definitions service call, showing an error popup when the
 * server answers false or when the call itself fails.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.ExceptionPopup;

class SendTrackingDefinitionsCallback implements AsyncCallback<Boolean> {

    final SendTrackingDefinitionsPopup popup;

    SendTrackingDefinitionsCallback(SendTrackingDefinitionsPopup o) {
        this.popup = o;
    }

    @Override
    public void onSuccess(Boolean result) {
        // A true result shows nothing; a false result shows the localized error message with no
        // exception attached.
        if (result == false) {
            ExceptionPopup.showException(null, AdminConsoleUtils.getMessages().getString("errorSendingTrackingDefinitions"));
        }
    }
    
    @Override
    public void onFailure(Throwable caught) {
        ExceptionPopup.showException(caught);
    }
}
