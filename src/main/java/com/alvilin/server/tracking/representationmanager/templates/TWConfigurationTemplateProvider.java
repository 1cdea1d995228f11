/*
 * Supplies the script templates used to build representation-manager commands, read from the
 * representation manager templates section of the global TWConfiguration. The single shared
 * instance is created on the first getInstance call. Its constructor turns each configured
 * template entry into an AbstractEmbededJScript through EmbededJScriptFactory. After construction
 * no field is reassigned, so every getter returns the object built then, and later configuration
 * changes are not picked up. Constraint templates come as an ordered read-only list, and system
 * view templates come as a map keyed by view name.
 */
package com.alvilin.server.tracking.representationmanager.templates;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.RepresentationManagerTemplatesConfig;
import com.alvilin.core.config.performanceserver.SystemViewConfig;
import com.alvilin.core.script.js.AbstractEmbededJScript;
import com.alvilin.core.script.js.EmbededJScriptFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TWConfigurationTemplateProvider implements TemplateProvider {
    
    /**
     * Holds the lazily created shared provider; it stays null until getInstance is first called.
     */
    private static TWConfigurationTemplateProvider instance;
    
    /**
     * Builds the provider on the first call and returns that same object on later calls.
     */
    public static TWConfigurationTemplateProvider getInstance() {
        if(instance == null)
            instance = new TWConfigurationTemplateProvider();
        return instance;
    }

    /**
     * The template fields below are assigned once in the constructor from the matching
     * configuration entry, and after that they are only read through their getters.
     */
    private AbstractEmbededJScript createTrackingGroupTableTemplate;
    private AbstractEmbededJScript addTrackedFieldColumnTemplate;
    private AbstractEmbededJScript copyTrackingGroupDataTemplate;
    private AbstractEmbededJScript dropOldTrackingGroupTableTemplate;
    private AbstractEmbededJScript renameTrackingGroupTableTemplate;
    private AbstractEmbededJScript changeTrackingGroupStatusToUpToDateTemplate;
    private AbstractEmbededJScript changeTrackingGroupNewTableNameTemplate;
    private AbstractEmbededJScript updateTrackedFieldMetadataTemplate;
    private AbstractEmbededJScript updateTrackingGroupMetadataTemplate;
    private AbstractEmbededJScript cleanTrackedFieldMetadataTemplate;
    private AbstractEmbededJScript cleanTrackingGroupMetadataTemplate;
    private AbstractEmbededJScript prefixDeletedGroupEuidsTemplate;
    private AbstractEmbededJScript prefixDeletedFieldEuidsTemplate;
    private AbstractEmbededJScript prefixDeletedPointEuidsTemplate;
    private AbstractEmbededJScript cleanTrackingPointValueDataTemplate;
    private AbstractEmbededJScript removeTrackedFieldUseMetadataTemplate;
    private AbstractEmbededJScript removeTrackedFieldMetadataTemplate;
    private AbstractEmbededJScript removeTimingIntervalBoundMetadataTemplate;
    private AbstractEmbededJScript removeTrackingPointMetadataTemplate;
    private AbstractEmbededJScript removeTrackingGroupMetadataTemplate;
    /**
     * Ordered templates, one for each configured constraint entry; the list is empty when none are
     * configured.
     */
    private List<AbstractEmbededJScript> addTrackingGroupTableConstraintsTemplates;
    private AbstractEmbededJScript insertViewMetadataTemplate;
    private AbstractEmbededJScript removeViewMetadataTemplate;
    private AbstractEmbededJScript dropTrackingGroupViewTemplate;
    private AbstractEmbededJScript createTrackingGroupViewTemplate;
    /**
     * Keyed by system view name. Because this is a TreeMap, iteration runs in ascending name
     * order.
     */
    private Map<String, AbstractEmbededJScript> systemViewsTemplates;
    
    private TWConfigurationTemplateProvider() {
        // Every template is built from this one configuration object, which is read only here.
        RepresentationManagerTemplatesConfig config = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getTemplates();
        
        // Each entry passes through the factory at this point. If the factory throws, the
        // exception reaches the first getInstance caller and instance stays null, so the next call
        // tries again.
        createTrackingGroupTableTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCreateTrackingGroupTable());
        addTrackedFieldColumnTemplate = EmbededJScriptFactory.getEmbededJScript(config.getAddTrackedFieldColumn());
        copyTrackingGroupDataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCopyTrackingGroupData());
        renameTrackingGroupTableTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRenameTrackingGroupTable());
        dropOldTrackingGroupTableTemplate = EmbededJScriptFactory.getEmbededJScript(config.getDropOldTrackingGroupTable());
        changeTrackingGroupStatusToUpToDateTemplate = EmbededJScriptFactory.getEmbededJScript(config.getChangeTrackingGroupStatusToUpToDate());
        changeTrackingGroupNewTableNameTemplate = EmbededJScriptFactory.getEmbededJScript(config.getChangeTrackingGroupNewTableName());
        updateTrackedFieldMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getUpdateTrackedFieldMetadata());
        updateTrackingGroupMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getUpdateTrackingGroupMetadata());
        cleanTrackedFieldMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCleanTrackedFieldMetadata());
        cleanTrackingGroupMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCleanTrackingGroupMetadata());
        prefixDeletedGroupEuidsTemplate = EmbededJScriptFactory.getEmbededJScript(config.getPrefixDeletedGroupEuids());
        prefixDeletedFieldEuidsTemplate = EmbededJScriptFactory.getEmbededJScript(config.getPrefixDeletedFieldEuids());
        prefixDeletedPointEuidsTemplate = EmbededJScriptFactory.getEmbededJScript(config.getPrefixDeletedPointEuids());
        cleanTrackingPointValueDataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCleanTrackingPointValueData());
        removeTrackedFieldUseMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveTrackedFieldUseMetadata());
        removeTrackedFieldMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveTrackedFieldMetadata());
        removeTimingIntervalBoundMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveTimingIntervalBoundMetadata());
        removeTrackingPointMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveTrackingPointMetadata());
        removeTrackingGroupMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveTrackingGroupMetadata());
        
        // A null or empty array gives the immutable empty list, so callers can iterate the list
        // without a null check.
        String addConstraints[] = config.getAddTrackingGroupTableConstraints();
        if(addConstraints == null || addConstraints.length == 0) {
            this.addTrackingGroupTableConstraintsTemplates = Collections.emptyList();
        } else {
            List<AbstractEmbededJScript> templates = new ArrayList<AbstractEmbededJScript>(addConstraints.length);
            // The read-only view is assigned before the loop fills the backing list.
            // Collections.unmodifiableList wraps the list rather than copying it, so the added
            // templates still show through; e.g. three entries give a three-element list in array
            // order.
            this.addTrackingGroupTableConstraintsTemplates = Collections.unmodifiableList(templates);
            // The index runs from 0 to length-1, so the templates keep the configuration's order.
            for(int i = 0, length = addConstraints.length; i < length; i++) {
                templates.add(EmbededJScriptFactory.getEmbededJScript(addConstraints[i]));
            }
        }
        
        insertViewMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getInsertViewMetadata());
        removeViewMetadataTemplate = EmbededJScriptFactory.getEmbededJScript(config.getRemoveViewMetadata());
        dropTrackingGroupViewTemplate = EmbededJScriptFactory.getEmbededJScript(config.getDropTrackingGroupView());
        createTrackingGroupViewTemplate = EmbededJScriptFactory.getEmbededJScript(config.getCreateTrackingGroupView());

        // The map is always created, so getSystemViewsTemplates does not return null even when no
        // system views are configured.
        this.systemViewsTemplates = new TreeMap<String, AbstractEmbededJScript>();
        // The systemViews element may be missing, and so may its list; either case leaves the map
        // empty.
        if (config.getSystemViews() != null && config.getSystemViews().getSystemView() != null) {
            for (SystemViewConfig systemView : config.getSystemViews().getSystemView()) {
                // A repeated view name replaces the earlier template, so the last definition with
                // that name wins.
                systemViewsTemplates.put(systemView.getName(), EmbededJScriptFactory.getEmbededJScript(systemView.getDefinition()));
            }
        }
    }
    
    /**
     * Like every getter here, returns the instance built in the constructor without building it
     * again.
     */
    @Override
    public AbstractEmbededJScript getAddTrackedFieldColumnTemplate() {
        return addTrackedFieldColumnTemplate;
    }

    @Override
    public AbstractEmbededJScript getChangeTrackingGroupNewTableNameTemplate() {
        return changeTrackingGroupNewTableNameTemplate;
    }

    @Override
    public AbstractEmbededJScript getChangeTrackingGroupStatusToUpToDate() {
        return changeTrackingGroupStatusToUpToDateTemplate;
    }

    @Override
    public AbstractEmbededJScript getCopyTrackingGroupDataTemplate() {
        return copyTrackingGroupDataTemplate;
    }

    @Override
    public AbstractEmbededJScript getCreateTrackingGroupTableTemplate() {
        return createTrackingGroupTableTemplate;
    }

    @Override
    public AbstractEmbededJScript getDropOldTrackingGroupTableTemplate() {
        return dropOldTrackingGroupTableTemplate;
    }

    @Override
    public AbstractEmbededJScript getRenameTrackingGroupTableTemplate() {
        return renameTrackingGroupTableTemplate;
    }

    @Override
    public AbstractEmbededJScript getUpdateTrackedFieldMetadataTemplate() {
        return updateTrackedFieldMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getUpdateTrackingGroupMetadataTemplate() {
        return updateTrackingGroupMetadataTemplate;
    }
    
    @Override
    public AbstractEmbededJScript getCleanTrackedFieldMetadataTemplate() {
        return cleanTrackedFieldMetadataTemplate;
    }
    
    @Override
    public AbstractEmbededJScript getCleanTrackingGroupMetadataTemplate() {
        return cleanTrackingGroupMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getPrefixDeletedGroupEuidsTemplate() {
        return prefixDeletedGroupEuidsTemplate;
    }

    @Override
    public AbstractEmbededJScript getPrefixDeletedFieldEuidsTemplate() {
        return prefixDeletedFieldEuidsTemplate;
    }

    @Override
    public AbstractEmbededJScript getPrefixDeletedPointEuidsTemplate() {
        return prefixDeletedPointEuidsTemplate;
    }

    @Override
    public AbstractEmbededJScript getCleanTrackingPointValueDataTemplate() {
        return cleanTrackingPointValueDataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveTrackedFieldUseMetadataTemplate() {
        return removeTrackedFieldUseMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveTrackedFieldMetadataTemplate() {
        return removeTrackedFieldMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveTimingIntervalBoundMetadataTemplate() {
        return removeTimingIntervalBoundMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveTrackingPointMetadataTemplate() {
        return removeTrackingPointMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveTrackingGroupMetadataTemplate() {
        return removeTrackingGroupMetadataTemplate;
    }

    /**
     * Returns the read-only list, so callers cannot add or remove constraint templates; an attempt
     * throws UnsupportedOperationException.
     */
    @Override
    public List<AbstractEmbededJScript> getAddTrackingGroupTableConstraintsTemplates() {
        return addTrackingGroupTableConstraintsTemplates;
    }

    @Override
    public AbstractEmbededJScript getInsertViewMetadataTemplate() {
        return insertViewMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getRemoveViewMetadataTemplate() {
        return removeViewMetadataTemplate;
    }

    @Override
    public AbstractEmbededJScript getDropTrackingGroupViewTemplate() {
        return dropTrackingGroupViewTemplate;
    }
    
    @Override
    public AbstractEmbededJScript getCreateTrackingGroupViewTemplate() {
        return createTrackingGroupViewTemplate;
    }
    
    /**
     * Returns the TreeMap itself, not a copy, and it iterates in ascending view-name order.
     */
    @Override
    public Map<String, AbstractEmbededJScript> getSystemViewsTemplates() {
        return systemViewsTemplates;
    }
}
