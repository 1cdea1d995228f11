/*
 * Holds a DirectMessage scheduling reason aimed at one UCA, which is identified by a root
 * versioning context and a UCA reference, and converts it to and from JDOM XML. toXML first writes
 * the base-class fields, then both values as attributes in their external string form.
 * createFromXML parses those two attributes, builds the object and then lets the base class read
 * its own fields from the same element.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.jdom.Element;

/**
 * A message for one UCA, named by its reference in a root context.
 */
public class DirectMessage extends MessageReason {

    private static final String TAG_ROOT_CONTEXT = "rootContext";
    private static final String TAG_UCA_REF = "ucaRef";

    private final VersioningContext rootContext;
    private final Reference<POType.UCA> ucaRef;

    public DirectMessage(VersioningContext rootContext, Reference<POType.UCA> ucaRef) {
        super(UCASchedulingReason.Type.DirectMessage);
        this.rootContext = rootContext;
        this.ucaRef = ucaRef;
    }

    public VersioningContext getRootContext() {
        return rootContext;
    }

    public Reference<POType.UCA> getUcaRef() {
        return ucaRef;
    }

    static DirectMessage createFromXML(Element element) {
        DirectMessage rc = new DirectMessage(VersioningContext.fromExternalString(element.getAttributeValue(TAG_ROOT_CONTEXT)),
                                             Reference.<POType.UCA>fromExternalString(element.getAttributeValue(TAG_UCA_REF)));
        // The constructor arguments are parsed first because both fields are final. The base-class
        // state is read afterwards from the same element.
        rc.readFromXML(element);
        return rc;
    }

    protected void toXML(Element element) {
        super.toXML(element);
        element.setAttribute(TAG_ROOT_CONTEXT, VersioningContext.toExternalString(rootContext));
        element.setAttribute(TAG_UCA_REF, Reference.toExternalString(ucaRef));
    }
}
