/*
 * Handles edits in the presentation tab of a multiple select control: each editor change becomes a
 * ChangePropertyOperation on the editor's bean, and the operation is then performed. The
 * controller registers itself on the property view in addViewListeners. Changes arrive through
 * propertyChange and are dispatched by editor name in propertyHasChanged. Each value first goes
 * through a convert hook for that editor, which passes it through unchanged here. setBeans stores
 * the MultipleSelect and DynamicOption beans and hands them on to the view.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Turns edits in a multiple select's property editors into ChangePropertyOperations that are then performed.
 */
public abstract class MultiSelectPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(MultiSelectPresentationTabControllerAG.class);

	/**
	 * Beans last given to setBeans, which are also the ones passed to the view.
	 */
	protected MultipleSelectDocument.MultipleSelect multiSelect;
	protected DynamicOptionDocument.DynamicOption dynBinding;

	/**
	 * These names must match the names the view gives its editors; an editor with any other name
	 * only produces a warning.
	 */
	protected static final String EDITOR_WIDGETTYPE = "WidgetType";
	protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
	protected static final String EDITOR_WIDGETSIZE = "WidgetSize";
	protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";
	protected static final String EDITOR_MANUALDATA = "ManualData";
	protected static final String EDITOR_HASDYNBINDING = "HasDynBinding";
	protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";
	protected static final String EDITOR_VALUEBINDING = "ValueBinding";
	protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";

	/**
	 * Called when a property changes: the change becomes a ChangePropertyOperation of the editor's
	 * bean, its values passed through the matching convert...Value() method first.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// Remains null when no branch applies, which leads to the warning instead of an operation.
		ChangePropertyOperation command = null;

		// Building the message string is skipped unless debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try {
			// A branch fires only for a matching name with a non-null property name. Because the
			// names differ, at most one command is built per call. For example, an edit from
			// "Dyn_Binding" has both values run through convertDyn_BindingValue and targets
			// editor.getPropertyName() on editor.getData().
			if (EDITOR_WIDGETTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertWidgetTypeValue(oldValue);
				newValue = convertWidgetTypeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_WIDGETDESC.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertWidgetDescValue(oldValue);
				newValue = convertWidgetDescValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_WIDGETSIZE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertWidgetSizeValue(oldValue);
				newValue = convertWidgetSizeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_WIDGETORIENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertWidgetOrientationValue(oldValue);
				newValue = convertWidgetOrientationValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_MANUALDATA.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertManualDataValue(oldValue);
				newValue = convertManualDataValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_HASDYNBINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertHasDynBindingValue(oldValue);
				newValue = convertHasDynBindingValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DYN_BINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertDyn_BindingValue(oldValue);
				newValue = convertDyn_BindingValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_VALUEBINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertValueBindingValue(oldValue);
				newValue = convertValueBindingValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DISPLAYBINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertDisplayBindingValue(oldValue);
				newValue = convertDisplayBindingValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			// The operation carries the converted values, so undo restores the converted old
			// value.
			if (command != null) {
				performOperation(command);
			} else {
				// Logged when the name is not one of the nine, or when a listed editor has no
				// property name.
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Each hook here is the identity; overriding one changes the values of only that editor.
	 */
	protected Object convertWidgetTypeValue(Object value) {
		return value;
	}

	protected Object convertWidgetDescValue(Object value) {
		return value;
	}

	protected Object convertWidgetSizeValue(Object value) {
		return value;
	}

	protected Object convertWidgetOrientationValue(Object value) {
		return value;
	}

	protected Object convertManualDataValue(Object value) {
		return value;
	}

	protected Object convertHasDynBindingValue(Object value) {
		return value;
	}

	protected Object convertDyn_BindingValue(Object value) {
		return value;
	}

	protected Object convertValueBindingValue(Object value) {
		return value;
	}

	protected Object convertDisplayBindingValue(Object value) {
		return value;
	}

	/**
	 * Should return the property view used for this controller
	 */
	protected abstract PropertyView getPropertyView();

	/**
	 * Add any listeners necessary to the view for this controller
	 */
	protected void addViewListeners() {
		// The controller listens for property changes, editor events and list events, but only
		// property changes lead to operations.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Called to cause all implementation specific entry fields to re-read their beans.
	 */
	protected void setBeans(MultipleSelectDocument.MultipleSelect multiSelect, DynamicOptionDocument.DynamicOption dynBinding) {
		// The multiple select is set first and then the dynamic binding, and each is passed on to
		// the view as it is set.
		set_multiSelect(multiSelect);
		set_dynBinding(dynBinding);
	}

	public void set_multiSelect(MultipleSelectDocument.MultipleSelect multiSelect) {
		// getPropertyView must return a MultiSelectPresentationTabViewAG; any other view type
		// fails the cast with ClassCastException.
		this.multiSelect = multiSelect;
		((MultiSelectPresentationTabViewAG) getPropertyView()).set_multiSelect(multiSelect);
	}

	public void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding) {
		this.dynBinding = dynBinding;
		((MultiSelectPresentationTabViewAG) getPropertyView()).set_dynBinding(dynBinding);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Assumes the event comes from a TWPropertyEditor; any other source fails the cast.
		propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
	}

	public void propertyMemberAddRequested(PropertyListEvent event) {
		// Add, remove and move requests are only logged at debug level and leave the model
		// unchanged.
		if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested(" + event + ")");
	}

	public Object getPropertyModelObject(TWPropertyEditor property) {
		// An editor's model object is the bean set as its data.
		return property.getData();
	}
}
