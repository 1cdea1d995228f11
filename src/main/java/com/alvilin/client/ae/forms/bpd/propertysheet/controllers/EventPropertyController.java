/*
 * Shows one event's sheet and turns the sheet's edits into commands. setEvent calls bind, which
 * builds the EventPropertyView and snapshots the objects its editors were made for. propertyChange
 * sends each edit through commandFor, which picks a case by the editor's name and builds its
 * command through changes. commandStackChanged then compares a fresh snapshot with the stored one,
 * and either rebuilds the sheet or refreshes it. The toolkit and the command stack listener belong
 * to this controller until dispose.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.AbstractBPDEventActionImplementation;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTerminateEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangeEventActionCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.EventPropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.Registry;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Composite;

/**
 * The controller of an event's property sheet in the BPD editor, as the activity's: it shows the
 * sheet of the event selected in the diagram (EventPropertyView, its editors handed an
 * ActivityController) and makes each value the user gives into a command of the diagram editor,
 * which undoes it; Save stores it with the BPD. Another implementation gives the event a new action
 * of that kind; another UCA maps its service's outputs anew (a mapping keeps its variable under its
 * output's name); the Pre and post section's rows are added and removed through an
 * AssignmentListController. After each command the sheet shows the model again, built anew when
 * the event's action, mappings or assignments changed.
 */
public class EventPropertyController implements PropertyChangeListener, CommandStackListener
{
    private final BPDEditor editor;
    private final Composite parent;
    private final TWToolkit toolkit;
    private EventPropertyView view;
    private BPDEventImpl event;
    /**
     * Snapshot from boundObjects, taken at each bind; commandStackChanged compares it to decide
     * between rebuilding and refreshing.
     */
    private Object[] bound;

    public EventPropertyController(BPDEditor editor, Composite parent)
    {
        this.editor = editor;
        this.parent = parent;
        this.toolkit = new TWToolkit(parent.getDisplay());
        // Paired with the removal in dispose; until then every command, undo or redo of the editor
        // reaches commandStackChanged.
        editor.getCommandStack().addCommandStackListener(this);
    }

    /** The sheet shown, null while no event is selected. */
    public EventPropertyView getView()
    {
        return view;
    }

    /** Shows the sheet of the event; null shows none. */
    public void setEvent(BPDEventImpl event)
    {
        // Selecting the event already shown keeps its sheet as it is instead of rebuilding it.
        if (event == this.event)
        {
            return;
        }
        this.event = event;
        bind();
    }

    private void bind()
    {
        if (view != null)
        {
            // Detached before disposal so the old view's editors no longer send changes here.
            view.removePropertyChangeListener(this);
            view.dispose();
            view = null;
        }
        // Taken before the view is built, so the snapshot matches what the new sheet shows.
        bound = boundObjects();
        if (event != null)
        {
            view = new EventPropertyView(toolkit, new ActivityController(editor), event, context());
            view.createControl(parent);
            view.addPropertyChangeListener(this);
            view.addPropertyListEventListener(new AssignmentListController(editor, event.getFlowObject()));
        }
        // Lays the parent out again, since its child controls were replaced.
        parent.layout(true, true);
    }

    private VersioningContext context()
    {
        // Null when the BPD editor has no parent editor; service passes this context on to
        // reference resolution.
        return editor.getParentEditor() == null ? null : editor.getParentEditor().getEditorLibraryItem().getVersioningContext();
    }

    /** A value the user gave in an editor of the sheet, run as the diagram editor's command. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        try
        {
            // Reflection, casts and number parsing in commandFor may throw; the plugin's handler
            // takes them, so nothing is executed for that edit.
            Command command = commandFor((TWPropertyEditor) evt.getSource(), evt.getNewValue());
            if (command != null)
            {
                editor.executeCommand(command);
            }
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    private Command commandFor(TWPropertyEditor source, Object value) throws Exception
    {
        // Read before the cases because most of them edit the event's current action.
        AbstractBPDEventActionImplementation implementation = (AbstractBPDEventActionImplementation) EventPropertyView.implementationOf(event);
        String name = source.getName();
        if ("implementation".equals(name))
        {
            // Always builds a command, with a fresh action from newImplementation, without
            // comparing it to the current one.
            return new ChangeEventActionCommand(event, newImplementation((String) value));
        }
        if ("triggerOn".equals(name))
        {
            // The value holds two numbers joined by a colon, e.g. "2:1" sets dateType 2 and
            // relativeDirection 1.
            String[] trigger = ((String) value).split(":");
            return changes(implementation, new String[] { "dateType", "relativeDirection" }, Integer.valueOf(trigger[0]), Integer.valueOf(trigger[1]));
        }
        if ("relativeTime".equals(name) || "toleranceInterval".equals(name))
        {
            // the time period's seconds as minutes
            int minutes = ((Integer) value).intValue() / 60;
            // A tolerance under a minute gives 0 minutes, and then the amount and its resolution
            // are both cleared to null; relativeTime keeps even "0".
            String amount = "relativeTime".equals(name) || minutes > 0 ? Integer.toString(minutes) : null;
            return changes(implementation, new String[] { name, name + "Resolution" }, amount, amount == null ? null : Integer.valueOf(0));
        }
        if ("attachedUcaId".equals(name))
        {
            BPDMessageEventActionImpl message = (BPDMessageEventActionImpl) implementation;
            // A new UCA also rebuilds the output mappings and clears the correlation parameter.
            // The rebuilt array is a new object, so Objects.equals never matches it and the
            // mappings are always part of the command.
            return changes(message, new String[] { "attachedUcaId", "outputActivityParameterMapping", "correlationParameterId" },
                value, outputMappings(message, (Reference) value), null);
        }
        if (source.getData() instanceof BPDActivityParameterMapping && "".equals(value))
        {
            // an output mapped to no variable
            value = null;
        }
        // The general case sets the one property the editor names on the editor's data object.
        return changes(source.getData(), new String[] { source.getPropertyName() }, value);
    }

    /**
     * Returns null for any kind other than the four handled here.
     */
    private static AbstractBPDEventActionImplementation newImplementation(String kind)
    {
        if ("timer".equals(kind))
        {
            BPDTimerEventActionImpl timer = new BPDTimerEventActionImpl();
            // A new timer starts relative to now, direction 1, with time "0" at resolution 0.
            timer.setDateType(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_RELATIVE_TO_NOW));
            timer.setRelativeDirection(Integer.valueOf(1));
            timer.setRelativeTime("0");
            timer.setRelativeTimeResolution(Integer.valueOf(0));
            return timer;
        }
        if ("message".equals(kind))
        {
            return new BPDMessageEventActionImpl();
        }
        if ("tracking".equals(kind))
        {
            BPDTrackingEventActionImpl tracking = new BPDTrackingEventActionImpl();
            // Each new tracking action gets a freshly generated unique id.
            tracking.setExternalUniqueId(GUID.generateGUID());
            return tracking;
        }
        return "terminate".equals(kind) ? new BPDTerminateEventActionImpl() : null;
    }

    /** A mapping for each output of the UCA's service; one of the same name keeps its variable. */
    private BPDActivityParameterMapping[] outputMappings(BPDMessageEventActionImpl message, Reference uca)
    {
        // Stays empty when the service can't be found, so the message then has no output mappings.
        List<BPDActivityParameterMapping> mappings = new ArrayList<BPDActivityParameterMapping>();
        TWTreeProcessElement service = service(uca);
        if (service != null)
        {
            for (TWCallableOutputParameter<POType.ProcessParameter> output : service.getOutputParameters())
            {
                String variable = null;
                // The loop doesn't stop at a match, so the last old mapping with the output's name
                // decides the variable.
                for (BPDActivityParameterMapping old : message.getOutputActivityParameterMapping())
                {
                    if (old.getName().equals(output.getName()))
                    {
                        variable = old.getValue();
                    }
                }
                // Each mapping gets a new id from the diagram factory and takes the output's id
                // and name.
                BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
                    output.getId(), output.getName(), false, variable);
                mapping.setArray(output.isList());
                mappings.add(mapping);
            }
        }
        return mappings.toArray(new BPDActivityParameterMapping[mappings.size()]);
    }

    private TWTreeProcessElement service(Reference uca)
    {
        // Resolves in a chain: the UCA reference, then the UCA tree element, then its process
        // reference, then the service element. A null at any step gives null.
        ResolvedID rid = uca == null ? null : Reference.resolveQuietly(context(), uca);
        if (rid == null)
        {
            return null;
        }
        ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance()
            .getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
        UCATreeElement element = lookup.lookup(rid.getVersioningContext(), rid.getId());
        ResolvedID service = element == null || element.getProcessRef() == null ? null
            : Reference.resolveQuietly(element.getVersioningContext(), element.getProcessRef());
        return service == null ? null : (TWTreeProcessElement) lookup.lookup(service.getVersioningContext(), service.getId());
    }

    /** The command that gives the bean's properties the values (those that change). */
    private static Command changes(Object bean, String[] properties, Object... values) throws Exception
    {
        CompoundCommand change = new CompoundCommand();
        for (int i = 0; i < properties.length; i++)
        {
            String suffix = Character.toUpperCase(properties[i].charAt(0)) + properties[i].substring(1);
            Method getter;
            try
            {
                // Tries the get form of the getter first, then the is form used by boolean
                // properties.
                getter = bean.getClass().getMethod("get" + suffix);
            }
            catch (NoSuchMethodException e)
            {
                getter = bean.getClass().getMethod("is" + suffix);
            }
            Object old = getter.invoke(bean);
            // Only properties whose value differs become commands, e.g. a trigger that changes
            // only its direction gives one ChangePropertyCommand.
            if (!Objects.equals(old, values[i]))
            {
                change.add(new ChangePropertyCommand(bean, properties[i], old, values[i]));
            }
        }
        // An empty compound becomes null, so propertyChange executes nothing; unwrap returns a
        // lone child command by itself.
        return change.isEmpty() ? null : change.unwrap();
    }

    /** After a command, its undo or redo: the sheet shows the model again. */
    public void commandStackChanged(EventObject event)
    {
        // Nothing to update when no sheet is shown or its control has been disposed.
        if (view == null || view.getControl() == null || view.getControl().isDisposed())
        {
            return;
        }
        // Compares element by element with equals. A new action, a new mapping array or an added
        // or removed assignment rebuilds the sheet; any other change only refreshes it.
        if (!Arrays.equals(bound, boundObjects()))
        {
            bind();
        }
        else
        {
            view.refresh();
        }
    }

    /** What the sheet's editors are made for: the event's action, a message's mappings, the pre and post assignments. */
    private Object[] boundObjects()
    {
        if (event == null)
        {
            return null;
        }
        Object implementation = EventPropertyView.implementationOf(event);
        // The assignment lists are copied, so a later change to the live lists shows up as a
        // difference in the next comparison.
        return new Object[] { implementation, implementation instanceof BPDMessageEventActionImpl
            ? ((BPDMessageEventActionImpl) implementation).getOutputActivityParameterMapping() : null,
            new ArrayList(event.getFlowObject().getPreAssignments()), new ArrayList(event.getFlowObject().getPostAssignments()) };
    }

    public void dispose()
    {
        // Stops listening before the view is disposed, so no command reaches a disposed sheet; the
        // toolkit made in the constructor is disposed last.
        editor.getCommandStack().removeCommandStackListener(this);
        if (view != null)
        {
            view.removePropertyChangeListener(this);
            view.dispose();
            view = null;
        }
        toolkit.dispose();
    }
}
