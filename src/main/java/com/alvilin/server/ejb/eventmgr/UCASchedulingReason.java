/*
 * Defines the base of every UCA scheduling reason and its XML form. toXMLString writes a reason
 * element with a type attribute, lets the subclass's toXML add its own attributes, and appends the
 * parameters child. fromXMLString parses that text, picks the subclass from the type attribute and
 * calls its createFromXML, which in turn calls readFromXML to restore the parameters.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.core.AlraNoException;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Why a UCA is run: the reason is stored with each scheduled UCA task as XML (a reason element
 * whose type attribute names the kind), and read back from it when the task runs.
 */
public abstract class UCASchedulingReason {

    /**
     * The constant names are written as the type attribute and read back with valueOf, so renaming
     * one makes stored reasons of that kind unreadable.
     */
    public enum Type { DirectMessage, EventNameMessage, UCAIDMessage, UCANameMessage, ScheduledUCAMessage }

    private static final String TAG_REASON = "reason";
    private static final String TAG_TYPE = "type";
    private static final String TAG_PARAMETERS = "parameters";

    private final Type type;
    private String serializedParameterMap;

    UCASchedulingReason(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getSerializedParameterMap() {
        return serializedParameterMap;
    }

    public void setSerializedParameterMap(String serializedParameterMap) {
        this.serializedParameterMap = serializedParameterMap;
    }

    public String toXMLString() {
        Element element = new Element(TAG_REASON);
        element.setAttribute(TAG_TYPE, type.name());
        toXML(element);
        return new XMLOutputter().outputString(element);
    }

    /**
     * The parameters, when there are any, are the one child common to every kind of reason.
     */
    protected void toXML(Element element) {
        // A null map writes no parameters child, and getChildText then reads it back as null, so a
        // reason without parameters still has none after a round trip.
        if (serializedParameterMap != null) {
            Element parameters = new Element(TAG_PARAMETERS);
            parameters.addContent(serializedParameterMap);
            element.addContent(parameters);
        }
    }

    protected void readFromXML(Element element) {
        serializedParameterMap = element.getChildText(TAG_PARAMETERS);
    }

    public static UCASchedulingReason fromXMLString(String xml) throws AlraNoException {
        Element element;
        try {
            element = new SAXBuilder(false).build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
        // A type attribute that names no constant makes valueOf throw IllegalArgumentException
        // before any case is picked.
        switch (Type.valueOf(element.getAttributeValue(TAG_TYPE))) {
            case DirectMessage: return DirectMessage.createFromXML(element);
            case EventNameMessage: return EventNameMessage.createFromXML(element);
            case UCAIDMessage: return UCAIDMessage.createFromXML(element);
            case UCANameMessage: return UCANameMessage.createFromXML(element);
            case ScheduledUCAMessage: return ScheduledUCAMessage.createFromXML(element);
            default: throw new AlraNoException("Unknown UCA scheduling reason " + element.getAttributeValue(TAG_TYPE));
        }
    }
}
