package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * A button of a view that follows the view's read-only state: read-only, it is disabled whatever
 * it was enabled as, and enabled again as it was when the state is lifted.
 */
public class ButtonFacade implements ControlFacade
{
    private final Button button;
    private boolean enabled = true;
    private boolean readOnly;

    public ButtonFacade(Button button)
    {
        this.button = button;
    }

    public Control getControl()
    {
        return button;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        button.addSelectionListener(listener);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        update();
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        update();
    }

    private void update()
    {
        if (!button.isDisposed())
        {
            button.setEnabled(enabled && !readOnly);
        }
    }

    public void setText(String text)
    {
        button.setText(text);
    }

    public void setFont(Font font)
    {
        button.setFont(font);
    }

    public void setLayoutData(Object layoutData)
    {
        button.setLayoutData(layoutData);
    }

    public void setVisible(boolean visible)
    {
        button.setVisible(visible);
    }
}
