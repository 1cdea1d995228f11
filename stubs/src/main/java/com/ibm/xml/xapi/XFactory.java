package com.ibm.xml.xapi;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * Stand-in for the application server's XML API factory (XML Feature Pack), which XSLConnector
 * uses to compile stylesheets: here it hands on to JAXP's TransformerFactory.
 */
public class XFactory
{
    private final TransformerFactory transformerFactory = TransformerFactory.newInstance();

    private XFactory()
    {
    }

    public static XFactory newInstance() throws InstantiationException, ClassNotFoundException, IllegalAccessException
    {
        return new XFactory();
    }

    public XSLTExecutable prepareXSLT(Source stylesheet)
    {
        try
        {
            return new XSLTExecutable(transformerFactory.newTemplates(stylesheet));
        }
        catch (TransformerConfigurationException e)
        {
            throw new IllegalArgumentException("The stylesheet does not compile: " + e.getMessageAndLocation(), e);
        }
    }

    public XDynamicContext newDynamicContext()
    {
        return new XDynamicContext();
    }
}
