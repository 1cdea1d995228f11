/*
 * Shows a resource bundle group's keys in a two-column table of key and text, where the text
 * column follows the locale picked in a read-only combo. The locale choice lives in keyContext:
 * selecting a combo item sets it and refreshes the table, and the label provider reads each key's
 * text for that locale. reflectNewAEEditorModel re-reads the model from the editor input, rebuilds
 * the combo's locales from the keys and sets the keys as table input. It runs at the end of
 * createPartControl and must not run before the combo and table exist. Each operation run through
 * performOperation is followed by a table refresh.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWEditorHeader;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The editor of a resource bundle group: the keys with their texts in the bundle of the key
 * context (a locale; the default bundle first), picked above the table. The table's context menu
 * takes the actions contributed on keys (delete keys).
 */
public class ResourceBundleGroupEditor extends TWAbstractEditor
{
    private ResourceBundleGroupAEModel model;
    /**
     * Starts at the default bundle and survives model reloads, since reflectNewAEEditorModel puts
     * it back into the combo.
     */
    private String keyContext = TWResourceBundleGroup.DEFAULT_LOCALE;
    private Composite control;
    private Combo locales;
    private TableViewer viewer;

    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        // Read before super.init; an input that is not a TWEditorInput holding this model type
        // fails with a ClassCastException.
        model = (ResourceBundleGroupAEModel) ((TWEditorInput) input).getModel();
        super.init(site, input);
    }

    public ResourceBundleGroupAEModel getModel()
    {
        return model;
    }

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    /** The locale of the bundle the editor shows ("" the default bundle). */
    public String getKeyContext()
    {
        return keyContext;
    }

    public void setKeyContext(String keyContext)
    {
        this.keyContext = keyContext;
        // The refresh makes the label provider re-read every text for the new locale; the table
        // must already exist, so this needs createPartControl first.
        viewer.refresh();
    }

    public TableViewer getViewer()
    {
        return viewer;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        control = toolkit.createComposite(parent);
        control.setLayout(new GridLayout(1, false));
        TWEditorHeader header = new TWEditorHeader(control, toolkit, Messages.TypeGrouper_humanTypeNames_ResourceBundleGroup, null);
        header.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        locales = new Combo(control, SWT.READ_ONLY);
        locales.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The combo is read-only, so its text is one of the listed locales.
                setKeyContext(locales.getText());
            }
        });
        Table table = toolkit.createTable(control, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        new TableColumn(table, SWT.LEFT).setText(Messages.Table_column_key);
        new TableColumn(table, SWT.LEFT).setText(Messages.Table_column_value);
        table.getColumn(0).setWidth(200);
        table.getColumn(1).setWidth(400);
        viewer = new TableViewer(table);
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new KeyLabelProvider());
        MenuManager menu = new MenuManager();
        // The additions marker gives contributions a place in the menu. Registering the menu with
        // the viewer lets contributed key actions appear, and making the viewer the selection
        // provider lets them see the selected keys.
        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        table.setMenu(menu.createContextMenu(table));
        getSite().registerContextMenu(menu, viewer);
        getSite().setSelectionProvider(viewer);
        // Fills the combo and the table input now that both widgets exist.
        reflectNewAEEditorModel();
    }

    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // Re-read so that a model replaced in the editor input is picked up.
        model = (ResourceBundleGroupAEModel) ((TWEditorInput) getEditorInput()).getModel();
        // A sorted set lists each locale once. Example: one key with texts for de and fr and
        // another with fr alone give the default plus de and fr.
        Set<String> all = new TreeSet<String>();
        all.add(TWResourceBundleGroup.DEFAULT_LOCALE);
        for (TWResourceBundleKey key : model.getResourceBundleGroup().getKeys())
        {
            all.addAll(key.getValues().keySet());
        }
        locales.setItems(all.toArray(new String[all.size()]));
        // Keeps the current locale selected across reloads.
        locales.setText(keyContext);
        viewer.setInput(model.getResourceBundleGroup().getKeys());
    }

    /** Runs the operation, then shows the keys again. */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        // The table is refreshed whatever status the operation returns.
        IStatus status = super.performOperation(operation, info);
        viewer.refresh();
        return status;
    }

    public void setFocus()
    {
        if (control != null && !control.isDisposed())
        {
            control.setFocus();
        }
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    private class KeyLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            TWResourceBundleKey key = (TWResourceBundleKey) element;
            // Column 0 shows the key and column 1 its text in the current locale; a missing text
            // shows as an empty cell.
            String text = columnIndex == 0 ? key.getKey() : key.getValue(keyContext);
            return text == null ? "" : text;
        }
    }
}
