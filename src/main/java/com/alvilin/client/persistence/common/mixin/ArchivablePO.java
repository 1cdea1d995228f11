package com.alvilin.client.persistence.common.mixin;

import java.sql.Timestamp;

/** A persistent object that can be archived and restored: a flag and the time it was archived. */
public interface ArchivablePO
{
    boolean getIsArchived();

    void setIsArchived(boolean isArchived);

    void setArchivedOn(Timestamp archivedOn);
}
