package com.alvilin.client.ae.forms.ilogconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This file is AUTO-GENERATED.
 *
 */
public abstract class ILOGConnectorImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener 
{
    private static final Logger log = Logger.getLogger(ILOGConnectorImplTabControllerAG.class);
   
    /**
     * set from setBeans() via set_connector()
     */
    protected ILOGConnector connector;
    /**
     * set from setBeans() via set_connectorConfig()
     */
    protected ILOGConnectorConfiguration connectorConfig;

    /** The server editor. */
    protected static final String EDITOR_SERVER = "server";
    /** The SOAP port editor. */
    protected static final String EDITOR_SOAPPORT = "soapPort";
    /** The JMX user name editor. */
    protected static final String EDITOR_JMXUSERNAME = "jmxUsername";
    /** The JMX password editor. */
    protected static final String EDITOR_JMXPASSWORD = "jmxPassword";
    /** The rule app name editor. */
    protected static final String EDITOR_RULEAPPNAME = "ruleAppName";
    /** The rule app version editor. */
    protected static final String EDITOR_RULEAPPVERSION = "ruleAppVersion";
    /** The ruleset name editor. */
    protected static final String EDITOR_RULESETNAME = "rulesetName";
    /** The ruleset version editor. */
    protected static final String EDITOR_RULESETVERSION = "rulesetVersion";

    /** <p>propertyHasChanged.</p>
     * 
     * Create command and execute it.
     *
     * @param editor
     *            The editor in which the property has changed.
     * @param oldValue
     *            The old value as reported by the editor.
     * @param newValue
     *            The new value as reported by the editor.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null unless one branch below matches. If it is still null at the end, the change
        // is only logged as unhandled and nothing is modified.
        ChangePropertyOperation command = null;
        // The editor must not be null. This block runs before the try, so a null editor throws a
        // NullPointerException that the handler below never sees.
        if (log.isDebugEnabled())
        {
            // Password values are not written to the log
            boolean secret = EDITOR_JMXPASSWORD.equals(editor.getName());
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + (secret ? "****" : oldValue) + ", newValue=" + (secret ? "****" : newValue));
        }
        try
        {
            // These are plain ifs, not else-ifs, but the editor names are distinct, so at most one
            // branch matches. An editor whose property name is null matches none and ends in the
            // warning below.
            if (EDITOR_SERVER.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // The old and the new value go through the same converter, so an override must
                // accept either one and map both alike. The operation then holds converted values
                // on both sides.
                oldValue = convertserverValue(oldValue);
                newValue = convertserverValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SOAPPORT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsoapPortValue(oldValue);
                newValue = convertsoapPortValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_JMXUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertjmxUsernameValue(oldValue);
                newValue = convertjmxUsernameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_JMXPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertjmxPasswordValue(oldValue);
                newValue = convertjmxPasswordValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_RULEAPPNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertruleAppNameValue(oldValue);
                newValue = convertruleAppNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_RULEAPPVERSION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertruleAppVersionValue(oldValue);
                newValue = convertruleAppVersionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_RULESETNAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertrulesetNameValue(oldValue);
                newValue = convertrulesetNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_RULESETVERSION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertrulesetVersionValue(oldValue);
                newValue = convertrulesetVersionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Reached for an editor name not listed above, or for a listed one with a null
                // property name.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Failures from a converter, from building the operation or from performOperation go
            // to the plugin's handler and are not rethrown. The caller's event dispatch therefore
            // continues.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
	/** 
	 * <p>convertserverValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertserverValue(Object value)
    {
        // By default the editor's value is stored unchanged. Each of the converters below has this
        // same default and is called twice per change.
        return value;
    }
	/** 
	 * <p>convertsoapPortValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertsoapPortValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertjmxUsernameValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertjmxUsernameValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertjmxPasswordValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertjmxPasswordValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertruleAppNameValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertruleAppNameValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertruleAppVersionValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertruleAppVersionValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertrulesetNameValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertrulesetNameValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertrulesetVersionValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertrulesetVersionValue(Object value)
    {
        return value;
    }

    /**
     * Gets the page's view.
     * 
     * @return The page's view.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Attach listeners to the property view.
     */
    @UIThread
    protected void addViewListeners()
    {
        // This controller must stay registered for all three kinds of event. Value changes arrive
        // at propertyChange, and list requests arrive at the propertyMember methods.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Set the beans required by this controller.
     * 
     * @param connector
     * @param connectorConfig
     */
	protected void setBeans(ILOGConnector connector, ILOGConnectorConfiguration connectorConfig)
    {
        // The connector is set before the configuration. Each setter also passes its bean on to
        // the view.
        set_connector(connector);
        set_connectorConfig(connectorConfig);
    }
	
	/** 
	 * <p>set_connector.</p>
	 *
	 * @param connector {@link ILOGConnector} connector
	 */
	@UIThread
	public void set_connector(ILOGConnector connector)
	{
		// The field is assigned before the cast. If getPropertyView() does not return an
		// ILOGConnectorImplTabViewAG, the field is already updated when the cast throws.
		this.connector = connector;
	    ((ILOGConnectorImplTabViewAG)getPropertyView()).set_connector(connector);
	}
	
	/** 
	 * <p>set_connectorConfig.</p>
	 *
	 * @param connectorConfig {@link ILOGConnectorConfiguration} connectorConfig
	 */
	@UIThread
	public void set_connectorConfig(ILOGConnectorConfiguration connectorConfig)
	{
		// The view must be an ILOGConnectorImplTabViewAG, as in set_connector; otherwise the cast
		// throws after the field is set.
		this.connectorConfig = connectorConfig;
	    ((ILOGConnectorImplTabViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
	}
	
    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Every change event must come from a TWPropertyEditor. The cast sits outside
        // propertyHasChanged's try, so any other source throws a ClassCastException to the
        // dispatcher.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /** {@inheritDoc} */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // List requests are only logged. No operation is created for them, so the model is left
        // unchanged.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /** {@inheritDoc} */
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /** {@inheritDoc} */
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /** {@inheritDoc} */
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /** {@inheritDoc} */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // This is the same data object that ChangePropertyOperation targets in propertyHasChanged.
        return property.getData();
    }

}
