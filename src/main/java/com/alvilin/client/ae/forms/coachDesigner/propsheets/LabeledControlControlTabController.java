/*
 * Drives the control tab of the property sheet for a labeled coach control. getView builds the
 * view once, setModel then binds it to a Control element and its labeled-control part, and edits
 * come back through propertyHasChanged. A control-type change goes straight to the coach designer
 * editor, while every other edit becomes a ChangeXmlObjectPropertyCommand run by the editor. For
 * document viewer controls, setModel and xmlHasChanged point the association control id combo at
 * the enclosing form. setModel reaches into the view, so getView must have run first.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledControlControlTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentListIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LabeledControlControlTabController extends LabeledControlControlTabControllerAG {

    /**
     * For ControlType the new value is an Integer index handed to changeControlType. Any other
     * change is wrapped in a command holding the editor's data object, property name, and old and
     * new values, so the editor applies it rather than this class writing the XML.
     */
    @Override
    protected void propertyHasChanged(TWPropertyEditor twpropertyeditor, Object oldValue, Object newValue) {
		if (logger.isDebugEnabled()) {
			logger.debug("propertyHasChanged(" + twpropertyeditor.getName() + ", " + oldValue + ", " +newValue + ")");
		}
        if ("ControlType".equals(twpropertyeditor.getName())) {
            getCoachDesignerEditor().changeControlType(control, ((Integer) newValue).intValue());
        }
        else {
            getEditor().executeCommand(
                new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), twpropertyeditor.getData(), twpropertyeditor.getPropertyName(),
                oldValue, newValue));
        }
    }

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * The same object is kept both as the generic model and as the Control. The labeled-control
     * part is derived from it by ControlTypeConstants, and both are pushed to the view. The
     * Binding editor gets the service editor and this control's parent binding.
     */
    @Override
    public void setModel(Object obj) {
        this.model = (XmlObject) obj;

        control = (ControlDocument.Control) obj;

        labeledControl = ControlTypeConstants.getLabeledControlType(control);
        setBeans(control, labeledControl);
        ((CoachVariableBindingEditor) view.getPropertyEditor("Binding")).setExtraData(getCoachDesignerEditor().getMPServiceEditor(),
            getParentBinding(getModel()));

        if (controlIsDocumentViewer()) {
            populateControlIdList();
        }
    }

    /**
     * The instanceof check makes this return false, rather than fail, when the model is not a
     * Control.
     */
    private boolean controlIsDocumentViewer() {
        return (getModel() instanceof ControlDocument.Control) && ((ControlDocument.Control) getModel()).getDocumentViewer() != null;
    }

    /**
     * After the inherited refresh, the association id list is rebuilt on each XML change, but not
     * while no view exists or the model is detached from its document.
     */
    @Override
    public void xmlHasChanged() {
        super.xmlHasChanged();

    	// don't do anything if the object is orphaned
    	if (view != null && !XmlObjectHelper.isOrphaned(model)) {
    		if (controlIsDocumentViewer()) {
    			populateControlIdList();
    		}
    	}
    }

	/**
	 * The combo is enabled only when an association type is set and is not 0, so type 0 or no type
	 * leaves it disabled and the content provider untouched. Otherwise the provider gets this
	 * control's id and the enclosing Form.
	 */
	private void populateControlIdList() {
		if (((ControlDocument.Control) getModel()).getDocumentViewer().isSetAssociationType()) {
			int associationType = ((ControlDocument.Control) getModel()).getDocumentViewer().getAssociationType().intValue();
			if (associationType == 0) {
				view.getAssociationControlId().setEnabled(false);
				return;
			}
			view.getAssociationControlId().setEnabled(true);
			// walk up to the enclosing Form element
			XmlCursor cur = model.newCursor();
			while(cur.toParent() && !(cur.isStart() && "Form".equals(cur.getName().getLocalPart())));

			if (logger.isDebugEnabled()) {
				logger.debug("cur.getObject() is " + cur.getObject());
			}

			ComboPropertyEditor comboEditor = (ComboPropertyEditor) getPropertyView().getPropertyEditor("associationControlId");
			DocumentListIdComboContentProvider provider = (DocumentListIdComboContentProvider) comboEditor.getContentProvider();
			String id = ((ControlDocument.Control) getModel()).getId();
			provider.setControlId(id);
			provider.setForm((FormDocument.Form) cur.getObject());
			cur.dispose();
		}
		else {
			view.getAssociationControlId().setEnabled(false);
		}
	}

    public XmlObject getModel() {
        return this.model;
    }

    /**
     * The view is built and wired to this controller only on the first call; later calls return
     * the same control.
     */
    @Override
    public Control getView(Composite parent, TWToolkit tk) {
        if(view == null) {
            view = new LabeledControlControlTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }


    @Override
    public void doDispose() {
        if(view != null)
            view.dispose();
        super.doDispose();
    }


    ControlDocument.Control control;
    LabeledControlType labeledControl;
    XmlObject model;
    LabeledControlControlTabView view;
    private static final Logger logger = Logger.getLogger(LabeledControlControlTabController.class);

}
