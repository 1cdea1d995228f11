/*
 * Base controller for a control's events tab. It pushes the control and the selected event handler
 * into the view, and turns each editor change into a ChangePropertyOperation on the editor's data
 * object, which it then performs. Subclasses supply getPropertyView() and may override the convert
 * hooks, which return values unchanged here. List add, remove and move requests are only logged at
 * debug level.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Turns edits in a control's event handler editors into ChangePropertyOperations that are then performed.
 */
public abstract class ControlEventsTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(ControlEventsTabControllerAG.class);

	/**
	 * These are the control and event handler the tab shows, stored by the set_ methods, which
	 * also hand them to the view.
	 */
	protected ControlDocument.Control control;
	protected EventHandlerDocument.EventHandler event;

	/**
	 * These must equal the names the view gives its editors, or changes from those editors end in
	 * the warning below.
	 */
	protected static final String EDITOR_EVENTTABLE = "EventTable";
	protected static final String EDITOR_EVENT = "Event";
	protected static final String EDITOR_SCRIPT = "Script";

	/**
	 * Called when a property changes: the change becomes a ChangePropertyOperation of the editor's
	 * bean, its values passed through the matching convert...Value() method first.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// This stays null when the editor's name is not one of the three, or when it has no
		// property name.
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try {
			// At most one check matches, since the names are distinct. Example: a "Script" editor
			// with property name "script" changing "a()" to "b()" yields
			// ChangePropertyOperation(editor.getData(), "script", "a()", "b()").
			if (EDITOR_EVENTTABLE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertEventTableValue(oldValue);
				newValue = convertEventTableValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_EVENT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertEventValue(oldValue);
				newValue = convertEventValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_SCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertScriptValue(oldValue);
				newValue = convertScriptValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			if (command != null) {
				performOperation(command);
			} else {
				// The warning also covers a known editor name whose property name is null.
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			// A failure in a hook or in performing the operation is handed to the plugin's handler
			// instead of propagating.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Override a convert hook to reshape that editor's old and new values before the operation is
	 * built.
	 */
	protected Object convertEventTableValue(Object value) {
		return value;
	}

	protected Object convertEventValue(Object value) {
		return value;
	}

	protected Object convertScriptValue(Object value) {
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
		// All three listener kinds are registered, so both propertyChange and the propertyMember
		// methods receive the view's events.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Called to cause all implementation specific entry fields to re-read their beans.
	 */
	protected void setBeans(ControlDocument.Control control, EventHandlerDocument.EventHandler event) {
		set_control(control);
		set_event(event);
	}

	/**
	 * The view must be a ControlEventsTabViewAG, or this cast throws ClassCastException.
	 */
	public void set_control(ControlDocument.Control control) {
		this.control = control;
		((ControlEventsTabViewAG) getPropertyView()).set_control(control);
	}

	public void set_event(EventHandlerDocument.EventHandler event) {
		this.event = event;
		((ControlEventsTabViewAG) getPropertyView()).set_event(event);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The event source is cast to TWPropertyEditor. Any other source fails here.
		propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
	}

	/**
	 * These requests change nothing here. They are only logged, and only when debug logging is on.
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
	 * Operations are built against the same data object this returns.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
