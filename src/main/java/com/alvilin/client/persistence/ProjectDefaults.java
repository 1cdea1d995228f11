package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportUtil;

import java.sql.Timestamp;

import org.jdom.Element;

/**
 * The settings of a process app or toolkit that live in its branches (a row of
 * LSW_PROJECT_DEFAULTS, one a version): the default style sheets of its coaches and their
 * scripts.
 */
public class ProjectDefaults extends AbstractLibraryPO<POType.ProjectDefaults> implements VersionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String guid;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private String defaultJsRefs;
    private Reference<POType.ManagedAsset> defaultXslRef;
    private Reference<POType.ManagedAsset> defaultCssRef;
    private TWUUID versionSummaryId;

    @Override
    public POType.ProjectDefaults getPOType()
    {
        return POType.ProjectDefaults;
    }

    public ID<POType.ProjectDefaults> getProjectDefaultsId()
    {
        return getId();
    }

    public void setProjectDefaultsId(ID<POType.ProjectDefaults> projectDefaultsId)
    {
        setId(projectDefaultsId);
    }

    /** The process app or toolkit the settings editor shows with these defaults; saved with them. */
    private transient Project project;

    /** The process app or toolkit whose branch holds these defaults. */
    public Project getProject() throws AlraNoException
    {
        if (project != null)
        {
            return project;
        }
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(getVersioningContext().getBranchId());
        return ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public String getDefaultJsRefs()
    {
        return defaultJsRefs;
    }

    public void setDefaultJsRefs(String defaultJsRefs)
    {
        this.defaultJsRefs = defaultJsRefs;
    }

    public Reference<POType.ManagedAsset> getDefaultXslRef()
    {
        return defaultXslRef;
    }

    public void setDefaultXslRef(Reference<POType.ManagedAsset> defaultXslRef)
    {
        this.defaultXslRef = defaultXslRef;
    }

    public Reference<POType.ManagedAsset> getDefaultCssRef()
    {
        return defaultCssRef;
    }

    public void setDefaultCssRef(Reference<POType.ManagedAsset> defaultCssRef)
    {
        this.defaultCssRef = defaultCssRef;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Sets the values the element (projectDefaults: name, description, guid, defaultJsRefs,
     * defaultXslRef, defaultCssRef) holds; a value it lacks is left as it is. Stored defaults are
     * marked updated (record state 3), so that their next save stores a new version.
     */
    public void overlay(Element element, ExportImportContext context)
    {
        if (getRecordState() == 0)
        {
            setRecordState(3);
        }
        if (element.getChild("name") != null)
        {
            name = element.getChildText("name");
        }
        if (element.getChild("description") != null)
        {
            description = element.getChildText("description");
        }
        if (element.getChild("guid") != null)
        {
            guid = element.getChildTextTrim("guid");
        }
        if (element.getChild("defaultJsRefs") != null)
        {
            defaultJsRefs = element.getChildText("defaultJsRefs");
        }
        if (element.getChild("defaultXslRef") != null)
        {
            defaultXslRef = ExportImportUtil.getReference(POType.ManagedAsset, element, "defaultXslRef");
        }
        if (element.getChild("defaultCssRef") != null)
        {
            defaultCssRef = ExportImportUtil.getReference(POType.ManagedAsset, element, "defaultCssRef");
        }
    }

    /** The namespace the WSDL of the process app's web services is built on; null for the default. */
    private String namespace;

    public String getNamespace()
    {
        return namespace;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public void setProject(Project project)
    {
        this.project = project;
    }

    /**
     * The project set with setProject, or null. The process app's name, acronym and description
     * below are its, as the settings editor shows and changes them; without it they are null.
     */
    Project getEditedProject()
    {
        return project;
    }

    /** The edited project's name, short name and description; null without one (as export reads them). */
    public String getProcessAppName()
    {
        return project == null ? null : project.getName();
    }

    public void setProcessAppName(String name)
    {
        if (project != null)
        {
            project.setName(name);
        }
    }

    public String getProcessAppAcronym()
    {
        return project == null ? null : project.getShortName();
    }

    public void setProcessAppAcronym(String acronym)
    {
        if (project != null)
        {
            project.setShortName(acronym);
        }
    }

    public String getProcessAppDescription()
    {
        return project == null ? null : project.getDescription();
    }

    public void setProcessAppDescription(String description)
    {
        if (project != null)
        {
            project.setDescription(description);
        }
    }
}
