/*
 * Declares the source of every script template the representation manager evaluates to build its
 * commands. This covers table creation, data copy, rename and drop, metadata update and cleanup,
 * prefixing of deleted group, field and point EUIDs, metadata removal, constraints and views.
 */
package com.alvilin.server.tracking.representationmanager.templates;

import com.alvilin.core.script.js.AbstractEmbededJScript;

import java.util.List;
import java.util.Map;

/**
 * Actions reach an implementation through their context's getTemplateProvider and evaluate the
 * returned template against a scope they define.
 */
public interface TemplateProvider {
    public AbstractEmbededJScript getCreateTrackingGroupTableTemplate();
    public AbstractEmbededJScript getAddTrackedFieldColumnTemplate();
    public AbstractEmbededJScript getCopyTrackingGroupDataTemplate();
    public AbstractEmbededJScript getRenameTrackingGroupTableTemplate();
    public AbstractEmbededJScript getDropOldTrackingGroupTableTemplate();
    /**
     * Unlike the getters around it, this name has no Template suffix, but it also returns a
     * template.
     */
    public AbstractEmbededJScript getChangeTrackingGroupStatusToUpToDate();
    public AbstractEmbededJScript getChangeTrackingGroupNewTableNameTemplate();
    public AbstractEmbededJScript getUpdateTrackedFieldMetadataTemplate();
    public AbstractEmbededJScript getUpdateTrackingGroupMetadataTemplate();
    public AbstractEmbededJScript getCleanTrackedFieldMetadataTemplate();
    public AbstractEmbededJScript getCleanTrackingGroupMetadataTemplate();
    public AbstractEmbededJScript getPrefixDeletedGroupEuidsTemplate();
    public AbstractEmbededJScript getPrefixDeletedFieldEuidsTemplate();
    public AbstractEmbededJScript getPrefixDeletedPointEuidsTemplate();
    public AbstractEmbededJScript getCleanTrackingPointValueDataTemplate();
    public AbstractEmbededJScript getRemoveTrackedFieldUseMetadataTemplate();
    public AbstractEmbededJScript getRemoveTrackedFieldMetadataTemplate();
    public AbstractEmbededJScript getRemoveTimingIntervalBoundMetadataTemplate();
    public AbstractEmbededJScript getRemoveTrackingPointMetadataTemplate();
    public AbstractEmbededJScript getRemoveTrackingGroupMetadataTemplate();
    /**
     * Returns several templates in order rather than one. The configuration-backed implementation
     * returns an empty list, not null, when none are set.
     */
    public List<AbstractEmbededJScript> getAddTrackingGroupTableConstraintsTemplates();
    public AbstractEmbededJScript getInsertViewMetadataTemplate();
    public AbstractEmbededJScript getRemoveViewMetadataTemplate();
    public AbstractEmbededJScript getDropTrackingGroupViewTemplate();
    public AbstractEmbededJScript getCreateTrackingGroupViewTemplate();
    /**
     * Maps a system view name to the template that defines that view.
     */
    public Map<String, AbstractEmbededJScript> getSystemViewsTemplates();
}
