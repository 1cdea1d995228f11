package alrano.ae.product.widgets;

import org.eclipse.swt.widgets.Composite;

/**
 * The tab folder of a property sheet: a TWEditorTabFolder whose tabs run a tab's pre-select
 * action (which builds its page) before its page is shown.
 */
public class TWEditorSideTabFolder extends TWEditorTabFolder
{
    public TWEditorSideTabFolder(Composite parent, int style)
    {
        super(parent, style);
    }

    /** The tab whose page is shown, or null. */
    public TWEditorTabItem getSelectedTab()
    {
        return getSelectionIndex() < 0 ? null : getItem(getSelectionIndex());
    }
}
