package com.alvilin.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of XML nodes (JDOM elements, text, ...), the Java value of a script's node list.
 */
public class XMLNodeList extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;

    public XMLNodeList(List<?> nodes)
    {
        super(nodes);
    }
}
