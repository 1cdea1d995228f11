package com.alvilin.server.tracking.representationmanager.scriptable;

import org.mozilla.javascript.ScriptableObject;

/** A column of a tracking group's view as the templates see it: the table's column and its alias. */
public class ViewColumnScr extends ScriptableObject
{
    private static final long serialVersionUID = 1L;

    private String field;
    private String alias;

    public String getClassName()
    {
        return "TrackingGroupViewColumn";
    }

    public void initialize(String field, String alias)
    {
        this.field = field;
        this.alias = alias;
    }

    public String jsGet_field()
    {
        return field;
    }

    public String jsGet_quotedField()
    {
        return QuoteUtil.quoteIdentifier(field);
    }

    public String jsGet_alias()
    {
        return alias;
    }

    public String jsGet_quotedAlias()
    {
        return QuoteUtil.quoteIdentifier(alias);
    }
}
