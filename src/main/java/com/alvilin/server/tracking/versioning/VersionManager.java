package com.alvilin.server.tracking.versioning;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Merges the tracking groups a definition load stored into the definitions of their tables
 * (PFS_TABLE, PFS_COLUMN): a group without a table gets one, a table whose group changed (name,
 * fields added, deleted or of another type) is changed; either is left pending an update action
 * of the representation manager, which makes the database's tables and views.
 */
public class VersionManager
{
    private static final Logger log = Logger.getLogger(VersionManager.class);

    /** RepresentationManager's table status and action codes. */
    private static final int STATUS_PENDING = 1;
    private static final int ACTION_UPDATE = 1;

    private final String synchronizationId;

    public VersionManager(String synchronizationId)
    {
        this.synchronizationId = synchronizationId;
    }

    public void merge() throws AlraNoException
    {
        for (SystemDefinition system : SystemDefinitionFactory.getInstance().findAll()) {
            for (TrackingGroup group : TrackingGroupFactory.getInstance().findAll(system.getSystemId())) {
                Table table = TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
                boolean changed = false;
                if (table == null) {
                    table = new Table();
                    table.setTrackingGroupId(group.getTrackingGroupId());
                    table.setSystemId(system.getSystemId());
                    changed = true;
                }
                if (!group.getName().equals(table.getTrackingGroupName())) {
                    table.setTrackingGroupName(group.getName());
                    changed = true;
                }
                if (group.getArchived() != null && table.getArchived() == null) {
                    table.setArchived(group.getArchived());
                    changed = true;
                }
                Map<String, Column> columns = new HashMap<String, Column>();
                for (Column column : table.getColumns()) {
                    columns.put(column.getExternalUniqueId(), column);
                }
                for (TrackedField field : group.getTrackedFields()) {
                    Column column = columns.get(field.getExternalUniqueId());
                    if (column == null) {
                        column = new Column();
                        column.setExternalUniqueId(field.getExternalUniqueId());
                        table.getColumns().add(column);
                        changed = true;
                    }
                    if (!field.getName().equals(column.getTrackedFieldName()) || !field.getFieldType().equals(column.getFieldType())
                        || (field.getArchived() != null) != (column.getArchived() != null)) {
                        column.setTrackedFieldName(field.getName());
                        column.setFieldType(field.getFieldType());
                        column.setArchived(field.getArchived());
                        changed = true;
                    }
                }
                if (changed) {
                    table.setRepStatus(STATUS_PENDING);
                    table.setRepAction(ACTION_UPDATE);
                    TableFactory.getInstance().save(table);
                    if (log.isDebugEnabled()) log.debug("merge(" + synchronizationId + ") - pending " + table);
                }
            }
        }
    }
}
