/*
 * Builds a scrollable property sheet for one BPD event, with sections of property editors chosen
 * by the event's type, by whether its flow object's parent is itself a flow object, and by the
 * class of its first action's implementation. Every editor goes through initEditor, which wires it
 * to the adapter and the redispatcher and records it by name in an ordered map. Editors with data
 * refresh from that object, while those without data get their values set by refresh from the
 * implementation. createControl must run before refresh, updateUI or getControl do anything
 * useful, and the sections it builds stay fixed afterwards.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImplementation;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.LibraryItemChoices;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimePeriodEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The property sheet of an event of the BPD editor: its name and documentation, its implementation
 * (the kinds its event type takes: a start event none or a message, an intermediate one none, a
 * timer, a message or a tracking point, an end event none or terminate), and the settings of that
 * implementation that the engine reads: a timer's trigger, difference, custom date and tolerance;
 * a message's UCA, the variables its service's outputs are mapped into, the output it is
 * correlated on, consume, durable and condition; a tracking point's group; for an event attached
 * to an activity, whether it closes the activity and may fire again; its pre and post
 * assignments, as an activity's.
 */
public class EventPropertyView extends FlowObjectPropertyView
{
    /** The implementations, in the order of EventPropertySheetView_implementation_values. */
    public static final String[] IMPLEMENTATIONS = { "none", "timer", "message", "tracking", "terminate" };

    /** The timer's trigger keys, in the order of EventPropertySheetView_triggerOn_values: its date type, then its direction. */
    public static final String[] TRIGGERS = { "1:0", "1:1", "0:1", "2:1" };

    /**
     * Handed to every editor in initEditor.
     */
    private final IAdaptable adapter;
    /**
     * The versioning context that the UCA and tracking group choice lists are read in.
     */
    private final VersioningContext context;
    private final BPDEventImpl event;
    /**
     * Insertion order is the order the sheet was built, which refresh, setReadOnly and dispose
     * follow; a repeated name replaces the earlier map entry while that editor's widget stays on
     * the page.
     */
    private final Map<String, TWPropertyEditor> editors = new LinkedHashMap<String, TWPropertyEditor>();
    /**
     * Null until createControl runs, so getControl returns null before then, and updateUI and
     * dispose check for it.
     */
    private ScrolledComposite page;
    private Composite content;

    public EventPropertyView(TWToolkit twtoolkit, IAdaptable adapter, BPDEventImpl event, VersioningContext context)
    {
        super(twtoolkit);
        this.adapter = adapter;
        this.event = event;
        this.context = context;
    }

    /** The event's implementation, null without action. */
    public static BPDEventActionImplementation implementationOf(BPDEventImpl event)
    {
        // Only the first action is read, so an event with several actions shows the first one's
        // implementation.
        return event.getEventActions().isEmpty() ? null : event.getEventActions().get(0).getImplementation();
    }

    public static boolean isAttached(BPDEventImpl event)
    {
        // Any other parent, including null, gives false, because instanceof fails on null.
        return event.getFlowObject().getFlowObjectParent() instanceof BPDFlowObjectImpl;
    }

    public void createControl(Composite parent)
    {
        page = twtoolkit.createScrolledComposite(parent);
        // A single-column composite scrolled inside page, so sections stack vertically.
        content = twtoolkit.createComposite(page);
        content.setLayout(new GridLayout(1, true));
        page.setContent(content);
        BPDFlowObjectImpl flowObject = event.getFlowObject();
        BPDEventActionImplementation implementation = implementationOf(event);
        Composite step = section(Messages.EventPropertySheetView_step);
        editor(new FreeTextPropertyEditor(), step, "name", Messages.EventPropertySheetView_name, flowObject, null);
        editor(new FreeTextPropertyEditor(), step, "documentation", Messages.EventPropertySheetView_documentation, flowObject, null);
        // Has no data, so initEditor leaves its property name null; refresh sets its value from
        // the action type.
        editor(new ComboPropertyEditor(), step, "implementation", Messages.EventPropertySheetView_implementation, null, implementations());
        if (isAttached(event))
        {
            Composite attached = section(Messages.EventPropertySheetView_attachedEventDetails);
            editor(new CheckBoxPropertyEditor(), attached, "doCloseTask", Messages.EventPropertySheetView_closeAttachedActivity, event, null);
            editor(new CheckBoxPropertyEditor(), attached, "repeatable", Messages.EventPropertySheetView_repeatable, event, null);
        }
        // Each block below depends on the implementation's class at creation time; a null
        // implementation adds none of them.
        if (implementation instanceof BPDTimerEventActionImpl)
        {
            Composite timer = section(Messages.EventPropertySheetView_timerProperties);
            // The texts are paired by index with TRIGGERS, so the third text labels key "0:1".
            String[] triggers = Messages.EventPropertySheetView_triggerOn_values.split(",");
            editor(new ComboPropertyEditor(), timer, "triggerOn", Messages.EventPropertySheetView_triggerOn, null, choices(TRIGGERS, triggers));
            // relativeTime and toleranceInterval have no data; refresh sets them in seconds.
            editor(new TimePeriodEditor(), timer, "relativeTime", Messages.EventPropertySheetView_beforeAfterDifference, null, null);
            // Bound to the implementation; refresh shows it only for a custom date type.
            editor(new FreeTextPropertyEditor(), timer, "customDate", Messages.EventPropertySheetView_customDate, implementation, null);
            editor(new TimePeriodEditor(), timer, "toleranceInterval", Messages.EventPropertySheetView_toleranceInterval, null, null);
        }
        if (implementation instanceof BPDMessageEventActionImpl)
        {
            BPDMessageEventActionImpl message = (BPDMessageEventActionImpl) implementation;
            Composite trigger = section(Messages.EventPropertySheetView_messageTrigger);
            LibraryItemChoices<UCATreeElement> ucas = new LibraryItemChoices<UCATreeElement>(POType.UCA);
            // Read in the versioning context before it becomes the combo's content provider.
            ucas.read(context);
            editor(new ComboPropertyEditor(), trigger, "attachedUcaId", Messages.EventPropertySheetView_attachedUca, message, ucas);
            editor(new FreeTextPropertyEditor(), trigger, "messageCondition", Messages.EventPropertySheetView_condition, message, null);
            editor(new CheckBoxPropertyEditor(), trigger, "consumeMessage", Messages.EventPropertySheetView_consumeMessage, message, null);
            // A start event gets no durable subscription or correlation editor; comparing with
            // Integer equals means a null type counts as not a start.
            if (!Integer.valueOf(BPDEvent.EVENT_TYPE_START).equals(event.getEventType()))
            {
                editor(new CheckBoxPropertyEditor(), trigger, "durableSubscription", Messages.EventPropertySheetView_durableSubscription, message, null);
                List<Object> ids = new ArrayList<Object>();
                List<String> names = new ArrayList<String>();
                // A leading null key with an empty text lets the correlation be unset, so mapping
                // i sits at index i + 1 in both lists.
                ids.add(null);
                names.add("");
                for (BPDActivityParameterMapping mapping : message.getOutputActivityParameterMapping())
                {
                    ids.add(mapping.getParameterId());
                    names.add(mapping.getName());
                }
                editor(new ComboPropertyEditor(), trigger, "correlationParameterId", Messages.EventPropertySheetView_ucaOutputCorrelation, message,
                    choices(ids.toArray(), names.toArray(new String[0])));
            }
            Composite outputs = section(Messages.EventPropertySheetView_ucaOutputMapping);
            for (BPDActivityParameterMapping mapping : message.getOutputActivityParameterMapping())
            {
                // Named after the output plus ".value", bound to the mapping's "value" property
                // and labelled by the output's name.
                editor(new FreeTextPropertyEditor(), outputs, mapping.getName() + ".value", "value", mapping.getName(), mapping, null);
            }
        }
        if (implementation instanceof BPDTrackingEventActionImpl)
        {
            Composite tracking = section(Messages.EventPropertySheetView_trackingProperties);
            LibraryItemChoices groups = new LibraryItemChoices(POType.TrackingGroup);
            groups.read(context);
            editor(new ComboPropertyEditor(), tracking, "trackingGroupId", Messages.EventPropertySheetView_trackingGroup, implementation, groups);
        }
        // The base class builds these, naming their editors like "PreAssignments.0.from".
        assignments(Messages.EventPropertySheetView_preAssignments, "PreAssignments", flowObject.getPreAssignments());
        assignments(Messages.EventPropertySheetView_postAssignments, "PostAssignments", flowObject.getPostAssignments());
        // Fills every editor once all of them exist.
        refresh();
    }

    /** The kinds of implementation the event's type takes, with their texts. */
    private ChoiceList implementations()
    {
        int type = event.getEventType().intValue();
        // The entries index IMPLEMENTATIONS and the texts: start gives none and message, end gives
        // none and terminate, and any other type gives none, timer, message and tracking. For
        // example, an end event yields keys "none" and "terminate" with texts[0] and texts[4].
        int[] kinds = type == BPDEvent.EVENT_TYPE_START ? new int[] { 0, 2 } : type == BPDEvent.EVENT_TYPE_END ? new int[] { 0, 4 } : new int[] { 0, 1, 2, 3 };
        // Must split into at least five texts, since index 4 is read.
        String[] texts = Messages.EventPropertySheetView_implementation_values.split(",");
        Object[] keys = new Object[kinds.length];
        String[] names = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++)
        {
            keys[i] = IMPLEMENTATIONS[kinds[i]];
            names[i] = texts[kinds[i]];
        }
        return choices(keys, names);
    }

    /**
     * Keys and names are paired by index, so names must have at least as many entries as keys.
     */
    private static ChoiceList choices(Object[] keys, String[] names)
    {
        ChoiceList list = new ChoiceList();
        for (int i = 0; i < keys.length; i++)
        {
            list.keys.add(keys[i]);
            list.names.add(names[i]);
        }
        return list;
    }

    protected Composite section(String title)
    {
        // Each section starts expanded and fills the sheet's width.
        TWSection section = twtoolkit.createTWSection(content, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Composite client = twtoolkit.createComposite(section);
        // each editor: its label, its modifiers, its widget
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        return client;
    }

    private TWPropertyEditor editor(TWPropertyEditor editor, Composite parent, String name, String display, Object data, Object choices)
    {
        // The editor's name doubles as its property name.
        return editor(editor, parent, name, name, display, data, choices);
    }

    private TWPropertyEditor editor(TWPropertyEditor editor, Composite parent, String name, String property, String display, Object data,
        Object choices)
    {
        // Holds the label text and, for a combo only, the content provider object under
        // "comboContentProviderClass".
        Map settings = new HashMap();
        settings.put("display", display);
        if (choices != null)
        {
            settings.put("comboContentProviderClass", choices);
        }
        return initEditor(editor, parent, name, property, settings, data);
    }

    protected TWPropertyEditor initEditor(TWPropertyEditor editor, Composite parent, String name, String property, Map settings, Object data)
    {
        // The name is put into the settings before createControl reads them.
        settings.put("name", name);
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        // Without data there is no property to edit, so the property name stays null.
        editor.setPropertyName(data == null ? null : property);
        editor.setData(data);
        // Changes and editor events go through the redispatcher to the view's own listeners.
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editors.put(name, editor);
        return editor;
    }

    /** Each editor shows its object's value again; the timer's values shown in its own terms. */
    public void refresh()
    {
        for (TWPropertyEditor editor : editors.values())
        {
            // Editors without data are skipped; their values are set from the implementation
            // below.
            if (editor.getData() != null)
            {
                editor.refresh();
            }
        }
        BPDEventActionImplementation implementation = implementationOf(event);
        // The index of the action type in IMPLEMENTATIONS, so "message" gives 2; no implementation
        // gives 0 ("none").
        int kind = implementation == null ? 0 : Arrays.asList(IMPLEMENTATIONS).indexOf(implementation.getActionType());
        editors.get("implementation").setValue(IMPLEMENTATIONS[kind]);
        if (implementation instanceof BPDTimerEventActionImpl)
        {
            BPDTimerEventActionImpl timer = (BPDTimerEventActionImpl) implementation;
            // Built as date type, colon, direction, so date type 1 and direction 0 give "1:0", the
            // first of TRIGGERS.
            editors.get("triggerOn").setValue(timer.getDateType() + ":" + timer.getRelativeDirection());
            editors.get("relativeTime").setValue(seconds(timer.getRelativeTime(), timer.getRelativeTimeResolution()));
            editors.get("toleranceInterval").setValue(seconds(timer.getToleranceInterval(), timer.getToleranceIntervalResolution()));
            // Integer equals makes a null date type hide the custom date.
            editors.get("customDate").setVisible(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_CUSTOM).equals(timer.getDateType()));
        }
        // Needed so the shown or hidden custom date changes the layout.
        updateUI();
    }

    /** An amount of minutes, hours or days (resolution 0, 1, 2) in seconds; 0 for none or an expression. */
    static Integer seconds(String amount, Integer resolution)
    {
        // Only a plain digit string, after trimming, counts; null, blanks, signs and expressions
        // all give 0.
        if (amount == null || !amount.trim().matches("\\d+"))
        {
            return Integer.valueOf(0);
        }
        // A null or 0 resolution means minutes (60), 1 means hours (3600), and any other value
        // means days (86400); "90" at resolution 1 gives 324000.
        int unit = resolution == null || resolution.intValue() == 0 ? 60 : resolution.intValue() == 1 ? 3600 : 86400;
        // The product is an int, so it wraps past Integer.MAX_VALUE (more than 24855 days), and
        // parseInt throws for digit strings beyond int range.
        return Integer.valueOf(Integer.parseInt(amount.trim()) * unit);
    }

    public BPDEventImpl getEvent()
    {
        return event;
    }

    public Control getControl()
    {
        return page;
    }

    public void dispose()
    {
        for (TWPropertyEditor editor : editors.values())
        {
            // Each editor lets go of its data before the widgets are disposed.
            editor.clearData();
        }
        // Null when createControl never ran.
        if (page != null)
        {
            page.dispose();
        }
    }

    public void updateUI()
    {
        if (page != null && !page.isDisposed())
        {
            // Lays out every nested section, then sets the minimum size so the scrolled page can
            // reach all of the content.
            content.layout(true, true);
            page.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        // This includes the assignment rows, since they are also made through initEditor.
        for (TWPropertyEditor editor : editors.values())
        {
            editor.setReadOnly(readOnly);
        }
    }

    /** The editor of the name ("implementation", "triggerOn", "attachedUcaId", an output's name and ".value", ...). */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        return editors.get(name);
    }

    /** A combo's fixed choices: keys with their texts. */
    private static class ChoiceList implements ComboEditorContentProvider
    {
        /**
         * Parallel lists: the key at index i is shown with the name at index i.
         */
        final List<Object> keys = new ArrayList<Object>();
        final List<String> names = new ArrayList<String>();

        public List getComboKeys()
        {
            return keys;
        }

        public List getComboValues()
        {
            return names;
        }

        /**
         * The first entry, such as "none" or the empty correlation choice.
         */
        public int getDefaultValue()
        {
            return 0;
        }
    }
}
