/*
 * Drives the customization tab for a Control, whose override list mixes two kinds of entry in one
 * table: class overrides, which carry a class name, and attribute overrides, which carry a key and
 * value. The add buttons append an entry of either kind, remove deletes the selected row, and
 * selecting a row binds it to the detail editors. setModel, remove and selection changes then call
 * updateSectionVisibility to show the details section that matches the entry's kind. Two further
 * buttons open the coach designer and append an empty CSS rule for the selected class. getView
 * must run before setModel, which reads the view's table.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlCustomizationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.utility.ThunderdomeMarker;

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

public class ControlCustomizationTabController extends ControlCustomizationTabControllerAG {

    /**
     * Created once by getView; null until then.
     */
    private ControlCustomizationTabView view;

    private XmlObject model;

    /**
     * Same object as model, typed as a Control; every handler edits its override array.
     */
    private ControlDocument.Control control;

    protected PropertyView getPropertyView() {
        return view;
    }


    /**
     * Binds the control and sets section visibility from the current table selection; the view
     * must exist, since updateSectionVisibility reads its table.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        control = (ControlDocument.Control) model;
        ThunderdomeMarker.todo("THU-2384");
        setBeans(control, null);

        updateSectionVisibility();
    }

    public XmlObject getModel() {
        return model;
    }

    /**
     * Builds the view and wires its listeners only on the first call, so they are never registered
     * twice.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new ControlCustomizationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();

        }
        return view.getControl();
    }

    protected void addViewListeners() {
        super.addViewListeners();
        ((ObjectListEditor) view.getClassTable()).getTWTable().getCustomButton("AddClass").addSelectionListener(
            new SelectionAdapter() {
                // Adds a class override named class with no key, which updateSectionVisibility
                // treats as a class entry, then shows it and selects it as the last row.
                public void widgetSelected(SelectionEvent event) {
                    OverrideDocument.Override newOvr = control.addNewOverride();
                    newOvr.setClassName("class");
                    view.getClassTable().setValue(control.getOverrideArray());
                    Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
                    t.select(control.getOverrideArray().length - 1);

                    StructuredSelection sel = new StructuredSelection(control.getOverrideArray(control.getOverrideArray().length - 1));
                    ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
                    refreshObjectModel(); // force update for model
                }
            });

        ((ObjectListEditor) view.getClassTable()).getTWTable().getCustomButton("AddAttribute").addSelectionListener(
            new SelectionAdapter() {
                // Adds an attribute override with an empty key and value and no class name, so it
                // counts as an attribute entry.
                public void widgetSelected(SelectionEvent event) {

                    OverrideDocument.Override newOvr = control.addNewOverride();
                    newOvr.setKey("");
                    newOvr.setValue("");
                    view.getClassTable().setValue(control.getOverrideArray());
                    Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
                    t.select(control.getOverrideArray().length - 1);

                    StructuredSelection sel = new StructuredSelection(control.getOverrideArray(control.getOverrideArray().length - 1));
                    ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(sel);
                    refreshObjectModel(); // force update for model
                }
            });

        ((ObjectListEditor) view.getClassTable()).getTableButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Removes the selected override and selects the first remaining one; with none left,
            // the override binding is cleared here, and when the table selection is empty the
            // visibility update hides both detail sections.
            public void widgetSelected(SelectionEvent event) {

                Table t = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().getTable();
                int selected = t.getSelectionIndex();
                control.removeOverride(selected);

                ((ObjectListEditor) view.getClassTable()).setValue(control.getOverrideArray());
                refreshObjectModel(); // force update for model

                if (control.getOverrideArray().length > 0) {
                    ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer().setSelection(
                        new StructuredSelection(control.getOverrideArray(0)));
                } else {
                    set_override(null);
                }

                updateSectionVisibility();
            }
        });

        ((ObjectListEditor) view.getClassTable()).addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Empty selections are ignored, so the previously bound override stays bound; the
                // remove handler clears it itself.
                if (event.getSelection().isEmpty()) {
                    return;
                }

                Object selected = ((StructuredSelection) event.getSelection()).getFirstElement();
                set_override((OverrideDocument.Override) selected);

                updateSectionVisibility();
            }
        });

        view.getBtnLabelOverride().addSelectionListener(new SelectionAdapter() {
            // Appends an empty rule scoping .twLabel under the selected override's class; for
            // class name highlight the text is a newline, .highlight .twLabel {  } and another
            // newline.
            public void widgetSelected(SelectionEvent e) {
                StructuredSelection sel = (StructuredSelection) ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer()
                    .getSelection();
                OverrideDocument.Override over = (OverrideDocument.Override) sel.getFirstElement();
                CoachDesignerEditor coach = ((MPServiceEditor) getMPEditor()).activateCoachDesigner();
                coach.appendCss("\n." + over.getClassName() + " .twLabel {  }\n");
            }
        });
        view.getBtnControlOverride().addSelectionListener(new SelectionAdapter() {
            // Same as the label button, but the rule targets .twControl.
            public void widgetSelected(SelectionEvent e) {
                StructuredSelection sel = (StructuredSelection) ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer()
                    .getSelection();
                OverrideDocument.Override over = (OverrideDocument.Override) sel.getFirstElement();
                CoachDesignerEditor coach = ((MPServiceEditor) getMPEditor()).activateCoachDesigner();
                coach.appendCss("\n." + over.getClassName() + " .twControl {  }\n");
            }
        });
    }

    /**
     * view is null when getView never ran, hence the check.
     */
    public void doDispose() {
        super.doDispose();
        if (view != null)
            view.dispose();
    }


    /**
     * Every edit becomes one ChangeXmlObjectPropertyCommand run through the editor, then the table
     * is refreshed so its rows show the new value.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        getEditor().executeCommand(
                                   new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(),
                                        editor.getPropertyName(), oldValue, newValue));
        ((ObjectListEditor) view.getClassTable()).refresh();
    }

    /**
     * Picks the detail section from the selected override: nothing selected hides both, no class
     * name means an attribute entry, and no key means a class entry; when both are set, the
     * sections keep their previous visibility.
     */
    private void updateSectionVisibility() {
        TableViewer viewer = ((ObjectListEditor) view.getClassTable()).getTWTable().getTableViewer();
        Object selected = ((StructuredSelection) viewer.getSelection()).getFirstElement();

        // The wizard area is shown only while the control has no section set.
        view.getWizardBase().setVisible(!control.isSetSection());

        if (viewer.getSelection().isEmpty()) {
            view.getClassDetails().setVisible(false);
            view.getAttributeDetails().setVisible(false);
        } else if (((OverrideDocument.Override) selected).getClassName() == null) {
            view.getClassDetails().setVisible(false);
            view.getAttributeDetails().setVisible(true);
        } else if (((OverrideDocument.Override) selected).getKey() == null) {
            view.getClassDetails().setVisible(true);
            view.getAttributeDetails().setVisible(false);
        }

        // Lays out the sections' parent again so the changed visibility takes effect on screen.
        view.getClassDetails().getParent().layout();
    }

    /**
     * Asks the coach designer editor to refresh the whole control after the override list changes.
     */
    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }
}
