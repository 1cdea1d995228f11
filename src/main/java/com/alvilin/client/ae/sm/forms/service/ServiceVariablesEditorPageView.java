package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.command.RemoveVariableCommand;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableAdapter;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;

import java.util.EventObject;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The service editor's variables page: the service's variables tree (inputs, outputs and private
 * variables, EPVs, resources) with buttons that add an input, an output or a private variable (of
 * the type String) and remove the selected one, as commands of the diagram's stack. The
 * tree's context menu takes the object actions of the selected node (plugin.xml).
 */
public class ServiceVariablesEditorPageView extends Composite
{
    private final MPServiceEditor editor;
    private final TreeViewer viewer;

    public ServiceVariablesEditorPageView(Composite parent, final MPServiceEditor editor)
    {
        super(parent, SWT.NONE);
        this.editor = editor;
        setLayout(new GridLayout(2, false));
        viewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
        viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new BaseWorkbenchContentProvider());
        viewer.setLabelProvider(new WorkbenchLabelProvider());
        viewer.setInput(editor.getVariableRoot());
        viewer.expandToLevel(3);
        MenuManager menu = new MenuManager();
        viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
        editor.getEditorSite().registerContextMenu(menu, viewer);
        Composite buttons = new Composite(this, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        buttons.setLayout(new GridLayout(1, true));
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addInput, 1);
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addOutput, 2);
        addButton(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addPrivate, 0);
        Button remove = new Button(buttons, SWT.PUSH);
        remove.setText(Messages.ServiceVariablesEditorPageView_initGUI_button_remove);
        remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        remove.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
                if (selected instanceof ServiceVariableAdapter)
                    editor.getServiceEditor().executeCommand(new RemoveVariableCommand(getService(), ((ServiceVariableAdapter) selected).getSelectedObject()));
            }
        });
        final CommandStackListener refresh = new CommandStackListener()
        {
            public void commandStackChanged(EventObject event)
            {
                if (!viewer.getControl().isDisposed())
                {
                    viewer.refresh();
                    viewer.expandToLevel(3);
                }
            }
        };
        editor.getServiceEditor().getCommandStack().addCommandStackListener(refresh);
    }

    public TreeViewer getViewer()
    {
        return viewer;
    }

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
                editor.getServiceEditor().executeCommand(new AddVariableCommand(parameterType));
            }
        });
    }

    /** Adds a variable named after its kind and the count of the service's variables, of the type String. */
    private class AddVariableCommand extends Command
    {
        private final int parameterType;
        private Object added;

        AddVariableCommand(int parameterType)
        {
            super(Messages.ServiceVariablesEditorPage_variables);
            this.parameterType = parameterType;
        }

        public void execute()
        {
            TWProcess service = getService();
            Reference<POType.TWClass> classId = ReferenceHelper.getClassByName(service.getVersioningContext(), "String");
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
                parameter.setName((parameterType == 1 ? "input" : "output") + count);
                parameter.setParameterType(parameterType);
                parameter.setClassId(classId);
                added = parameter;
            }
        }

        public void undo()
        {
            new RemoveVariableCommand(getService(), added).execute();
        }

        @SuppressWarnings("unchecked")
        public void redo()
        {
            (added instanceof TWProcessVariable ? (java.util.List) getService().getProcessVariables()
                  : (java.util.List) getService().getProcessParameters()).add(added);
        }
    }
}
