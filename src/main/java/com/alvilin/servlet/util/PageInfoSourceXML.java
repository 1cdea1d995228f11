/*
 * Builds a PageInfo from the XML that the subclass's reader supplies, adding one field definition
 * per field child of the root. A missing reader or any reading failure gives null, which callers
 * treat as a page without page info. The reader is closed whenever one was obtained.
 */
package com.alvilin.servlet.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Page info written as XML: <code>&lt;pageinfo&gt;&lt;field name=".." pattern=".." message=".."
 * dateFormat=".."/&gt;...&lt;/pageinfo&gt;</code>, read from where the subclass finds it.
 */
public abstract class PageInfoSourceXML implements PageInfoSource
{
    private static final Category logCat = Logger.getLogger(PageInfoSourceXML.class.getName());

    /**
     * A null return means the page has no page info.
     */
    protected abstract Reader getInputStream(String pageName);

    public PageInfo getPageInfo(String pageName)
    {
        Reader in = getInputStream(pageName);
        if (in == null)
        {
            return null;
        }
        try
        {
            Element root = new SAXBuilder().build(in).getRootElement();
            PageInfo info = new PageInfo(pageName);
            // Only direct field children of the root are read. An absent attribute passes null, so
            // a missing dateFormat gives a plain validator.
            for (Iterator it = root.getChildren("field").iterator(); it.hasNext();)
            {
                Element field = (Element) it.next();
                info.addFieldDefinition(new PageInfo.FieldDefinition(field.getAttributeValue("name"),
                    field.getAttributeValue("pattern"), field.getAttributeValue("message"), field.getAttributeValue("dateFormat")));
            }
            return info;
        }
        catch (Exception e)
        {
            // Malformed XML and failures while building a definition are logged and answered like
            // a missing page.
            logCat.error("Cannot read the page info of " + pageName, e);
            return null;
        }
        finally
        {
            // Runs on success and on failure alike. A failed close is only logged, so it does not
            // change the result.
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                logCat.warn("Cannot close the page info of " + pageName, e);
            }
        }
    }
}
