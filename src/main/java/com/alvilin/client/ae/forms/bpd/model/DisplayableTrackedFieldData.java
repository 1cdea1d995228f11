package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.persistence.tracking.TrackedField;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracked field of a process diagram as the tracked-field picker shows it: its unique id, name,
 * field type's name, group, and kind (1 a variable of a tracking group, 2 an auto-tracked
 * variable, 3 a manual timing interval, 4 an auto timing interval).
 */
public class DisplayableTrackedFieldData
{
    private final String fieldEuid;
    private final String fieldName;
    private final String fieldType;
    private final String groupName;
    private final int type;

    public DisplayableTrackedFieldData(String fieldEuid, String fieldName, String fieldType, String groupName, int type)
    {
        this.fieldEuid = fieldEuid;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.groupName = groupName;
        this.type = type;
    }

    /**
     * The diagram's tracked fields: each pool's tracked fields are its auto-tracked variables
     * (kind 2), in the group of the diagram's name, keyed by their object ids. The diagram holds no
     * tracking groups or timing intervals, so it reports none of kinds 1, 3 and 4.
     */
    public static List<DisplayableTrackedFieldData> getTrackedFieldData(BPDBusinessProcessDiagramImpl bpd)
    {
        List<DisplayableTrackedFieldData> fields = new ArrayList<DisplayableTrackedFieldData>();
        for (Object pool : bpd.getPools())
        {
            for (Object o : ((BPDPoolImpl) pool).getTrackedFields())
            {
                BPDTrackedFieldImpl field = (BPDTrackedFieldImpl) o;
                fields.add(new DisplayableTrackedFieldData(field.getBpmnId().getObjectId(), field.getName(),
                    String.valueOf(TrackedField.getVariableType(field.getType())), bpd.getName(), 2));
            }
        }
        return fields;
    }

    public String getFieldEuid()
    {
        return fieldEuid;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getFieldType()
    {
        return fieldType;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public int getType()
    {
        return type;
    }
}
