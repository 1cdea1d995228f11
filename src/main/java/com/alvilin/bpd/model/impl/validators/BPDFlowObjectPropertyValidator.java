/*
 * Validates a string property of a BPD flow object: after the inherited string checks, it rejects
 * the object's name when another flow object in the same diagram already carries it. Uniqueness is
 * judged across getDiagram().getAllFlowObjects(), and the object itself is recognised by its BPMN
 * object id rather than by reference. When the structureListener callbacks are invoked for an
 * added or removed model object, they register or drop a dependency so that a change to that
 * object's "name" revalidates this validator's property.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BPDFlowObjectPropertyValidator extends StringPropertyValidator {

    private static final Logger logger = Logger.getLogger(BPDFlowObjectPropertyValidator.class);

    /**
     * The key carries the fully qualified class name as its prefix.
     */
    public static final String MESSAGE_ID_DUPLICATE_NAME = BPDFlowObjectPropertyValidator.class.getName() + ".MESSAGE_ID_DUPLICATE_NAME";

    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
         public void objectAdded(TWModelObjectStructureChangeEvent event) {
              TWModelObject target = (TWModelObject) event.getSource();
              target.registerValidationDependency(
                    "name",
                    new RevalidateTWProperty(getModelObject(), getPropertyName()));
          }

          public void objectRemoved(TWModelObjectStructureChangeEvent event) {
              TWModelObject target = (TWModelObject) event.getSource();
              target.removeValidationDependency(
                      "name",
                      new RevalidateTWProperty(getModelObject(), getPropertyName()));
          }
     };


    /**
     * Performs standard string validation, and then performs unique name validation on
     * the flow object being validated, checking it against the other flow objects in
     * the same diagram.
     *
     * @param value             the value being validated
     * @param validationErrors  a collection for accumulating validation errors
     */
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // Inherited string errors are added first, and the duplicate check below still runs after
        // them, so one call can report both kinds.
        super.validate(value, validationErrors);

        BPDFlowObjectImpl thisFlowObject = (BPDFlowObjectImpl) getModelObject();
        // The name is read from the model object, not from the value argument.
        String name = thisFlowObject.getName();
        for(Iterator it = thisFlowObject.getDiagram().getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            // The object itself is skipped by comparing BPMN object ids, so any other object with
            // an equal id is skipped as well.
            if (!flowObject.getBpmnId().getObjectId().equals(thisFlowObject.getBpmnId().getObjectId())) {
                if (name.equals(flowObject.getName())) {
                    addStandardError(validationErrors, MESSAGE_ID_DUPLICATE_NAME, 
                        VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDFlowObjectPropertyValidator.flow.objectname.unique", new Object[] {name}));
                    // Stops at the first match, so at most one duplicate error is added: with A, B
                    // and C all named "Review", validating A reports only B's clash.
                    return;
                }
            }
        }
    }

}
