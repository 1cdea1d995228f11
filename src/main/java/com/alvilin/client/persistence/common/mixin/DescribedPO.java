package com.alvilin.client.persistence.common.mixin;

/** A persistent object with a description. */
public interface DescribedPO
{
    String getDescription();
}
