/*
 * Routes the view's events to the editor. addViewListeners registers this controller for property
 * changes, property editor events and list requests, and each property change passes through
 * propertyHasChanged. Only changes from the environmentVariables editor have an effect. setBeans
 * stores the set both in the controller's field and in the view.
 */
package com.alvilin.client.ae.forms.environmentvariable.autogen;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.AbstractPO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the environment-variable-set editor (on the pattern of the generated
 * controllers). The table model sets a cell the user edits on its variable itself; the controller
 * marks that variable changed for the next save and the editor dirty. Key presses in a cell are
 * reported too and change nothing.
 */
public abstract class EnvironmentVariableSetEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(EnvironmentVariableSetEditorControllerAG.class);

    protected static final String EDITOR_ENVIRONMENTVARIABLES = "environmentVariables";

    protected EnvironmentVariableSet environmentVariables;

    protected abstract PropertyView getPropertyView();

    protected void propertyHasChanged(TWPropertyEditor editor, String property, Object oldValue, Object newValue)
    {
        try
        {
            // The KEY_PRESSED test in both branches keeps key reports out of the warning log as
            // well as out of the dirty marking; a change from any other editor name only logs a
            // warning.
            if (EDITOR_ENVIRONMENTVARIABLES.equals(editor.getName()) && !"KEY_PRESSED".equals(property))
            {
                AbstractPO variable = (AbstractPO) ((TableEditor) editor).getSelectedValue();
                // Only a variable in record state 0 is moved to state 3; a variable in any other
                // state keeps it. With no selected row the editor still turns dirty.
                if (variable != null && variable.getRecordState() == 0)
                {
                    variable.setRecordState(3);
                }
                setDirty(true);
            }
            else if (!"KEY_PRESSED".equals(property))
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any failure goes to the plugin's handler instead of back to the view that fired the
            // event, including a ClassCastException when the named editor is not a TableEditor or
            // the selection is not an AbstractPO.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * getPropertyView is called once for each of the three registrations, so it must return the
     * same view each time.
     */
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(EnvironmentVariableSet environmentVariables)
    {
        set_environmentVariables(environmentVariables);
    }

    /**
     * The view returned by getPropertyView must be an EnvironmentVariableSetEditorViewAG, or the
     * cast that passes the set to it throws.
     */
    public void set_environmentVariables(EnvironmentVariableSet environmentVariables)
    {
        this.environmentVariables = environmentVariables;
        ((EnvironmentVariableSetEditorViewAG) getPropertyView()).set_environmentVariables(environmentVariables);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event source must be a TWPropertyEditor; any other source throws ClassCastException
        // here, before the try in propertyHasChanged is reached.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * List requests are accepted and do nothing.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
    }
}
