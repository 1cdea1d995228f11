/*
 * Builds the switch tab's view on first request and binds it to the switch behind the selected
 * service item. Move requests from the condition list become swaps of seq values between adjacent
 * conditions, run as one command.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SwitchImplementationTabControllerAG;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;

import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The switch step's tab for the selected step. Moving a condition up or down swaps its place in
 * the order of evaluation (seq) with its neighbour's, as one command of the editor.
 */
public class SwitchImplementationTabController extends SwitchImplementationTabControllerAG
{
    private SwitchImplementationTabView view;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    /**
     * Builds the view only once, the first time it is asked for; later calls return the same
     * control.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new SwitchImplementationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object model)
    {
        // Assumes the model is a service item whose component is a switch; any other model fails
        // the casts.
        TWProcessItem item = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        setBeans((TWSwitch) item.getTWComponentPO());
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        swapWithNeighbour((TWSwitchCondition) event.getMember(), -1);
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        swapWithNeighbour((TWSwitchCondition) event.getMember(), 1);
    }

    /**
     * Uses the inherited twSwitch list order to find the neighbour; direction is -1 for up and 1
     * for down.
     */
    private void swapWithNeighbour(TWSwitchCondition condition, int direction)
    {
        List conditions = twSwitch.getSwitchConditions();
        int index = conditions.indexOf(condition);
        int other = index + direction;
        // A condition not in the list, or a move past either end (up from index 0, down from the
        // last), does nothing.
        if (index < 0 || other < 0 || other >= conditions.size())
        {
            return;
        }
        TWSwitchCondition neighbour = (TWSwitchCondition) conditions.get(other);
        CompoundCommand swap = new CompoundCommand();
        // Swaps seq values, not list places: seq 3 at index 1 and seq 5 at index 2, moved down,
        // gives 5 and 3.
        swap.add(new ChangePropertyCommand(condition, "seq", condition.getSeq(), neighbour.getSeq()));
        swap.add(new ChangePropertyCommand(neighbour, "seq", neighbour.getSeq(), condition.getSeq()));
        // Both changes go into one compound command, so a single undo restores both seq values.
        getEditor().executeCommand(swap);
    }
}
