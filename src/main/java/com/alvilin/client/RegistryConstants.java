package com.alvilin.client;

/**
 * Names of the beans in the registry (see com.alvilin.core.Registry) that client-side code uses.
 */
public interface RegistryConstants
{
    String EVENT_ADAPTER = "eventAdapter";
    String VERSION_SUMMARY_ID_LOOKUP = "versionSummaryIdLookup";
}
