package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.ActivityPropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Composite;

/**
 * The controller of the BPD editor's property sheet: it shows the sheet of the activity selected
 * in the diagram (ActivityPropertyView, its editors handed an ActivityController) and makes each
 * value the user gives into a command of the diagram editor, which undoes it. After each command
 * the sheet shows the model again; a new implementation binds the sheet anew (its data mapping
 * rows follow the implementation's parameters). The Pre and post tab's rows are added and removed
 * through an AssignmentListController.
 */
public class ActivityPropertyController implements PropertyChangeListener, CommandStackListener
{
    private static final Logger log = Logger.getLogger(ActivityPropertyController.class);

    private final BPDEditor editor;
    private final Composite parent;
    private final TWToolkit toolkit;
    private ActivityPropertyView view;
    private BPDActivityImpl activity;
    /** The implementation and its mappings the sheet was bound to. */
    private Object[] bound;

    public ActivityPropertyController(BPDEditor editor, Composite parent)
    {
        this.editor = editor;
        this.parent = parent;
        this.toolkit = new TWToolkit(parent.getDisplay());
        editor.getCommandStack().addCommandStackListener(this);
    }

    /** The sheet shown, null while no activity is selected. */
    public ActivityPropertyView getView()
    {
        return view;
    }

    /** Shows the sheet of the activity; null shows none. */
    public void setActivity(BPDActivityImpl activity)
    {
        if (activity == this.activity)
        {
            return;
        }
        this.activity = activity;
        bind();
    }

    private void bind()
    {
        int tab = view == null ? 0 : view.getTabFolder().getSelectionIndex();
        if (view != null)
        {
            view.removePropertyChangeListener(this);
            view.dispose();
            view = null;
        }
        bound = boundObjects();
        if (activity != null)
        {
            view = new ActivityPropertyView(toolkit, new ActivityController(editor));
            view.createControl(parent);
            view.setActivity(activity, editor.getModel().getDiagram());
            view.addPropertyChangeListener(this);
            view.addPropertyListEventListener(new AssignmentListController(editor, activity.getFlowObject()));
            view.getTabFolder().setSelection(Math.max(tab, 0));
        }
        parent.layout(true, true);
    }

    /** A value the user gave in an editor of the sheet, run as the diagram editor's command. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        try
        {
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

    private Command commandFor(TWPropertyEditor source, Object newValue) throws Exception
    {
        if (source instanceof DueDateEditor)
        {
            return ((DueDateEditor) source).createChangeCommand((DueDateEditor.DueDateData) newValue);
        }
        if (source instanceof ImplementationSelectorEditor)
        {
            return ((ImplementationSelectorEditor) source).createAttachCommand(newValue);
        }
        if (source instanceof PriorityEditor)
        {
            PriorityEditor.PriorityData priority = (PriorityEditor.PriorityData) newValue;
            return changes(source.getData(), new String[] { "priorityType", "priority", "priorityExpression" },
                priority.getPriorityType(), priority.getPriorityId(), priority.getCustomExpression());
        }
        if (source instanceof TimeScheduleComboJSEditor)
        {
            String property = ((TimeScheduleComboJSEditor) source).getCalendarProperty();
            List calendar = (List) newValue;
            return changes(source.getData(), new String[] { property + "Type", property, property + "Expression" },
                calendar.get(0), calendar.get(1), calendar.get(2));
        }
        if (source.getPropertyName() == null || source.getData() == null)
        {
            log.debug("No command for the change of " + source.getName());
            return null;
        }
        return changes(source.getData(), new String[] { source.getPropertyName() }, converted(source, newValue));
    }

    /** A combo's key of a number property (loop type, ordering, who the task is sent to, ...) as the number. */
    private static Object converted(TWPropertyEditor source, Object value) throws Exception
    {
        if (value instanceof String && ((String) value).length() > 0)
        {
            String property = source.getPropertyName();
            Class type = source.getData().getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1)).getReturnType();
            if (type == Integer.class || type == int.class)
            {
                return Integer.valueOf((String) value);
            }
        }
        return value;
    }

    /** The command that gives the bean's properties the values (those that change). */
    private static Command changes(Object bean, String[] properties, Object... values) throws Exception
    {
        CompoundCommand change = new CompoundCommand();
        for (int i = 0; i < properties.length; i++)
        {
            Object old = bean.getClass().getMethod("get" + Character.toUpperCase(properties[i].charAt(0)) + properties[i].substring(1)).invoke(bean);
            if (!Objects.equals(old, values[i]))
            {
                change.add(new ChangePropertyCommand(bean, properties[i], old, values[i]));
            }
        }
        return change.isEmpty() ? null : change.unwrap();
    }

    /** After a command, its undo or redo: the sheet shows the model again. */
    public void commandStackChanged(EventObject event)
    {
        if (view == null || view.getControl() == null || view.getControl().isDisposed())
        {
            return;
        }
        if (!java.util.Arrays.equals(bound, boundObjects()))
        {
            bind();
        }
        else
        {
            view.refresh();
        }
    }

    private Object[] boundObjects()
    {
        if (activity == null)
        {
            return null;
        }
        Object implementation = activity.getImplementation();
        if (implementation instanceof BPDTaskActivityImpl)
        {
            BPDTaskActivityImpl task = (BPDTaskActivityImpl) implementation;
            return new Object[] { task, task.getInputActivityParameterMapping(), task.getOutputActivityParameterMapping() };
        }
        return new Object[] { implementation };
    }

    public void dispose()
    {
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
