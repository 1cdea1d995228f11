package com.alvilin.client.ae.forms.ilogconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This file is AUTO-GENERATED.
 *
 */
public abstract class ILOGConnectorMappingTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener 
{
    private static final Logger log = Logger.getLogger(ILOGConnectorMappingTabControllerAG.class);
   
    /**
     * set from setBeans() via set_connector()
     */
    protected ILOGConnector connector;
    /**
     * set from setBeans() via set_connectorConfig()
     */
    protected SOAPConnectorConfiguration connectorConfig;

    /** The argument variable editor. */
    protected static final String EDITOR_ARGUMENTVARIABLE = "argumentVariable";
    /** The input equals editor. */
    protected static final String EDITOR_INPUTEQUALS = "inputEquals";
    /** The input parameter label editor. */
    protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
    /** The output parameter label editor. */
    protected static final String EDITOR_OUTPUTPARAMETERLABEL = "outputParameterLabel";
    /** The output equals editor. */
    protected static final String EDITOR_OUTPUTEQUALS = "outputEquals";
    /** The output value editor. */
    protected static final String EDITOR_OUTPUTVALUE = "outputValue";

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
        // Remains null when no branch matches. That case is logged as a warning instead of
        // performing an operation.
        ChangePropertyOperation command = null;
        // The log call reads editor.getName() before the try, so a null editor throws here and
        // bypasses the exception handler.
        if (log.isDebugEnabled())
        {
            // Unlike the implementation tab, no editor is masked here: the old and new values of
            // all six editors are logged as given.
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try
        {
            // At most one branch can match, because the editor names differ. A null property name
            // on a known editor makes every test fail.
            if (EDITOR_ARGUMENTVARIABLE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // Both values pass through the same converter before the operation is built. An
                // override sees the old and the new value in turn and must treat them
                // consistently.
                oldValue = convertargumentVariableValue(oldValue);
                newValue = convertargumentVariableValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_INPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertinputEqualsValue(oldValue);
                newValue = convertinputEqualsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_INPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertinputParameterLabelValue(oldValue);
                newValue = convertinputParameterLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OUTPUTPARAMETERLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertoutputParameterLabelValue(oldValue);
                newValue = convertoutputParameterLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OUTPUTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertoutputEqualsValue(oldValue);
                newValue = convertoutputEqualsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OUTPUTVALUE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertoutputValueValue(oldValue);
                newValue = convertoutputValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Covers unknown editor names and known editors that have no property name.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any exception from conversion or from the operation is reported through the plugin
            // and not rethrown to the event source.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
	/** 
	 * <p>convertargumentVariableValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertargumentVariableValue(Object value)
    {
        // By default the value is passed through unchanged. The other converters in this class
        // share this default.
        return value;
    }
	/** 
	 * <p>convertinputEqualsValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertinputEqualsValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertinputParameterLabelValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertinputParameterLabelValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertoutputParameterLabelValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertoutputParameterLabelValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertoutputEqualsValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertoutputEqualsValue(Object value)
    {
        return value;
    }
	/** 
	 * <p>convertoutputValueValue.</p>
	 *
     * Overridden in the subclass if conversion is required
     *
     * @param value {@link Object} value
     * @return {@link Object} result value
	 */
    protected Object convertoutputValueValue(Object value)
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
        // Registers this controller for value changes, editor events and list requests. Removing
        // any of these calls cuts off the matching handler.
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
	protected void setBeans(ILOGConnector connector, SOAPConnectorConfiguration connectorConfig)
    {
        // The connector is set first, then the configuration. Both setters update the field and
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
		// The view must be an ILOGConnectorMappingTabViewAG. The field is set before the cast, so
		// it is already changed if the cast fails.
		this.connector = connector;
	    ((ILOGConnectorMappingTabViewAG)getPropertyView()).set_connector(connector);
	}
	
	/** 
	 * <p>set_connectorConfig.</p>
	 *
	 * @param connectorConfig {@link SOAPConnectorConfiguration} connectorConfig
	 */
	@UIThread
	public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
	{
		// The configuration here is a SOAPConnectorConfiguration. It reaches the view through the
		// same cast as in set_connector.
		this.connectorConfig = connectorConfig;
	    ((ILOGConnectorMappingTabViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
	}
	
    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source must be a TWPropertyEditor. The cast runs outside the try in
        // propertyHasChanged, so a wrong source throws to the caller.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /** {@inheritDoc} */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Add, remove and move requests are only logged here and never change the model.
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
        // Returns the object that the editor edits, which is also the target of each
        // ChangePropertyOperation built above.
        return property.getData();
    }

}
