/*
 * Abstract controller that ties the invoke-UCA mapping tab's view to one InvokeUcaComponent.
 * addViewListeners registers this object with the view for property changes, editor events and
 * list events. set_ucaComponent keeps the component and passes it to the view, which must be a
 * UcaMappingTabView or the cast throws. Every editor change goes to the subclass's
 * propertyHasChanged, while list add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca.UcaMappingTabView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the invoke-UCA step's mapping tab: the view's editors (the agent, each
 * mapping's value and use of the default) tell their changes to propertyHasChanged.
 */
public abstract class UcaMappingTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(UcaMappingTabControllerAG.class);

    /** Set from setBeans() via set_ucaComponent(). */
    protected InvokeUcaComponent ucaComponent;

    /**
     * Subclass hook for every editor change forwarded by propertyChange; this class does no
     * handling of its own.
     */
    protected abstract void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue);

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Only delegates, so the setter's UI-thread rule applies here as well.
     */
    protected void setBeans(InvokeUcaComponent ucaComponent)
    {
        set_ucaComponent(ucaComponent);
    }

    @UIThread
    public void set_ucaComponent(InvokeUcaComponent ucaComponent)
    {
        // The field is set before the view is told, so both hold the same component once this
        // returns.
        this.ucaComponent = ucaComponent;
        ((UcaMappingTabView) getPropertyView()).set_ucaComponent(ucaComponent);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source is cast to TWPropertyEditor, so an event fired by anything other than an
        // editor throws ClassCastException.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // The four list requests leave the model unchanged and reach only the debug log unless a
        // subclass overrides them.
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
        // An editor's model object is its data, with no lookup of its own.
        return property.getData();
    }
}
