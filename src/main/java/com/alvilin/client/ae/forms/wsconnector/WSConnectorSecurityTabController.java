/*
 * Drives the security tab of a web service connector editor. It binds the selected item's
 * connector and SOAP configuration to a view built on first use, and turns each edit into editor
 * commands that end with a rewrite of the connector's definition. Auth password edits are written
 * straight into config, while other properties go through a property change command. getView must
 * run before setModel, because setModel refreshes the view's security fields.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorSecurityTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.XMLUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WSConnectorSecurityTabController extends WSConnectorSecurityTabControllerAG {
    private static Logger logger = Logger.getLogger(WSConnectorSecurityTabController.class);
    private WSConnector connector;
    /**
     * Replaced by setModel and setConfig; every edit serializes it into the connector definition.
     */
    private SOAPConnectorConfiguration config;
    private WSConnectorSecurityTabView view;
    private TWProcessItem itemModel;

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * itemModel is updated even when reading the config fails. The view must already exist, since
     * refreshSecurityEnabledFields is called on it after the beans are set.
     */
    public void setModel(Object model) {
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        WSConnector newConnector = (WSConnector) itemModel.getTWComponentPO();
        SOAPConnectorConfiguration newConfig;
        try {
            // On failure, the previous connector and config stay bound together.
            newConfig = newConnector.getConnectorConfig();
        } catch (Exception e) {
            logger.error("Exception in setModel()", e);
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        connector = newConnector;
        config = newConfig;

        setBeans(connector, config);
        view.refreshSecurityEnabledFields();
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * Builds the view and its listeners only on the first call; later calls reuse them and ignore
     * the new parent.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new WSConnectorSecurityTabView(toolkit, this);
            view.setAdapter(this);
            view.createControl(parent);

            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * An Integer value for authPassword sets the password mode, while a string value goes to the
     * field of whichever editor produced it. These cases change config directly, with no property
     * command. An authPassword edit from any other editor type changes nothing but still rewrites
     * the definition.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        try {
            // the auth password is stored as a mode plus either a pointy hash or a free text value
            if ("authPassword".equals(editor.getName())) {
                if (newValue instanceof Integer) {
                    config.setAuthPasswordMode((Integer) newValue);
                } else if (editor instanceof PointyHashPropertyEditor) {
                    // A null newValue from either text editor throws at toString. Like any failure
                    // here, it goes to handleException without being logged, and the definition is
                    // not rewritten.
                    config.setAuthPassword(newValue.toString());
                } else if (editor instanceof FreeTextPropertyEditor) {
                    config.setFreeTextAuthPassword(newValue.toString());
                } 
            } else {
                getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue,
                        newValue));
            }
            // Runs after every successful change above, so the stored definition always reflects
            // config as just edited.
            getEditor().executeCommand(new ChangeWSConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Replaces the config used by later edits without touching connector or the view.
     */
    public void setConfig(SOAPConnectorConfiguration connectorConfig) {
        this.config = connectorConfig;
    }
}
