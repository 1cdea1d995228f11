package com.alvilin.data.blueprint;

import com.gartaro.oss.json.util.JSONBuilder;

import java.io.Serializable;

/**
 * A process of the external modelling service: its id, name and description, its project, and
 * the library item (a BPD) it is published from or subscribed to, if any.
 */
public class Process implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final String description;
    private String projectId;
    private String itemId;

    public Process(String id, String name, String description)
    {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    /** Writes the process as one JSON object. */
    public void toJSON(JSONBuilder jb)
    {
        jb.object();
        jb.key("id").value(id);
        jb.key("name").value(name);
        jb.key("description").value(description == null ? "" : description);
        if (projectId != null)
        {
            jb.key("projectId").value(projectId);
        }
        if (itemId != null)
        {
            jb.key("itemId").value(itemId);
        }
        jb.endObject();
    }
}
