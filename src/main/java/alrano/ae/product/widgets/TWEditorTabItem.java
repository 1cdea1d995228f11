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
    private ToolItem tab;
    private Control control;
    private Runnable preSelectAction;

    public TWEditorTabItem(TWEditorTabFolder folder, int index)
    {
        super(folder, SWT.NONE);
        this.folder = folder;
        folder.addItem(this, index);
        createTab();
    }

    /** The tab takes its place after the shown tabs of the items before it. */
    private void createTab()
    {
        int shownBefore = 0;
        for (int i = 0; i < folder.indexOf(this); i++)
        {
            shownBefore += folder.getItem(i).tab.isDisposed() ? 0 : 1;
        }
        tab = new ToolItem(folder.getTabs(), SWT.RADIO, shownBefore);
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
    }

    /** A hidden tab leaves the row of tabs; shown again, it takes its place back. */
    public void setVisible(boolean visible)
    {
        if (visible == !tab.isDisposed())
        {
            return;
        }
        if (visible)
        {
            createTab();
            tab.setText(getText());
            tab.setImage(getImage());
        }
        else
        {
            tab.dispose();
        }
        folder.layout(true);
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

    /** Runs each time before the tab's page is shown (a property sheet builds the page then). */
    public void setPreSelectAction(Runnable preSelectAction)
    {
        this.preSelectAction = preSelectAction;
    }

    public void setText(String text)
    {
        super.setText(text);
        if (!tab.isDisposed())
        {
            tab.setText(text);
        }
        folder.layout(true);
    }

    public void setImage(Image image)
    {
        super.setImage(image);
        if (!tab.isDisposed())
        {
            tab.setImage(image);
        }
    }

    void showSelected(boolean selected)
    {
        if (tab.isDisposed())
        {
            selected = false;
        }
        if (selected && preSelectAction != null)
        {
            preSelectAction.run();
        }
        if (!tab.isDisposed())
        {
            tab.setSelection(selected);
        }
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
