package com.alvilin.client.persistence.common.mixin;

/**
 * A persistent object whose name and description are its own properties (displayName or name,
 * description or documentation), not translations of the library's bundle.
 */
public interface LocalizablePO
{
}
