package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.ValidationError;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The base of the property editors: the data and its property (read through the bean getter
 * named by propertyName), the shown value, the enabled and read-only states, and the listeners.
 * A value the user gives (valueChanged) that differs from the shown one goes to the property
 * change listeners; a change of the edited property that the data itself reports is shown.
 */
public abstract class AbstractPropertyEditor implements TWPropertyEditor
{
    private static final Logger logger = Logger.getLogger(AbstractPropertyEditor.class);

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final List<PropertyEditorEventListener> eventListeners = new CopyOnWriteArrayList<PropertyEditorEventListener>();
    private final PropertyChangeListener dataListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (isChangeToEditedProperty(evt) && getControl() != null && !getControl().isDisposed())
            {
                refresh();
            }
        }
    };

    private IAdaptable adapter;
    private String name;
    private String propertyName;
    private Object data;
    protected Object value;
    private boolean enabled = true;
    private boolean readOnly;
    private boolean visible = true;
    private String tooltip;

    /** The editor stands in a row of a list (no label of its own). */
    protected boolean isInList;
    protected boolean inListAndFill;
    /** True while the editor shows a value, so that its widgets' events are not taken as the user's. */
    protected boolean settingValue;
    /** Between the start and the end of the user's editing. */
    protected boolean isCurrentlyEditing;
    protected Map settings;

    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        this.settings = settings;
        if (settings.get("name") != null)
        {
            name = (String) settings.get("name");
        }
        if (settings.get("propertyName") != null)
        {
            propertyName = (String) settings.get("propertyName");
        }
        isInList = "true".equals(settings.get("inList"));
        inListAndFill = "true".equals(settings.get("listFill"));
    }

    /** Applies the tooltip setting; called once the view added its listeners. */
    public void propertyEditorInitialized()
    {
        if (settings != null && settings.get("tooltip") != null)
        {
            setTooltip((String) settings.get("tooltip"));
        }
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public IAdaptable getAdapter()
    {
        return adapter;
    }

    /** The item editor the editor's sheet belongs to, as its adapter gives it (null if none). */
    public TWAbstractMPEditor getTWEditor()
    {
        return adapter == null ? null : (TWAbstractMPEditor) adapter.getAdapter(TWAbstractMPEditor.class);
    }

    /** A script document of the editor sees what the scripts of its item editor see. */
    protected void addLocalEditorJSCollections(JSDocument document)
    {
        TWAbstractMPEditor editor = getTWEditor();
        if (editor != null)
        {
            editor.setupJavaScript(document);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public void setData(Object data)
    {
        if (this.data != null)
        {
            listen(this.data, "removePropertyChangeListener");
        }
        this.data = data;
        if (data != null)
        {
            listen(data, "addPropertyChangeListener");
        }
        refresh();
    }

    private void listen(Object target, String method)
    {
        try
        {
            target.getClass().getMethod(method, PropertyChangeListener.class).invoke(target, dataListener);
        }
        catch (NoSuchMethodException e)
        {
            // the data reports no changes
        }
        catch (Exception e)
        {
            logger.warn(method + " failed on " + target, e);
        }
    }

    public Object getData()
    {
        return data;
    }

    public void clearData()
    {
        if (data != null)
        {
            listen(data, "removePropertyChangeListener");
        }
        data = null;
    }

    /** Shows the data's value of the property (null without data or property). */
    public void refresh()
    {
        try
        {
            setValue(data == null ? null : getPropertyValue());
        }
        catch (Exception e)
        {
            logger.error("Cannot read " + getPropertyName() + " of " + data, e);
        }
    }

    /**
     * The data's value of the edited property, through its bean getter; a path ("label.stringValue")
     * reads a property of a property, none while a part of it is missing.
     */
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        if (getPropertyName() == null)
        {
            return null;
        }
        Object value = data;
        for (String property : getPropertyName().split("\\."))
        {
            if (value == null)
            {
                return null;
            }
            String suffix = property.substring(0, 1).toUpperCase() + property.substring(1);
            Method getter;
            try
            {
                getter = value.getClass().getMethod("get" + suffix);
            }
            catch (NoSuchMethodException e)
            {
                getter = value.getClass().getMethod("is" + suffix);
            }
            value = getter.invoke(value);
        }
        return value;
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        return getPropertyName() != null && getPropertyName().split("\\.")[0].equals(evt.getPropertyName());
    }

    /** Subclasses show the value in their widgets, then call this. */
    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void updateValue()
    {
    }

    /** The user gave the value: the listeners are told when it differs from the shown one. */
    /** A value the user gives, handed on as valueChanged does; with endEditing the editing ends with it. */
    protected void valueChanged(Object newValue, boolean endEditing)
    {
        valueChanged(newValue);
        if (endEditing)
        {
            fireEditingEnded();
        }
    }

    protected void valueChanged(Object newValue)
    {
        Object oldValue = value;
        if (oldValue == null ? newValue == null : oldValue.equals(newValue))
        {
            return;
        }
        value = newValue;
        changeSupport.firePropertyChange(new PropertyChangeEvent(this, getPropertyName(), oldValue, newValue));
    }

    /** Whether the text the user typed may stand; a refusal tells the listeners. */
    protected boolean validateInput(String text)
    {
        return true;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        updateControls(enabled, readOnly);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        updateControls(enabled, readOnly);
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /** Subclasses enable their widgets and make them editable or not. */
    protected void updateControls(boolean enabled, boolean readOnly)
    {
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
        if (getControl() != null && !getControl().isDisposed())
        {
            getControl().setToolTipText(tooltip);
        }
    }

    public String getTooltip()
    {
        return tooltip;
    }

    public void setFocus()
    {
        Control control = getControl();
        if (control != null && !control.isDisposed())
        {
            control.setFocus();
        }
    }

    protected void showValidationError(ValidationError error)
    {
    }

    protected void clearValidationErrors()
    {
    }

    protected PropertyChangeListener[] changeListeners()
    {
        return changeSupport.getPropertyChangeListeners();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        eventListeners.add(listener);
    }

    public void removePropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        eventListeners.remove(listener);
    }

    protected void fireEditingStarted()
    {
        isCurrentlyEditing = true;
        for (PropertyEditorEventListener listener : eventListeners)
        {
            listener.startedEditing(new PropertyEditorEvent(this));
        }
    }

    public void fireEditingEnded()
    {
        isCurrentlyEditing = false;
        for (PropertyEditorEventListener listener : eventListeners)
        {
            listener.endedEditing(new PropertyEditorEvent(this));
        }
    }

    protected void fireFocusLost(PropertyEditorEvent event)
    {
        for (PropertyEditorEventListener listener : eventListeners)
        {
            listener.propertyEditorFocusLost(event);
        }
    }

    protected void fireResized()
    {
        for (PropertyEditorEventListener listener : eventListeners)
        {
            listener.propertyEditorResized(new PropertyEditorEvent(this));
        }
    }

    protected void fireInputRejected(String reason)
    {
        for (PropertyEditorEventListener listener : eventListeners)
        {
            listener.inputRejected(new InputRejectedPropertyEditorEvent(this, reason));
        }
    }
}
