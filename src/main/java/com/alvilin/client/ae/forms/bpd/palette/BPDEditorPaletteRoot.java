/*
 * Builds the editor's palette as one "Tools" group holding the selection and marquee tools, a
 * creation entry for each element kind and a connection tool for sequence flows, with selection as
 * the default tool. Each creation entry carries its type twice, as the template and through a
 * TypeFactory, so a create request names either a model class (pool, lane, milestone) or a
 * component-type string.
 */
package com.alvilin.client.ae.forms.bpd.palette;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;

import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;

/**
 * The BPD editor's palette: selection and marquee; pool, lane and milestone; activity, event, start
 * and end event, and gateway (by their component type); the sequence flow.
 */
public class BPDEditorPaletteRoot extends PaletteRoot
{
    public BPDEditorPaletteRoot()
    {
        PaletteGroup tools = new PaletteGroup("Tools");
        SelectionToolEntry selection = new SelectionToolEntry();
        tools.add(selection);
        tools.add(new MarqueeToolEntry());
        tools.add(entry("Pool", BPDPoolImpl.class));
        tools.add(entry("Lane", BPDLaneImpl.class));
        tools.add(entry("Milestone", BPDMilestoneImpl.class));
        tools.add(entry("Activity", "Activity"));
        tools.add(entry("Event", "Event"));
        tools.add(entry("Start Event", "Start Event"));
        tools.add(entry("End Event", "End Event"));
        tools.add(entry("Gateway", "Gateway"));
        tools.add(new ConnectionCreationToolEntry("Sequence Flow", "Sequence Flow", new TypeFactory("SequenceFlow"), null, null));
        add(tools);
        // The selection entry is kept in a local so it can be made the default once the group is
        // added.
        setDefaultEntry(selection);
    }

    private static CombinedTemplateCreationEntry entry(String label, Object type)
    {
        // The label serves as both name and short description; no icons are given, so both image
        // descriptors are null.
        return new CombinedTemplateCreationEntry(label, label, type, new TypeFactory(type), null, null);
    }

    /** A request to create an object of the type; the container's command makes the object. */
    private static class TypeFactory implements CreationFactory
    {
        private final Object type;

        TypeFactory(Object type)
        {
            this.type = type;
        }

        public Object getNewObject()
        {
            // Hands back the same type value on every call instead of a new instance, so every
            // request from one entry carries an identical object.
            return type;
        }

        public Object getObjectType()
        {
            return type;
        }
    }
}
