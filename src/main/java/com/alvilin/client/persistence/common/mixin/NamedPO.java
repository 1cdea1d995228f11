package com.alvilin.client.persistence.common.mixin;

/** A persistent object with a name. */
public interface NamedPO
{
    String getName();
}
