/*
 * Builds the overview page's form: a tracking check box bound to the diagram's isTrackingEnabled
 * property and, in an expandable section, one participant selector per exposure kind, each bound
 * to an Exposure bean over the diagram. Every edit a property editor reports reaches
 * propertyChange, which turns it into a ChangePropertyCommand run by the BPD editor. The page also
 * listens to that editor's command stack and, on each change, rebinds all its property editors to
 * the model's current diagram, so undo and redo show up on the page.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl.ExposedType;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The BPD editor's overview page: whether its instances are tracked (their steps sent to the
 * performance server, as its pool's auto-tracking and its tracking events say), and its exposing section, the participant the process is exposed to
 * for each way it is exposed (to start, its business data, its performance metrics). A change is a
 * command of the diagram's stack, so it is undone and saved with the BPD's other changes; after
 * each command, undo and redo the page shows the diagram again.
 */
public class BPDOverViewPageView implements PropertyChangeListener, CommandStackListener
{
    private final MPBPDEditor editor;
    private final Composite control;
    /**
     * The EnumMap keeps the selectors in ExposedType order, which is the order commandStackChanged
     * rebinds them in.
     */
    private final Map<ExposedType, TWPropertyEditor> exposedTo = new EnumMap<ExposedType, TWPropertyEditor>(ExposedType.class);
    private final TWPropertyEditor tracking = new CheckBoxPropertyEditor();

    public BPDOverViewPageView(Composite parent, MPBPDEditor editor)
    {
        this.editor = editor;
        // A form toolkit using the plug-in's shared form colours, wrapped for the page's widgets.
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        control = toolkit.createComposite(parent);
        control.setLayout(new GridLayout());
        Composite common = toolkit.createComposite(control);
        common.setLayout(new GridLayout(3, false));
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("name", "isTrackingEnabled");
        settings.put("propertyName", "isTrackingEnabled");
        settings.put("display", Messages.BPDOverViewPageView_enableTracking);
        tracking.createControl(common, toolkit, settings);
        tracking.setName("isTrackingEnabled");
        tracking.setPropertyName("isTrackingEnabled");
        tracking.propertyEditorInitialized();
        // The check box edits the diagram itself: the diagram and isTrackingEnabled are what
        // propertyChange later hands to ChangePropertyCommand.
        tracking.setData(editor.getBPDAEModel().getDiagram());
        tracking.addPropertyChangeListener(this);
        TWSection exposing = toolkit.createTWSection(control, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        exposing.setText(Messages.BPDOverViewPageView_exposing);
        exposing.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Composite client = toolkit.createComposite(exposing);
        client.setLayout(new GridLayout(3, false));
        exposing.setClient(client);
        addExposedTo(client, toolkit, ExposedType.STARTABLE_PROCESS, Messages.BPDOverViewPageView_exposing_exposeToStart);
        addExposedTo(client, toolkit, ExposedType.BUSINESSDATA_PROCESS, Messages.BPDOverViewPageView_exposing_exposeBusinessData);
        addExposedTo(client, toolkit, ExposedType.PERFORMANCE_PROCESS, Messages.BPDOverViewPageView_exposePerformanceMetrics);
        // The page registers on the BPD editor's stack, so commands from any page of that editor,
        // not only this one, refresh it.
        editor.getBPDEditor().getCommandStack().addCommandStackListener(this);
    }

    private void addExposedTo(Composite parent, TWToolkit toolkit, ExposedType type, String display)
    {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("libraryType", POType.Participant);
        settings.put("name", "participantRef");
        settings.put("propertyName", "participantRef");
        settings.put("display", display);
        settings.put("showDetach", Boolean.TRUE.toString());
        TWPropertyEditor participant = new LibraryElementSelectorEditor();
        participant.createControl(parent, toolkit, settings);
        // Each selector is named after its ExposedType so the selectors can be told apart, while
        // all share the property name participantRef that Exposure offers as a bean property.
        participant.setName(type.name());
        participant.setPropertyName("participantRef");
        participant.propertyEditorInitialized();
        // Example: editing the start selector changes Exposure(diagram, STARTABLE_PROCESS), whose
        // setParticipantRef calls diagram.setExposedTo(STARTABLE_PROCESS, reference).
        participant.setData(new Exposure(editor.getBPDAEModel().getDiagram(), type));
        participant.addPropertyChangeListener(this);
        exposedTo.put(type, participant);
    }

    public Control getControl()
    {
        return control;
    }

    /** The editor of whether the process's instances are tracked. */
    public TWPropertyEditor getTracking()
    {
        return tracking;
    }

    /** The editor of the participant the process is exposed to that way. */
    public TWPropertyEditor getExposedTo(ExposedType type)
    {
        return exposedTo.get(type);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event's source is the property editor that changed; its data (the diagram or an
        // Exposure) and its property name say what the command sets, and the event's old and new
        // values let the command undo.
        TWPropertyEditor changed = (TWPropertyEditor) evt.getSource();
        editor.getBPDEditor().executeCommand(new ChangePropertyCommand(changed.getData(), changed.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }

    public void commandStackChanged(EventObject event)
    {
        // The listener can outlive the page's widgets; with the control disposed there is nothing
        // to refresh.
        if (!control.isDisposed())
        {
            // The diagram is fetched from the model again rather than kept, and each selector gets
            // a new Exposure over it, so the editors hold whatever diagram the model has now.
            tracking.setData(editor.getBPDAEModel().getDiagram());
            for (Map.Entry<ExposedType, TWPropertyEditor> participant : exposedTo.entrySet())
            {
                participant.getValue().setData(new Exposure(editor.getBPDAEModel().getDiagram(), participant.getKey()));
            }
        }
    }

    /** The participant a diagram is exposed to one way, as the bean property participantRef. */
    public static class Exposure
    {
        private final BPDBusinessProcessDiagramImpl diagram;
        private final ExposedType type;

        /**
         * Made by the page for each selector when it is created and again on every refresh.
         */
        Exposure(BPDBusinessProcessDiagramImpl diagram, ExposedType type)
        {
            this.diagram = diagram;
            this.type = type;
        }

        public Reference getParticipantRef()
        {
            // Reads straight from the diagram, so an Exposure holds no value of its own and an
            // undo done on the diagram shows through it.
            return diagram.getExposedTo(type);
        }

        public void setParticipantRef(Reference participant)
        {
            diagram.setExposedTo(type, participant);
        }
    }
}
