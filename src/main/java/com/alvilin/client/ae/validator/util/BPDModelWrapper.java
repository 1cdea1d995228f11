/*
 * Collects the messages validators report for one diagram, grouped by BPMN object id in the order
 * they arrive. Every method that touches the map is synchronized, so validators may report from
 * other threads. getErrors hands out a copy that later reports do not change, and destroyModel
 * starts an empty map before a new run.
 */
package com.alvilin.client.ae.validator.util;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The findings of the validators on one diagram, by the object they were found on.
 */
public class BPDModelWrapper implements BPDModelWrapperCallback
{
    private final TWBPDAEModel model;

    private Map<BpmnObjectId, Set<BPDObjectTuple>> errors = new HashMap<BpmnObjectId, Set<BPDObjectTuple>>();

    public BPDModelWrapper(TWBPDAEModel model)
    {
        this.model = model;
    }

    public TWBPDAEModel getModel()
    {
        return model;
    }

    public synchronized void addError(BpmnObjectId objectId, String message)
    {
        Set<BPDObjectTuple> found = errors.get(objectId);
        if (found == null)
        {
            found = new LinkedHashSet<BPDObjectTuple>();
            errors.put(objectId, found);
        }
        // The same message reported twice for one object is kept once, since tuples are equal on
        // id and message; the LinkedHashSet keeps first-seen order.
        found.add(new BPDObjectTuple(objectId, message));
    }

    public synchronized void destroyModel()
    {
        errors = new HashMap<BpmnObjectId, Set<BPDObjectTuple>>();
    }

    /** The findings so far, by object. */
    public synchronized Map<BpmnObjectId, Set<BPDObjectTuple>> getErrors()
    {
        Map<BpmnObjectId, Set<BPDObjectTuple>> copy = new HashMap<BpmnObjectId, Set<BPDObjectTuple>>();
        for (Map.Entry<BpmnObjectId, Set<BPDObjectTuple>> entry : errors.entrySet())
        {
            // Each set is copied too, so a later addError on the same object does not show through
            // a map already handed out.
            copy.put(entry.getKey(), new LinkedHashSet<BPDObjectTuple>(entry.getValue()));
        }
        return copy;
    }

    /** One finding: the object and the message. */
    public static class BPDObjectTuple
    {
        private final BpmnObjectId objectId;

        private final String message;

        public BPDObjectTuple(BpmnObjectId objectId, String message)
        {
            this.objectId = objectId;
            this.message = message;
        }

        public BpmnObjectId getObjectId()
        {
            return objectId;
        }

        public String getMessage()
        {
            return message;
        }

        public boolean equals(Object other)
        {
            return other instanceof BPDObjectTuple && ((BPDObjectTuple) other).objectId.equals(objectId)
                && ((BPDObjectTuple) other).message.equals(message);
        }

        public int hashCode()
        {
            // Consistent with equals over both fields; neither may be null, or this throws
            // NullPointerException.
            return objectId.hashCode() * 31 + message.hashCode();
        }
    }
}
