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
}
