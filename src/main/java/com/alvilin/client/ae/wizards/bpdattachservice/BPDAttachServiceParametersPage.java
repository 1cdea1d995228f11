/*
 * Gathers the variables of every pool in the edited diagram into one list and shows it twice: one
 * checkbox list for the service's inputs, one for its outputs. The wizard model's input and output
 * variable lists follow the checks. createControl builds both lists, with their first checks taken
 * from the model. Each check change then rewrites the matching model list in full. setVisible
 * enables the lists only when the model's service type is the new-service type, and it needs
 * createControl to have run first.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.resource.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The second page of the attach-service wizard, for a new service: the diagram's variables the
 * service takes as inputs and those it gives back as outputs, checked in two lists. The service
 * gets a parameter of the variable's name and type for each, which the activity maps to the
 * variable.
 */
public class BPDAttachServiceParametersPage extends WizardPage
{
    /**
     * Read for the first checks and the service type, and written back on every check change.
     */
    private final BPDAttachServiceModel model;
    /**
     * Null until createControl has run, which setVisible depends on.
     */
    private CheckboxTableViewer inputs, outputs;

    public BPDAttachServiceParametersPage(BPDAttachServiceModel model)
    {
        super(Messages.BPDAttachServiceParametersPage_pageName);
        this.model = model;
        setTitle(Messages.BPDAttachServiceParametersPage_title);
        setMessage(Messages.BPDAttachServiceParametersPage_message);
    }

    public void createControl(Composite parent)
    {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(new GridLayout(2, true));
        // Flat list in pool order; within each pool come input parameters, then output parameters,
        // then private variables. Both viewers show this same list, so one variable can be checked
        // as input and as output at once.
        List<BPDLocalVariableImpl> variables = new ArrayList<BPDLocalVariableImpl>();
        for (Object pool : model.getEditor().getBPDAEModel().getDiagram().getPools())
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl) pool;
            // The raw List array lets the three lists share one loop; each element is cast to
            // BPDLocalVariableImpl, so an element of any other type ends in ClassCastException.
            for (List poolVariables : new List[] { bpdPool.getInputParameters(), bpdPool.getOutputParameters(),
                bpdPool.getPrivateVariables() })
            {
                for (Object variable : poolVariables)
                {
                    variables.add((BPDLocalVariableImpl) variable);
                }
            }
        }
        // Both labels are created before both lists, so the two-column grid puts the labels on the
        // first row, each above its list on the second.
        new Label(root, SWT.NONE).setText(Messages.BPDAttachServiceParametersPage_inputs);
        new Label(root, SWT.NONE).setText(Messages.BPDAttachServiceParametersPage_outputs);
        inputs = createList(root, variables, true);
        outputs = createList(root, variables, false);
        setControl(root);
    }

    private CheckboxTableViewer createList(Composite parent, List<BPDLocalVariableImpl> variables, final boolean input)
    {
        final CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
        viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new LabelProvider()
        {
            public String getText(Object element)
            {
                return ((BPDLocalVariableImpl) element).getName();
            }
        });
        viewer.setInput(variables);
        viewer.setCheckedElements((input ? model.getInputVariables() : model.getOutputVariables()).toArray());
        viewer.addCheckStateListener(new ICheckStateListener()
        {
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                // Rebuilds the whole checked list on every change, so the model holds exactly this
                // viewer's current checks, in table order rather than the order they were clicked.
                List<BPDLocalVariableImpl> checked = new ArrayList<BPDLocalVariableImpl>();
                for (Object element : viewer.getCheckedElements())
                {
                    checked.add((BPDLocalVariableImpl) element);
                }
                // input is fixed per viewer when it is created and picks which model list this
                // viewer writes.
                if (input)
                {
                    model.setInputVariables(checked);
                }
                else
                {
                    model.setOutputVariables(checked);
                }
            }
        });
        return viewer;
    }

    /** The lists take part only for a new service. */
    public void setVisible(boolean visible)
    {
        // Evaluated on every show, so a service type changed after the page was built still takes
        // effect; for any other type the lists are disabled but their checks stay in the model.
        boolean newService = BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE.equals(model.getServiceType());
        inputs.getControl().setEnabled(newService);
        outputs.getControl().setEnabled(newService);
        super.setVisible(visible);
    }
}
