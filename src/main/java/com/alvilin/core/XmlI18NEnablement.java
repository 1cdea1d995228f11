package com.alvilin.core;

import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Localizes the documentation of a script API's XML: each element's description that is a key of
 * the bundle is replaced by the bundle's text for it; other descriptions stay as they are.
 */
public class XmlI18NEnablement
{
    private final ResourceBundle bundle;

    public XmlI18NEnablement(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    public void globalizeAPIDocXml(Document doc)
    {
        globalize(doc.getRootElement());
    }

    private void globalize(Element element)
    {
        String key = element.getAttributeValue("description");
        if (key != null)
        {
            try
            {
                element.setAttribute("description", bundle.getString(key));
            }
            catch (MissingResourceException notAKey)
            {
            }
        }
        for (Iterator it = element.getChildren().iterator(); it.hasNext();)
        {
            globalize((Element) it.next());
        }
    }
}
