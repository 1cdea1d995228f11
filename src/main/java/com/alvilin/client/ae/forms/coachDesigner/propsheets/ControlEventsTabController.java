/*
 * Drives the events tab of a control's property sheet and keeps its event table and event combo in
 * step with the control's event handlers. setModel binds a control, and getView then builds the
 * view once and wires the add, remove and table-selection listeners. Those listeners edit the
 * control's handler list directly and refresh the designer's object model, while property edits
 * are run as change commands. When the XML changes, the combo and table are reloaded unless the
 * view is not built yet or the control is orphaned.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlEventsTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventUtils;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.functions.UnaryFunction;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlEventsTabController extends ControlEventsTabControllerAG
{
    private final static Logger logger = Logger.getLogger(ControlEventsTabController.class);

    private static final String ADD_EDIT_BUTTON = "AddEdit";

    private ControlDocument.Control control;
    private XmlObject model;
    private ControlEventsTabView view;


    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (logger.isDebugEnabled()) logger.debug("propertyHasChanged(...) editor " + editor.getName());
        // Edits are not applied to the model here; the editor's data, property name and old and
        // new values go into a change command that the editor executes.
        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(
            getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue
        ));
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void setModel(Object model)
    {
        // The same object is stored twice, once as a plain XmlObject for commands and refreshes
        // and once as a Control for handler access, so it must be a Control or the cast fails.
        this.model = (XmlObject) model;
        control = (ControlDocument.Control) model;

        ThunderdomeMarker.todo("THU-2384");
        // After the beans are bound, the combo's choices are rebuilt for the inherited current
        // event and the table is refilled from the control's handler array.
        setBeans(control, null);
        populateAvailableEventsList();
        syncEvents();
    }

    private XmlObject getModel()
    {
        return model;
    }

    public Control getView(Composite parent, TWToolkit tk)
    {
        // The view is built and its listeners bound only on the first call; later calls return the
        // same control.
        if (view == null)
        {
            view = new ControlEventsTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }

        return view.getControl();
    }

    @Override
    public void xmlHasChanged()
    {
        super.xmlHasChanged();
        // An orphaned control is skipped so the tab is not refilled from an element no longer in
        // the document.
        if (view!=null && !XmlObjectHelper.isOrphaned(control))
        {
            populateAvailableEventsList();
            syncEvents();
        }
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
        super.doDispose();
    }

    protected void addViewListeners()
    {
        super.addViewListeners();
        bindEventButtons();
    }

    private void syncEvents()
    {
        // Hands the control's current handler array to the event table editor.
        LabelTableEditor lte = (LabelTableEditor)getPropertyView().getPropertyEditor("EventTable");
        lte.setValue(control.getEventHandlerArray());
    }

    private void bindEventButtons()
    {
        final LabelTableEditor lte = (LabelTableEditor) getPropertyView().getPropertyEditor("EventTable");
        if (logger.isDebugEnabled()) logger.debug("bindVisibilityButtons(...) lte is " + lte);
        // Without an event table editor, no button or selection listeners are bound.
        if (lte == null)
        {
            return;
        }

        lte.getCustomButton(ADD_EDIT_BUTTON).addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                EventHandlerDocument.EventHandler obj = control.addNewEventHandler();
                String defaultEvent = EventUtils.getDefaultEvent(control);
                // When the control has no default event, the first entry of EventUtils.EVENTS is
                // used instead.
                if (defaultEvent == null) {
                    defaultEvent = EventUtils.EVENTS.get(0);
                }
                obj.setEvent(defaultEvent);

                refreshObjectModel();
                lte.setSelectedValue(obj);
            }
        });

        // delete button
        lte.getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                StructuredSelection selection = (StructuredSelection) lte.getTableViewer().getSelection();
                Object selectedItem = selection.getFirstElement();

                // An empty selection gives a null first element, so only a selected event handler
                // leads to removal. The callback removes that handler by index and clears the
                // current event.
                if (selectedItem instanceof EventHandlerDocument.EventHandler) removeItem(control.getEventHandlerArray(), selectedItem, new UnaryFunction()
                {
                    public Object execute(Object i)
                    {
                        control.removeEventHandler((Integer)i);
                        set_event(null);
                        return null;
                    }
                });
            }
        });


        lte.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent selectionChangedEvent) {
                ISelection selection = selectionChangedEvent.getSelection();
                // An empty selection resets the current event only if one is set, and a selection
                // that is not an event handler also resets it.
                if (selection.isEmpty()) {
                    if (event != null) {
                        set_event(null);
                    }
                } else {
                    Object obj = lte.getSelectedValue();
                    if (obj instanceof EventHandlerDocument.EventHandler) {
                        populateAvailableEventsList((EventHandlerDocument.EventHandler)obj);
                        set_event((EventHandlerDocument.EventHandler) obj);
                    } else {
                        set_event(null);
                    }
                }

                view.updateEventsTabUI();
            }
        });
    }

    /**
     * Matches by identity rather than equals and passes the index to the callback, so b in [a, b,
     * c] gives index 1. Only the first match is removed and the model is then refreshed; nothing
     * happens if the item is absent.
     */
    private void removeItem(Object[] items, Object itemToRemove, UnaryFunction removeFunction)
    {
        for (int i = 0; i<items.length; i++)
        {
            Object item = items[i];
            if (item == itemToRemove)
            {
                removeFunction.execute(i);
                refreshObjectModel();
                break;
            }
        }
    }

    /**
     * Hands the control and the given handler to the Event combo's content provider so the combo's
     * choices are computed for them.
     */
    private void populateAvailableEventsList(EventHandlerDocument.EventHandler event)
    {
        ((EventComboContentProvider)((ComboPropertyEditor)getPropertyView().getPropertyEditor("Event")).getContentProvider()).setControlAndEvent(control, event);
    }

    private void populateAvailableEventsList()
    {
        populateAvailableEventsList(event);
    }

    private void refreshObjectModel()
    {
        getCoachDesignerEditor().refreshObject(getModel());
    }
}
