package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ActivityPropertyViewAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;

/**
 * The property sheet of an activity of the BPD editor, as generated: its step, simulation,
 * implementation, routing, data mapping, pre and post, measures and condition tabs, bound to the
 * activity, its flow object and diagram, and the activity's implementation (a task, a linked
 * process, a script, an external, InfoPath or SharePoint task), whose sections show only for it;
 * the parameter mappings of a task or a linked process are the rows of its data mapping.
 */
public class ActivityPropertyView extends ActivityPropertyViewAG
{
    private BPDActivityImpl activity;
    private BPDBusinessProcessDiagramImpl diagram;

    public ActivityPropertyView(TWToolkit twToolkit, IAdaptable adapter)
    {
        super(twToolkit, adapter);
    }

    /**
     * Binds the sheet to the activity: each part of the generated view gets its object, the others
     * none, and a task's parameter mappings become the rows of its data mapping.
     */
    public void setActivity(BPDActivityImpl activity, BPDBusinessProcessDiagramImpl diagram)
    {
        this.activity = activity;
        this.diagram = diagram;
        refresh();
        if (taskImplObject != null)
        {
            for (BPDActivityParameterMapping mapping : taskImplObject.getInputActivityParameterMapping())
            {
                createNewTaskInputActivityParameterMappingRow((ParameterMappingModel) mapping);
            }
            for (BPDActivityParameterMapping mapping : taskImplObject.getOutputActivityParameterMapping())
            {
                createNewTaskOutputActivityParameterMappingRow((ParameterMappingModel) mapping);
            }
        }
        if (subBpdImplObject != null)
        {
            for (Object mapping : subBpdImplObject.getInputProcessParameterMapping())
            {
                createNewBPDInputActivityParameterMappingRow((ParameterMappingModel) mapping);
            }
            for (Object mapping : subBpdImplObject.getOutputProcessParameterMapping())
            {
                createNewBPDOutputActivityParameterMappingRow((ParameterMappingModel) mapping);
            }
        }
        updateUI();
    }

    /** Each editor of the sheet shows its object's value again. */
    public void refresh()
    {
        BPDActivityImplementation implementation = activity.getImplementation();
        set_diagramObject(diagram);
        set_flowObject(activity.getFlowObject());
        set_activityObject(activity);
        BPDTaskActivityImpl task = implementation instanceof BPDTaskActivityImpl ? (BPDTaskActivityImpl) implementation : null;
        set_taskImplObject(task);
        set_taskActivityBean(task);
        set_infoPathFormTaskImplObject(implementation instanceof BPDInfoPathFormTaskActivityImpl ? (BPDInfoPathFormTaskActivityImpl) implementation : null);
        set_externalTaskImplObject(implementation instanceof BPDExternalTaskActivityImpl ? (BPDExternalTaskActivityImpl) implementation : null);
        set_scriptImplObject(implementation instanceof BPDScriptActivityImpl ? (BPDScriptActivityImpl) implementation : null);
        set_subBpdImplObject(implementation instanceof BPDSubBpdActivityImpl ? (BPDSubBpdActivityImpl) implementation : null);
        set_sharePoint2007CollaborationTaskActivityImplObject(implementation instanceof BPDSharePoint2007CollaborationTaskActivityImpl
            ? (BPDSharePoint2007CollaborationTaskActivityImpl) implementation : null);
    }

    /**
     * The KPI tab stays hidden: the generated metrics tree is given no tree model, and nothing makes a
     * MetricSettingsTreeModel for the activity.
     */
    public void createControl(Composite parent)
    {
        super.createControl(parent);
        getMeasuresTab().setVisible(false);
    }

    /** The routing policy grid runs its changes as commands of the activity's diagram editor. */
    protected void onSendToRoutingPolicyCreation()
    {
        TaskRoutingEditor editor = (TaskRoutingEditor) getSendToRoutingPolicy();
        editor.setDiagramEditor(((ActivityController) editor.getAdapter()).getEditor());
    }

    /** The pre or post assignments' rows made anew for an assignment added or removed: laid out again. */
    protected void setDataPreAssignmentsListRowsSizeChanged()
    {
        super.setDataPreAssignmentsListRowsSizeChanged();
        updatePreAssignmentsTableAfterRowChange();
    }

    protected void setDataPostAssignmentsListRowsSizeChanged()
    {
        super.setDataPostAssignmentsListRowsSizeChanged();
        updatePostAssignmentsTableAfterRowChange();
    }

    /**
     * Nothing here: after each command the controller binds the sheet again or refreshes it, which
     * makes the rows of the assignments added or removed.
     */
    protected void dispatchObjectAdded(TWModelObject obj)
    {
    }

    protected void dispatchObjectRemoved(TWModelObject obj)
    {
    }
}
