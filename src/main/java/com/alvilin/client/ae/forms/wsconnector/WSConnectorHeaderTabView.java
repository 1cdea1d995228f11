/*
 * Property view for the header tab: it shows the configuration's parameters in a tree, adds add
 * and remove buttons under it, and enables detail controls based on the selected parameter. A tree
 * selection flows through updateSelectedParameter into set_connectorParam, which also sets or
 * clears the header parameter, and then into updateActionEnablement and updateHeaderEnablement.
 * Property change events keep a header's name equal to its description, react to the script flag,
 * and reload the configuration when the connector's definition changes. When the view is built
 * with a controller, every configuration loaded through set_connectorConfig is passed back to it.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorHeaderTabViewAG;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;

public class WSConnectorHeaderTabView extends WSConnectorHeaderTabViewAG implements PropertyView {

    private static Logger logger = Logger.getLogger(WSConnectorHeaderTabView.class);

    protected ButtonFacade addInputHeaderButton;
    protected ButtonFacade removeButton;
    /**
     * Null when the view is built with the model constructor; set_connectorConfig then only
     * updates the view.
     */
    private WSConnectorHeaderTabController ctrl;

    public WSConnectorHeaderTabView(TWToolkit tk, IAdaptable model) {
        super(tk, model);
    }

    public WSConnectorHeaderTabView(TWToolkit tk, WSConnectorHeaderTabController controller) {
        super(tk);
        ctrl = controller;
    }

    /**
     * Keeps the controller in step and reloads the tree; the reload comes after super so the tree
     * reads the new connectorConfig.
     */
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        if (ctrl != null) {
            ctrl.setConfig(connectorConfig);
        }
        super.set_connectorConfig(connectorConfig);
        refreshParametersTree();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        if (source instanceof ConnectorParameter) {
            // A description change on any connector parameter refreshes the tree labels; for a
            // header parameter the name is first set to the new description, so the two stay
            // equal.
            if ("description".equals(evtPropertyName)) { //$NON-NLS-1$
                if (source instanceof SOAPConnectorHeaderParameter) {
                    SOAPConnectorHeaderParameter headerParam = (SOAPConnectorHeaderParameter) source;
                    headerParam.setName(headerParam.getDescription());
                }
                ((TreeEditor) getParameters()).getTWTree().getTreeViewer().refresh();
            } else if (source instanceof SOAPConnectorHeaderParameter) {
                // Toggling scriptUsed switches which header controls are enabled.
                if ("scriptUsed".equals(evtPropertyName)) { //$NON-NLS-1$
                    updateHeaderEnablement();
                }
            }
        } else if (connector == source) {
            if ("definition".equals(evtPropertyName)) { //$NON-NLS-1$
                try {
                    // The old configuration is rebuilt from the event's old value, the previous
                    // definition string, so it can be compared with the new one.
                    SOAPConnectorConfiguration newElement = connector.getConnectorConfig();
                    SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
                    oldElement.loadFromString((String) evt.getOldValue());

                    // When the two configurations match, the full reload with tree refresh and
                    // controller update runs only if diffInputOutput reports a difference;
                    // otherwise only the inherited setter runs, and the tree refresh and
                    // controller update are skipped.
                    if (oldElement.match(newElement)) {
                        boolean diff = oldElement.diffInputOutput(newElement);
                        if (diff) {
                            set_connectorConfig(newElement);
                        } else {
                            super.set_connectorConfig(newElement);
                        }
                    } else {
                        // configuration no longer matches: reload it and reset the selection
                        set_connectorConfig(newElement);
                        updateHeaderEnablement();
                        updateSelectedParameter(null);
                    }
                } catch (AlraNoException e) {
                    // Rethrown unchecked because propertyChange cannot declare AlraNoException.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        }
    }

    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);

        TreeEditor parametersEditor = (TreeEditor) getParameters();

        // The buttons are created here, so getAddInputHeaderButton and getRemoveButton return null
        // until postInitGUI has run.
        addInputHeaderButton = parametersEditor.getTWTree().createButton(Messages.WSConnectorHeaderTabView_button_addInputHeader); 
        removeButton = parametersEditor.getTWTree().createButton(Messages.WSConnectorHeaderTabView_button_remove);
        // Remove starts disabled because nothing is selected yet.
        removeButton.setEnabled(false);

        updateHeaderEnablement();
        updateSelectedParameter(null);

        ((TreeEditor) getParameters()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                // An empty selection is ignored, so clearing the tree selection leaves the
                // previous parameter current; the controller's removeParameter clears it
                // explicitly instead.
                if (selected != null) {
                    updateSelectedParameter(selected);
                }
            }
        });
    }

    /**
     * Example: selecting a header parameter of INPUT type makes it current, enables the default
     * value field, turns on remove and enables the header controls. Selecting anything that is not
     * a parameter adapter clears the current parameter and disables remove.
     */
    private void updateSelectedParameter(Object selected) {
        if (logger.isDebugEnabled()) {
            logger.debug("Update selected parameter: " + selected);
        }
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
            ConnectorParameter connectorParameter = ((SOAPConnectorOperationParameterAdapter) selected).getConnectorParameter();
            set_connectorParam(connectorParameter);
            // once all the setting done above, update the paramValue based on paramType
            getParamDefaultValue().setEnabled(MethodParameterType.INPUT == parameterAdapter.getParameterType());

        } else {
            set_connectorParam(null);
        }
        updateActionEnablement(selected);
        updateHeaderEnablement();
        // updateHeaderEnablement enables the control named paramDefaultValue when there is no
        // header parameter or its script is off, so for a non-INPUT parameter the default value is
        // disabled again as the last step.
        if (selected instanceof SOAPConnectorOperationParameterAdapter
                && MethodParameterType.INPUT != ((SOAPConnectorOperationParameterAdapter) selected).getParameterType()) {
            getParamDefaultValue().setEnabled(false);
        }
    }

    public void refreshParametersTree() {
        TreeEditor parametersTreeEditor = (TreeEditor) this.getParameters();
        TWTree parametersTree = parametersTreeEditor.getTWTree();
        SOAPConnectorParamTreeModel parametersTreeModel = (SOAPConnectorParamTreeModel) parametersTree.getModel();
        // The tree model is pointed at the current connectorConfig before the refresh, and then
        // every node is expanded so all parameters are visible.
        parametersTreeModel.setConnectorConfig(this.connectorConfig);
        parametersTree.getTreeViewer().refresh();
        parametersTree.getTreeViewer().expandAll();
    }

    public void updateActionEnablement(Object selected) {
        boolean _removingEnabled = false;
        // only header parameters can be removed
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
            ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
            if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
                _removingEnabled = true;
            }
        }
        // removeButton is created in postInitGUI, so this method can only run after it.
        removeButton.setEnabled(_removingEnabled);
    }

    public void updateHeaderEnablement() {
        // With a header parameter, the default value is editable only when no script is used;
        // without a header parameter it stays enabled.
        if (headerParam != null) {
            setControlEnabled("paramDefaultValue", !headerParam.isScriptUsed()); //$NON-NLS-1$
            setControlEnabled("paramType", true); //$NON-NLS-1$
        } else {
            setControlEnabled("paramDefaultValue", true); //$NON-NLS-1$
            setControlEnabled("paramType", true); //$NON-NLS-1$
        }
        // The details section and the scriptUsed control are enabled only while a header parameter
        // is current.
        getHeaderParameterDetailsSection().setEnabled(headerParam != null);

        setControlEnabled("scriptUsed", headerParam != null); //$NON-NLS-1$

        // With a header parameter, script is enabled only when scriptUsed is on, and actor and
        // mustUnderstand only when it is off; with no header parameter all three are disabled.
        setControlEnabled("script", headerParam != null && headerParam.isScriptUsed()); //$NON-NLS-1$
        setControlEnabled("actor", headerParam != null && !headerParam.isScriptUsed()); //$NON-NLS-1$
        setControlEnabled("mustUnderstand", headerParam != null && !headerParam.isScriptUsed()); //$NON-NLS-1$
    }

    private void setControlEnabled(String controlName, boolean enabled) {
        TWPropertyEditor control = getPropertyEditor(controlName);
        // setEnabled is called only when the state actually changes; getPropertyEditor must return
        // an editor for every name used here.
        if (control.isEnabled() != enabled) {
            control.setEnabled(enabled);
        }
    }

    /**
     * @return Returns the addInputHeaderButton.
     */
    public ButtonFacade getAddInputHeaderButton() {
        return addInputHeaderButton;
    }

    /**
     * @return Returns the removeButton.
     */
    public ButtonFacade getRemoveButton() {
        return removeButton;
    }

    protected void set_connectorParam(ConnectorParameter connectorParam) {
        // The old parameter is read before super replaces it, to know whether a header parameter
        // was current.
        ConnectorParameter oldConnectorParam = this.connectorParam;
        super.set_connectorParam(connectorParam);

        // A header parameter also becomes the header parameter. Switching from a header parameter
        // to a non-header parameter or to null clears it. Switching between two non-header
        // parameters leaves it as it was.
        if (connectorParam != null && connectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam((SOAPConnectorHeaderParameter) connectorParam);
        } else if (oldConnectorParam != null && oldConnectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam(null);
        }

        updateUI();
    }

}
