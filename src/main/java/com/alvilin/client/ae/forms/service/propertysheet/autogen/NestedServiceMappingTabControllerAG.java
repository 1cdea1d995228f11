/*
 * Abstract controller that ties a mapping tab's property view to one SubProcess. addViewListeners
 * registers this object with the view for property changes, editor events and list events.
 * set_nestedService keeps the SubProcess and passes it on to the view. Each property change from
 * the view goes, with the editor that fired it, to the subclass's propertyHasChanged, while list
 * add, remove and move requests are only written to the debug log. getPropertyView must return a
 * NestedServiceMappingTabView before setBeans or set_nestedService runs, or the cast there throws
 * ClassCastException.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.NestedServiceMappingTabView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the nested service step's mapping tab: the view's editors (the called
 * service, each mapping's value and use of the default) tell their changes to propertyHasChanged.
 */
public abstract class NestedServiceMappingTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(NestedServiceMappingTabControllerAG.class);

    /** Set from setBeans() via set_nestedService(). */
    protected SubProcess nestedService;

    /**
     * Subclass hook that receives every editor change forwarded by propertyChange; this class has
     * no handling of its own for any editor.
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
     * Only delegates, so the setter's UI-thread rule applies to this call as well.
     */
    protected void setBeans(SubProcess nestedService)
    {
        set_nestedService(nestedService);
    }

    @UIThread
    public void set_nestedService(SubProcess nestedService)
    {
        // The field is set before the view is told, so the controller already holds the new
        // SubProcess while the view rebinds.
        this.nestedService = nestedService;
        ((NestedServiceMappingTabView) getPropertyView()).set_nestedService(nestedService);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event source is cast to TWPropertyEditor, so an event fired by anything other than
        // an editor throws ClassCastException here instead of reaching the subclass.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // None of the four list requests changes the model here; they reach only the debug log
        // unless a subclass overrides them.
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
        // The model object of an editor is whatever was set as its data, with no lookup of its
        // own.
        return property.getData();
    }
}
