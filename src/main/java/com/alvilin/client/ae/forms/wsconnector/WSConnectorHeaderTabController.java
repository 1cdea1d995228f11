/*
 * Controller for the header tab of a web service connector editor; it binds the tab's view to the
 * connector and its SOAP configuration and turns user actions into editor commands. getView builds
 * the view once and wires the add and remove buttons to addInputHeaderParameter and
 * removeParameter. Those actions and property edits use the connector field that setModel sets. A
 * property edit runs two commands: the property change, then a rewrite of the connector's
 * definition from the configuration's XML. The view calls setConfig back whenever it loads a
 * configuration, so both hold the same configuration object.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorHeaderTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.AddHeaderParameterCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.RemoveHeaderParameterCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WSConnectorHeaderTabController extends
	WSConnectorHeaderTabControllerAG {

    private static Logger logger = Logger.getLogger(WSConnectorHeaderTabController.class);

    /**
     * Set together with config by setModel; config can also be replaced through setConfig when the
     * view reloads the configuration.
     */
    private WSConnector connector;
    private SOAPConnectorConfiguration config;
    private WSConnectorHeaderTabView view;
    private TWProcessItem itemModel;

    protected PropertyView getPropertyView() {
	return view;
    }

    /**
     * Disposes the view only if getView has created it.
     */
    public void doDispose() {
	if (view != null) {
	    view.dispose();
	}
    }

    public Control getView(Composite parent, TWToolkit toolkit) {
	// The view is created once per controller and later calls reuse it, so the button listeners
	// are added only once.
	if (view == null) {
	    view = new WSConnectorHeaderTabView(toolkit, this);
	    view.setAdapter(this);
	    view.createControl(parent);
	    addViewListeners();
	}

	return view.getControl();
    }

    protected void addViewListeners() {
	super.addViewListeners();
	view.getAddInputHeaderButton().addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		addInputHeaderParameter();
	    }
	});
	view.getRemoveButton().addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		removeParameter();
	    }
	});
    }

    public void setModel(Object model) {
	// The model must be a ServiceItemAE whose service item is a TWProcessItem wrapping a
	// WSConnector; any other type fails these casts with ClassCastException.
	itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
	WSConnector newConnector = (WSConnector)itemModel.getTWComponentPO();
	// If reading the configuration fails, the error is reported and the previous connector and
	// config stay bound together.
	try {
	    config = newConnector.getConnectorConfig();
	} catch (Exception e) {
	    logger.error("Exception in setModel()", e); //$NON-NLS-1$
	    AEPlugin.getAEPlugin().handleException(e);
	    return;
	}
	connector = newConnector;
	setBeans(connector, config, null, null);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
	try {
	    // The definition string is built from config after the property command has run, so the
	    // order of these two commands matters.
	    getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(),
		    oldValue, newValue));
	    // persist changes to the connector
	    getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
	} catch (Exception e) {
	    // Failures from either command or from XML serialization go to the plugin's handler and
	    // are not rethrown; if the second command fails, the first stays applied.
	    AEPlugin.getAEPlugin().handleException(e);
	}
    }

    /**
     * Called by the view when it loads a configuration, so this controller edits the same
     * configuration object the view shows.
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig) {
	config = connectorConfig;
    }

    public void addInputHeaderParameter() {
	SOAPConnectorHeaderParameter parameter = new SOAPConnectorHeaderParameter();
	// A new header starts with its name equal to its description; the view keeps the name in step
	// whenever the description changes later.
	parameter.setDescription("NewHeader"); //$NON-NLS-1$
	parameter.setName(parameter.getDescription());

	getEditor().executeCommand(new AddHeaderParameterCommand(connector, parameter));
	// Makes the new header the view's current parameter, which also sets it as the header
	// parameter shown in the details.
	view.set_connectorParam(parameter);
    }

    public void removeParameter() {
	// remove the selected header parameter from the connector
	TreeEditor parametersEditor = (TreeEditor) view.getParameters();
	// With nothing selected, getFirstElement yields null, which fails the instanceof test, so the
	// method does nothing.
	Object selected = parametersEditor.getSelectedValues().getFirstElement();
	if (selected instanceof SOAPConnectorOperationParameterAdapter) {
	    SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
	    ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
	    // Only header parameters are removed; any other parameter selected in the tree is ignored.
	    if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
		getEditor().executeCommand(
		    new RemoveHeaderParameterCommand(connector, (SOAPConnectorHeaderParameter) connectorParameter));
		// After removal the current parameter is cleared, and the remove button and header
		// controls are reset as for an empty selection.
		view.set_connectorParam(null);
		view.updateActionEnablement(null);
		view.updateHeaderEnablement();
	    }
	}
    }
}
