/*
 * Editor for an environment variable set, shown as an editable table. The model is taken from the
 * editor input in init and taken again in reflectNewAEEditorModel. createPartControl builds the
 * view once, wires the listeners and then loads the set into the generated controller's beans. On
 * the table, Tab and Shift+Tab move between the cell editors of the selected row, Enter and the
 * add button append a variable, the remove button deletes the selected one, and a header click
 * sorts the model's list. Sorting is set up while listeners are wired, before
 * reflectNewAEEditorModel runs, so it relies on the model already set in init.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.environmentvariable.autogen.EnvironmentVariableSetEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class EnvironmentVariableSetEditor extends EnvironmentVariableSetEditorControllerAG
{
    private EnvironmentVariableSetAEModel model;

    /**
     * Created on the first createPartControl call; getPropertyView and setFocus see null before
     * that.
     */
    private EnvironmentVariableSetEditorView view;
    
    /**
     * Index of the column last sorted by a header click; it starts at 0, matching the initial sort
     * on column 0, so the first click on that header flips to descending.
     */
    private int currentColumnIndex;
    
    /**
     * Table columns from this index on each show values for one environment type; column 4, for
     * example, maps to types.get(1).
     */
    private static final int ENVTYPE_VALUE_COLUMN_START = 3;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();

        // Runs after the superclass step so the field points at the model now held by the editor
        // input, which is then handed to the beans.
        model = (EnvironmentVariableSetAEModel) ((TWEditorInput) getEditorInput()).getModel();

        setBeans(model.getEnvVarsSet());
    }

    @Override
    protected void updateModelAfterSaveAs()
    {
        // Assumes the editor model's object is an EnvironmentVariableSet; any other type throws
        // ClassCastException.
        set_environmentVariables((EnvironmentVariableSet) getAEEditorModel().getModelObject());
    }
    
    public void init(final IEditorSite site, final IEditorInput input) throws PartInitException
    {
        try
        {
            // Any failure here or in super.init, including a ClassCastException for an input that
            // is not a TWEditorInput, goes to the plugin's handler and is not rethrown as
            // PartInitException.
            model = (EnvironmentVariableSetAEModel) ((TWEditorInput) input).getModel();
            super.init(site, input);
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // Later calls only update the parent; the view, listeners and model loading are set up
        // once.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent
                        .getDisplay());
                view = new EnvironmentVariableSetEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                // Runs last so the model reaches a view whose listeners are already attached.
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

    private void addNewVariable()
    {
        TableEditor editor = (TableEditor) view.getEnvironmentVariables();
        EnvironmentVariableSet envVars = model.getEnvVarsSet();
        EnvironmentVariable newEnvVar = envVars.addEnvironmentVariable();
        newEnvVar.setName("<NEW VARBL>");
        newEnvVar.setDefaultValue("");

        editor.getTableViewer().refresh();
        editor.setSelectedValue(newEnvVar);
        editor.getTWTable().update();
        // The sort arrow is cleared because the list is not re-sorted after the addition; editing
        // then opens on column 0, the name.
        editor.getTableViewer().getTable().setSortDirection(SWT.NONE);
        editor.getTableViewer().editElement(newEnvVar, 0);
        setDirty(true);
    }

    protected void addViewListeners()
    {
        super.addViewListeners();
        final TableEditor editor = (TableEditor) view.getEnvironmentVariables();

        final CellEditor[] editors = editor.getTableViewer().getCellEditors();
        for (int i = 0; i < editors.length; i++)
        {
            CellEditor edit = editors[i];
            final int index = i;
            edit.getControl().addTraverseListener(new TraverseListener()
            {
                public void keyTraversed(TraverseEvent e)
                {
                    // Needs a selected row: with none, getSelectionIndex returns -1 and getItem
                    // throws IllegalArgumentException.
                    int selectionIndex = editor.getTableViewer().getTable().getSelectionIndex();
                    TableItem item = editor.getTableViewer().getTable().getItem(selectionIndex);
                    Object element = item.getData();
                    switch (e.detail)
                    {
                    case SWT.TRAVERSE_TAB_PREVIOUS:
                        if (index > 0)
                            editor.getTableViewer().editElement(element, index - 1);
                        // Setting doit to false stops the default traversal, so Tab on the last
                        // editor or Shift+Tab on the first keeps focus where it is; with five
                        // editors, Tab at index 4 does nothing.
                        e.doit = false;
                        break;
                    case SWT.TRAVERSE_TAB_NEXT:
                        if (index < editors.length - 1)
                            editor.getTableViewer().editElement(element, index + 1);
                        e.doit = false;
                        break;
                    }
                }
            });
        }
        editor.getTableViewer().getControl().addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent event)
            {
            }

            public void keyReleased(KeyEvent e)
            {
                // This listener is on the table control, so Enter adds a row when the table has
                // focus rather than a cell editor.
                if (e.character == '\r')
                {
                    addNewVariable();
                }
            }
        });
        // standard "add" button
        editor.getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent evt)
            {
                addNewVariable();
            }
        });
        // standard "remove" button
        editor.getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent evt)
            {
                EnvironmentVariableSet envVars = model.getEnvVarsSet();
                envVars.removeEnvironmentVariable((EnvironmentVariable) editor.getSelectedValue());

                editor.getTableViewer().refresh();
                editor.getTWTable().update();

                setDirty(true);
            }
        });
        setupSorting();
    }

    public void setFocus()
    {
        if (view != null && view.getControl() != null)
            view.getControl().setFocus();
    }

    private void setupSorting()
    {
        final TableViewer viewer = ((TableEditor) view.getEnvironmentVariables()).getTableViewer();
        final Table table = viewer.getTable();

        final Listener sortListener = new Listener()
        {
            public void handleEvent(Event e)
            {
                final TableColumn column = (TableColumn) e.widget;
                final int columnIndex = Arrays.asList(table.getColumns()).indexOf(column);

                // Clicking the same column while ascending switches to descending; any other
                // click, including one on a new column or after the arrow was cleared, sorts
                // ascending. Clicks on column 0, column 0 and column 2 give up, down, up.
                if (table.getSortDirection() == SWT.UP && columnIndex == currentColumnIndex)
                {
                    table.setSortDirection(SWT.DOWN);
                }
                else
                {
                    table.setSortDirection(SWT.UP);
                }
                currentColumnIndex = columnIndex;

                // The table model, which supplies the environment types and type labels, is looked
                // up in the view's settings map under the key "tableModel".
                Map settings = view.getEnvironmentVariablesSettings();
                final EnvironmentVariableSetTableModel tableModel =
                    (EnvironmentVariableSetTableModel) settings.get("tableModel");
                final List<EnvironmentType> types = tableModel.getEnvTypes();
                List<EnvironmentVariable> envVars = model.getEnvVarsSet().getEnvironmentVariables();
                // Sorts the list returned by getEnvironmentVariables in place, and the viewer
                // refresh afterwards shows the new order.
                Collections.sort(envVars, new Comparator<EnvironmentVariable>()
                {
                    @Override
                    public int compare(EnvironmentVariable e1, EnvironmentVariable e2)
                    {
                        // Descending order is made by swapping the two arguments instead of
                        // negating the result.
                        if (table.getSortDirection() == SWT.DOWN)
                        {
                            EnvironmentVariable buff = e1;
                            e1 = e2;
                            e2 = buff;
                        }
                        // columns: name, type, default value, then one per environment type
                        switch (columnIndex)
                        {
                        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha", and
                        // a null name or value throws NullPointerException.
                        case 0:
                            return e1.getName().compareTo(e2.getName());
                        case 1:
                            return tableModel.getVarTypeLabel(e1).compareTo(tableModel.getVarTypeLabel(e2));
                        case 2:
                            return e1.getDefaultValue().compareTo(e2.getDefaultValue());
                        default:
                            EnvironmentType type = types.get(columnIndex - ENVTYPE_VALUE_COLUMN_START);
                            return e1.getDefaultForEnvironment(type).compareTo(e2.getDefaultForEnvironment(type));
                        }
                    }
                });
                table.setSortColumn(column);
                // Row selection is cleared because rows move to new positions.
                table.setSelection(-1);
                viewer.refresh();
            }
        };

        for (TableColumn column : table.getColumns())
        {
            column.addListener(SWT.Selection, sortListener);
        }
        // The initial header state, column 0 ascending, matches the order sortByKeyAscending gives
        // the data.
        table.setSortColumn(table.getColumn(0));
        table.setSortDirection(SWT.UP);
        sortByKeyAscending();
    }
    
    /**
     * Sorts by name only and does not refresh the viewer itself.
     */
    private void sortByKeyAscending()
    {
        List<EnvironmentVariable> envVars = model.getEnvVarsSet().getEnvironmentVariables();
        Collections.sort(envVars, new Comparator<EnvironmentVariable>()
        {
            @Override
            public int compare(EnvironmentVariable e1, EnvironmentVariable e2)
            {

                return e1.getName().compareTo(e2.getName());
            }

        });
    }
}
