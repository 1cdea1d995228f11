/*
 * Edits what an activity is attached to and builds the undoable command that changes it. The
 * library type offered is put into the settings before the base control is built, and setData
 * switches it by the activity's implementation kind: a linked-process activity gets processes
 * (BPD), while any other activity gets services. updateControls enables the added New button only
 * for task activities. createAttachCommand resolves the chosen reference to a service through
 * service(), then rebuilds the input and output mappings through mappings(), so a maintainer
 * changing how attachment works must keep the three property changes together.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceWizard;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import com.alvilin.client.ae.TWToolkit;

/**
 * What an activity runs: the service a task is attached to, or the process a linked-process
 * activity calls, picked from the library. Attaching a service maps its parameters: the task's
 * mappings become one a parameter of the service, each keeping the value it had under its name.
 * Its New button opens the attach-service wizard (a new service or one of the library's).
 */
public class ImplementationSelectorEditor extends LibraryElementSelectorEditor
{
    private Button attachButton;

    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        // Put into settings before the base class builds its controls, so the first control is
        // built for services; setData later replaces this value when the data is a linked-process
        // activity.
        settings.put("libraryType", POType.TWProcess.getName());
        super.createControl(parent, toolkit, settings);
    }

    /** Beside the selection, Attach opens the attach-service wizard on the activity (a task's). */
    protected void createEditorWidget(Composite parent, Map settings)
    {
        super.createEditorWidget(parent, settings);
        Composite widget = (Composite) editorWidget;
        ((GridLayout) widget.getLayout()).numColumns++;
        attachButton = toolkit.createButton(widget, Messages.Button_label_new, SWT.PUSH);
        attachButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // These casts rely on the button being enabled only for task activities, which are
                // always BPDActivityImpl data under an ActivityController adapter.
                BPDEditor editor = (BPDEditor) ((ActivityController) getAdapter()).getEditor();
                // The activity's edit part is found in the viewer's registry by its flow object,
                // because the wizard works on the edit part and not on the model object.
                ActivityAE activity = (ActivityAE) editor.getGraphicalViewer().getEditPartRegistry()
                    .get(((BPDActivityImpl) getData()).getFlowObject());
                WizardDialog dialog = new WizardDialog(attachButton.getShell(), new BPDAttachServiceWizard(editor.mpbpdeditor, activity));
                // create() must come first, since the dialog's shell does not exist until the
                // dialog has been created.
                dialog.create();
                dialog.getShell().setText(Messages.BPDAttachServiceAction_wizardDialog_shellText);
                dialog.open();
            }
        });
    }

    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // updateControls also runs from setData, which can happen before the button exists or
        // after it has been disposed.
        if (attachButton != null && !attachButton.isDisposed())
        {
            // For example, an enabled, editable task activity gets an enabled button, while a
            // linked-process activity's button stays disabled in every state.
            attachButton.setEnabled(enabled && !readOnly && implementation(getData()) instanceof BPDTaskActivityImpl);
        }
    }

    /** The activity's implementation picks the library type offered. */
    public void setData(Object data)
    {
        // settings is null until createControl has run, so before then the library type is not
        // switched.
        if (settings != null)
        {
            // For example, data whose implementation is a BPDSubBpdActivityImpl offers BPD items,
            // while a task or non-activity data offers TWProcess items.
            settings.put("libraryType", implementation(data) instanceof BPDSubBpdActivityImpl ? POType.BPD.getName() : POType.TWProcess.getName());
        }
        super.setData(data);
        // Re-run so that the New button follows the kind of the new data.
        updateControls(isEnabled(), isReadOnly());
    }

    protected Object getPropertyValue()
    {
        Object implementation = implementation(getData());
        if (implementation instanceof BPDTaskActivityImpl)
        {
            return ((BPDTaskActivityImpl) implementation).getAttachedActivityId();
        }
        if (implementation instanceof BPDSubBpdActivityImpl)
        {
            return ((BPDSubBpdActivityImpl) implementation).getAttachedProcessId();
        }
        // Any other implementation, or data that is not an activity, has no edited value.
        return null;
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        // Only events for the activity's "implementation" property refresh this editor.
        return "implementation".equals(evt.getPropertyName());
    }

    private static Object implementation(Object activity)
    {
        // Non-activity data (including null) yields null, so every instanceof check in the callers
        // fails for it.
        return activity instanceof BPDActivityImpl ? ((BPDActivityImpl) activity).getImplementation() : null;
    }

    /**
     * The command that attaches the chosen item (a reference from the library's root, or null to
     * detach): a task is attached to the service and maps its parameters, a linked-process
     * activity calls the process.
     */
    public Command createAttachCommand(Object chosen) throws AlraNoException
    {
        Object implementation = implementation(getData());
        if (implementation instanceof BPDSubBpdActivityImpl)
        {
            BPDSubBpdActivityImpl subProcess = (BPDSubBpdActivityImpl) implementation;
            // Detaching a process that is already detached gives no command; every other choice
            // gives a change, even re-choosing the current process.
            return chosen == null && subProcess.getAttachedProcessId() == null ? null : new ChangePropertyCommand(subProcess, "attachedProcessId", subProcess.getAttachedProcessId(), chosen);
        }
        if (!(implementation instanceof BPDTaskActivityImpl))
        {
            // Implementations of any other kind cannot be attached here.
            return null;
        }
        BPDTaskActivityImpl task = (BPDTaskActivityImpl) implementation;
        // No command is needed when detaching a task that is already detached.
        if (chosen == null && task.getAttachedActivityId() == null)
        {
            return null;
        }
        // The attachment and both mapping lists go into one compound command, so they are executed
        // and undone together.
        CompoundCommand attach = new CompoundCommand();
        attach.add(new ChangePropertyCommand(task, "attachedActivityId", task.getAttachedActivityId(), chosen));
        // Detaching, or a reference not found in the library, leaves service null, so both mapping
        // lists come out empty.
        TWProcess service = chosen == null ? null : service((Reference) chosen);
        attach.add(new ChangePropertyCommand(task, "inputActivityParameterMapping", task.getInputActivityParameterMapping(),
            mappings(service, true, task.getInputActivityParameterMapping())));
        attach.add(new ChangePropertyCommand(task, "outputActivityParameterMapping", task.getOutputActivityParameterMapping(),
            mappings(service, false, task.getOutputActivityParameterMapping())));
        return attach;
    }

    private static TWProcess service(Reference reference) throws AlraNoException
    {
        // This does a linear scan of the server's services; the first item whose reference from
        // root equals the chosen one is used.
        for (Object element : AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TWProcess))
        {
            TWLibraryItem item = (TWLibraryItem) element;
            if (reference.equals(item.getReferenceFromRoot()))
            {
                // The service is loaded through its item's versioning context and id.
                return (TWProcess) AbstractVersionedPOFactory.getFactoryForPOType(POType.TWProcess)
                    .findByPrimaryKey(item.getVersioningContext(), item.getId());
            }
        }
        return null;
    }

    /** One mapping a parameter of the service that goes in (or out), with the value mapped before under its name. */
    private static BPDActivityParameterMapping[] mappings(TWProcess service, boolean input, BPDActivityParameterMapping[] before)
    {
        // Old values are keyed by parameter name; when two old mappings share a name, the later
        // one wins. Names the new service lacks are dropped.
        Map<String, String> values = new HashMap<String, String>();
        for (BPDActivityParameterMapping mapping : before)
        {
            values.put(((BPDActivityParameterMappingImpl) mapping).getName(), ((BPDActivityParameterMappingImpl) mapping).getValue());
        }
        List<BPDActivityParameterMapping> mappings = new ArrayList<BPDActivityParameterMapping>();
        if (service != null)
        {
            for (TWProcessParameter parameter : service.getProcessParameters())
            {
                // Only parameters whose direction matches the requested one are mapped; for
                // example, an input list takes only input parameters.
                if (parameter.isInputParameter() == input)
                {
                    // Each mapping gets a fresh id from the diagram factory. Its value is the old
                    // value under the same name, or null. For example, old a="x", b="y" and
                    // service inputs a and c give a="x", c=null.
                    BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(
                        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), POType.ProcessParameter.cast((ID) parameter.getId()),
                        parameter.getName(), input, values.get(parameter.getName()));
                    // The parameter's class and its array flag are copied, so each mapping keeps
                    // the parameter's type.
                    mapping.setClassId(parameter.getClassRef());
                    mapping.setArray(parameter.getIsArrayOf());
                    mappings.add(mapping);
                }
            }
        }
        // The result is an empty array when there is no service or no parameter of that direction.
        return mappings.toArray(new BPDActivityParameterMapping[mappings.size()]);
    }
}
