package com.alvilin.server.eai.wsrr;

/**
 * Names of the registry's resource properties that the registry client reads.
 */
public interface RegistryConstants
{
    /** The property of a WSDL service resource naming the service. */
    String SERVICE_NAME = "serviceName";
}
