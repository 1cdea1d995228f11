/*
 * Builds the variables page as an SWT composite: a tree of the editor's variable root beside a
 * column of buttons, and a row of property editors spanning both columns below. Every change the
 * page makes goes to the service editor's command stack as a command: adding, linking, removing
 * and moving variables, and each edit in the details. A listener on that stack refreshes the tree
 * and the details after each change of the stack, while a tree selection listener points the
 * details at the newly selected node. Each detail editor holds the variable it shows as its data,
 * so a property command acts on the variable that was selected when the edit was made.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.command.RemoveVariableCommand;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The service editor's variables page: the service's variables tree (inputs, outputs and private
 * variables, EPVs, resources) with buttons that add an input, an output or a private variable (of
 * the type String), link an EPV or a resource bundle group (of the app or its toolkits), remove the
 * selected one and move an input or output up or down, and below it the selected variable's type,
 * list flag and default (and its name); all commands of the diagram's stack. The tree's context menu takes the
 * object actions of the selected node (plugin.xml).
 */
public class ServiceVariablesEditorPageView extends Composite
{
    private final MPServiceEditor editor;
    private final TreeViewer viewer;
    /**
     * Keyed by each editor's name and kept in creation order, so showDetails walks the editors in
     * the order they were laid out.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = new LinkedHashMap<String, TWPropertyEditor>();

    public ServiceVariablesEditorPageView(Composite parent, final MPServiceEditor editor)
    {
        super(parent, SWT.NONE);
        this.editor = editor;
        // Two columns: the tree fills the first and the buttons sit in the second; the details
        // composite spans both in the row below.
        setLayout(new GridLayout(2, false));
        // Single selection, so getFirstElement in every handler is the only selected node, or null
        // when nothing is selected.
        viewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
        viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new BaseWorkbenchContentProvider());
        viewer.setLabelProvider(new WorkbenchLabelProvider());
        viewer.setInput(editor.getVariableRoot());
        // Three levels are opened here and again after each refresh, so the tree keeps the same
        // expansion once a command rebuilds it.
        viewer.expandToLevel(3);
        MenuManager menu = new MenuManager();
        // The additions group is where contributions for this menu go once registerContextMenu
        // hands the menu and the viewer to the editor site.
        menu.add(new org.eclipse.jface.action.Separator(org.eclipse.ui.IWorkbenchActionConstants.MB_ADDITIONS));
        viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
        editor.getEditorSite().registerContextMenu(menu, viewer);
        Composite buttons = new Composite(this, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        buttons.setLayout(new GridLayout(1, true));
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addInput, 1);
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addOutput, 2);
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addPrivate, 0);
        addLinkButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_linkEpv, POType.Epv, Messages.ServiceVariablesEditorPage_exposedProcessValue);
        addLinkButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_linkLocalization, POType.ResourceBundleGroup,
            Messages.ServiceVariablesEditorPage_resourceBundle);
        Button remove = new Button(buttons, SWT.PUSH);
        remove.setText(Messages.ServiceVariablesEditorPageView_initGUI_button_remove);
        remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        remove.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
                // Any other node, or no selection at all, makes the button do nothing.
                if (selected instanceof ServiceVariableAdapter)
                    editor.getServiceEditor().executeCommand(new RemoveVariableCommand(getService(), ((ServiceVariableAdapter) selected).getSelectedObject()));
            }
        });
        // The step is the index offset that the search in addMoveButton walks by.
        addMoveButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_moveUp, -1);
        addMoveButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_moveDown, 1);
        // Made after the buttons, so the details composite is the third child and takes the row
        // below the tree and buttons.
        createDetails();
        viewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                showDetails();
            }
        });
        final CommandStackListener refresh = new CommandStackListener()
        {
            public void commandStackChanged(EventObject event)
            {
                // Commands can still run on the stack after this page's tree is disposed, so the
                // check skips the refresh then.
                if (!viewer.getControl().isDisposed())
                {
                    viewer.refresh();
                    viewer.expandToLevel(3);
                    // Called after the refresh so the details show what the command left in the
                    // selected variable.
                    showDetails();
                }
            }
        };
        editor.getServiceEditor().getCommandStack().addCommandStackListener(refresh);
    }

    public TreeViewer getViewer()
    {
        return viewer;
    }

    /** The editor of the selected variable's property: name, classId, isArrayOf, hasDefault or defaultValue. */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        return propertyEditors.get(name);
    }

    /** The selected variable's name, type, list flag, whether it has a default and its default (a JavaScript expression). */
    private void createDetails()
    {
        Composite details = new Composite(this, SWT.NONE);
        details.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
        details.setLayout(new GridLayout(3, false));
        TWToolkit toolkit = new TWToolkit(getDisplay());
        addEditor(new FreeTextPropertyEditor(), details, toolkit, settings("name", Messages.mockups_name));
        Map<String, Object> settings = settings("classId", Messages.ServiceVariablesEditorPage_variableType);
        settings.put("libraryType", "TWClass");
        addEditor(new LibraryElementSelectorEditor(), details, toolkit, settings);
        addEditor(new CheckBoxPropertyEditor(), details, toolkit, settings("isArrayOf", Messages.ServiceVariablesEditorPage_isList));
        addEditor(new CheckBoxPropertyEditor(), details, toolkit, settings("hasDefault", Messages.ServiceVariablesEditorPage_hasDefault));
        addEditor(new FreeTextPropertyEditor(), details, toolkit, settings("defaultValue", Messages.mockups_defaultValue));
        // Runs once while nothing is selected, so the editors start empty and disabled.
        showDetails();
    }

    private static Map<String, Object> settings(String propertyName, String display)
    {
        Map<String, Object> settings = new HashMap<String, Object>();
        // The property name is both the editor's name and the property it edits, so the same
        // string later finds the editor in getPropertyEditor.
        settings.put("name", propertyName);
        settings.put("propertyName", propertyName);
        settings.put("display", display);
        return settings;
    }

    /** A change of the editor is a command that sets the property of the variable it shows. */
    private void addEditor(final TWPropertyEditor propertyEditor, Composite parent, TWToolkit toolkit, Map<String, Object> settings)
    {
        propertyEditor.setAdapter(editor);
        propertyEditor.createControl(parent, toolkit, settings);
        propertyEditor.propertyEditorInitialized();
        propertyEditor.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // getData() is read when the change fires, so the command targets the variable
                // showDetails last gave this editor; the event's old and new values go into the
                // command with it.
                editor.getServiceEditor().executeCommand(new ChangePropertyCommand(propertyEditor.getData(), propertyEditor.getPropertyName(),
                    evt.getOldValue(), evt.getNewValue()));
            }
        });
        // A second editor with the same name would replace the first in the map.
        propertyEditors.put(propertyEditor.getName(), propertyEditor);
    }

    /** The details show the selected input, output or private variable; they are empty and disabled for any other node. */
    private void showDetails()
    {
        Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
        // Anything other than an adapter, including an empty selection whose first element is
        // null, leaves variable null.
        Object variable = selected instanceof ServiceVariableAdapter ? ((ServiceVariableAdapter) selected).getSelectedObject() : null;
        for (TWPropertyEditor propertyEditor : propertyEditors.values())
        {
            // Only a TWProcessLocalVariable is put into the editors; every other object, null
            // among them, takes the else branch.
            if (variable instanceof TWProcessLocalVariable)
            {
                propertyEditor.setData(variable);
            }
            else
            {
                propertyEditor.clearData();
                // clearData drops the editor's variable and setValue(null) blanks what its control
                // shows, so no value of the previous selection remains visible.
                propertyEditor.setValue(null);
            }
            propertyEditor.setEnabled(variable instanceof TWProcessLocalVariable);
        }
    }

    /** A button that links an item of the type (an EPV, a resource bundle group) picked among the app's and its toolkits'. */
    private void addLinkButton(Composite buttons, String text, final POType type, final String title)
    {
        Button button = new Button(buttons, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The app's own items come first, then its toolkits', together in one list for the
                // dialog to offer.
                List<Object> items = new ArrayList<Object>(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type));
                items.addAll(AlraNoLibraryModel.getRepositoryServerNode().getToolkitLibraryItemsByType(type));
                ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new TWWorkbenchLabelProvider());
                dialog.setElements(items.toArray());
                dialog.setTitle(title);
                // Cancelling, or closing with no pick, adds nothing; the pick is cast to
                // TWLibraryItem, and its reference from the root is what the new link stores.
                if (dialog.open() == ElementListSelectionDialog.OK && dialog.getFirstResult() != null)
                {
                    execute(new AddVariableCommand(((TWLibraryItem) dialog.getFirstResult()).getReferenceFromRoot()));
                }
            }
        });
    }

    /** A button that moves the selected input, output or private variable before the previous (-1) or after the next (1) of its kind. */
    private void addMoveButton(Composite buttons, String text, final int step)
    {
        Button button = new Button(buttons, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
                if (selected instanceof ServiceVariableAdapter)
                {
                    Object variable = ((ServiceVariableAdapter) selected).getSelectedObject();
                    List list = RemoveVariableCommand.listOf(getService(), variable);
                    // The search starts beside the variable and walks by step until it leaves the
                    // list. For example, with [in1, out1, in2] and in2 moved up (step -1), i=1
                    // holds an output and is skipped, i=0 holds in1 and is taken. When no match
                    // turns up before an end of the list, nothing happens.
                    for (int i = list.indexOf(variable) + step; i >= 0 && i < list.size(); i += step)
                    {
                        // A variable that is not a parameter takes its direct neighbour; a
                        // parameter skips parameters of the other direction, since inputs and
                        // outputs share one list.
                        if (!(variable instanceof TWProcessParameter)
                            || ((TWProcessParameter) list.get(i)).isInputParameter() == ((TWProcessParameter) variable).isInputParameter())
                        {
                            // The command swaps rather than moves, so in the example the result is
                            // [in2, out1, in1] and the skipped output keeps its place.
                            editor.getServiceEditor().executeCommand(new MoveVariableCommand(list, list.indexOf(variable), i));
                            // Reselects the moved node once the command's refresh has rebuilt the
                            // tree.
                            viewer.setSelection(new StructuredSelection(selected));
                            return;
                        }
                    }
                }
            }
        });
    }

    /** Swaps two variables of a service's list. */
    private static class MoveVariableCommand extends Command
    {
        private final List list;
        private final int from;
        private final int to;

        MoveVariableCommand(List list, int from, int to)
        {
            super(Messages.ServiceVariablesEditorPage_variables);
            this.list = list;
            this.from = from;
            this.to = to;
        }

        public void execute()
        {
            // Swapping is its own inverse, so undo runs execute again, and GEF's default redo
            // calls execute as well; all three rely on the list still matching the state the
            // command left it in, since the indexes are fixed when the command is made.
            java.util.Collections.swap(list, from, to);
        }

        public void undo()
        {
            execute();
        }
    }

    /**
     * Read from the model at each call, so the page always acts on the service the model holds at
     * that moment.
     */
    private TWProcess getService()
    {
        return editor.getServiceModel().getService();
    }

    /** A button that adds a variable: parameter type 1 an input, 2 an output, 0 a private variable. */
    private void addButton(Composite buttons, String text, final int parameterType)
    {
        Button button = new Button(buttons, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                execute(new AddVariableCommand(parameterType));
            }
        });
    }

    /** Runs the command and selects the variable or link it added. */
    private void execute(AddVariableCommand command)
    {
        editor.getServiceEditor().executeCommand(command);
        // The new object is selected only when the editor has an adapter for it; passing true also
        // reveals it in the tree.
        if (editor.getVarAdapter(command.added) != null)
        {
            viewer.setSelection(new StructuredSelection(editor.getVarAdapter(command.added)), true);
        }
    }

    /** Adds a variable named after its kind and the count of the service's variables, of the type String. */
    private class AddVariableCommand extends Command
    {
        private final int parameterType;
        private final Reference link;
        /**
         * The object that execute made or linked, kept for undo, redo and for the selection made
         * afterwards.
         */
        private Object added;

        AddVariableCommand(int parameterType)
        {
            super(Messages.ServiceVariablesEditorPage_variables);
            this.parameterType = parameterType;
            this.link = null;
        }

        /** Links the EPV or resource bundle group the reference leads to. */
        AddVariableCommand(Reference link)
        {
            super(Messages.ServiceVariablesEditorPage_variables);
            // -1 stands for a link; execute tests link first, so parameterType is never read for
            // this kind of command.
            this.parameterType = -1;
            this.link = link;
        }

        @SuppressWarnings("unchecked")
        public void execute()
        {
            TWProcess service = getService();
            if (link != null)
            {
                // A reference to an EPV becomes an EPV link; any other target type is added as a
                // resource link.
                added = Reference.getTargetId(link).getType().equals(POType.Epv) ? service.addEpvProcessLink(link) : service.addResourceProcessLink(link);
                return;
            }
            // Every new variable gets the String class, looked up by name in the service's own
            // versioning context.
            Reference<POType.TWClass> classId = ReferenceHelper.getClassByName(service.getVersioningContext(), "String");
            // The number counts variables and parameters before the add, links excluded: with 2
            // private variables and 1 parameter, an added output is named output4.
            int count = service.getProcessVariables().size() + service.getProcessParameters().size() + 1;
            if (parameterType == 0)
            {
                TWProcessVariable variable = service.addProcessVariable();
                variable.setName("variable" + count);
                variable.setClassId(classId);
                added = variable;
            }
            else
            {
                TWProcessParameter parameter = service.addProcessParameter();
                // Type 1 names the parameter input and any other type output, and the type itself
                // is stored on the parameter.
                parameter.setName((parameterType == 1 ? "input" : "output") + count);
                parameter.setParameterType(parameterType);
                parameter.setClassId(classId);
                added = parameter;
            }
        }

        public void undo()
        {
            // Undo runs the remove directly rather than through the stack, so it does not become a
            // command of its own.
            new RemoveVariableCommand(getService(), added).execute();
        }

        @SuppressWarnings("unchecked")
        public void redo()
        {
            // Redo puts the same object back at the end of its list instead of running execute,
            // which would make a new one; later commands on the stack that hold this object keep
            // acting on it.
            RemoveVariableCommand.listOf(getService(), added).add(added);
        }
    }
}
