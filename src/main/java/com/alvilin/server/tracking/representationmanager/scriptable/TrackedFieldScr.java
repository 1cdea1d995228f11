package com.alvilin.server.tracking.representationmanager.scriptable;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.TrackedField;

import org.mozilla.javascript.ScriptableObject;

/**
 * A tracked field's column as the representation manager's templates see it ("trackedField" and
 * the entries of trackingGroup.fields): its external unique id, name, the column it gets (the new
 * one when an action gives it one) and its type (string, number, datetime).
 */
public class TrackedFieldScr extends ScriptableObject
{
    private static final long serialVersionUID = 1L;

    private Column column;

    public String getClassName()
    {
        return "TrackedField";
    }

    public void initialize(Column column)
    {
        this.column = column;
    }

    public boolean hasEuid(String euid)
    {
        return column.getExternalUniqueId().equals(euid);
    }

    public String jsGet_euid()
    {
        return column.getExternalUniqueId();
    }

    public String jsGet_name()
    {
        return column.getTrackedFieldName();
    }

    public String jsGet_columnName()
    {
        return column.getNewColumnName() != null ? column.getNewColumnName() : column.getColumnName();
    }

    public String jsGet_quotedColumnName()
    {
        return QuoteUtil.quoteIdentifier(jsGet_columnName());
    }

    public String jsGet_quotedOldColumnName()
    {
        return QuoteUtil.quoteIdentifier(column.getColumnName());
    }

    public String jsGet_type()
    {
        return TrackedField.getVariableType(column.getNewFieldType() != null ? column.getNewFieldType() : column.getFieldType());
    }

    public boolean jsGet_isDeleted()
    {
        return column.getArchived() != null;
    }
}
