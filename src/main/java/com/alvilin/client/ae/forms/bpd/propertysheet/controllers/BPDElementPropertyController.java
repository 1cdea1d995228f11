package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.BPDElementPropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.LineConditionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.swt.widgets.Composite;

/**
 * The controller of the sheet of the gateway, line, lane or pool selected in the BPD editor
 * (BPDElementPropertyView, its editors handed an ActivityController): each value the user gives
 * becomes a command of the diagram editor, which undoes it, and after each command the sheet shows
 * the model again (a gateway's sheet is made anew when its outgoing lines or assignments change; its
 * assignments are added and removed through AssignmentListController).
 */
public class BPDElementPropertyController implements PropertyChangeListener, CommandStackListener
{
    private final BPDEditor editor;
    private final Composite parent;
    private final TWToolkit toolkit;
    private BPDElementPropertyView view;
    private Object element;
    /** The outgoing lines and the assignments of the gateway the sheet was made for. */
    private Object bound;

    public BPDElementPropertyController(BPDEditor editor, Composite parent)
    {
        this.editor = editor;
        this.parent = parent;
        this.toolkit = new TWToolkit(parent.getDisplay());
        editor.getCommandStack().addCommandStackListener(this);
    }

    /** The sheet shown, null while no gateway, line, lane or pool is selected. */
    public BPDElementPropertyView getView()
    {
        return view;
    }

    /** Shows the sheet of the gateway's flow object, the line, the lane or the pool; null shows none. */
    public void setElement(Object element)
    {
        if (element == this.element)
        {
            return;
        }
        this.element = element;
        bind();
    }

    private void bind()
    {
        if (view != null)
        {
            view.removePropertyChangeListener(this);
            view.dispose();
            view = null;
        }
        bound = boundObjects();
        if (element != null)
        {
            view = new BPDElementPropertyView(toolkit, new ActivityController(editor), element, editor.getModel().getDiagram().getName());
            view.createControl(parent);
            view.addPropertyChangeListener(this);
            if (element instanceof BPDFlowObjectImpl)
            {
                view.addPropertyListEventListener(new AssignmentListController(editor, (BPDFlowObjectImpl) element));
            }
        }
        parent.layout(true, true);
    }

    private Object boundObjects()
    {
        if (!(element instanceof BPDFlowObjectImpl))
        {
            return null;
        }
        BPDFlowObjectImpl gateway = (BPDFlowObjectImpl) element;
        List<Object> bound = new ArrayList<Object>(gateway.getOutgoingFlows());
        bound.add(new ArrayList<Object>(gateway.getPreAssignments()));
        bound.add(new ArrayList<Object>(gateway.getPostAssignments()));
        return bound;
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
        if (source instanceof LineConditionEditor)
        {
            // the line holds its condition as an expression, set from its text
            BPDSequenceFlowImpl flow = ((LineConditionEditor) source).getSequenceFlow();
            String old = flow.getCondition() == null ? null : flow.getCondition().getExpression();
            return Objects.equals(old == null ? "" : old, newValue) ? null : new ChangePropertyCommand(flow, "condition", old, newValue);
        }
        if ("lineType".equals(source.getName()))
        {
            BPDSequenceFlowImpl flow = ((BPDFlowImpl) source.getData()).getSequenceFlow();
            Boolean isDefault = Boolean.valueOf(Integer.valueOf(1).equals(newValue));
            return isDefault.booleanValue() == flow.getIsDefault() ? null
                : new ChangePropertyCommand(flow, "isDefault", Boolean.valueOf(flow.getIsDefault()), isDefault);
        }
        if (source.getPropertyName() == null || source.getData() == null)
        {
            return null;
        }
        Object bean = source.getData();
        String property = source.getPropertyName();
        Object old = bean.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1)).invoke(bean);
        return Objects.equals(old, newValue) ? null : new ChangePropertyCommand(bean, property, old, newValue);
    }

    /** After a command, its undo or redo: the sheet shows the model again. */
    public void commandStackChanged(EventObject event)
    {
        if (view == null || view.getControl() == null || view.getControl().isDisposed())
        {
            return;
        }
        if (!Objects.equals(bound, boundObjects()))
        {
            bind();
        }
        else
        {
            view.refresh();
        }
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
