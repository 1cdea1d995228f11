package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A critical path: the guids on it, in order, and the nodes of the graph it was found in, by guid.
 */
public class CPPathData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ArrayList<String> path;
    private HashMap<String, CPNode> data;

    public CPPathData(ArrayList<String> path, HashMap<String, CPNode> data)
    {
        this.path = path;
        this.data = data;
    }

    public ArrayList<String> getPath()
    {
        return path;
    }

    public HashMap<String, CPNode> getData()
    {
        return data;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String guid : path)
        {
            sb.append(data.get(guid)).append('\n');
        }
        return sb.toString();
    }

    /** When the path ends: the latest due date of its nodes, or null if none has one. */
    public java.util.Calendar getProjectedDueDate()
    {
        java.util.Calendar projected = null;
        for (String id : path)
        {
            CPNode node = data.get(id);
            if (node != null && node.dueDate != null && (projected == null || node.dueDate.after(projected)))
            {
                projected = node.dueDate;
            }
        }
        return projected;
    }
}
