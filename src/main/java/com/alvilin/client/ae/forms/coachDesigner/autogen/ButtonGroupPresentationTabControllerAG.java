/*
 * Base controller for a button group's presentation tab. It listens to the tab's property view and
 * pushes the button group, button and event handler beans into that view. It turns each editor
 * change into a ChangePropertyOperation on the editor's data object, which it then performs.
 * Subclasses supply getPropertyView() and may override the convert...Value hooks, which return
 * values unchanged here. Requests to add, remove or move list members are only logged at debug
 * level.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Turns edits in a button group's property editors into ChangePropertyOperations that are then performed.
 */
public abstract class ButtonGroupPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(ButtonGroupPresentationTabControllerAG.class);

	/**
	 * These are the beans the tab currently shows. They are stored by the set_ methods, each of
	 * which also hands its bean to the view.
	 */
	protected ButtonGroupDocument.ButtonGroup buttonGroup;
	protected ButtonDocument.Button button;
	protected EventHandlerDocument.EventHandler event;

	/**
	 * propertyHasChanged matches editor.getName() against these names, so each name must equal the
	 * name the view gives its editor.
	 */
	protected static final String EDITOR_ALIGN = "Align";
	protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
	protected static final String EDITOR_BUTTON_ID = "Button_Id";
	protected static final String EDITOR_BUTTON_LABEL = "Button_Label";
	protected static final String EDITOR_CANCEL = "Cancel";
	protected static final String EDITOR_CREATEFLOW = "CreateFlow";
	protected static final String EDITOR_VALIDATIONSCRIPT = "ValidationScript";

	/**
	 * Called when a property changes: the change becomes a ChangePropertyOperation of the editor's
	 * bean, its values passed through the matching convert...Value() method first.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// This stays null when no name matches or the matching editor has no property name, and
		// that case ends in the warning below.
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try {
			// The checks are separate ifs rather than else-ifs, but the names are distinct, so at
			// most one matches. Example: an "Align" editor with property name "align" changing
			// from "left" to "center" yields ChangePropertyOperation(editor.getData(), "align",
			// "left", "center").
			if (EDITOR_ALIGN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertAlignValue(oldValue);
				newValue = convertAlignValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BUTTONARRAY.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButtonArrayValue(oldValue);
				newValue = convertButtonArrayValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BUTTON_ID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButton_IdValue(oldValue);
				newValue = convertButton_IdValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BUTTON_LABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertButton_LabelValue(oldValue);
				newValue = convertButton_LabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CANCEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertCancelValue(oldValue);
				newValue = convertCancelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CREATEFLOW.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertCreateFlowValue(oldValue);
				newValue = convertCreateFlowValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_VALIDATIONSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertValidationScriptValue(oldValue);
				newValue = convertValidationScriptValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			if (command != null) {
				// Only one operation is performed per change event.
				performOperation(command);
			} else {
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			// Any exception, including one thrown by a convert hook or the operation, goes to the
			// plugin's handler. It is not passed back to the editor that fired the event.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Each convert hook receives the old value and then the new value before the operation is
	 * built. Override one to change the form of values for that editor alone.
	 */
	protected Object convertAlignValue(Object value) {
		return value;
	}

	protected Object convertButtonArrayValue(Object value) {
		return value;
	}

	protected Object convertButton_IdValue(Object value) {
		return value;
	}

	protected Object convertButton_LabelValue(Object value) {
		return value;
	}

	protected Object convertCancelValue(Object value) {
		return value;
	}

	protected Object convertCreateFlowValue(Object value) {
		return value;
	}

	protected Object convertValidationScriptValue(Object value) {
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
		// This registers the controller for the view's property change, editor and list events.
		// Without it, neither propertyChange nor the propertyMember methods are ever called.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Called to cause all implementation specific entry fields to re-read their beans.
	 */
	protected void setBeans(ButtonGroupDocument.ButtonGroup buttonGroup, ButtonDocument.Button button, EventHandlerDocument.EventHandler event) {
		// Each setter stores its bean and then pushes it to the view, in the order group, button,
		// event handler.
		set_buttonGroup(buttonGroup);
		set_button(button);
		set_event(event);
	}

	/**
	 * getPropertyView() must return a ButtonGroupPresentationTabViewAG, or the cast in each set_
	 * method throws ClassCastException.
	 */
	public void set_buttonGroup(ButtonGroupDocument.ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
		((ButtonGroupPresentationTabViewAG) getPropertyView()).set_buttonGroup(buttonGroup);
	}

	public void set_button(ButtonDocument.Button button) {
		this.button = button;
		((ButtonGroupPresentationTabViewAG) getPropertyView()).set_button(button);
	}

	public void set_event(EventHandlerDocument.EventHandler event) {
		this.event = event;
		((ButtonGroupPresentationTabViewAG) getPropertyView()).set_event(event);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The event source must be a TWPropertyEditor. Events from any other source fail on this
		// cast before reaching propertyHasChanged.
		propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
	}

	/**
	 * List requests change nothing in the model here. Only debug logging happens, and only when
	 * debug is enabled.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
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

	/**
	 * An editor's model object is its data bean, the same object propertyHasChanged builds
	 * operations against.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
