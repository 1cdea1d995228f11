package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.TWProcess;

/**
 * Hands out the handler that reads a library item's stored XML.
 */
public class XMLSerializationFactory
{
    private static final XMLSerializationFactory instance = new XMLSerializationFactory();

    public static XMLSerializationFactory getInstance()
    {
        return instance;
    }

    /** Services carry WSDL annotations; other items have no handler (null). */
    public Object getXMLSerializationHandlerForLibraryItem(AbstractPO<?> item)
    {
        return item instanceof TWProcess ? new WSDLSerializationHandler() : null;
    }
}
