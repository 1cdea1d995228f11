package com.alvilin.data.blueprint;

/** Names used in the "blueprint" metadata of a library item. */
public final class BlueprintConstants
{
    /** The attribute that holds the external id of the item's blueprint subscription. */
    public static final String METADATA_BLUEPRINT_SUBSCRIPTIONID = "subscriptionId";

    private BlueprintConstants()
    {
    }
}
