package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.ConnectorParameter;

/**
 * An input parameter of a SOAP connector that goes into the request's SOAP header rather than its
 * body: its value (or, without one, its default value) is the header element's XML; the type names
 * the header element as "{namespace}local".
 */
public class SOAPConnectorHeaderParameter extends ConnectorParameter {
    private static final long serialVersionUID = 1L;

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
