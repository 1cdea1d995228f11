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
import com.alvilin.server.tracking.representationmanager.RepresentationManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Merges the tracking groups a definition load stored into the definitions of their tables
 * (PFS_TABLE, PFS_COLUMN): each group's table is compared with the one stored by the
 * representation manager (RepresentationManager.update), which leaves a new table, or one with
 * fields added or of another type, pending an update action with the names it gets. A table
 * serves the groups of one external unique id in all snapshots: the group it was made for names
 * it and sets its columns' names and types, the others add the columns of their new fields.
 */
public class VersionManager
{
    private static final Logger log = Logger.getLogger(VersionManager.class);

    private final String synchronizationId;

    public VersionManager(String synchronizationId)
    {
        this.synchronizationId = synchronizationId;
    }

    public void merge() throws AlraNoException
    {
        RepresentationManager manager = RepresentationManager.newInstance(synchronizationId);
        for (SystemDefinition system : SystemDefinitionFactory.getInstance().findAll()) {
            for (TrackingGroup group : TrackingGroupFactory.getInstance().findAll(system.getSystemId())) {
                Table oldTable = TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
                Table newTable;
                boolean changed = false;
                if (oldTable == null) {
                    newTable = new Table();
                    newTable.setTrackingGroupId(group.getTrackingGroupId());
                    newTable.setSystemId(system.getSystemId());
                    changed = true;
                } else {
                    newTable = (Table) oldTable.clonePO();
                }
                boolean own = group.getTrackingGroupId().equals(newTable.getTrackingGroupId());
                if (own && !group.getName().equals(newTable.getTrackingGroupName())) {
                    newTable.setTrackingGroupName(group.getName());
                    changed = true;
                }
                if (own && group.getArchived() != null && newTable.getArchived() == null) {
                    newTable.setArchived(group.getArchived());
                    changed = true;
                }
                Map<String, Column> columns = new HashMap<String, Column>();
                for (Column column : newTable.getColumns()) {
                    columns.put(column.getExternalUniqueId(), column);
                }
                for (TrackedField field : group.getTrackedFields()) {
                    Column column = columns.get(field.getExternalUniqueId());
                    if (column == null) {
                        column = new Column();
                        column.setExternalUniqueId(field.getExternalUniqueId());
                        newTable.getColumns().add(column);
                    } else if (!own) {
                        continue;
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
                    manager.update(newTable, oldTable);
                    TableFactory.getInstance().save(newTable);
                    if (log.isDebugEnabled()) log.debug("merge(" + synchronizationId + ") - " + newTable);
                }
            }
        }
    }
}
