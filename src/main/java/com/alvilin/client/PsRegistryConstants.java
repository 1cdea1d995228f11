package com.alvilin.client;

/**
 * Names of the registry's lookups of the process server's repository that client-side code uses.
 */
public interface PsRegistryConstants extends RegistryConstants
{
    String CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP = "contextAndTypeTreeElementsLookup";
    String CONTEXT_DEPENDENCIES_LOOKUP = "contextDependenciesLookup";
}
