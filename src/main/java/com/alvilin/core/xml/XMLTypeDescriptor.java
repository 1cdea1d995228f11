package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;

import javax.xml.namespace.QName;

/**
 * A variable type as XML knows it: the type, the XML schema type its xmlType annotation names and
 * the global element of that type.
 */
public class XMLTypeDescriptor
{
    private final TWClass twClass;
    private final QName type;
    private final QName element;

    public XMLTypeDescriptor(TWClass twClass, QName type, QName element)
    {
        this.twClass = twClass;
        this.type = type;
        this.element = element;
    }

    public TWClass getTWClass()
    {
        return twClass;
    }

    QName getType()
    {
        return type;
    }

    QName getElement()
    {
        return element;
    }
}
