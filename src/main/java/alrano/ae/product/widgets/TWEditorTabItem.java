package alrano.ae.product.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A tab of a TWEditorTabFolder: its text and image show on the tab, its control is the page.
 */
public class TWEditorTabItem extends Item
{
    private final TWEditorTabFolder folder;
    private final ToolItem tab;
    private Control control;

    public TWEditorTabItem(TWEditorTabFolder folder, int index)
    {
        super(folder, SWT.NONE);
        this.folder = folder;
        tab = new ToolItem(folder.getTabs(), SWT.RADIO, index);
        tab.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                if (tab.getSelection())
                {
                    TWEditorTabItem.this.folder.select(TWEditorTabItem.this);
                }
            }
        });
        folder.addItem(this, index);
    }

    protected void checkSubclass()
    {
    }

    public void setControl(Control control)
    {
        this.control = control;
        if (control != null)
        {
            control.setVisible(folder.indexOf(this) == folder.getSelectionIndex());
        }
    }

    public Control getControl()
    {
        return control;
    }

    public void setText(String text)
    {
        super.setText(text);
        tab.setText(text);
        folder.layout(true);
    }

    public void setImage(Image image)
    {
        super.setImage(image);
        tab.setImage(image);
    }

    void showSelected(boolean selected)
    {
        tab.setSelection(selected);
        if (control != null && !control.isDisposed())
        {
            control.setVisible(selected);
        }
    }

    /** Takes the tab out of its folder; its control stays. */
    public void dispose()
    {
        if (!isDisposed())
        {
            folder.removeItem(this);
            if (!tab.isDisposed())
            {
                tab.dispose();
            }
        }
        super.dispose();
    }
}
