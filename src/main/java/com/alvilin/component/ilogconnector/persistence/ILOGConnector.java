package com.alvilin.component.ilogconnector.persistence;

import com.alvilin.component.wsconnector.persistence.WSConnector;

/**
 * A rules connector step: a web service connector whose SOAP configuration calls a ruleset of the
 * rules server; the web service connector's worker runs it.
 */
public class ILOGConnector extends WSConnector
{
    private static final long serialVersionUID = 1L;
}
