/*
 * Base controller for a settings editor that turns edits in a property view into
 * ChangePropertyOperations. Each change event from an editor is routed by the editor's name to a
 * per-property conversion hook, and the converted old and new values are wrapped in an operation
 * on the editor's data object and performed. Subclasses supply the view through getPropertyView,
 * and addViewListeners must run before any events can reach this controller. set_projectDefaults
 * stores the bean here and passes it on to the view. List add, remove and move requests are only
 * logged.
 */
package com.alvilin.client.ae.forms.processapp.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ProjectDefaults;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ProcessAppSettingsEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(ProcessAppSettingsEditorControllerAG.class);

    /**
     * Holds the bean last given to set_projectDefaults; it stays null until that call.
     */
    protected ProjectDefaults projectDefaults;

    /** 
     * Names of the property editors whose changes this controller turns
     * into change property operations.
     */
    
    protected static final String EDITOR_NAME = "name";
    /**
     * Matching uses case-sensitive equals against editor.getName(), so these values must match the
     * editor names exactly.
     */
    protected static final String EDITOR_SHORTNAME = "shortName";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_DEFAULTXSLREF = "defaultXslRef";
    protected static final String EDITOR_DEFAULTCSSREF = "defaultCssRef";

    /** Called when a Form property has changed.
     *  Based on what property has changed, creates the appropriate change property
     *  operation and performs it. Changes from editors not listed above are only
     *  logged as a warning.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null when no branch matches, which selects the warning branch below.
        ChangePropertyOperation command = null;
        if(log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try{
            // A null property name skips the branch even when the editor name matches. For
            // example, an editor named "name" with no property name leaves command null and is
            // only logged as a warning.
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Both values go through the same hook so the operation records old and new in one
                // form; the default hooks return their argument unchanged.
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SHORTNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertshortNameValue(oldValue);
                newValue = convertshortNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DEFAULTXSLREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdefaultXslRefValue(oldValue);
                newValue = convertdefaultXslRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DEFAULTCSSREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdefaultCssRefValue(oldValue);
                newValue = convertdefaultCssRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if(command != null) {
                // Only reached with a fully built operation; it is handed to the inherited
                // performOperation.
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
    
            }
        } catch(Exception e) {
            // Failures in a conversion hook, in building the operation or in performing it are
            // passed to the plugin's handler rather than thrown back to the event source.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity hook; a subclass can override it to change a value before it is stored in the
     * operation.
     */
    protected Object convertnameValue(Object value)
    {
        return value;
    }

    protected Object convertshortNameValue(Object value)
    {
        return value;
    }

    protected Object convertdescriptionValue(Object value)
    {
        return value;
    }

    protected Object convertdefaultXslRefValue(Object value)
    {
        return value;
    }

    protected Object convertdefaultCssRefValue(Object value)
    {
        return value;
    }

    /** Returns an instance of the view class associated with this model. */
    protected abstract PropertyView getPropertyView();

    /** Registers this controller as a listener on the property view. */
    @UIThread
	protected void addViewListeners() {
        // The view is fetched once per registration, so the subclass must return the same view
        // instance on each call for all three listeners to land on one view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(ProjectDefaults projectDefaults)
    {
        // Delegates so that controller and view receive the bean together.
        set_projectDefaults(projectDefaults);
    }

    /** 
     * Sets the projectDefaults. 
     */
    @UIThread
    public void set_projectDefaults(ProjectDefaults projectDefaults)
    {
        // The next line casts getPropertyView() to ProcessAppSettingsEditorViewAG, so a subclass
        // returning any other view type fails here with a ClassCastException after the field is
        // already set.
        this.projectDefaults = projectDefaults;
        ((ProcessAppSettingsEditorViewAG) getPropertyView()).set_projectDefaults(projectDefaults);
    }


    /** 
     * {@inheritDoc} 
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The cast assumes every event source is a TWPropertyEditor; any other source throws here,
        // outside propertyHasChanged's try block.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }


    /** 
     * {@inheritDoc} 
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // No model change is made for list requests; they are only logged when debug logging is
        // enabled.
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /** 
     * {@inheritDoc} 
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /** 
     * {@inheritDoc} 
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /** 
     * {@inheritDoc} 
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // The editor's data object is the model, the same object that propertyHasChanged uses as
        // the target of its operation.
        return property.getData();
    }
}
