package com.alvilin.client.ae.forms.common.propertysheet;

import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The view of an editor or property sheet: its property editors, whose changes and events reach
 * the listeners added here (the controller).
 */
public interface PropertyView
{
    void createControl(Composite parent);

    Control getControl();

    void dispose();

    void updateUI();

    void setReadOnly(boolean readOnly);

    TWPropertyEditor getPropertyEditor(String name);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyEditorEventListener(PropertyEditorEventListener listener);

    void removePropertyEditorEventListener(PropertyEditorEventListener listener);

    void addPropertyListEventListener(PropertyListEventListener listener);

    void removePropertyListEventListener(PropertyListEventListener listener);
}
