package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.LineConditionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The property sheet of a gateway, a line (sequence flow) or a pool of the BPD editor. A gateway:
 * its name, documentation, type and decisions (the condition of each of its outgoing lines, the
 * default line named as such), and its pre and post assignments as the activity's. A line: its name, its type (a line with a condition, or its
 * gateway's default) and its condition. A pool: its name and its auto-tracking, with the name of
 * the tracking group it sends its steps to (the BPD's). The values given reach the view's listeners
 * (BPDElementPropertyController), which make them commands of the diagram editor.
 */
public class BPDElementPropertyView extends TWAbstractView
{
    private final TWToolkit twtoolkit;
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
     * @param element a gateway's flow object, a line (BPDFlowImpl) or a pool
     * @param diagramName the BPD's name, which a pool's tracking group takes
     */
    public BPDElementPropertyView(TWToolkit twtoolkit, IAdaptable adapter, Object element, String diagramName)
    {
        this.twtoolkit = twtoolkit;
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
            add(rootControl, "name", "name", new FreeTextPropertyEditor(), settings(Messages.GatewayPropertySheetView_name), gateway);
            add(rootControl, "documentation", "documentation", new DocumentationPropertyEditor(),
                settings(Messages.GatewayPropertySheetView_documentation), gateway);
            Map<String, Object> type = settings(Messages.GatewayPropertySheetView_gatewayType);
            type.put("comboDisplayValues", Messages.GatewayPropertySheetView_gatewayTypeValues);
            type.put("comboDisplayKeys", BPDGatewayImpl.SPLIT_TYPE_EXCLUSIVE + "," + BPDGatewayImpl.SPLIT_TYPE_INCLUSIVE + ","
                + BPDGatewayImpl.SPLIT_TYPE_PARALLEL);
            type.put("returnType", "int");
            add(rootControl, "splitType", "splitType", new ComboPropertyEditor(), type, gateway.getComponent());
            TWSection decisions = twtoolkit.createTWSection(rootControl, 322);
            decisions.setText(Messages.GatewayPropertySheetView_decisions);
            decisions.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
            Composite client = twtoolkit.createComposite(decisions);
            client.setLayout(new GridLayout(3, false));
            decisions.setClient(client);
            for (Object o : gateway.getOutgoingFlows())
            {
                BPDFlowImpl line = (BPDFlowImpl) o;
                String to = line.getTarget() == null ? line.getName() : line.getTarget().getName();
                add(client, "condition" + line.getBpmnId().getObjectId(), "condition", new LineConditionEditor(),
                    settings(Messages.GatewayPropertySheetView_conditionText + " (" + to + ")"), line);
            }
            assignments(Messages.GatewayPropertySheetView_preAssignments, "PreAssignments", gateway.getPreAssignments());
            assignments(Messages.GatewayPropertySheetView_postAssignments, "PostAssignments", gateway.getPostAssignments());
        }
        else if (element instanceof BPDFlowImpl)
        {
            BPDFlowImpl line = (BPDFlowImpl) element;
            add(rootControl, "name", "name", new FreeTextPropertyEditor(), settings(Messages.LinePropertySheetView_name), line);
            Map<String, Object> type = settings(Messages.LinePropertySheetView_lineType);
            type.put("comboDisplayValues", Messages.LinePropertySheetView_lineTypeValues);
            type.put("comboDisplayKeys", "0,1");
            type.put("returnType", "int");
            add(rootControl, "lineType", null, new ComboPropertyEditor(), type, line);
            add(rootControl, "condition", "condition", new LineConditionEditor(), settings(Messages.LinePropertySheetView_condition), line);
        }
        else
        {
            BPDPoolImpl pool = (BPDPoolImpl) element;
            add(rootControl, "name", "name", new FreeTextPropertyEditor(), settings(Messages.PoolPropertySheetView_name), pool);
            add(rootControl, "autoTrackingEnabled", "autoTrackingEnabled", new CheckBoxPropertyEditor(),
                settings(Messages.PoolPropertySheetView_enableAutotracking), pool);
            add(rootControl, "autotrackingName", null, new FreeTextPropertyEditor(), settings(Messages.PoolPropertySheetView_autotrackingName), null);
            getPropertyEditor("autotrackingName").setReadOnly(true);
        }
        refresh();
    }

    /**
     * A section of the gateway's pre or post assignments, as the activity's Pre and post tab shows
     * them: a row each (the variable, =, the value, its delete link), and the add link in its title.
     * The links ask the view's list listeners (AssignmentListController) for the change.
     */
    private void assignments(String title, final String list, List<?> assignments)
    {
        TWSection section = twtoolkit.createTWSection(rootControl, 322);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
        Composite client = twtoolkit.createComposite(section);
        client.setLayout(new GridLayout(4, false));
        section.setClient(client);
        ImageHyperlink add = twtoolkit.createImageHyperlink(section, SWT.NONE);
        add.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        add.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                firePropertyMemberAddRequested(new PropertyListEvent(BPDElementPropertyView.this, list));
            }
        });
        section.setTextClient(add);
        for (int i = 0; i < assignments.size(); i++)
        {
            final Object assignment = assignments.get(i);
            Map<String, Object> from = new HashMap<String, Object>();
            from.put("inList", "true");
            from.put("listFill", "true");
            add(client, list + i + "from", "from", new JavaScriptExpressionPropertyEditor(), from, assignment);
            twtoolkit.createLabel(client, "=");
            Map<String, Object> to = new HashMap<String, Object>(from);
            add(client, list + i + "to", "to", new JavaScriptExpressionPropertyEditor(), to, assignment);
            ImageHyperlink remove = twtoolkit.createImageHyperlink(client, SWT.NONE);
            remove.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
            remove.addHyperlinkListener(new HyperlinkAdapter()
            {
                public void linkActivated(HyperlinkEvent e)
                {
                    firePropertyMemberRemoveRequested(new PropertyListEvent(BPDElementPropertyView.this, list, assignment));
                }
            });
        }
    }

    private static Map<String, Object> settings(String display)
    {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("display", display);
        return settings;
    }

    private void add(Composite parent, String name, String propertyName, TWPropertyEditor editor, Map<String, Object> settings, Object data)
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

    /** The gateway, line or pool the sheet edits. */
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
