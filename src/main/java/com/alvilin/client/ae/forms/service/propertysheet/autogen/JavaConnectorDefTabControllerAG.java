/*
 * Turns edits made on the Java connector definition tab into property operations. After
 * addViewListeners registers this controller on the view, each editor change arrives at
 * propertyChange. propertyHasChanged then passes it through the matching convert hook and runs it
 * through performOperation as a ChangePropertyOperation on the editor's bound data. setBeans
 * stores the connector and its configuration and hands both to the view, which must be a
 * JavaConnectorDefTabViewAG for the setters' casts to succeed. List add, remove and move requests
 * are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the Java connector step's definition tab: each editor's change, through its
 * convert hook, is set on the bound configuration as an operation of the editor.
 */
public abstract class JavaConnectorDefTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(JavaConnectorDefTabControllerAG.class);

    /** Set from setBeans() via set_connector(). */
    protected JavaConnector connector;

    /** Set from setBeans() via set_connectorConfig(). */
    protected JavaConnectorConfiguration connectorConfig;

    /**
     * These must equal the names the view gives its editors, since propertyHasChanged picks a
     * branch only by exact match on the editor name.
     */
    protected static final String EDITOR_JAVACLASS = "javaClass";
    protected static final String EDITOR_JAVACLASSMETHODS = "javaClassMethods";
    protected static final String EDITOR_ISCOMPATIBLE = "isCompatible";

    /**
     * Worked case: toggling the isCompatible check box from false to true yields
     * ChangePropertyOperation(configuration, "isCompatible", false, true), which is then
     * performed. The branches are separate ifs, but the names differ, so at most one of them sets
     * the command.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;
        // The guard avoids building the message when debug logging is off. The values logged are
        // the raw ones, because the branches below overwrite oldValue and newValue with converted
        // values.
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try
        {
            // An editor with no property name has nothing to set, so even with a matching name it
            // falls through to the warning below.
            if (EDITOR_JAVACLASS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertjavaClassValue(oldValue);
                newValue = convertjavaClassValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // The view creates the methods editor with a null property name, so this branch
            // applies only if a name has been set on that editor since.
            if (EDITOR_JAVACLASSMETHODS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertjavaClassMethodsValue(oldValue);
                newValue = convertjavaClassMethodsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISCOMPATIBLE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisCompatibleValue(oldValue);
                newValue = convertisCompatibleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // command stays null when no name matches or the matching editor lacks a property
            // name; such a change is logged as a warning and nothing is written.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any failure, whether in a convert hook, in building the operation or in performing
            // it, goes to the plugin's handler instead of propagating to the editor that fired the
            // event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertjavaClassValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertjavaClassMethodsValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisCompatibleValue(Object value)
    {
        return value;
    }

    /**
     * Must return a JavaConnectorDefTabViewAG, because both set_ methods cast it to that type.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * The connector is set before the configuration. Each setter updates its field first and then
     * the view, which binds the configuration to its editors.
     */
    protected void setBeans(JavaConnector connector, JavaConnectorConfiguration connectorConfig)
    {
        set_connector(connector);
        set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connector(JavaConnector connector)
    {
        this.connector = connector;
        ((JavaConnectorDefTabViewAG) getPropertyView()).set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(JavaConnectorConfiguration connectorConfig)
    {
        this.connectorConfig = connectorConfig;
        ((JavaConnectorDefTabViewAG) getPropertyView()).set_connectorConfig(connectorConfig);
    }

    /**
     * The source is cast to TWPropertyEditor, so only editor-fired events are expected;
     * propertyHasChanged receives the event's values unconverted.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * List requests change nothing on this tab; they are logged at debug level only.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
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

    /**
     * Returns the bean the editor is bound to, which is the same target propertyHasChanged gives
     * each operation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        return property.getData();
    }
}
