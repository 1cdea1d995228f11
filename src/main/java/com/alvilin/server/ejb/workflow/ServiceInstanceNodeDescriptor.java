/*
 * A mutable tree node whose label, type and value are fixed at construction. Its children list
 * keeps insertion order, is filled by the two createChild methods, and getChildren returns it
 * directly. A process reference and a process item id can be set afterwards and stay null until
 * then.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a running service's description: a label, its kind (2 the execution stack, 3 a step
 * of it, 4 the local variables, 6 a variable), a value, and its children.
 */
public class ServiceInstanceNodeDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The root made by ServiceInstanceDescriptor has a null label and value and type 1.
     */
    private final String label;
    private final int type;
    private final Object value;
    /**
     * The list is built once and only ever grows through createChild, so a child's position is its
     * order in the tree.
     */
    private final List<ServiceInstanceNodeDescriptor> children = new ArrayList<ServiceInstanceNodeDescriptor>();
    private Reference<POType.TWProcess> processRef;
    private ID<POType.ProcessItem> processItemId;

    public ServiceInstanceNodeDescriptor(String label, int type, Object value)
    {
        this.label = label;
        this.type = type;
        this.value = value;
    }

    public ServiceInstanceNodeDescriptor createChild(String label, int type, Object value)
    {
        // Appends: with two children, size() is 2, so the new child lands at index 2, last.
        return createChild(children.size(), label, type, value);
    }

    public ServiceInstanceNodeDescriptor createChild(int index, String label, int type, Object value)
    {
        ServiceInstanceNodeDescriptor child = new ServiceInstanceNodeDescriptor(label, type, value);
        // An index shifts later children right, so index 0 on [a, b] gives [c, a, b]. A negative
        // index or one above size throws IndexOutOfBoundsException before anything is added.
        children.add(index, child);
        return child;
    }

    public String getLabel()
    {
        return label;
    }

    public int getType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    public List<ServiceInstanceNodeDescriptor> getChildren()
    {
        // This is the live list, not a copy, so a caller's changes alter the tree.
        return children;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    /**
     * Only this setter assigns the reference, so nodes built without it keep null.
     */
    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        this.processRef = processRef;
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return processItemId;
    }

    public void setProcessItemId(ID<POType.ProcessItem> processItemId)
    {
        this.processItemId = processItemId;
    }
}
