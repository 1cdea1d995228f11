package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.LineConditionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The property sheet of a gateway, a line (sequence flow), a lane or a pool of the BPD editor. A gateway:
 * its name, documentation, type and decisions (the condition of each of its outgoing lines, the
 * default line named as such), and its pre and post assignments as the activity's. A line: its name, its type (a line with a condition, or its
 * gateway's default) and its condition. A lane: its name, documentation, the participant whose
 * members do its tasks (one of the process app's or its toolkits' participants) and whether it is a
 * system lane, whose activities the system runs. A pool: its name and its auto-tracking, with the name of
 * the tracking group it sends its steps to (the BPD's). The values given reach the view's listeners
 * (BPDElementPropertyController), which make them commands of the diagram editor.
 */
public class BPDElementPropertyView extends FlowObjectPropertyView
{
    private final IAdaptable adapter;
    private final Object element;
    private final String diagramName;
    private final Map<String, TWPropertyEditor> propertyEditors = new LinkedHashMap<String, TWPropertyEditor>();
    private Composite rootControl;

    /** A line condition editor's value is taken when the user's editing ends. */
    private final PropertyEditorEventAdapter conditionEnded = new PropertyEditorEventAdapter()
    {
        public void endedEditing(PropertyEditorEvent event)
        {
            ((TWPropertyEditor) event.getSource()).updateValue();
        }
    };

    /**
     * @param element a gateway's flow object, a line (BPDFlowImpl), a lane or a pool
     * @param diagramName the BPD's name, which a pool's tracking group takes
     */
    public BPDElementPropertyView(TWToolkit twtoolkit, IAdaptable adapter, Object element, String diagramName)
    {
        super(twtoolkit);
        this.adapter = adapter;
        this.element = element;
        this.diagramName = diagramName;
    }

    public void createControl(Composite parent)
    {
        rootControl = twtoolkit.createComposite(parent);
        rootControl.setLayout(new GridLayout(3, false));
        if (element instanceof BPDFlowObjectImpl)
        {
            BPDFlowObjectImpl gateway = (BPDFlowObjectImpl) element;
            initEditor(new FreeTextPropertyEditor(), rootControl, "name", "name", settings(Messages.GatewayPropertySheetView_name), gateway);
            initEditor(new DocumentationPropertyEditor(), rootControl, "documentation", "documentation",
                settings(Messages.GatewayPropertySheetView_documentation), gateway);
            Map<String, Object> type = settings(Messages.GatewayPropertySheetView_gatewayType);
            type.put("comboDisplayValues", Messages.GatewayPropertySheetView_gatewayTypeValues);
            type.put("comboDisplayKeys", BPDGatewayImpl.SPLIT_TYPE_EXCLUSIVE + "," + BPDGatewayImpl.SPLIT_TYPE_INCLUSIVE + ","
                + BPDGatewayImpl.SPLIT_TYPE_PARALLEL);
            type.put("returnType", "int");
            initEditor(new ComboPropertyEditor(), rootControl, "splitType", "splitType", type, gateway.getComponent());
            Composite client = section(Messages.GatewayPropertySheetView_decisions);
            for (Object o : gateway.getOutgoingFlows())
            {
                BPDFlowImpl line = (BPDFlowImpl) o;
                String to = line.getTarget() == null ? line.getName() : line.getTarget().getName();
                initEditor(new LineConditionEditor(), client, "condition" + line.getBpmnId().getObjectId(), "condition",
                    settings(Messages.GatewayPropertySheetView_conditionText + " (" + to + ")"), line);
            }
            assignments(Messages.GatewayPropertySheetView_preAssignments, "PreAssignments", gateway.getPreAssignments());
            assignments(Messages.GatewayPropertySheetView_postAssignments, "PostAssignments", gateway.getPostAssignments());
        }
        else if (element instanceof BPDFlowImpl)
        {
            BPDFlowImpl line = (BPDFlowImpl) element;
            initEditor(new FreeTextPropertyEditor(), rootControl, "name", "name", settings(Messages.LinePropertySheetView_name), line);
            Map<String, Object> type = settings(Messages.LinePropertySheetView_lineType);
            type.put("comboDisplayValues", Messages.LinePropertySheetView_lineTypeValues);
            type.put("comboDisplayKeys", "0,1");
            type.put("returnType", "int");
            initEditor(new ComboPropertyEditor(), rootControl, "lineType", null, type, line);
            initEditor(new LineConditionEditor(), rootControl, "condition", "condition", settings(Messages.LinePropertySheetView_condition), line);
        }
        else if (element instanceof BPDLaneImpl)
        {
            BPDLaneImpl lane = (BPDLaneImpl) element;
            initEditor(new FreeTextPropertyEditor(), rootControl, "name", "name", settings(Messages.LanePropertySheetView_name), lane);
            initEditor(new DocumentationPropertyEditor(), rootControl, "documentation", "documentation",
                settings(Messages.LanePropertySheetView_documentation), lane);
            Map<String, Object> participant = settings(Messages.LanePropertySheetView_defaultLaneParticipantGroup);
            participant.put("libraryType", POType.Participant);
            participant.put("showDetach", "true");
            initEditor(new LibraryElementSelectorEditor(), rootControl, "attachedParticipant", "attachedParticipant", participant, lane);
            initEditor(new CheckBoxPropertyEditor(), rootControl, "systemLane", "systemLane", settings(Messages.LanePropertySheetView_isSystemLane), lane);
        }
        else
        {
            BPDPoolImpl pool = (BPDPoolImpl) element;
            initEditor(new FreeTextPropertyEditor(), rootControl, "name", "name", settings(Messages.PoolPropertySheetView_name), pool);
            initEditor(new CheckBoxPropertyEditor(), rootControl, "autoTrackingEnabled", "autoTrackingEnabled",
                settings(Messages.PoolPropertySheetView_enableAutotracking), pool);
            initEditor(new FreeTextPropertyEditor(), rootControl, "autotrackingName", null, settings(Messages.PoolPropertySheetView_autotrackingName), null);
            getPropertyEditor("autotrackingName").setReadOnly(true);
        }
        refresh();
    }

    /** A titled section of the sheet, across its three columns. */
    protected Composite section(String title)
    {
        TWSection section = twtoolkit.createTWSection(rootControl, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
        Composite client = twtoolkit.createComposite(section);
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        return client;
    }

    private static Map<String, Object> settings(String display)
    {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("display", display);
        return settings;
    }

    protected TWPropertyEditor initEditor(TWPropertyEditor editor, Composite parent, String name, String propertyName, Map settings, Object data)
    {
        settings.put("name", name);
        if (propertyName != null)
        {
            settings.put("propertyName", propertyName);
        }
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        editor.setPropertyName(propertyName);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (editor instanceof LineConditionEditor)
        {
            editor.addPropertyEditorEventListener(conditionEnded);
        }
        editor.propertyEditorInitialized();
        propertyEditors.put(name, editor);
        if (data != null)
        {
            editor.setData(data);
        }
        return editor;
    }

    /** Each editor shows its object's value again; a line's type and a pool's group name are worked out here. */
    public void refresh()
    {
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (editor.getData() != null && editor.getPropertyName() != null)
            {
                editor.refresh();
            }
        }
        if (element instanceof BPDFlowImpl)
        {
            getPropertyEditor("lineType").setValue(Integer.valueOf(((BPDFlowImpl) element).getSequenceFlow().getIsDefault() ? 1 : 0));
        }
        if (element instanceof BPDPoolImpl)
        {
            // the group of a BPD's auto-tracking is named after the BPD, in identifier characters
            getPropertyEditor("autotrackingName").setValue(diagramName == null ? "" : diagramName.replaceAll("[^A-Za-z0-9_]", "_"));
        }
    }

    /** The gateway, line, lane or pool the sheet edits. */
    public Object getElement()
    {
        return element;
    }

    public Control getControl()
    {
        return rootControl;
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        return propertyEditors.get(name);
    }

    public void updateUI()
    {
    }

    public void setReadOnly(boolean readOnly)
    {
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.setReadOnly(readOnly);
        }
        if (element instanceof BPDPoolImpl)
        {
            getPropertyEditor("autotrackingName").setReadOnly(true);
        }
    }

    public void dispose()
    {
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.clearData();
        }
        if (rootControl != null && !rootControl.isDisposed())
        {
            rootControl.dispose();
        }
    }
}
