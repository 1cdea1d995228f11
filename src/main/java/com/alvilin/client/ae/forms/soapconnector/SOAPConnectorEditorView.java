/*
 * Keeps a SOAP connector editor's controls, its WSDL operations tree and its parameters tree in
 * step with the connector configuration. Property changes from the configuration or its parameters
 * arrive in propertyChange. When the operation name changes, that method rebuilds the input and
 * output parameter lists from the WSDL operation, keeps user-added header parameters, and then
 * recomputes which controls are enabled. A selection in the parameters tree goes through
 * set_connectorParam, which tracks the selected header parameter and drives button and control
 * enablement. postInitGUI must run before any selection handling, because removeButton is created
 * there.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.soapconnector.autogen.SOAPConnectorEditorViewAG;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Fields such as connectorConfig, connectorParam and headerParam are not declared here, so they
 * come from a supertype; this class reads them and updates them through the set_ methods.
 */
public class SOAPConnectorEditorView extends SOAPConnectorEditorViewAG implements PropertyView {    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(SOAPConnectorEditorView.class);

    /**
     * Created on the parameters tree in postInitGUI and null before that; no listener is attached
     * to it here.
     */
    protected ButtonFacade addInputHeaderButton;
    /**
     * Created disabled; updateActionEnablement enables it only while the selected node wraps a
     * SOAPConnectorHeaderParameter.
     */
    protected ButtonFacade removeButton;

    public SOAPConnectorEditorView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    protected String getEditorName() {
        return Messages.SOAPConnectorEditorView_editorName;
    }

    public ButtonFacade getAddInputHeaderButton() {
        return addInputHeaderButton;
    }

    public ButtonFacade getRemoveButton() {
        return removeButton;
    }

    /**
     * The superclass builds the controls first, then this method adds both buttons to the
     * parameters tree and listens for selection changes. removeButton starts disabled because
     * nothing is selected yet.
     */
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);
        // Add buttons
        TreeEditor parametersEditor = (TreeEditor)getParameters();
        addInputHeaderButton = parametersEditor.getTWTree().createButton(Messages.SOAPConnectorEditorView_button_addInputHeader);
        removeButton = parametersEditor.getTWTree().createButton(Messages.SOAPConnectorEditorView_button_remove);
        removeButton.setEnabled(false);
        updateHeaderEnablement();
        ((TreeEditor)getParameters()).getTWTree().getTreeViewer().
                addSelectionChangedListener(new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        // An empty selection gives a null first element, which
                        // updateSelectedParameter treats like any non-parameter node and clears
                        // the current parameter.
                        Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
                        updateSelectedParameter(selected);
                    }
                });
    }

    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        Object source = evt.getSource();
        if (logger.isDebugEnabled()) {
            logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue() + ", " + source.getClass());
        }

        // The base view handles the event first, so bound controls hold the new value before the
        // enablement checks below read the configuration.
        super.propertyChange(evt);

        if (source instanceof ConnectorParameter) {
            if ("description".equals(propertyName)) { //$NON-NLS-1$
                if (source instanceof SOAPConnectorHeaderParameter) {
                    SOAPConnectorHeaderParameter headerParam = (SOAPConnectorHeaderParameter)source;
                    // A header parameter's name follows its description, so editing the
                    // description renames the header; the tree refresh then shows the new label.
                    headerParam.setName(headerParam.getDescription());
                }
                ((TreeEditor)getParameters()).getTWTree().getTreeViewer().refresh();
            } else if (source instanceof SOAPConnectorHeaderParameter) {
                if ("scriptUsed".equals(propertyName)) {
                    // Toggling scriptUsed switches which header controls are editable, script
                    // versus actor, mustUnderstand, type and default.
                    updateHeaderEnablement();
                }
            }
        } else if (source instanceof SOAPConnectorConfiguration) {
            if ("operationName".equals(propertyName)) {
                // The WSDL data comes from the operations tree model, which updateWSDLData fills.
                TWWSDLData wsdlData = ((WSDLDataTreeModel)((TreeEditor)getOperations()).getTWTree().getModel()).
                        getWsdlData();
                String serviceName = connectorConfig.getServiceName();
                String portName = connectorConfig.getPortName();
                String operationName = connectorConfig.getOperationName();

                // select the operation in the operations tree
                updateOperationsTreeSelection(serviceName, portName, operationName);

                List<ConnectorParameter> inputParameters = new ArrayList<ConnectorParameter>();
                List<ConnectorParameter> outputParameters = new ArrayList<ConnectorParameter>();
                // Preserve the user defined SOAP header input parameters.
                List<SOAPConnectorHeaderParameter> userDefinedInputHeaderParameters =
                        new ArrayList<SOAPConnectorHeaderParameter>();
                // Header parameters are copied out of the old input list before it is replaced, so
                // a change of operation keeps them while every WSDL-derived parameter is rebuilt.
                List<ConnectorParameter> oldInputParameters = connectorConfig.getInputParameters();
                if (oldInputParameters != null && !oldInputParameters.isEmpty()) {
                    for (ConnectorParameter connectorParam : oldInputParameters) {
                        if (connectorParam instanceof SOAPConnectorHeaderParameter) {
                            userDefinedInputHeaderParameters.add((SOAPConnectorHeaderParameter)connectorParam);
                        }
                    }
                }

                // A null or empty operation name leaves both lists empty except for the preserved
                // headers, which clears the WSDL parameters.
                if (operationName != null && operationName.length() > 0) {
                    // QName.valueOf accepts either "{namespace}local" or a bare local part; for
                    // example "{urn:x}Svc" gives namespace urn:x and local part Svc. A lookup that
                    // finds no service, port or operation leaves operationData null and adds no
                    // WSDL parameters.
                    TWServiceData serviceData = wsdlData.getServiceByName(QName.valueOf(serviceName));
                    TWOperationData operationData = null;
                    if (null != serviceData) {
                        TWPortData portData = serviceData.getPortByName(QName.valueOf(portName));
                        if (portData != null) {
                            operationData = portData.getOperationByName(QName.valueOf(operationName));
                        }
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("Operation Data: " + operationData);
                    }
                    // Build the input and output parameters from the operation
                    if (operationData != null) {
                        List<TWOperationParameterData> operationInputParameters = operationData.getInputParameters();
                        for (TWOperationParameterData operationParameterData : operationInputParameters) {
                            // The name holds the full QName string, such as "{urn:x}amount", while
                            // the description shows only "amount", or "auth [SOAP Header]" for a
                            // header part. These are plain ConnectorParameter objects, so they are
                            // neither preserved on the next operation change nor removable.
                            ConnectorParameter connectorParameter = new ConnectorParameter();
                            connectorParameter.setName(operationParameterData.getName().toString());
                            connectorParameter.setType(operationParameterData.getType().toString());
                            connectorParameter.setDescription(operationParameterData.isHeader()
                                        ? operationParameterData.getName().getLocalPart() + " [SOAP Header]"
                                        : operationParameterData.getName().getLocalPart());
                            inputParameters.add(connectorParameter);
                        }
                        List<TWOperationParameterData> operationOutputParameters = operationData.getOutputParameters();
                        for (TWOperationParameterData operationParameterData : operationOutputParameters) {
                            ConnectorParameter connectorParameter = new ConnectorParameter();
                            connectorParameter.setName(operationParameterData.getName().toString());
                            connectorParameter.setType(operationParameterData.getType().toString());
                            connectorParameter.setDescription(operationParameterData.isHeader()
                                        ? operationParameterData.getName().getLocalPart() + " [SOAP Header]"
                                        : operationParameterData.getName().getLocalPart());
                            outputParameters.add(connectorParameter);
                        }
                    }
                }
                // Re-add the SOAP header parameters
                inputParameters.addAll(userDefinedInputHeaderParameters);
                connectorConfig.setInputParameters(inputParameters, false);
                connectorConfig.setOutputParameters(outputParameters, false);
                refreshParametersTree();
            }
        }
        // These three refreshes run for every event, whatever its source or property.
        refreshSecurityEnabledFields();
        refreshHttpCredentialsEnabledFields();
        refreshEndpointAddressURLField();
    }

    /**
     * The base handling runs immediately, while the tree work is posted to the display thread with
     * asyncExec and runs there later.
     */
    public void objectAdded(final TWModelObjectStructureChangeEvent evt) {
        super.objectAdded(evt);

        /*
         * Run the following later on the UI thread.
         */

        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            @SuppressWarnings({"unchecked"})
            public void run() {
                TreeEditor paramTreeEditor = (TreeEditor)SOAPConnectorEditorView.this.getParameters();
                TWTree paramTree = paramTreeEditor.getTWTree();
                SOAPConnectorParamTreeModel paramTreeModel = (SOAPConnectorParamTreeModel)paramTree.getModel();
                if (evt.getModelObject() instanceof ConnectorParameter) {
                    ConnectorParameter parameter = (ConnectorParameter)evt.getModelObject();
                    if (logger.isDebugEnabled()) {
                        logger.debug("objectAdded: " + parameter + " , mo=" + evt.getModelObject());
                    }
                    refreshParametersTree();

                    // Whenever a parameter is added, make it selected and focus the control
                    SOAPConnectorOperationParameterAdapter paramNode = paramTreeModel.getParameterAdapter(parameter);
                    // Selecting the new node fires the tree's selection listener, which makes it
                    // the current parameter. Focus then moves to the description field, so for a
                    // header parameter the typed text also becomes its name.
                    paramTreeEditor.setSelectedValue(paramNode, 1);
                    ((FreeTextPropertyEditor)SOAPConnectorEditorView.this.getParamDescription()).forceFocus();
                }

            }
        });
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        super.objectRemoved(evt);
        // Unlike objectAdded, this refresh runs synchronously on the calling thread.
        refreshParametersTree();
    }

    private void refreshHttpCredentialsEnabledFields() {
        // The HTTP username and password are editable only while the WSDL is marked protected.
        boolean wsdlProtected = connectorConfig.isWsdlProtected();
        setControlEnabled("httpUsername", wsdlProtected);
        setControlEnabled("httpPassword", wsdlProtected);
    }

    private void refreshSecurityEnabledFields() {
        // A SAML token disables every control listed here, and a username token also disables
        // signRequest. For example, with authType "none" and neither token, only authUsername and
        // authPassword are disabled.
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

    private void refreshEndpointAddressURLField() {
        boolean isOverrideEndpointAddress = connectorConfig.isOverrideEndpointAddress();
        setControlEnabled("endpointAddress", isOverrideEndpointAddress);
    }

    /**
     * Looks the editor up by property name and calls setEnabled only when the state actually
     * differs.
     */
    private void setControlEnabled(String controlName, boolean enabled) {
        TWPropertyEditor control = getPropertyEditor(controlName);
        if (control.isEnabled() != enabled) {
            control.setEnabled(enabled);
        }
    }

    protected void set_connector(ConnectorDef connector) {
        super.set_connector(connector);
    }

    /**
     * A new configuration rebinds the parameters tree model and recomputes every enablement group
     * from it.
     */
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        super.set_connectorConfig(connectorConfig);
        refreshParametersTree();
        refreshSecurityEnabledFields();
        refreshHttpCredentialsEnabledFields();
        refreshEndpointAddressURLField();
    }

    protected void set_connectorParam(ConnectorParameter connectorParam) {
        // The previous parameter is captured before super replaces the field. Moving away from a
        // header parameter clears headerParam, while moving between two non-header parameters
        // leaves headerParam untouched.
        ConnectorParameter oldConnectorParam = this.connectorParam;
        super.set_connectorParam(connectorParam);
        if (connectorParam != null
                && connectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam((SOAPConnectorHeaderParameter)connectorParam);
        } else if (oldConnectorParam != null
                && oldConnectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam(null);
        }
        updateUI();
    }

    public void updateWSDLData(TWWSDLData wsdlData) {
        TWTree operationsTree = ((TreeEditor)getOperations()).getTWTree();
        WSDLDataTreeModel wsdlDataTreeModel = (WSDLDataTreeModel)operationsTree.getModel();
        // The model is replaced, then the tree is refreshed and fully expanded before the
        // configuration's current operation is reselected.
        wsdlDataTreeModel.setWsdlData(wsdlData);
        operationsTree.getTreeViewer().refresh();
        operationsTree.getTreeViewer().expandAll();
        updateOperationsTreeSelection();
    }

    private void updateOperationsTreeSelection() {
        // Does nothing until a configuration is set.
        if (connectorConfig != null) {
            String serviceName = connectorConfig.getServiceName();
            String portName = connectorConfig.getPortName();
            String operationName = connectorConfig.getOperationName();
            updateOperationsTreeSelection(serviceName, portName, operationName);
        }
    }

    private void updateOperationsTreeSelection(String serviceName, String portName, String operationName) {
        TWTree operationsTree = ((TreeEditor)getOperations()).getTWTree();
        Object element =
                ((WSDLDataTreeModel)operationsTree.getModel()).getElement(serviceName, portName, operationName);
        // With no matching element the existing selection stays as it is; the true argument asks
        // the viewer to reveal the selected element.
        if (element != null) {
            operationsTree.getTreeViewer().setSelection(new StructuredSelection(element), true);
        }
    }

    public void refreshParametersTree() {
        TreeEditor parametersTreeEditor = (TreeEditor)getParameters();
        TWTree parametersTree = parametersTreeEditor.getTWTree();
        SOAPConnectorParamTreeModel parametersTreeModel = (SOAPConnectorParamTreeModel)parametersTree.getModel();
        // The model is rebound to the current connectorConfig on each refresh, so a replaced
        // configuration shows without rebuilding the tree.
        parametersTreeModel.setConnectorConfig(connectorConfig);
        parametersTree.getTreeViewer().refresh();
        parametersTree.getTreeViewer().expandAll();
    }

    private void updateSelectedParameter(Object selected) {
        if (logger.isDebugEnabled()) {
            logger.debug("Update selected parameter: " + selected);
        }
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter)selected;
            ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
            set_connectorParam(connectorParameter);
        } else {
            set_connectorParam(null);
        }
        // Runs after set_connectorParam, so headerParam already reflects the new selection when
        // the buttons and header controls are updated.
        updateActionEnablement(selected);
        updateHeaderEnablement();
        // This runs after updateHeaderEnablement, which may have enabled the default-value field,
        // and disables it again for any parameter that is not an input. Reversing the order would
        // leave the field editable for those parameters.
        if (selected instanceof SOAPConnectorOperationParameterAdapter
                && MethodParameterType.INPUT != ((SOAPConnectorOperationParameterAdapter)selected).getParameterType()) {
            getParamDefaultValue().setEnabled(false);
        }
    }

    /**
     * Enable/disable the action(s) available for the selected parameter.
     *
     * @param selected the selected element
     */
    private void updateActionEnablement(Object selected) {
        boolean removingEnabled = false;
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter)selected;
            ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
            if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
                removingEnabled = true;
            }
        }
        // Only a user-added SOAPConnectorHeaderParameter can be removed; WSDL-derived parameters
        // and non-parameter nodes leave the button disabled.
        removeButton.setEnabled(removingEnabled);
    }

    private void updateHeaderEnablement() {
        // With a header selected, default value and type are editable only while no script is
        // used. With no header, the default value stays editable and the type is locked.
        if (headerParam != null) {
            setControlEnabled("paramDefaultValue", !headerParam.isScriptUsed());
            setControlEnabled("paramType", !headerParam.isScriptUsed());
            
        } else {
            setControlEnabled("paramDefaultValue", true);
            setControlEnabled("paramType", false);
        }

        // The header details section follows whether a header is selected. Inside it, script is
        // editable only with scriptUsed set, and actor and mustUnderstand only without it.
        getHeaderParameterDetailsSection().setEnabled(headerParam != null);
        setControlEnabled("scriptUsed", headerParam != null);
        setControlEnabled("script", headerParam != null && headerParam.isScriptUsed());
        setControlEnabled("actor", headerParam != null && !headerParam.isScriptUsed());
        setControlEnabled("mustUnderstand", headerParam != null && !headerParam.isScriptUsed());
    }

    /**
     * The editor image comes from the service modeler plugin's image registry, keyed by the SOAP
     * connector image constant.
     */
    protected Image getEditorImage() {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_SOAP_CONNECTOR_32x32);
    }
}
