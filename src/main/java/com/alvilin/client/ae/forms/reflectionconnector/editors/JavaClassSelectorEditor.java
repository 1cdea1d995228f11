/*
 * Property editor that shows a Java class name in a read-only text, with a push button labelled
 * "..." beside it. setValue copies the value into the text and getJavaClass reads it back; the
 * button is only created here and handed out through getSelect.
 */
package com.alvilin.client.ae.forms.reflectionconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The Java class of a Java connector: its name (read only) and a button to select another (the
 * caller opens the chooser from getSelect and sets the chosen name).
 */
public class JavaClassSelectorEditor extends LabelPropertyEditor
{
    private Text classText;

    private Button select;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite box = toolkit.createComposite(parent);
        // Two columns, the text and then the button; zero margins so the box adds no padding of
        // its own.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        box.setLayout(layout);
        box.setLayoutData(createEditorWidgetGridData(box, parent, settings));
        // Read-only, so the name changes only through setClassName or setValue.
        classText = toolkit.createText(box, "", SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
        classText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        select = toolkit.getFormToolkit().createButton(box, "...", SWT.PUSH);
        // The base editor treats the box, not the text, as the editor widget.
        editorWidget = box;
    }

    /** The class name shown; empty for none. */
    public String getJavaClass()
    {
        return classText.getText();
    }

    public Button getSelect()
    {
        return select;
    }

    public void setClassName(String className)
    {
        // SWT's Text.setText rejects null, so null is shown as an empty name.
        classText.setText(className == null ? "" : className);
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // setValue can come before createEditorWidget or after disposal, and the text is then left
        // alone. A value that is not a String throws ClassCastException.
        if (classText != null && !classText.isDisposed())
        {
            setClassName((String) value);
        }
    }

    @Override
    public void showValidationError(ValidationError error)
    {
        super.showValidationError(error);
    }
}
