package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeEvent;

/**
 * Security tab view of a web service step: shows the connector configuration's security settings
 * and enables its fields to match the chosen authentication, as the SOAP connector editor does.
 */
public class WSConnectorSecurityTabView extends WSConnectorSecurityTabViewAG implements PropertyView {

    private WSConnectorSecurityTabController ctrl;

    public WSConnectorSecurityTabView(TWToolkit tk, WSConnectorSecurityTabController controller) {
        super(tk);
        ctrl = controller;
    }

    /**
     * The controller is given the configuration first, so it serialises the one the view shows.
     */
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        ctrl.setConfig(connectorConfig);
        super.set_connectorConfig(connectorConfig);
    }

    /**
     * A new definition of the connector (another tab's edit, or an undo) is shown again; any
     * change refreshes the fields' enablement.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getSource() == connector && "definition".equals(evt.getPropertyName())) {
            try {
                set_connectorConfig(connector.getConnectorConfig());
            } catch (AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
        refreshSecurityEnabledFields();
    }

    /**
     * Auth type "none" disables the user name and password. A SAML token disables every
     * credential and certificate field, and a username token also disables request signing.
     */
    public void refreshSecurityEnabledFields() {
        boolean noAuthSelected = "none".equals(connectorConfig.getAuthType());
        boolean isSamlToken = connectorConfig.isSamlToken();
        boolean isUsernameToken = connectorConfig.isUsernameToken();
        setControlEnabled("authUsername", !noAuthSelected && !isSamlToken);
        setControlEnabled("authPassword", !noAuthSelected && !isSamlToken);
        setControlEnabled("clientCertAlias", !isSamlToken);
        setControlEnabled("signRequest", !isUsernameToken && !isSamlToken);
        setControlEnabled("encryptResponse", !isSamlToken);
        setControlEnabled("serverCertAlias", !isSamlToken);
        setControlEnabled("encryptRequest", !isSamlToken);
        setControlEnabled("signResponse", !isSamlToken);
    }

    private void setControlEnabled(String controlName, boolean enabled) {
        TWPropertyEditor control = getPropertyEditor(controlName);
        if (control.isEnabled() != enabled) {
            control.setEnabled(enabled);
        }
    }
}
