/*
 * Abstract controller for the switch tab that turns edits in the view into operations on the
 * model. propertyChange hands each change to propertyHasChanged, which for the condition editor
 * builds a ChangePropertyOperation on the editor's data and runs it through performOperation.
 * set_twSwitch keeps the TWSwitch and passes it to the view, which must be a
 * SwitchImplementationTabViewAG or the cast throws. List add, remove and move requests, including
 * those fired by the view's move buttons, are only logged here.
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
import com.alvilin.component.twswitch.persistence.TWSwitch;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the switch step's tab: a condition's script, through its convert hook, is set
 * on the condition as an operation of the editor.
 */
public abstract class SwitchImplementationTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(SwitchImplementationTabControllerAG.class);

    /** Set from setBeans() via set_twSwitch(). */
    protected TWSwitch twSwitch;

    protected static final String EDITOR_CONDITION = "condition";

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null for any editor this class does not handle, which sends the change to the
        // warning branch below.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try
        {
            // Both checks must pass: the view's row editors set name and property name to
            // "condition", so a condition editor with no property name is not acted on.
            if (EDITOR_CONDITION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // Old and new value go through the same hook, so the operation holds both in the
                // same form.
                oldValue = convertconditionValue(oldValue);
                newValue = convertconditionValue(newValue);
                // The target is the editor's data, which for a row editor of the view is that
                // row's TWSwitchCondition, and the property changed is the one the editor names.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Reached by any other editor: the change is logged as a warning and the model is
                // left as it was.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // A failure in conversion, in building the operation or in performing it goes to the
            // plugin's exception handler and is not thrown back to the widget that fired the
            // event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertconditionValue(Object value)
    {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(TWSwitch twSwitch)
    {
        set_twSwitch(twSwitch);
    }

    @UIThread
    public void set_twSwitch(TWSwitch twSwitch)
    {
        // The field is set before the view binds, so it is already current when the view starts
        // listening to the switch.
        this.twSwitch = twSwitch;
        ((SwitchImplementationTabViewAG) getPropertyView()).set_twSwitch(twSwitch);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source is cast to TWPropertyEditor, so only editors may fire these events; any other
        // source throws ClassCastException.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * These requests, among them the view's move buttons, reach only the debug log unless a
     * subclass overrides them.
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

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // An editor's model object is simply its data, so for a row editor it is the row's
        // condition.
        return property.getData();
    }
}
