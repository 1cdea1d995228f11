package com.alvilin.server.eai.soap.wsgen;

import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Generates the class that Axis describes an inbound web service from (registry bean
 * webServiceClassGenerator).
 */
public interface WebServiceClassGenerator
{
    /** The fully qualified name of the class generated for the web service in the context. */
    String getAxisClassName(VersioningContext vContext, WebService ws) throws AlraNoException;

    /** Generates and compiles the class of the web service in the context. */
    WebServiceClassGeneratorResult createAxisClass(VersioningContext vContext, WebService ws) throws AlraNoException;
}
