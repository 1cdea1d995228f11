/*
 * Runs two property validators on an unsaved diagram and counts the errors they add to one shared
 * list. The name validator is bound to the review object and its name property and checks a
 * proposed name against the diagram's other flow objects. The tracked field validator is used with
 * no binding, on field names alone.
 */
package com.alvilin.bpd.model.impl.validators;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The model's validators: a flow object's name is unique in its diagram, and a tracked field is
 * named like a column and not like one that every tracking group has.
 */
public class ModelValidatorsTest
{
    @Test
    public void flowObjectNamesAreUniqueAndTrackedFieldsAreNamedLikeFreeColumns() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Names");
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Lane", 100);
        BPDObjectImpl review = (BPDObjectImpl) lane.createFlowObject("Activity");
        BPDObjectImpl approve = (BPDObjectImpl) lane.createFlowObject("Activity");
        review.setName("Review");
        approve.setName("Approve");
        BPDFlowObjectPropertyValidator names = new BPDFlowObjectPropertyValidator();
        names.setModelObject(review, "name");
        List<ValidationError> errors = new ArrayList<ValidationError>();
        // While approve has a different name, Review is free for review and no error is added.
        names.validate("Review", errors);
        assertEquals(0, errors.size());
        // Once approve also carries Review, the same proposed name for review adds one error.
        approve.setName("Review");
        names.validate("Review", errors);
        assertEquals(1, errors.size());

        TrackedFieldPropertyValidator fields = new TrackedFieldPropertyValidator();
        // The list is shared, so it is cleared before the second validator's errors are counted.
        errors.clear();
        fields.validate("orderTotal", errors);
        assertEquals(0, errors.size());
        // orderTotal passed with no error, and each of these two names adds one error, two in all.
        fields.validate("task_id", errors);
        fields.validate("2nd total", errors);
        assertEquals(2, errors.size());
    }
}
