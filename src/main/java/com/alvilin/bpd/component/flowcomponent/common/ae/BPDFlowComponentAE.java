package com.alvilin.bpd.component.flowcomponent.common.ae;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

/**
 * This is the connecting layer between FlowComponent Model data and the <code>FlowObjectEditPart</code>.
 * Specialized model objects referred to directly in the AE
 * should be retrieved from the <code>BPDFlowObject.getComponent()</code>.
 *
 * @see com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart
 * @see com.alvilin.bpd.model.runtime.BPDFlowObject
 */
public abstract class BPDFlowComponentAE extends FlowObjectEditPart {
	/**
	 * Any child added to or removed from the flow object redraws this part, so the assignment
	 * images always follow the current pre and post assignments. The listener is registered only
	 * between activate and deactivate.
	 */
	protected TWModelObjectStructureChangeListener activityStructureListener = new TWModelObjectStructureChangeListener() {
		public void objectAdded(TWModelObjectStructureChangeEvent evt) {
			refreshVisuals();
		}

		public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
			refreshVisuals();
		}
	};

	protected BPDFlowComponentAE() {
		super();
	}

	/**
	 * Always returns <code>null</code>.
	 *
	 * @return <code>null</code>.
	 */
	protected BPDFlowComponentModel getFlowComponent() {
		return null;
	}

	/**
	 * Returns the component of the <code>BPDFlowObject</code> that is this EditPart's model.
	 *
	 * @return the FlowComponent.
	 */
	protected BPDFlowComponentModel getBPDComponentModel() {
		// Assumes the model is a BPDFlowObject; any other model fails the cast.
		return ((BPDFlowObject) getModel()).getComponent();
	}


	/**
	 * Refreshes and applies a visual layout to this EditPart's visual representation which indicates that this element
	 * contains pre or post assignments. Any existing assignment images will be removed and appropriately placed
	 * based on whether the BPDFlowObject contains pre or post assignments.
	 */
	@Override
	protected void refreshVisuals() {
		// Both images are removed before either is re-added, so each refresh shows only the
		// current state. A null list and an empty list both count as having no assignments.
		super.refreshVisuals();
		FlowObjectWidget flowObjectWidget = (FlowObjectWidget) getFigure();
		//remove any preassignment images if they are present
		flowObjectWidget.removePreImage();
		//remove any postassignment images if they are present
		flowObjectWidget.removePostImage();
		BPDFlowObject flowObject = (BPDFlowObject) getModel();
		//add a preassignment image
		if (flowObject.getPreAssignments() != null && !flowObject.getPreAssignments().isEmpty()) {
			flowObjectWidget.addPreImage();
		}
		//add a postassignment image
		if (flowObject.getPostAssignments() != null && !flowObject.getPostAssignments().isEmpty()) {
			flowObjectWidget.addPostImage();
		}
	}

	@Override
	public void activate() {
		super.activate();
		BPDFlowObject flowObject = (BPDFlowObject) getModel();
		// Added after the superclass activates and removed again in deactivate. The two calls must
		// stay paired so the listener does not outlive this part.
		flowObject.addStructureChangeListener(activityStructureListener);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		BPDFlowObject flowObject = (BPDFlowObject) getModel();
		flowObject.removeStructureChangeListener(activityStructureListener);
	}

}
