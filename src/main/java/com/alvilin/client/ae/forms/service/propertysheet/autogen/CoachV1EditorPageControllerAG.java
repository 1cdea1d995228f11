/*
 * Keeps a coach page's view in step with the beans it edits. A subclass supplies the view and the
 * change handler, and addViewListeners registers this object on that view. setBeans stores each
 * bean and passes the coach, button and resource on to the view. Edits come back through
 * propertyChange, which hands the editor and its old and new values to propertyHasChanged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachV1View;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The base of the page of a coach of the first kind: the beans it shows (the coach step, the
 * coach, the selected button and resource) handed to its view, and each editor's change handed on
 * to propertyHasChanged.
 */
public abstract class CoachV1EditorPageControllerAG implements PropertyChangeListener, PropertyEditorEventListener
{
    /**
     * Kept only in this field; setBeans does not pass the process item on to the view.
     */
    protected TWProcessItem item;
    protected Coach coach;
    protected CoachButton coachButton;
    protected CoachResource coachResource;

    /**
     * Once beans are set this must return a CoachV1View, because each set_ method casts it to that
     * type and any other view throws ClassCastException there.
     */
    protected abstract PropertyView getPropertyView();

    protected abstract void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue);

    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
    }

    /**
     * The item is stored first, then the coach, button and resource. Each of the last three goes
     * through its public setter so the view receives it too.
     */
    protected void setBeans(TWProcessItem item, Coach coach, CoachButton coachButton, CoachResource coachResource)
    {
        this.item = item;
        set_coach(coach);
        set_coachButton(coachButton);
        set_coachResource(coachResource);
    }

    public void set_coach(Coach coach)
    {
        this.coach = coach;
        ((CoachV1View) getPropertyView()).set_coach(coach);
    }

    public void set_coachButton(CoachButton coachButton)
    {
        this.coachButton = coachButton;
        ((CoachV1View) getPropertyView()).set_coachButton(coachButton);
    }

    public void set_coachResource(CoachResource coachResource)
    {
        this.coachResource = coachResource;
        ((CoachV1View) getPropertyView()).set_coachResource(coachResource);
    }

    /** The bean the editor's property belongs to. */
    protected Object getPropertyModelObject(TWPropertyEditor editor)
    {
        return editor.getData();
    }

    /**
     * The event source is cast to TWPropertyEditor, so this listener expects only events fired by
     * editors; any other source throws ClassCastException here.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * Resize events need no action on this page, so they are ignored.
     */
    public void propertyEditorResized(PropertyEditorEvent event)
    {
    }
}
