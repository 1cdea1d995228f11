package com.alvilin.client.persistence.common.mixin;

/** Marks persistent objects that live outside branches and snapshots (read with VersioningContext.none()). */
public interface UnversionedPO
{
}
