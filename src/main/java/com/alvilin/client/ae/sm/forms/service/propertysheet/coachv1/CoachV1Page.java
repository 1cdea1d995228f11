/*
 * Controls the coach property page in the coach designer. The first createControl builds a
 * CoachV1View and wires its button and resource tables to commands, and setCoachFormData binds the
 * page to a coach and its item. Property edits and table clicks become commands run through the
 * service editor reached via the CoachDesignerEditor. Both createControl and setCoachFormData must
 * have run before the user acts, because the listeners and edit callbacks read cdeditor and
 * coachFormData when they fire.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.CoachV1EditorPageControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.AddButtonCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.AddResourceCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.ButtonBehaviorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.RemoveButtonCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.RemoveResourceCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.NavigationButtonEditors;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class CoachV1Page extends CoachV1EditorPageControllerAG implements ICoachDesignEditorPage, IAdaptable {

    /**
     * Only used for the debug trace of generic property changes.
     */
    private static final Category logger = Category.getInstance(CoachV1Page.class);

    /**
     * Null until the first createControl, so getPropertyView, dispose and getRootControl need that
     * call first.
     */
    CoachV1View view;

    /**
     * Replaced on every createControl call, even when the view already exists.
     */
    private CoachDesignerEditor cdeditor;

    /**
     * The ADD and REMOVE listeners read this field when clicked, so they always use the latest
     * data set here.
     */
    private CoachFormData coachFormData;

    // editor currently being edited
    private TWPropertyEditor editorEditing;
    

    /*
     * (non-Javadoc)
     * 
     * @see ...autogen.CoachV1EditorPageControllerAG#getPropertyView()
     */
    protected PropertyView getPropertyView() {
        return view;
    }

    public void startedEditing(PropertyEditorEvent event) {
        // The editor is kept so its value can be pushed when editing ends.
        editorEditing = event.getEditor();
        // The service editor is marked dirty as soon as editing starts, before any value is
        // committed.
        cdeditor.getMPServiceEditor().getServiceEditor().setDirty(true);
    }

    public void endedEditing(PropertyEditorEvent event) {
        if (editorEditing != null) {
            // The field is cleared before updateValue runs, so a nested endedEditing triggered by
            // that update finds null and does not push the value twice. An endedEditing with no
            // matching start does nothing.
            TWPropertyEditor e = editorEditing;
            editorEditing = null;
            e.updateValue();
        }
    }

    public void inputRejected(InputRejectedPropertyEditorEvent event) {
        // Rejected input is handed to the multi-page service editor to report.
        this.cdeditor.getMPServiceEditor().inputRejected(event);
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event) {

    }

    public boolean supportAction(String textAction) {
        // No text action is supported here, and doAction ignores every action.
        return false;
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // The behavior editor needs its own command, which takes the edited object as a
        // CoachButton and both values as ButtonBehaviorData. Any other value type there throws
        // ClassCastException.
        if (editor == view.getBehavior()) {
            ButtonBehaviorCommand cmd = new ButtonBehaviorCommand((CoachButton) this.getPropertyModelObject(editor),
                    (ButtonBehaviorEditor.ButtonBehaviorData) oldValue, (ButtonBehaviorEditor.ButtonBehaviorData) newValue);
            cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(cmd);
        }

        else {

            if (logger.isDebugEnabled())
                logger.debug("propertyHasChanged: " + editor + " " + oldValue + "->" + newValue);
            // Every other editor becomes a generic property change on its model object, keyed by
            // the editor's property name.
            cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                new ChangePropertyCommand(this.getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
        }
    }

    public void doAction(String action) {
    }

    public void dispose() {
        // Only the view is disposed. The page keeps its references to the editor and the data.
        view.dispose();
    }
    public Composite getRootControl()
    {
        return view.getRootControl();
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage#setCoachFormData(com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData)
     */
    public void setCoachFormData(CoachFormData data) {
        // The data is stored before setBeans so the table listeners can later reach its coach.
        this.coachFormData = data;
        ThunderdomeMarker.todo("THU-2384");
        // The coach's item and the coach are bound. The other two beans are passed as null.
        setBeans(coachFormData.getItem(), coachFormData.getCoach(), null, null);

    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage#createControl(org.eclipse.swt.widgets.Composite, com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor)
     */
    public void createControl(Composite parent, CoachDesignerEditor editor) {
        cdeditor = editor;
        // The view is built only once. Later calls only swap in the new designer editor.
        if (view == null) {
            // The toolkit takes the plugin's form colors and the parent's display.
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
            view = new CoachV1View(toolkit);
            // The page is the view's adapter, so the view can reach the editors through
            // getAdapter.
            view.setAdapter(this);
            view.createControl(parent);
            // Action support is set up on the designer editor only after the view's controls
            // exist.
            cdeditor.initActionSupport();
            // The listeners fetch the tables from the view, so they are attached after its
            // controls have been created.
            this.addViewListeners();

            ((NavigationButtonEditors) view.getNavigation()).setEditor(editor);
        }

    }
    /**
     * The casts assume the view's button and resource arrays are ObjectListEditors.
     */
    protected void addViewListeners(){
        // The superclass listeners are attached first. On each list, the ADD table button issues an add
        // command and the REMOVE table button issues a remove command.
        super.addViewListeners();
        ((ObjectListEditor)view.getButtonArray()).addSelectionChangedListener(new ISelectionChangedListener(){

            public void selectionChanged(SelectionChangedEvent event)
            {
                // Only the first selected button is used. An empty selection yields null, which
                // clears the current button.
                CoachButton btn = (CoachButton)((IStructuredSelection)event.getSelection()).getFirstElement();
                set_coachButton(btn);
                
                // Only a real selection clears the resource table, so deselecting a button leaves
                // the resource selection alone.
                if(btn != null){
                    // clear the resource selection so the selected button leads the view
                    ((ObjectListEditor)CoachV1Page.this.view.getResourceArray()).getTWTable().getTableViewer().setSelection(StructuredSelection.EMPTY);
                }
                
                //ensure that the remove button is forced into its appropriate state.
                CoachV1Page.this.view.updateUI();
            }
            
        });
        ((ObjectListEditor)view.getButtonArray()).getTableButton(TWTable.ADD).addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e){

            }

            public void widgetSelected(SelectionEvent e){
                // The add command receives the whole coach, not a prepared button.
                cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                        new AddButtonCommand(coachFormData.getCoach()));
            }
            
        });
        //handle instructions for removing a button.
        //grab what the user selected and verify
        ((ObjectListEditor)view.getButtonArray()).getTableButton(TWTable.REMOVE).addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e){
                
            }

            public void widgetSelected(SelectionEvent e){
                // The selection is read at click time rather than from the stored field, so the
                // button removed is the one highlighted now.
                CoachButton button = (CoachButton)((ObjectListEditor)CoachV1Page.this.view.getButtonArray()).getSelectedValue();
                coachButton = button;
                // With nothing selected, the click does nothing.
                if(coachButton != null){
                    cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                            new RemoveButtonCommand(coachFormData.getCoach(), coachButton));
                }
            }
            
        });
        ((ObjectListEditor)view.getResourceArray()).addSelectionChangedListener(new ISelectionChangedListener(){

            public void selectionChanged(SelectionChangedEvent event)
            {
                // This mirrors the button table: the first selected resource, or null when the
                // selection is empty.
                CoachResource btn = (CoachResource)((IStructuredSelection)event.getSelection()).getFirstElement();
                set_coachResource(btn);
                // A non-null resource clears the button table so that only one list holds a
                // selection.
                if(btn != null){
                    ((ObjectListEditor)CoachV1Page.this.view.getButtonArray()).getTWTable().getTableViewer().setSelection(StructuredSelection.EMPTY);
                }
                // The view refreshes its state after every selection change, including an empty
                // one.
                CoachV1Page.this.view.updateUI();
            }
            
        });
        ((ObjectListEditor)view.getResourceArray()).getTableButton(TWTable.ADD).addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e){

            }

            public void widgetSelected(SelectionEvent e){
                // As with buttons, the add command receives only the coach.
                cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                        new AddResourceCommand(coachFormData.getCoach()));
            }
            
        });
        ((ObjectListEditor)view.getResourceArray()).getTableButton(TWTable.REMOVE).addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e){
                
            }

            public void widgetSelected(SelectionEvent e){
                // The resource removed is the one selected when the button is clicked.
                CoachResource resource = (CoachResource)((ObjectListEditor)CoachV1Page.this.view.getResourceArray()).getSelectedValue();
                coachResource = resource;
                // With no resource selected, no command is issued.
                if(coachResource != null){
                    cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                            new RemoveResourceCommand(coachFormData.getCoach(), coachResource));
                }
            }
            
        });
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        // The check compares Class objects by identity, so only these two exact types are answered
        // and every other request gets null.
        if (adapter == TWEditor.class) {
            // A TWEditor request gets the multi-page service editor.
            return cdeditor.getMPServiceEditor();
        }
        if (adapter == TWPropertyTextAction.class) {
            // A TWPropertyTextAction request gets the designer editor itself.
            return cdeditor;
        }
        return null;
    }

}
