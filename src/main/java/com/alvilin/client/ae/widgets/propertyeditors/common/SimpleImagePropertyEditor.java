package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import java.util.Map;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An image in the form, such as the mapping arrow of a row of a mapping list: the image of the
 * setting "default" (a path under the plug-in's icons/), or of the value when it is a path.
 */
public class SimpleImagePropertyEditor extends LabelPropertyEditor
{
    private Label imageLabel;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        imageLabel = toolkit.createLabel(parent, "");
        editorWidget = imageLabel;
        showImage((String) settings.get("default"));
        imageLabel.setLayoutData(createEditorWidgetGridData(imageLabel, parent, settings));
    }

    private void showImage(String path)
    {
        if (path != null && imageLabel != null && !imageLabel.isDisposed())
        {
            imageLabel.setImage(AEPlugin.getAEPlugin().getImage("icons/" + path));
        }
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        showImage(value instanceof String ? (String) value : (String) settings.get("default"));
    }
}
