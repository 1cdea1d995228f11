package com.alvilin.gwtcommon.client.clientObjects;

/**
 * Which objects a list shows.
 */
public enum Filter
{
    ALL, FAVORITES, ARCHIVED, DEPLOYED, RELEASED, ACTIVE, DEFAULT, BPDS, SERVICES, UCAS, WEBSERVICES, EPVS, MY_ACTIVITY,
    IMPORTS, EXPORTS
}
