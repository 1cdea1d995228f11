/*
 * Base for scheduling reasons that find the UCA through a process app short name, validated and
 * trimmed once in the constructor and kept in a shortName XML child.
 */
package com.alvilin.server.ejb.eventmgr;

import org.jdom.Element;

public abstract class IndirectMessageReason extends MessageReason {
    private final String processAppShortName;
    private static final String TAG_SHORT_NAME = "shortName";

    IndirectMessageReason(UCASchedulingReason.Type type, String processAppShortName) {
        super(type);
        this.processAppShortName = getParam("process application short name", processAppShortName);
    }


    /**
     * Rejects null, then trims and rejects empty: " HR " is stored as "HR", while "   " throws
     * "process application short name may not be empty".
     */
    protected String getParam(String description, String param) {
        if (param == null) {
            throw new IllegalArgumentException(description + " may not be null");
        }
        param = param.trim();
        if (param.length() == 0) {
            throw new IllegalArgumentException(description + " may not be empty");
        }
        return param;
    }

    public String getProcessAppShortName() {
        return processAppShortName;
    }

    protected static String getShortName(Element element) {
        // The element must contain a shortName child; its text is returned untrimmed.
        return element.getChild(TAG_SHORT_NAME).getText();
    }

    /**
     * The shortName child is added before the superclass content, so it comes first in the
     * element.
     */
    protected void toXML(Element element) {
        Element shortName = new Element(TAG_SHORT_NAME);

        shortName.addContent(getProcessAppShortName());
        element.addContent(shortName);

        super.toXML(element);

    }


}
