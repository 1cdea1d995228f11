package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.TWToolkit;

import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An editor of one property of a model object (its data): it shows the property's value and tells
 * its property change listeners of the value the user gives it (source the editor, property name
 * its propertyName), and its event listeners of the editing.
 */
public interface TWPropertyEditor
{
    void setAdapter(IAdaptable adapter);

    IAdaptable getAdapter();

    /** Makes the editor's widgets in the parent, from its settings (name, propertyName, display, ...). */
    void createControl(Composite parent, TWToolkit toolkit, Map settings);

    Control getControl();

    void setName(String name);

    String getName();

    void setPropertyName(String propertyName);

    String getPropertyName();

    /** The model object whose property the editor edits; its value is shown. */
    void setData(Object data);

    Object getData();

    /** Lets go of the data (and stops listening to it). */
    void clearData();

    void setValue(Object value);

    Object getValue();

    /** Hands the value the widgets hold on as a change. */
    void updateValue();

    /** Shows the data's current value again. */
    void refresh();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setReadOnly(boolean readOnly);

    boolean isReadOnly();

    void setVisible(boolean visible);

    boolean isVisible();

    void setTooltip(String tooltip);

    void setFocus();

    /** Called once the view added its listeners. */
    void propertyEditorInitialized();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyEditorEventListener(PropertyEditorEventListener listener);

    void removePropertyEditorEventListener(PropertyEditorEventListener listener);
}
