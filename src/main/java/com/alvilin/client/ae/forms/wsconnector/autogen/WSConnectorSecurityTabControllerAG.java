/*
 * Routes the security tab view's editor events to the subclass and keeps the connector and its
 * configuration the same in the controller and in the view. addViewListeners registers this
 * controller on the view for property changes, editor events and list events. setBeans passes both
 * beans through the setters, and each setter stores its bean here and then hands it to the view.
 * The view's list add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.wsconnector.persistence.WSConnector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the web service step's security tab: the view's editors' changes reach
 * propertyHasChanged, which the subclass runs as the editor's commands.
 */
public abstract class WSConnectorSecurityTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(WSConnectorSecurityTabControllerAG.class);

    /** Set from setBeans() via set_connector(). */
    protected WSConnector connector;

    /** Set from setBeans() via set_connectorConfig(). */
    protected SOAPConnectorConfiguration connectorConfig;

    /**
     * Gets every editor change that propertyChange forwards, with the editor as the first
     * argument.
     */
    protected abstract void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue);

    /**
     * Must return a WSConnectorSecurityTabViewAG, because both setters cast it to that type and
     * throw ClassCastException for any other view.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(WSConnector connector, SOAPConnectorConfiguration connectorConfig)
    {
        // The connector goes first, then the configuration; the view's configuration setter also
        // hands the new configuration to each of its editors.
        set_connector(connector);
        set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connector(WSConnector connector)
    {
        // The field is assigned before the cast, so a failed cast still leaves the controller
        // holding the new connector.
        this.connector = connector;
        ((WSConnectorSecurityTabViewAG) getPropertyView()).set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
        this.connectorConfig = connectorConfig;
        ((WSConnectorSecurityTabViewAG) getPropertyView()).set_connectorConfig(connectorConfig);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event's source is cast to the editor, so an event from any other source throws
        // ClassCastException.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Only logged at debug level; nothing in the model changes.
        log.debug("propertyMemberAddRequested(" + event + ")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // Returns the editor's own data object, not either of this controller's fields.
        return property.getData();
    }
}
