package com.ibm.xml.xapi;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/** Stand-in for the XML Feature Pack's dynamic context: the values bound to stylesheet parameters. */
public class XDynamicContext
{
    private final Map<QName, Object> bindings = new LinkedHashMap<QName, Object>();

    XDynamicContext()
    {
    }

    public void bind(QName name, Object value)
    {
        bindings.put(name, value);
    }

    Map<QName, Object> getBindings()
    {
        return bindings;
    }
}
