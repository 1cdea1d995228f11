/*
 * Drives the button-group tab of the coach designer property sheet. It binds the ButtonGroup of a
 * Control model to a generated view and keeps the button table and the detail editors in step. It
 * also turns the table's add, remove, up and down actions into model edits. getView must run
 * before setModel, because setModel reads the view's table, and the view, model and buttonGroup
 * fields are shared by every listener. Each table action edits buttonGroup directly, pushes the
 * new array back into the table, asks the coach designer editor to refresh the model and then
 * reselects a row so the detail editors follow it, while field edits go through
 * ChangeXmlObjectPropertyCommand instead.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ButtonGroupPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class ButtonGroupPresentationTabController extends ButtonGroupPresentationTabControllerAG {

    private static final Logger logger = Logger.getLogger(ButtonGroupPresentationTabController.class);

    /**
     * Prefix of generated button ids; generateButtonId appends 0, 1, 2 and so on to it.
     */
    public static final String CONTROL_ID_PREFIX = "Button";

    /**
     * Created once, lazily, by getView; null until then.
     */
    private ButtonGroupPresentationTabView view;

    /**
     * The Control passed to setModel, kept untyped for the property commands.
     */
    private XmlObject model;

    /**
     * The Control's button group, which every table handler below edits in place.
     */
    private ButtonGroupDocument.ButtonGroup buttonGroup;

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Binds the control's button group and selects its first button, or clears the selection when
     * it has none; getView must have run first, since this reads the view's table.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        buttonGroup = ((ControlDocument.Control) model).getButtonGroup();
        ThunderdomeMarker.todo("THU-1232");
        setBeans(buttonGroup, null, null);
        TableViewer t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer();
        if (buttonGroup.getButtonArray().length > 0) {
            t.setSelection(new StructuredSelection(buttonGroup.getButtonArray(0)));
        } else {
            t.setSelection(null);
        }
    }

    public XmlObject getModel() {
        return model;
    }

    public ButtonGroupDocument.ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    public ButtonDocument.Button getButton() {
        return view.getButton();
    }

    /**
     * Builds the view and wires its listeners only on the first call, so listeners are never
     * registered twice; later calls return the same control.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new ButtonGroupPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }

        return view.getControl();
    }

    protected void addViewListeners() {
        super.addViewListeners();
        ((ObjectListEditor) view.getButtonArray()).addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // An empty selection unbinds both the button and event editors so they do not keep
                // showing a button that is gone.
                if (event.getSelection().isEmpty()) {
                    set_button(null);
                    set_event(null);
                    return;
                }
                Object selected = ((StructuredSelection) event.getSelection()).getFirstElement();
                set_button((ButtonDocument.Button) selected);

                /** bind view to events array */
                ButtonDocument.Button button = (ButtonDocument.Button) selected;
                // Some handler is always bound: when the button has none, an onClick handler is
                // added to the model here, so merely selecting such a button changes the XML.
                if (button.getEventHandlerArray() != null && button.getEventHandlerArray().length > 0)
                    set_event(button.getEventHandlerArray(0));
                else {
                    //Create a default onClick handler when the button has none
                    EventHandlerDocument.EventHandler evtHandler = button.addNewEventHandler();
                    evtHandler.setEvent("onClick");
                    set_event(button.getEventHandlerArray(0));
                }
            }
        });

        ((ObjectListEditor) view.getButtonArray()).getTableButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {

            // Appends a button with a decision point, a fresh id and the default label, selects
            // it, then highlights the whole label text so typing replaces it.
            public void widgetSelected(SelectionEvent e) {

                //Set the new button
                ButtonDocument.Button btn = buttonGroup.addNewButton();
                btn.setDecisionPoint(true);
                // The new button is already in the array when the id is chosen, so the scan below
                // also sees it.
                btn.setId(generateButtonId(buttonGroup));
                if (btn.getLabel() == null)
                    btn.addNewLabel();
                btn.getLabel().setStringValue(Messages.Button_label); //new button's label

                //Refresh the table
                ((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
                Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
                t.select(buttonGroup.getButtonArray().length - 1);
                refreshObjectModel();

                // Table.select alone raises no SWT selection event, so the viewer selection is
                // also set, to the last element, which is the new button.
                StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(buttonGroup.getButtonArray().length - 1));
                ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);

                //Select the default label text
                ((PointyHashPropertyEditor) view.getButton_Label()).getControl();
                JSSourceViewerWidget widget = ((PointyHashPropertyEditor) view.getButton_Label()).getSourceWidget();
                widget.getStyledTextWidget().setFocus();
                // Selecting from 0 to the text length highlights the whole default label.
                widget.getStyledTextWidget().setSelection(0, widget.getStyledTextWidget().getText().length());
            }

            /** Find a unique button id */
            private String generateButtonId(ButtonGroupDocument.ButtonGroup buttonGroup) {
                // Tries ids in order and returns the first that no button has: with Button0 and
                // Button2 in use, Button0 is taken, Button1 is not, so Button1 is returned.
                ButtonDocument.Button[] buttons = buttonGroup.getButtonArray();
                String prefix = CONTROL_ID_PREFIX;
                String buttonId = null;
                int id = 0;
                boolean found = true;
                while (found) {
                    found = false;
                    // Post-increment uses the value before it is raised, so the first candidate is
                    // Button0.
                    buttonId = prefix + id++;
                    for (int i = 0; i < buttons.length; i++) {
                        ButtonDocument.Button button = buttons[i];
                        if (buttonId.equals(button.getId())) {
                            found = true;
                            break;
                        }
                    }
                }
                return buttonId;
            }
        });
        ((ObjectListEditor) view.getButtonArray()).getTableButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Deletes the button at the table's selected row, then selects the first remaining
            // button, or clears the selection when the group is now empty.
            public void widgetSelected(SelectionEvent e) {

                Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
                int selected = t.getSelectionIndex();
                buttonGroup.removeButton(selected);
                ((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());

                refreshObjectModel();
                if (buttonGroup.getButtonArray().length > 0) {
                    ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(
                        new StructuredSelection(buttonGroup.getButtonArray(0)));
                } else {
                    ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(null);
                }
            }
        });
        ((ObjectListEditor) view.getButtonArray()).getTableButton(TWTable.UP).addSelectionListener(new SelectionAdapter() {
            // Moves the selected button one place up by deleting it and writing a copy into a new
            // empty slot one index lower; for selected 2, the button at 1 shifts to 2 and the copy
            // lands at 1.
            public void widgetSelected(SelectionEvent e) {

                Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
                int selected = t.getSelectionIndex();

                ButtonDocument.Button btn = buttonGroup.getButtonArray(selected);
                // The copy is taken before removeButton, since an XMLBeans object removed from its
                // document can no longer be read.
                btn = (ButtonDocument.Button) btn.copy();

                buttonGroup.removeButton(selected);
                buttonGroup.insertNewButton(selected - 1);
                buttonGroup.setButtonArray(selected - 1, btn);

                ((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
                refreshObjectModel();
                // Reselects the moved copy at its new index so the detail editors stay on it.
                StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(selected - 1));
                ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);
            }
        });
        ((ObjectListEditor) view.getButtonArray()).getTableButton(TWTable.DOWN).addSelectionListener(new SelectionAdapter() {
            // Mirror of the up handler: for selected 1 among three buttons, removal leaves two,
            // the empty slot is inserted at 2 and the copy is written there, so it ends last.
            public void widgetSelected(SelectionEvent e) {

                Table t = ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().getTable();
                int selected = t.getSelectionIndex();

                ButtonDocument.Button btn = buttonGroup.getButtonArray(selected);
                btn = (ButtonDocument.Button) btn.copy();

                buttonGroup.removeButton(selected);
                buttonGroup.insertNewButton(selected + 1);
                buttonGroup.setButtonArray(selected + 1, btn);

                ((ObjectListEditor) view.getButtonArray()).setValue(buttonGroup.getButtonArray());
                refreshObjectModel();
                StructuredSelection sel = new StructuredSelection(buttonGroup.getButtonArray(selected + 1));
                ((ObjectListEditor) view.getButtonArray()).getTWTable().getTableViewer().setSelection(sel);
            }
        });
    }

    /**
     * Edits from the button id editor pass the bound button to the command as well as the editor
     * data, while every other edit uses the shorter constructor; either way the table is refreshed
     * afterwards so its rows show the new values.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(...) editor " + editor.getName());
        if (editor == view.getButton_Id()) {
            getEditor().executeCommand(
                                       new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), getButton(),
                                            editor.getData(), editor.getPropertyName(), oldValue, newValue));
        } else {
            getEditor().executeCommand(
                                       new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(),
                                            editor.getPropertyName(), oldValue, newValue));
        }

        ((ObjectListEditor) view.getButtonArray()).refresh();
    }

    public void xmlHasChanged() {
        super.xmlHasChanged();
    }

    /**
     * Asks the coach designer editor to refresh the whole control model after a structural change
     * to its buttons.
     */
    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }

    /**
     * view is null when getView never ran, hence the check before disposing it.
     */
    public void doDispose() {
        super.doDispose();
        if (view != null)
            view.dispose();
    }

}
