package com.alvilin.core;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Applies XSL stylesheets (JAXP) to XML.
 */
public class XSLTransformations
{
    private XSLTransformations()
    {
    }

    /**
     * The text the stylesheet makes of the element. The stylesheet is a class path resource of
     * that name or, when there is none, a file.
     */
    public static String transform(Element element, String stylesheet) throws AlraNoException
    {
        try (InputStream resource = XSLTransformations.class.getClassLoader().getResourceAsStream(stylesheet))
        {
            Source xsl = resource != null ? new StreamSource(resource) : new StreamSource(new File(stylesheet));
            StringWriter result = new StringWriter();
            TransformerFactory.newInstance().newTransformer(xsl).transform(
                new StreamSource(new StringReader(XMLUtilities.getXMLAsString(element))), new StreamResult(result));
            return result.toString();
        }
        catch (Exception e)
        {
            throw new AlraNoException("Cannot apply the stylesheet " + stylesheet + ": " + e, e);
        }
    }

    /** The text the stylesheet makes of the document. */
    public static String transform(Document document, String stylesheet) throws AlraNoException
    {
        return transform(document.getRootElement(), stylesheet);
    }
}
