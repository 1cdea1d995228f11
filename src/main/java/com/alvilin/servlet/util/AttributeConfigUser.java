package com.alvilin.servlet.util;

/**
 * Takes the attribute defaults that an AttributeConfigSource reads.
 */
public interface AttributeConfigUser
{
    void addAttributeConfig(AttributeConfigInfo info);

    void clearAttributeConfigs();
}
