package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * What to import from a WSDL's schema (ClientServices.importTypesFromWSDL): where the types go,
 * whether they are only previewed, and the namespaces, types and elements left out.
 */
public class XSImportSpec implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** How much of an excluded type or element is left out. */
    public enum ExclusionRule
    {
        /** The type (element) is not imported at all. */
        COMPLETELY,
        /** The type declaring it (an operation's request or response wrapper) is not imported; the types it refers to are. */
        DECLARING_TYPE
    }

    private boolean previewMode;
    private VersioningContext importContext;
    private Set<String> excludedNamespaces = new HashSet<String>();
    private final Map<QName, ExclusionRule> excludableTypes = new HashMap<QName, ExclusionRule>();
    private final Map<QName, ExclusionRule> excludableElements = new HashMap<QName, ExclusionRule>();

    /** In preview mode the types are named but not stored. */
    public boolean isPreviewMode()
    {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode)
    {
        this.previewMode = previewMode;
    }

    /** The process app (or toolkit) the types are stored in. */
    public VersioningContext getImportContext()
    {
        return importContext;
    }

    public void setImportContext(VersioningContext importContext)
    {
        this.importContext = importContext;
    }

    public Set<String> getExcludedNamespaces()
    {
        return excludedNamespaces;
    }

    public void setExcludedNamespaces(Set<String> excludedNamespaces)
    {
        this.excludedNamespaces = excludedNamespaces;
    }

    public Map<QName, ExclusionRule> getExcludableTypes()
    {
        return excludableTypes;
    }

    public Map<QName, ExclusionRule> getExcludableElements()
    {
        return excludableElements;
    }
}
