/*
 * Keeps a switch's property tab in step with its switch conditions and with the links of the
 * process that holds the switch. set_twSwitch registers this view on each condition, a structure
 * listener on the process and a link listener on each current process link. The structure listener
 * then adds or drops the link listener as links come and go. A "seq" change on a condition, or a
 * qualifying "endStateId" change on a link, rebuilds the condition list and refreshes the page.
 * cleanup undoes the same registrations through twSwitch, so it must follow set_twSwitch.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SwitchImplementationTabViewAG;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

public class SwitchImplementationTabView extends SwitchImplementationTabViewAG implements PropertyView {

    public SwitchImplementationTabView(TWToolkit twToolkit) {
        super(twToolkit);
    }

    protected void set_twSwitch(TWSwitch twSwitch) {
        super.set_twSwitch(twSwitch);
        List list = twSwitch.getSwitchConditions();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TWSwitchCondition condition = (TWSwitchCondition) it.next();
                // Registering on each condition routes its "seq" changes into propertyChange
                // below.
                condition.addPropertyChangeListener(this);
            }
        }
        // The process is the switch's parent's parent; cleanup reaches it the same way, so the
        // listeners are removed from the same object they were added to.
        TWProcess process = twSwitch.getParent().getParent();
        // The structure listener is added before walking the existing links, so links added later
        // also receive linksPropertyChangeListener.
        process.addStructureChangeListener(linksStructureListener);
        if (process.getProcessLinks() != null) {
            Iterator linkIt = process.getProcessLinks().iterator();
            while (linkIt.hasNext()) {
                TWProcessLink link = (TWProcessLink) linkIt.next();
                link.addPropertyChangeListener(linksPropertyChangeListener);
            }
        }
        // Refreshes only after every listener is in place.
        updateUI();
    }

    public void cleanup() {
        List list = twSwitch.getSwitchConditions();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TWSwitchCondition condition = (TWSwitchCondition) it.next();
                condition.removePropertyChangeListener(this);
            }
        }
        TWProcess process = twSwitch.getParent().getParent();
        process.removeStructureChangeListener(linksStructureListener);
        if (process.getProcessLinks() != null) {
            Iterator linkIt = process.getProcessLinks().iterator();
            while (linkIt.hasNext()) {
                TWProcessLink link = (TWProcessLink) linkIt.next();
                link.removePropertyChangeListener(linksPropertyChangeListener);
            }
        }
        // The base cleanup runs last, after the removals above have used twSwitch.
        super.cleanup();
    }

    /**
     * Overridden with an empty body, so additions do no work through this method in this view.
     */
    protected void dispatchObjectAdded(TWModelObject tWModelObject) {
    }

    protected void dispatchObjectRemoved(TWModelObject tWModelObject) {
    }


    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        super.objectAdded(evt);
        // Every added model object gets this view as a property listener, whatever its type;
        // objectRemoved detaches it again.
        evt.getModelObject().addPropertyChangeListener(this);
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        super.objectRemoved(evt);
        evt.getModelObject().removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only a "seq" change on a condition rebuilds the list; every other change goes only to
        // the base handler.
        if (evt.getSource() instanceof TWSwitchCondition && evt.getPropertyName().equals("seq")) {
            setDataSwitchConditionsPropListList();
            updatePageUI();
        }
    }

    private PropertyChangeListener linksPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // && binds tighter than ||, so this reads (switch set and has conditions) or new value
            // is "DEFAULT". For example, with no switch set, a link whose endStateId changes to
            // "DEFAULT" still triggers a refresh.
            if("endStateId".equals(evt.getPropertyName()) && 
        	    (twSwitch != null && !twSwitch.getSwitchConditions().isEmpty() || "DEFAULT".equals(evt.getNewValue()))) {
        	setDataSwitchConditionsPropListList();
        	updatePageUI();
            }
        }
    };

    /**
     * Non-link objects are ignored, so only process links carry linksPropertyChangeListener.
     */
    private TWModelObjectStructureChangeListener linksStructureListener = new TWModelObjectStructureChangeListener() {
        public void objectAdded(TWModelObjectStructureChangeEvent evt) {
            if (evt.getModelObject() instanceof TWProcessLink)
                evt.getModelObject().addPropertyChangeListener(linksPropertyChangeListener);
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
            if (evt.getModelObject() instanceof TWProcessLink)
                evt.getModelObject().removePropertyChangeListener(linksPropertyChangeListener);
        }
    };

}
