package com.alvilin.client.ae;

import com.alvilin.client.ae.widgets.complex.TWSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The designer's form toolkit: the widgets of its editors, views and dialogs in the forms look.
 */
public class TWToolkit extends FormToolkit
{
    public TWToolkit(Display display)
    {
        super(display);
    }

    /** A toolkit with the colors of the given one (the product's form colors). */
    public TWToolkit(FormToolkit toolkit, Display display)
    {
        super(toolkit.getColors());
    }

    public TWSection createTWSection(Composite parent, int style)
    {
        TWSection section = new TWSection(parent, style);
        section.setMenu(parent.getMenu());
        adapt(section, true, true);
        return section;
    }

    /** A scrolled composite of the forms look that scrolls both ways. */
    public ScrolledComposite createScrolledComposite(Composite parent)
    {
        ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        adapt(scrolled);
        return scrolled;
    }

    /** The two-column grid of the designer's editor forms. */
    public GridLayout createEditorGridLayout()
    {
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        return layout;
    }

    /** The space above a label that stands at the top of its row, so that it lines up with a text's first line. */
    public int getLabelTopMargin()
    {
        return 3;
    }

    /** A folder of tabs in the toolkit's colors. */
    public org.eclipse.swt.custom.CTabFolder createTabFolder(Composite parent, int style)
    {
        org.eclipse.swt.custom.CTabFolder folder = new org.eclipse.swt.custom.CTabFolder(parent, style);
        adapt(folder);
        return folder;
    }

    /** A tab of this text at the end of the folder. */
    public org.eclipse.swt.custom.CTabItem createTabItem(org.eclipse.swt.custom.CTabFolder folder, String text)
    {
        org.eclipse.swt.custom.CTabItem item = new org.eclipse.swt.custom.CTabItem(folder, SWT.NONE);
        item.setText(text);
        return item;
    }

    /** The tab folder of a property sheet; style SWT.BOTTOM or SWT.TOP as a CTabFolder's. */
    public alrano.ae.product.widgets.TWEditorSideTabFolder createSideTabFolder(Composite parent, int style)
    {
        alrano.ae.product.widgets.TWEditorSideTabFolder folder = new alrano.ae.product.widgets.TWEditorSideTabFolder(parent, style);
        adapt(folder);
        return folder;
    }

    /** A tab of this text at the end of a property sheet's folder. */
    public alrano.ae.product.widgets.TWEditorTabItem createSideTabItem(alrano.ae.product.widgets.TWEditorSideTabFolder folder, String text)
    {
        alrano.ae.product.widgets.TWEditorTabItem item = new alrano.ae.product.widgets.TWEditorTabItem(folder, folder.size());
        item.setText(text);
        return item;
    }

    public org.eclipse.swt.widgets.ToolBar createToolBar(Composite parent, int style)
    {
        org.eclipse.swt.widgets.ToolBar toolBar = new org.eclipse.swt.widgets.ToolBar(parent, style);
        adapt(toolBar, false, false);
        return toolBar;
    }

    public org.eclipse.swt.widgets.ToolItem createToolItem(org.eclipse.swt.widgets.ToolBar toolBar, int style)
    {
        return new org.eclipse.swt.widgets.ToolItem(toolBar, style);
    }

    /** A combo adapted to the toolkit's colours. */
    public org.eclipse.swt.widgets.Combo createCombo(Composite parent, int style)
    {
        org.eclipse.swt.widgets.Combo combo = new org.eclipse.swt.widgets.Combo(parent, style);
        adapt(combo, true, false);
        return combo;
    }

    public FormToolkit getFormToolkit()
    {
        return this;
    }
}
