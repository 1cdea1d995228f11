package com.alvilin.utility;

import org.jdom.input.SAXBuilder;

/**
 * Hands out the JDOM builders the server parses XML with.
 */
public final class XMLBuilderFactory {

    private XMLBuilderFactory() {
    }

    /** A new non-validating builder; builders are not thread-safe, so each caller gets its own. */
    public static SAXBuilder getSAXBuilder() {
        return new SAXBuilder(false);
    }
}
