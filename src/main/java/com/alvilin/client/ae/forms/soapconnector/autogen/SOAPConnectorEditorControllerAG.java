/*
 * Links the SOAP connector editor's property view to its undoable operations. setBeans pushes the
 * connector, its configuration, the selected parameter and the header parameter into this
 * controller's fields and into the view. The view must be a SOAPConnectorEditorViewAG, because
 * view() casts to it. Once addViewListeners has registered this object, each property change event
 * from the view goes through propertyHasChanged, which wraps it in a ChangePropertyOperation for
 * performOperation. List add, remove and move requests are accepted but do nothing.
 */
package com.alvilin.client.ae.forms.soapconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the SOAP connector editor: it hands the view the connector, its configuration
 * and the selected parameter; the changes of the view's property editors become change property
 * operations of the editor.
 */
public abstract class SOAPConnectorEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(SOAPConnectorEditorControllerAG.class);

    /**
     * Each of these four fields is kept in step with the view by its set_ method; assigning a
     * field directly leaves the view showing the old object.
     */
    protected ConnectorDef connector;

    protected SOAPConnectorConfiguration connectorConfig;

    protected ConnectorParameter connectorParam;

    protected SOAPConnectorHeaderParameter headerParam;

    /** Returns an instance of the view class associated with this model. */
    protected abstract PropertyView getPropertyView();

    /**
     * Casts the abstract view to the generated view type; a view of any other type throws
     * ClassCastException on the first set_ call.
     */
    private SOAPConnectorEditorViewAG view() {
        return (SOAPConnectorEditorViewAG) getPropertyView();
    }

    /** Called when a property editor's value has changed: a change property operation on the editor's object. */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // Without the target object or property name no operation can be built, so the change is
        // dropped with a warning and not applied.
        if (editor.getData() == null || editor.getPropertyName() == null) {
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            return;
        }
        // Exceptions from applying the operation go to the plugin's handler and do not propagate
        // back into the view's event dispatch.
        try {
            performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue));
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Registers this controller as a listener on the property view. */
    @UIThread
    protected void addViewListeners() {
        // Until this runs, no edit in the view becomes an operation.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    @UIThread
    protected void setBeans(ConnectorDef connector, SOAPConnectorConfiguration connectorConfig, ConnectorParameter connectorParam,
        SOAPConnectorHeaderParameter headerParam) {
        // Each setter updates its field and then the view, so after this call all four fields
        // match what the view shows.
        set_connector(connector);
        set_connectorConfig(connectorConfig);
        set_connectorParam(connectorParam);
        set_headerParam(headerParam);
    }

    @UIThread
    public void set_connector(ConnectorDef connector) {
        this.connector = connector;
        view().set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        this.connectorConfig = connectorConfig;
        view().set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connectorParam(ConnectorParameter connectorParam) {
        this.connectorParam = connectorParam;
        view().set_connectorParam(connectorParam);
    }

    @UIThread
    public void set_headerParam(SOAPConnectorHeaderParameter headerParam) {
        this.headerParam = headerParam;
        view().set_headerParam(headerParam);
    }

    /** Prepares a script document of the editor's fields; the connector's scripts see no objects of its own. */
    public void setupJavaScript(JSDocument document) {
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The event source is taken to be a property editor; any other source throws
        // ClassCastException here.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * Empty: list member requests from the view have no effect in this controller.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    }

    /**
     * The object a property editor edits is the data object it was bound to.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
