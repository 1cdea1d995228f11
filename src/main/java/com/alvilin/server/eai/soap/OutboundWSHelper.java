package com.alvilin.server.eai.soap;

import javax.xml.namespace.QName;

/**
 * Helpers for calls to outside web services.
 */
public class OutboundWSHelper {

    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private OutboundWSHelper() {
    }

    /**
     * Whether the schema type is one of XML Schema's own (simple) types; a parameter declared with
     * no type counts as simple text.
     */
    public static boolean isSimpleType(QName type) {
        return type == null || XSD_NS.equals(type.getNamespaceURI());
    }
}
