/*
 * Builds one two-mode editor from two nested editors, a FreeTextPropertyEditor and a
 * PointyHashPropertyEditor, stacked in one composite beside a toggle button that picks the one
 * shown. Each nested editor edits its own property, named by the subclass, and is given this
 * editor's name and listeners. createEditorWidget must run before setName, the listener methods or
 * updateControls, because they call the nested editors it creates. The toggle sets currentMode and
 * then calls updateValue.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A value given as plain text (mode 0) or as text with script between pointy hashes (mode 1), each
 * kept in a property of its own of the same object (getFreeTextProperty, getPointyHashProperty), and
 * a toggle between the two; the editor's own property is the mode, which the subclass hands on in
 * updateValue. The two fields' changes reach the editor's listeners as changes of the field under
 * the editor's name.
 */
public abstract class AbstractPointyHashJSEditor extends LabelPropertyEditor
{
    protected int currentMode;
    private FreeTextPropertyEditor freeTextEditor;
    private PointyHashPropertyEditor pointyHashEditor;
    private Button scriptToggle;
    private Composite fields;
    private final StackLayout stack = new StackLayout();

    /** The property that holds the plain text. */
    public abstract String getFreeTextProperty();

    /** The property that holds the text with script. */
    public abstract String getPointyHashProperty();

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite widget = toolkit.createComposite(parent);
        // Two columns with no margins: the stacked fields take the first and the toggle the
        // second.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = layout.marginWidth = 0;
        widget.setLayout(layout);
        fields = toolkit.createComposite(widget);
        // A StackLayout shows only its topControl, so both nested editors live in fields and
        // updateWidget picks which one is visible.
        fields.setLayout(stack);
        fields.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        freeTextEditor = new FreeTextPropertyEditor();
        // Each nested editor gets its own copy of the settings, bound to its own property, so it
        // can be built from the same settings as the outer editor.
        freeTextEditor.createControl(fields, toolkit, fieldSettings(settings, getFreeTextProperty()));
        pointyHashEditor = new PointyHashPropertyEditor();
        pointyHashEditor.createControl(fields, toolkit, fieldSettings(settings, getPointyHashProperty()));
        scriptToggle = toolkit.createButton(widget, Messages.AbstractComboJSEditor_scriptToggle, SWT.TOGGLE);
        scriptToggle.setToolTipText(Messages.AbstractComboJSEditor_scriptToggle_tooltip);
        scriptToggle.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // A pressed toggle means mode 1 (script) and a released one means mode 0 (plain
                // text).
                setCurrentMode(scriptToggle.getSelection() ? 1 : 0);
                // Skipped while settingValue is set, so a toggle event during the editor's own
                // filling of its widgets is not handed on as a user change.
                if (!settingValue)
                {
                    updateValue();
                }
            }
        });
        editorWidget = widget;
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
        // Shows the field of the current mode (0 unless it was set before this) once both nested
        // editors exist.
        updateWidget();
    }

    private Map fieldSettings(Map settings, String propertyName)
    {
        // Copies the map so the caller's settings stay as they were; the copy drops display, turns
        // the nested label off and replaces propertyName.
        Map fieldSettings = new HashMap(settings);
        fieldSettings.remove("display");
        fieldSettings.put("noLabel", "true");
        fieldSettings.put("propertyName", propertyName);
        return fieldSettings;
    }

    /** Shows the field of the current mode. */
    protected void updateWidget()
    {
        // Any mode other than 1 shows the free text field; for example, mode 2 shows plain text.
        stack.topControl = currentMode == 1 ? pointyHashEditor.getControl() : freeTextEditor.getControl();
        scriptToggle.setSelection(currentMode == 1);
        fields.layout();
    }

    public int getCurrentMode()
    {
        return currentMode;
    }

    /**
     * Takes any int and only switches the shown field; only the toggle listener follows a mode
     * change with updateValue.
     */
    public void setCurrentMode(int mode)
    {
        currentMode = mode;
        updateWidget();
    }

    public FreeTextPropertyEditor getFreeTextEditor()
    {
        return freeTextEditor;
    }

    public PointyHashPropertyEditor getPointyHashEditor()
    {
        return pointyHashEditor;
    }

    @Override
    public void setData(Object data)
    {
        // Sends XmlObject data to the typed overload, so a subclass that overrides
        // setData(XmlObject) sees it whichever overload is called; any other data goes straight to
        // super.
        if (data instanceof XmlObject)
        {
            setData((XmlObject) data);
        }
        else
        {
            super.setData(data);
        }
    }

    /** The object whose mode and texts the editor shows. */
    public void setData(XmlObject data)
    {
        super.setData(data);
    }

    @Override
    public void setName(String name)
    {
        super.setName(name);
        // Calls the nested editors, so it fails with a NullPointerException if createControl has
        // not run yet.
        freeTextEditor.setName(name);
        pointyHashEditor.setName(name);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Each listener is added to all three editors: it hears the mode from this editor and the
        // texts from whichever nested editor changed; the remove method must mirror this.
        super.addPropertyChangeListener(listener);
        freeTextEditor.addPropertyChangeListener(listener);
        pointyHashEditor.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        super.removePropertyChangeListener(listener);
        freeTextEditor.removePropertyChangeListener(listener);
        pointyHashEditor.removePropertyChangeListener(listener);
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // The nested editors get enabled and read-only separately, but the toggle is clickable
        // only when the editor is enabled and not read-only.
        freeTextEditor.setEnabled(enabled);
        freeTextEditor.setReadOnly(readOnly);
        pointyHashEditor.setEnabled(enabled);
        pointyHashEditor.setReadOnly(readOnly);
        scriptToggle.setEnabled(enabled && !readOnly);
    }
}
