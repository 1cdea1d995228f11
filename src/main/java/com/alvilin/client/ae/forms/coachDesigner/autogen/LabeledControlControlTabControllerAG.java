/*
 * Handles edits from the property editors of a labeled control tab by turning each change into a
 * ChangePropertyOperation on the bean the editor holds and performing it. addViewListeners
 * registers this controller on the property view. Each change then arrives through propertyChange
 * and goes to propertyHasChanged, which picks a branch by the editor's name. Before the operation
 * is built, each value passes through a per-editor convert hook that returns it unchanged here.
 * setBeans stores the Control and LabeledControlType beans and passes them on to the view, so the
 * editors show the same beans that the operations change.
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
import com.alvilin.schema.coachdesigner.LabeledControlType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Turns edits in a labeled control's property editors into ChangePropertyOperations that are then performed.
 */
public abstract class LabeledControlControlTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(LabeledControlControlTabControllerAG.class);

	/**
	 * Beans last given to setBeans; the same objects are passed to the view.
	 */
	protected ControlDocument.Control control;
	protected LabeledControlType labeledControl;

	/**
	 * Editors are matched by these names, so each one must equal the name the view gave its
	 * editor; a mismatch only leads to the warning in propertyHasChanged.
	 */
	protected static final String EDITOR_LABELVISIBLE = "LabelVisible";
	protected static final String EDITOR_LABEL = "Label";
	protected static final String EDITOR_DOCUMENTATION = "Documentation";
	protected static final String EDITOR_ID = "Id";
	protected static final String EDITOR_CONTROLTYPE = "ControlType";
	protected static final String EDITOR_BINDING = "Binding";
	protected static final String EDITOR_ASSOCIATIONTYPE = "associationType";
	protected static final String EDITOR_ASSOCIATIONCONTROLID = "associationControlId";
	protected static final String EDITOR_CONNECTIONTYPE = "ConnectionType";
	protected static final String EDITOR_COLSPAN = "Colspan";
	protected static final String EDITOR_ROWSPAN = "Rowspan";

	/**
	 * Called when a property changes: the change becomes a ChangePropertyOperation of the editor's
	 * bean, its values passed through the matching convert...Value() method first.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// Stays null when no branch matches, which selects the warning below instead of an
		// operation.
		ChangePropertyOperation command = null;

		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try {
			// Every branch needs both a matching name and a non-null property name. The names are
			// distinct, so at most one branch builds a command, even though all of them are
			// tested. For example, an edit from editor "Colspan" with a property name set passes
			// both values through convertColspanValue and targets that property on
			// editor.getData().
			if (EDITOR_LABELVISIBLE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertLabelVisibleValue(oldValue);
				newValue = convertLabelVisibleValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_LABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertLabelValue(oldValue);
				newValue = convertLabelValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertDocumentationValue(oldValue);
				newValue = convertDocumentationValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertIdValue(oldValue);
				newValue = convertIdValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CONTROLTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertControlTypeValue(oldValue);
				newValue = convertControlTypeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertBindingValue(oldValue);
				newValue = convertBindingValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ASSOCIATIONTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertassociationTypeValue(oldValue);
				newValue = convertassociationTypeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ASSOCIATIONCONTROLID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertassociationControlIdValue(oldValue);
				newValue = convertassociationControlIdValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CONNECTIONTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertConnectionTypeValue(oldValue);
				newValue = convertConnectionTypeValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_COLSPAN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertColspanValue(oldValue);
				newValue = convertColspanValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ROWSPAN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertRowspanValue(oldValue);
				newValue = convertRowspanValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			// The operation is built with both converted values, so undoing it writes back the
			// converted old value.
			if (command != null) {
				performOperation(command);
			} else {
				// Reached for an unknown editor name, and also for a known name whose editor has
				// no property name.
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Like each convert hook below, this returns its input unchanged; a subclass can override one
	 * hook to change only the values of that editor.
	 */
	protected Object convertLabelVisibleValue(Object value) {
		return value;
	}

	protected Object convertLabelValue(Object value) {
		return value;
	}

	protected Object convertDocumentationValue(Object value) {
		return value;
	}

	protected Object convertIdValue(Object value) {
		return value;
	}

	protected Object convertControlTypeValue(Object value) {
		return value;
	}

	protected Object convertBindingValue(Object value) {
		return value;
	}

	protected Object convertassociationTypeValue(Object value) {
		return value;
	}

	protected Object convertassociationControlIdValue(Object value) {
		return value;
	}

	protected Object convertConnectionTypeValue(Object value) {
		return value;
	}

	protected Object convertColspanValue(Object value) {
		return value;
	}

	protected Object convertRowspanValue(Object value) {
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
		// Registers the same object for three kinds of events; this class turns only property
		// changes into operations.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Called to cause all implementation specific entry fields to re-read their beans.
	 */
	protected void setBeans(ControlDocument.Control control, LabeledControlType labeledControl) {
		// The control is set before the labeled control, so the view receives the beans in that
		// order.
		set_control(control);
		set_labeledControl(labeledControl);
	}

	public void set_control(ControlDocument.Control control) {
		// The view returned by getPropertyView must be a LabeledControlControlTabViewAG, or the
		// cast below throws ClassCastException.
		this.control = control;
		((LabeledControlControlTabViewAG) getPropertyView()).set_control(control);
	}

	public void set_labeledControl(LabeledControlType labeledControl) {
		this.labeledControl = labeledControl;
		((LabeledControlControlTabViewAG) getPropertyView()).set_labeledControl(labeledControl);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The event source must be a TWPropertyEditor, or this cast throws ClassCastException.
		propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
	}

	public void propertyMemberAddRequested(PropertyListEvent event) {
		// List events are only logged at debug level; none of them changes the model.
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
		// The model object of an editor is simply the bean it was given as data.
		return property.getData();
	}
}
