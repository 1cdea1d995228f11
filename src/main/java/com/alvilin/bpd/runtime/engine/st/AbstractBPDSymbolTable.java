package com.alvilin.bpd.runtime.engine.st;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Named values a process's scripts read and write (tw.local.*), kept in the order first set.
 */
public abstract class AbstractBPDSymbolTable implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object get(String name)
    {
        return values.get(name);
    }

    public boolean has(String name)
    {
        return values.containsKey(name);
    }

    public void set(String name, Object value)
    {
        values.put(name, value);
    }

    /** Marks name as set, keeping its value (null when it had none). */
    public void touch(String name)
    {
        if (!values.containsKey(name))
            values.put(name, null);
    }

    public Map<String, Object> getValues()
    {
        return values;
    }

    public Element toXML()
    {
        Element result = new Element("symbol-table");
        for (Map.Entry<String, Object> entry : values.entrySet())
        {
            Element variable = new Element("variable");
            variable.setAttribute("name", entry.getKey());
            if (entry.getValue() != null)
                variable.setText(String.valueOf(entry.getValue()));
            result.addContent(variable);
        }
        return result;
    }
}
