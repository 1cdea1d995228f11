/*
 * Property view for a labeled control's control tab that adapts its editors to whichever Control
 * it is given. set_control caps the column span at the enclosing section's column count, shows or
 * hides the binding, connection type and association editors by which child element the control
 * has, and selects the matching control type.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledControlControlTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.SectionDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class LabeledControlControlTabView extends LabeledControlControlTabViewAG implements PropertyView
{

	public LabeledControlControlTabView(TWToolkit toolkit) {
		super(toolkit);
	}

	/**
	 * The colspan maximum changes only when an enclosing section exists; otherwise it keeps its
	 * previous value.
	 */
	protected void set_control(ControlDocument.Control control) {
		super.set_control(control);
		SectionDocument.Section section = findSection();
		if (section != null) {
			SpinnerSelectorEditor editor = (SpinnerSelectorEditor) getColspan();
			editor.setMaximum(section.getColumns());
		}
		// The same view shows one control after another: each editor is shown or hidden for this one.
		getBinding().setVisible(!isControlWithNoBinding(control));
		// Connection type applies only to document attachments, and both association editors apply
		// only to document viewers.
		getConnectionType().setVisible(isControlWithConnectionType(control));
		getAssociationType().setVisible(isControlWithAssociation(control));
		getAssociationControlId().setVisible(isControlWithAssociation(control));

        getControlType().setValue(ControlTypeConstants.getIndexForControl(control));
	}

	protected void set_labeledControl(LabeledControlType labeledcontroltype) {
		super.set_labeledControl(labeledcontroltype);
	}

	/**
	 * Walks up from the inherited control field, not from a parameter, and returns the nearest
	 * Section ancestor, or null if there is none. The finally block releases the cursor even on
	 * the early return.
	 */
	private SectionDocument.Section findSection() {
		XmlCursor cursor = null;
		try {
			cursor = control.newCursor();
			while (cursor.toParent()) {
				XmlObject obj = cursor.getObject();
				if (obj instanceof SectionDocument.Section)
					return (SectionDocument.Section) obj;
			}
		}
		finally {
			if (cursor!=null) {
				cursor.dispose();
			}
		}
		return null;
	}

	/**
	 * Button groups, custom HTML with or without a label, document attachments, document viewers
	 * and reports take no variable binding, so the Binding editor is hidden for them.
	 */
	private boolean isControlWithNoBinding(ControlDocument.Control control) {
		return control.isSetButtonGroup()
			|| control.isSetLabeledCustomHTML()
			|| control.isSetCustomHTML()
			|| control.isSetDocumentAttachment()
			|| control.isSetDocumentViewer()
			|| control.isSetReport();
	}

	private boolean isControlWithConnectionType(ControlDocument.Control control) {
		return control.isSetDocumentAttachment();
	}

	private boolean isControlWithAssociation(ControlDocument.Control control) {
		return control.isSetDocumentViewer();
	}

}
