/*
 * Each execute call makes a new Transformer from the held Templates, sets every binding of the
 * dynamic context on it as a parameter, then transforms.
 */
package com.ibm.xml.xapi;

import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

/**
 * Stand-in for the XML Feature Pack's compiled stylesheet: JAXP Templates, run with the
 * parameters bound in a dynamic context.
 */
public class XSLTExecutable
{
    private final Templates templates;

    XSLTExecutable(Templates templates)
    {
        this.templates = templates;
    }

    public void execute(Source source, Result result)
    {
        execute(source, null, result);
    }

    public void execute(Source source, XDynamicContext dynamicContext, Result result)
    {
        try
        {
            Transformer transformer = templates.newTransformer();
            if (dynamicContext != null)
            {
                for (Map.Entry<javax.xml.namespace.QName, Object> parameter : dynamicContext.getBindings().entrySet())
                {
                    transformer.setParameter(parameter.getKey().toString(), parameter.getValue());
                }
            }
            transformer.transform(source, result);
        }
        catch (TransformerException e)
        {
            throw new IllegalStateException("The transformation failed: " + e.getMessageAndLocation(), e);
        }
    }
}
