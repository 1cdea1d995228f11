/*
 * Reads the attribute entries from the XML file once per configure call and pushes each one to
 * every registered user. Users must register first: the user list is the only state here.
 * configure empties every user before reading, so calling it again replaces the earlier entries
 * instead of adding to them.
 */
package com.alvilin.servlet.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the attribute defaults of the web application's tags from /WEB-INF/attributes.xml
 * (<code>&lt;attribute tag=".." name=".." parameter=".." session="true|false" default=".."/&gt;</code>)
 * and hands them to its users. A web application without the file has none.
 */
public class AttributeConfigSource
{
    public static final String CONFIG_FILE = "/WEB-INF/attributes.xml";

    private final List<AttributeConfigUser> users = new ArrayList<AttributeConfigUser>();

    /**
     * A user registered after configure receives nothing until configure runs again.
     */
    public synchronized void register(AttributeConfigUser user)
    {
        users.add(user);
    }

    /**
     * Without the file, users end up empty rather than keeping stale entries. A parse error leaves
     * them partly filled, and the stream is still closed.
     */
    public synchronized void configure(ServletContext context) throws Exception
    {
        for (AttributeConfigUser user : users)
        {
            user.clearAttributeConfigs();
        }
        InputStream in = context.getResourceAsStream(CONFIG_FILE);
        if (in == null)
        {
            return;
        }
        try
        {
            Document doc = new SAXBuilder().build(in);
            for (Iterator it = doc.getRootElement().getChildren("attribute").iterator(); it.hasNext();)
            {
                Element element = (Element) it.next();
                AttributeConfigInfo info = new AttributeConfigInfo();
                // A missing tag or name attribute yields the text "null" here. For example,
                // tag="Table" name="rows" gives "Table.rows".
                info.qualifiedAttributeName = element.getAttributeValue("tag") + "." + element.getAttributeValue("name");
                info.parameterName = element.getAttributeValue("parameter");
                // Only the exact text "true" counts, so an absent attribute or "TRUE" gives false.
                info.sessionScoped = "true".equals(element.getAttributeValue("session"));
                info.defaultValue = element.getAttributeValue("default");
                // Every user receives the same info object.
                for (AttributeConfigUser user : users)
                {
                    user.addAttributeConfig(info);
                }
            }
        }
        finally
        {
            in.close();
        }
    }
}
