/*
 * Property view for the implementation tab. It fills the operations combo from the configuration's
 * WSDL data, selects the entry matching the configured service, port and operation, and enables
 * the endpoint address field only when the configuration overrides the endpoint. Loading a
 * configuration through set_connectorConfig passes its WSDL data to the combo's provider and then
 * reselects. Every property change re-reads the override flag and updates the UI.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.data.wsdl.TWWSDLData;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class WSConnectorImplTabView extends WSConnectorImplTabViewAG implements PropertyView {

    private static Logger logger = Logger.getLogger(WSConnectorImplTabView.class);

    public WSConnectorImplTabView(TWToolkit tk, IAdaptable model) {
        super(tk, model);
    }

    public WSConnectorImplTabView(TWToolkit tk) {
        super(tk);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Reads connectorConfig, so a configuration has to be loaded before property change events
        // arrive.
        refreshEndpointAddressURLField();
        updateUI();
    }

    public void updateWSDLData(TWWSDLData wsdlData) {
        WSDLDataComboProvider provider = (WSDLDataComboProvider) ((ComboPropertyEditor) getOperations()).getContentProvider();
        provider.setWsdlData(wsdlData);
        // The selection is refreshed after the provider gets new data, so the combo points at an
        // entry from the current WSDL.
        updateOperationsSelection();
    }

    private void updateOperationsSelection() {
        if (connectorConfig != null) {
            String serviceName = connectorConfig.getServiceName();
            String portName = connectorConfig.getPortName();
            String operationName = connectorConfig.getOperationName();
            // Skipped when no configuration is loaded, which also skips the endpoint and UI
            // refresh.
            updateOperationsSelection(serviceName, portName, operationName);
        }
    }

    private void updateOperationsSelection(String serviceName, String portName, String operationName) {
        ComboPropertyEditor comboEditor = (ComboPropertyEditor) getOperations();
        WSDLDataComboProvider provider = (WSDLDataComboProvider) comboEditor.getContentProvider();
        Object element = provider.getElement(serviceName, portName, operationName);
        // When the WSDL has no entry for that service, port and operation, the combo keeps its
        // current value.
        if (element != null) {
            comboEditor.setValue(element);
        }
        refreshEndpointAddressURLField();
        updateUI();
    }

    private void refreshEndpointAddressURLField() {
        getEndpointAddress().setEnabled(connectorConfig.isOverrideEndpointAddress());
    }

    private void setControlEnabled(String controlName, boolean enabled) {
        TWPropertyEditor control = getPropertyEditor(controlName);
        if (control.isEnabled() != enabled) {
            control.setEnabled(enabled);
        }
    }

    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        super.set_connectorConfig(connectorConfig);
        // connectorConfig must be non-null here, because its WSDL data is read right after the
        // inherited setter stores it.
        updateWSDLData(connectorConfig.getWSDLData());
    }
}
