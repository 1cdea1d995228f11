package com.alvilin.data;

/**
 * A user or a group offered for a typed filter: its name, description and whether it is a user or a group.
 */
public class UserGroupAutoCompleteData implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public static final String TYPE_USER = "U";
    public static final String TYPE_GROUP = "R";

    private String name;
    private String description;
    private String type;

    public UserGroupAutoCompleteData(String name, String description, String type)
    {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
