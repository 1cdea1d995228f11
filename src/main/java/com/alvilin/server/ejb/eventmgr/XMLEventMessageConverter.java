package com.alvilin.server.ejb.eventmgr;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Reads an event message that a system sends to the event manager's queue: an event element whose
 * attributes name the UCAs it is for, in the process app shortName (processApp) either by
 * eventName, by ucaName, by ucaId (with an optional rootContext), or directly by rootContext and
 * ucaRef; snapshotName picks a snapshot other than the default one, queue the UCA queue to run on.
 * Its parameters child holds one element a parameter, named after it, whose type attribute, when
 * there is none, is String:
 * <pre>
 * &lt;event processApp="ORD" ucaName="Order paid"&gt;&lt;parameters&gt;&lt;orderId&gt;A-7&lt;/orderId&gt;&lt;/parameters&gt;&lt;/event&gt;
 * </pre>
 * The parameters travel with the reason as the XML of an untyped object.
 */
public class XMLEventMessageConverter
{
    private XMLEventMessageConverter()
    {
    }

    /** The reason the message gives to run UCAs, and the name of the queue it asks for (or null). */
    public static Pair<MessageReason, String> convertFromXML(String xml) throws JDOMException
    {
        Element event;
        try
        {
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            event = builder.build(new StringReader(xml)).getRootElement();
        }
        catch (IOException e)
        {
            throw new JDOMException("The event message can't be read", e);
        }
        String processApp = event.getAttributeValue("processApp");
        String snapshotName = event.getAttributeValue("snapshotName");
        String rootContext = event.getAttributeValue("rootContext");
        MessageReason reason;
        if (event.getAttributeValue("eventName") != null)
        {
            reason = new EventNameMessage(processApp, event.getAttributeValue("eventName"), snapshotName);
        }
        else if (event.getAttributeValue("ucaName") != null)
        {
            reason = new UCANameMessage(processApp, event.getAttributeValue("ucaName"), snapshotName);
        }
        else if (event.getAttributeValue("ucaId") != null)
        {
            reason = new UCAIDMessage(processApp, POType.UCA.cast(ID.fromExternalString(event.getAttributeValue("ucaId"))),
                rootContext == null ? null : VersioningContext.fromExternalString(rootContext));
        }
        else if (event.getAttributeValue("ucaRef") != null && rootContext != null)
        {
            reason = new DirectMessage(VersioningContext.fromExternalString(rootContext),
                Reference.<POType.UCA>fromExternalString(event.getAttributeValue("ucaRef")));
        }
        else
        {
            throw new JDOMException("The event message names no eventName, ucaName, ucaId or ucaRef: " + xml);
        }
        Element parameters = event.getChild("parameters");
        if (parameters != null)
        {
            Element values = new Element("variable");
            values.setAttribute("type", "ANY");
            for (Object child : parameters.getChildren())
            {
                Element value = (Element) ((Element) child).clone();
                if (value.getAttribute("type") == null)
                {
                    value.setAttribute("type", "String");
                }
                values.addContent(value);
            }
            reason.setSerializedParameterMap(new XMLOutputter().outputString(values));
        }
        return Pair.create(reason, event.getAttributeValue("queue"));
    }
}
