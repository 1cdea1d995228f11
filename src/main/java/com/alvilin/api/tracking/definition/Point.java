/*
 * A point of a group, identified like the other definition objects, with a type, a process item
 * id, a local process GUID and the field references it records. The references are kept in the
 * order they were added, and setFieldRef replaces them by clearing and copying.
 */
package com.alvilin.api.tracking.definition;

import java.util.ArrayList;
import java.util.List;

/** A tracking point of a group and the fields it records. */
public class Point extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;

    private String type;
    private String processItemId;
    private String localProcessGuid;
    /**
     * The list is final, so callers change it only through addFieldRef and setFieldRef.
     * getFieldRef() hands out a copy of it.
     */
    private final List<FieldRef> fieldRef = new ArrayList<FieldRef>();

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getProcessItemId() { return processItemId; }

    public void setProcessItemId(String processItemId) { this.processItemId = processItemId; }

    public String getLocalProcessGuid() { return localProcessGuid; }

    public void setLocalProcessGuid(String localProcessGuid) { this.localProcessGuid = localProcessGuid; }

    public void addFieldRef(FieldRef value) { fieldRef.add(value); }

    public FieldRef[] getFieldRef() { return fieldRef.toArray(new FieldRef[fieldRef.size()]); }

    public FieldRef getFieldRef(int index) { return fieldRef.get(index); }

    public int getFieldRefCount() { return fieldRef.size(); }

    public void setFieldRef(FieldRef[] values) { fieldRef.clear(); for (FieldRef value : values) { fieldRef.add(value); } }
}
