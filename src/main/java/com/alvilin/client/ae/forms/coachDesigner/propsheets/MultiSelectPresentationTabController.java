/*
 * Controller for the presentation tab of a multiple-select coach control. setModel takes a
 * Control, keeps its MultipleSelect child, fills the static options table, and syncs widget type,
 * dynamic binding and orientation into the view; xmlHasChanged repeats those syncs. Widget type,
 * dynamic-binding flag and orientation edits rewrite the MultipleSelect directly and then ask the
 * coach designer editor to refresh the object. Size and other scalar edits go through
 * ChangeXmlObjectPropertyCommand. The table's add, remove, up and down buttons edit the static
 * options in place, reload the table and refresh; setModel writes into the view, so getView must
 * run first.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.MultiSelectPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class MultiSelectPresentationTabController extends MultiSelectPresentationTabControllerAG {

	protected PropertyView getPropertyView() {
		return this.view;
	}

	/**
	 * The options table gets the whole MultipleSelect as its value. syncWidgetType may add a
	 * default list element before the view reads the widget type.
	 */
	public void setModel(Object obj) {
		this.model = (XmlObject) obj;

		multiSelect = ((ControlDocument.Control) obj).getMultipleSelect();
		ThunderdomeMarker.todo("THU-2384");
		setBeans(multiSelect, null);

		view.getManualData().setValue(multiSelect);
		syncWidgetType();
		syncHasDynBinding();
		syncOrientation();
		// When the control has no dynamic option, syncHasDynBinding has just set dynBinding to
		// null, so the web-service data section starts collapsed.
		if(dynBinding == null)
			view.getWSDataSection().setExpanded(false);
	}

	private XmlObject getModel() {
		return this.model;
	}

	/**
	 * Built once. Each of the three binding editors gets the service editor and no parent binding.
	 */
	@Override
	public Control getView(Composite container, TWToolkit toolkit) {
		if(view == null) {
			view = new MultiSelectPresentationTabView(toolkit);
			view.setAdapter(this);
			view.createControl(container);
			addViewListeners();
			// 16 = up button, 32 = down button
			Button upButton = ((TableEditor) view.getManualData()).getStandardButton(TWTable.UP);
			upButton.setVisible(true);
			Button downButton = ((TableEditor) view.getManualData()).getStandardButton(TWTable.DOWN);
			downButton.setVisible(true);
			// Showing the up and down buttons changes the button row, so the grandparent is laid
			// out again to make room for them.
			downButton.getParent().getParent().layout();
            ((CoachVariableBindingEditor) view.getDyn_Binding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getValueBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getDisplayBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
		}
		return view.getControl();
	}

	/**
	 * Add listeners to the controls.
	 */
	protected void addViewListeners() {
		super.addViewListeners();

		((TableEditor) view.getManualData()).getTableModel().addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					refreshObjectModel();
				}
			}
		);

		// add button
		((TableEditor) view.getManualData()).getStandardButton(TWTable.ADD).addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
					// A new option uses the same message text as its value and its label; the
					// table is then reloaded from the MultipleSelect.
					StaticOptionDocument.StaticOption newOption = multiSelect.addNewStaticOption();
					newOption.setValue(Messages.Property_labelAndValue);
					newOption.setStringValue(Messages.Property_labelAndValue);
					view.getManualData().setValue(multiSelect);
					refreshObjectModel();
				}
			}
		);

		// remove button
		((TableEditor) view.getManualData()).getStandardButton(TWTable.REMOVE).addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
					int[] selected = viewer.getTable().getSelectionIndices();
					// Removing an option shifts every later option up by one, so each pending
					// index above the removed one is decremented. For example, selected {1, 3, 4}:
					// removing 1 leaves {2, 3}, removing 2 leaves {2}, and the last pass removes
					// index 2.
					for(int i=0; i < selected.length; i++) {
						int selectedIndex = selected[i];
						multiSelect.removeStaticOption(selectedIndex);

						for(int j=i+1; j < selected.length; j++) {
							int stillSelecting = selected[j];
							if(stillSelecting > selectedIndex) selected[j]--;
						}
					}
					view.getManualData().setValue(multiSelect);
					refreshObjectModel();
				}
			}
		);

		((TableEditor) view.getManualData()).getStandardButton(TWTable.UP).addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
					int idx = viewer.getTable().getSelectionIndex();
					// Swaps the selected row's contents with the row above and moves the selection
					// along. It then fires a Selection event, so the table's listeners see the new
					// row.
					swapOptions(idx, idx - 1);
					viewer.getTable().setSelection(idx-1);
					refreshObjectModel();
					viewer.refresh();
					viewer.getControl().notifyListeners(SWT.Selection, new Event());
				}
			}
		);

		((TableEditor) view.getManualData()).getStandardButton(TWTable.DOWN).addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
					int idx = viewer.getTable().getSelectionIndex();
					// Same as the up button, but with the row below.
					swapOptions(idx, idx + 1);
					viewer.getTable().setSelection(idx+1);
					refreshObjectModel();
					viewer.refresh();
					viewer.getControl().notifyListeners(SWT.Selection, new Event());
				}
			}
		);
	}

	/**
	 * Exchanges the value and text of the two options rather than moving elements, so both
	 * StaticOption objects stay at their positions.
	 */
	private void swapOptions(int from, int to) {
		StaticOptionDocument.StaticOption src = multiSelect.getStaticOptionArray(from);
		String val = src.getValue();
		String txt = src.getStringValue();
		StaticOptionDocument.StaticOption dst = multiSelect.getStaticOptionArray(to);
		src.setValue(dst.getValue());
		src.setStringValue(dst.getStringValue());
		dst.setValue(val);
		dst.setStringValue(txt);
	}

	private TWProcess getService() {
		return getEditor().getMPServiceEditor().getServiceEditor().getModel().getService();
	}

	public void doDispose() {
		if(view != null)
			view.dispose();
		super.doDispose();
	}

    public void xmlHasChanged() {
        super.xmlHasChanged();

        // don't do anything if the object is orphaned
        if (view != null && !XmlObjectHelper.isOrphaned(multiSelect)) {
            syncWidgetType();
            syncHasDynBinding();
            syncOrientation();
        }
    }

	/**
	 * Refreshes the whole Control in the designer, not just its MultipleSelect.
	 */
	private void refreshObjectModel() {
		getCoachDesignerEditor().refreshObject(getModel());
	}

	private void syncWidgetType() {
		// When none of checkboxes, list or two lists is present, a list element is added and the
		// object refreshed before the view reads it. This way the view finds a widget style.
		if (multiSelect.getVisualCheckboxes()==null && multiSelect.getVisualList()==null
				&& multiSelect.getVisualTwoLists()==null) {
			// Unset: a list by default
			multiSelect.addNewVisualList();
			refreshObjectModel();
		}
		view.syncWidgetType();
	}

    /**
     * Orientation exists only for checkboxes, so the view is synced only in that case.
     */
    private void syncOrientation() {
    	if (multiSelect.isSetVisualCheckboxes()) {
            view.syncOrientation();
    	}
    }

	private void syncHasDynBinding() {
		// Only the first dynamic option is bound to the view. With none, both dynBinding and the
		// view's binding are cleared.
		if (multiSelect.getDynamicOptionArray().length > 0) {
			set_dynBinding(multiSelect.getDynamicOptionArray(0));
			view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), multiSelect.getDynamicOptionArray(0));
		}
		else {
			set_dynBinding(null);
            view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), null);
		}
	}

	protected void propertyHasChanged(TWPropertyEditor twpropertyeditor, Object oldValue, Object newValue) {
		// The previous widget element is removed first, so only the new one remains. Index 0 gives
		// checkboxes, 1 a list and 2 two lists, with both list styles starting at 6 rows; any
		// other index leaves no widget element.
		if ("WidgetType".equals(twpropertyeditor.getName())) {
			if (multiSelect.getVisualCheckboxes()!=null) multiSelect.unsetVisualCheckboxes();
			if (multiSelect.getVisualList()!=null) multiSelect.unsetVisualList();
			if (multiSelect.getVisualTwoLists()!=null) multiSelect.unsetVisualTwoLists();
			switch (((Integer)newValue).intValue()) {
				case 0:
					multiSelect.addNewVisualCheckboxes();
					break;
				case 1:
					multiSelect.addNewVisualList();
					multiSelect.getVisualList().setSize(new BigInteger("6"));
					break;
				case 2:
					multiSelect.addNewVisualTwoLists();
					multiSelect.getVisualTwoLists().setSize(new BigInteger("6"));
					break;
			}
			refreshObjectModel();
		}
		else if ("HasDynBinding".equals(twpropertyeditor.getName())) {
			// True adds a dynamic option only when none exists. False removes them all, always at
			// index 0 while the array shrinks.
			boolean hasDynBinding = ((Boolean) newValue).booleanValue();
			if (hasDynBinding){
				// Add a new dynamic option if there aren't any
				if(multiSelect.getDynamicOptionArray().length==0){
					multiSelect.addNewDynamicOption();
				}
			}
			else {
				// Remove all the dynamic options
				while(multiSelect.getDynamicOptionArray().length!=0){
                    multiSelect.removeDynamicOption(0);
                }
			}
			refreshObjectModel();
		}
		else if("WidgetOrientation".equals(twpropertyeditor.getName())){
			// Ignored unless checkboxes are shown: 0 removes the orientation attribute and 1 sets
			// it to 1.
			if(multiSelect.isSetVisualCheckboxes()){
				switch (((Integer)newValue).intValue()) {
	                case 0:
	                	multiSelect.getVisualCheckboxes().unsetOrientation();
	                    break;
	                case 1:
	                	multiSelect.getVisualCheckboxes().setOrientation(new BigInteger("1"));
                        break;
	            }
				refreshObjectModel();
			}
		}
		else if ("WidgetSize".equals(twpropertyeditor.getName())) {
			// The rows of the list or of the two lists, whichever the select shows.
			XmlObject list = multiSelect.isSetVisualTwoLists() ? multiSelect.getVisualTwoLists() : multiSelect.getVisualList();
			// Size is written through a command on the chosen list element. Every other editor
			// except ManualData, whose table the buttons above edit, also uses a command on its
			// own data object and property.
			getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), list, "size", oldValue, newValue));
		}
		else if (!"ManualData".equals(twpropertyeditor.getName())) getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), twpropertyeditor.getData(), twpropertyeditor.getPropertyName(), oldValue, newValue));
	}

	private static final Logger logger = Logger.getLogger(SingleSelectPresentationTabController.class);
	private MultiSelectPresentationTabView view;
	private XmlObject model;
	private MultipleSelectDocument.MultipleSelect multiSelect;
}
