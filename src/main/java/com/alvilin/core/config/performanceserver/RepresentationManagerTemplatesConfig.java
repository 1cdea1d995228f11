/*
 * Holds the representation manager's templates as plain bean properties: one string per template,
 * a string array of constraint templates and a nested holder for the system views. Each setter
 * stores its argument as given and each getter returns it, with no parsing of the embedded script,
 * so a template is only as valid as the text put in. No field has an initializer, so every
 * template, the array and systemViews are null until set.
 */
package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/** The representation manager's templates: embedded-script texts (<# #>) that make its SQL. */
public class RepresentationManagerTemplatesConfig implements Serializable
{
    /**
     * Each template is a separate string, so setting one never fills in another, and this class
     * keeps no order in which they are run.
     */
    private String createTrackingGroupTable;
    private String addTrackedFieldColumn;
    private String copyTrackingGroupData;
    private String renameTrackingGroupTable;
    private String dropOldTrackingGroupTable;
    private String changeTrackingGroupStatusToUpToDate;
    private String changeTrackingGroupNewTableName;
    /**
     * The update and clean metadata templates come in field and group pairs, and each member of a
     * pair is set on its own.
     */
    private String updateTrackedFieldMetadata;
    private String updateTrackingGroupMetadata;
    private String cleanTrackedFieldMetadata;
    private String cleanTrackingGroupMetadata;
    /**
     * The three prefix-deleted templates are separate strings for groups, fields and points;
     * leaving one unset leaves only that one null.
     */
    private String prefixDeletedGroupEuids;
    private String prefixDeletedFieldEuids;
    private String prefixDeletedPointEuids;
    /**
     * Separate from the metadata templates, this one concerns tracking point value data and is
     * held as its own string.
     */
    private String cleanTrackingPointValueData;
    /**
     * The five remove templates cover field uses, fields, timing interval bounds, points and
     * groups. Each is a distinct string with no shared default.
     */
    private String removeTrackedFieldUseMetadata;
    private String removeTrackedFieldMetadata;
    private String removeTimingIntervalBoundMetadata;
    private String removeTrackingPointMetadata;
    private String removeTrackingGroupMetadata;
    /**
     * insertViewMetadata and removeViewMetadata are independent; nothing here pairs an insert with
     * a remove.
     */
    private String insertViewMetadata;
    private String removeViewMetadata;
    /**
     * The drop and create view templates are held apart, and neither is derived from the other.
     */
    private String dropTrackingGroupView;
    private String createTrackingGroupView;
    /**
     * Unlike the other templates, this is an array with one template per constraint. It is stored
     * and returned by reference, so edits through the array a caller holds change what later
     * readers get. It is null, not empty, when unset.
     */
    private String[] addTrackingGroupTableConstraints;
    /**
     * Nested holder of SystemViewConfig entries, each a name and a definition template. Both this
     * field and the holder's own systemView array start null, unlike arrays such as
     * StSupportedObjectsConfig's that start empty, so readers can meet a null at either level.
     */
    private SystemViewsConfig systemViews;

    /**
     * Getter and setter names follow the JavaBeans pattern, so each property name is the field
     * name; renaming an accessor changes the property it is bound as.
     */
    public String getCreateTrackingGroupTable() { return createTrackingGroupTable; }

    public void setCreateTrackingGroupTable(String createTrackingGroupTable) { this.createTrackingGroupTable = createTrackingGroupTable; }

    public String getAddTrackedFieldColumn() { return addTrackedFieldColumn; }

    public void setAddTrackedFieldColumn(String addTrackedFieldColumn) { this.addTrackedFieldColumn = addTrackedFieldColumn; }

    public String getCopyTrackingGroupData() { return copyTrackingGroupData; }

    public void setCopyTrackingGroupData(String copyTrackingGroupData) { this.copyTrackingGroupData = copyTrackingGroupData; }

    public String getRenameTrackingGroupTable() { return renameTrackingGroupTable; }

    public void setRenameTrackingGroupTable(String renameTrackingGroupTable) { this.renameTrackingGroupTable = renameTrackingGroupTable; }

    public String getDropOldTrackingGroupTable() { return dropOldTrackingGroupTable; }

    public void setDropOldTrackingGroupTable(String dropOldTrackingGroupTable) { this.dropOldTrackingGroupTable = dropOldTrackingGroupTable; }

    public String getChangeTrackingGroupStatusToUpToDate() { return changeTrackingGroupStatusToUpToDate; }

    public void setChangeTrackingGroupStatusToUpToDate(String changeTrackingGroupStatusToUpToDate) { this.changeTrackingGroupStatusToUpToDate = changeTrackingGroupStatusToUpToDate; }

    public String getChangeTrackingGroupNewTableName() { return changeTrackingGroupNewTableName; }

    public void setChangeTrackingGroupNewTableName(String changeTrackingGroupNewTableName) { this.changeTrackingGroupNewTableName = changeTrackingGroupNewTableName; }

    public String getUpdateTrackedFieldMetadata() { return updateTrackedFieldMetadata; }

    public void setUpdateTrackedFieldMetadata(String updateTrackedFieldMetadata) { this.updateTrackedFieldMetadata = updateTrackedFieldMetadata; }

    public String getUpdateTrackingGroupMetadata() { return updateTrackingGroupMetadata; }

    public void setUpdateTrackingGroupMetadata(String updateTrackingGroupMetadata) { this.updateTrackingGroupMetadata = updateTrackingGroupMetadata; }

    public String getCleanTrackedFieldMetadata() { return cleanTrackedFieldMetadata; }

    public void setCleanTrackedFieldMetadata(String cleanTrackedFieldMetadata) { this.cleanTrackedFieldMetadata = cleanTrackedFieldMetadata; }

    public String getCleanTrackingGroupMetadata() { return cleanTrackingGroupMetadata; }

    public void setCleanTrackingGroupMetadata(String cleanTrackingGroupMetadata) { this.cleanTrackingGroupMetadata = cleanTrackingGroupMetadata; }

    public String getPrefixDeletedGroupEuids() { return prefixDeletedGroupEuids; }

    public void setPrefixDeletedGroupEuids(String prefixDeletedGroupEuids) { this.prefixDeletedGroupEuids = prefixDeletedGroupEuids; }

    public String getPrefixDeletedFieldEuids() { return prefixDeletedFieldEuids; }

    public void setPrefixDeletedFieldEuids(String prefixDeletedFieldEuids) { this.prefixDeletedFieldEuids = prefixDeletedFieldEuids; }

    public String getPrefixDeletedPointEuids() { return prefixDeletedPointEuids; }

    public void setPrefixDeletedPointEuids(String prefixDeletedPointEuids) { this.prefixDeletedPointEuids = prefixDeletedPointEuids; }

    public String getCleanTrackingPointValueData() { return cleanTrackingPointValueData; }

    public void setCleanTrackingPointValueData(String cleanTrackingPointValueData) { this.cleanTrackingPointValueData = cleanTrackingPointValueData; }

    public String getRemoveTrackedFieldUseMetadata() { return removeTrackedFieldUseMetadata; }

    public void setRemoveTrackedFieldUseMetadata(String removeTrackedFieldUseMetadata) { this.removeTrackedFieldUseMetadata = removeTrackedFieldUseMetadata; }

    public String getRemoveTrackedFieldMetadata() { return removeTrackedFieldMetadata; }

    public void setRemoveTrackedFieldMetadata(String removeTrackedFieldMetadata) { this.removeTrackedFieldMetadata = removeTrackedFieldMetadata; }

    public String getRemoveTimingIntervalBoundMetadata() { return removeTimingIntervalBoundMetadata; }

    public void setRemoveTimingIntervalBoundMetadata(String removeTimingIntervalBoundMetadata) { this.removeTimingIntervalBoundMetadata = removeTimingIntervalBoundMetadata; }

    public String getRemoveTrackingPointMetadata() { return removeTrackingPointMetadata; }

    public void setRemoveTrackingPointMetadata(String removeTrackingPointMetadata) { this.removeTrackingPointMetadata = removeTrackingPointMetadata; }

    public String getRemoveTrackingGroupMetadata() { return removeTrackingGroupMetadata; }

    public void setRemoveTrackingGroupMetadata(String removeTrackingGroupMetadata) { this.removeTrackingGroupMetadata = removeTrackingGroupMetadata; }

    public String getInsertViewMetadata() { return insertViewMetadata; }

    public void setInsertViewMetadata(String insertViewMetadata) { this.insertViewMetadata = insertViewMetadata; }

    public String getRemoveViewMetadata() { return removeViewMetadata; }

    public void setRemoveViewMetadata(String removeViewMetadata) { this.removeViewMetadata = removeViewMetadata; }

    public String getDropTrackingGroupView() { return dropTrackingGroupView; }

    public void setDropTrackingGroupView(String dropTrackingGroupView) { this.dropTrackingGroupView = dropTrackingGroupView; }

    public String getCreateTrackingGroupView() { return createTrackingGroupView; }

    public void setCreateTrackingGroupView(String createTrackingGroupView) { this.createTrackingGroupView = createTrackingGroupView; }

    public String[] getAddTrackingGroupTableConstraints() { return addTrackingGroupTableConstraints; }

    public void setAddTrackingGroupTableConstraints(String[] addTrackingGroupTableConstraints) { this.addTrackingGroupTableConstraints = addTrackingGroupTableConstraints; }

    public SystemViewsConfig getSystemViews() { return systemViews; }

    /**
     * Replaces the whole systemViews holder by reference; passing null removes all system views
     * from this object.
     */
    public void setSystemViews(SystemViewsConfig systemViews) { this.systemViews = systemViews; }
}
