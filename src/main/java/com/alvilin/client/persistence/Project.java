/*
 * Holds the stored fields of one project as plain bean properties: names, description, six boolean
 * flags, archive, creation and modification stamps with the users behind them, and the release
 * process reference. Unlike the rule classes, none of its setters fires a change event, so no
 * listener learns of a change. The id is the one AbstractPO keeps, reached also under the name
 * projectId. isSystemData and isProcessPortal derive their answers from the fields alone.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A process app or toolkit (a row of LSW_PROJECT): its name, the short name (acronym) that
 * references and URLs use, and its flags. Its content lives in its branches (Branch).
 */
public class Project extends AbstractPO<POType.Project> implements UnversionedPO, NamedPO, ArchivablePO
{
    private static final long serialVersionUID = 1L;

    /**
     * Matched exactly and case-sensitively against name by isProcessPortal, so a renamed app no
     * longer counts as the portal.
     */
    private static final String PROCESS_PORTAL_NAME = "Process Portal";

    private String name;
    private String shortName;
    private String description;
    private boolean isToolkit;
    /**
     * Read by both getIsSystem and isSystemData, so the two always answer alike.
     */
    private boolean isSystem;
    private boolean isHidden;
    private boolean isBranchingEnabled;
    private boolean isImmutable;
    /**
     * Kept apart from archivedOn: setIsArchived does not touch the stamp, so each is set on its
     * own.
     */
    private boolean isArchived;
    private Timestamp archivedOn;
    private Timestamp createdOn;
    /**
     * Holds the creating user's id, not a user object; nothing here loads the user.
     */
    private ID<POType.User> createdByUserId;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    /** The release review process of the project and the branch it comes from. */
    private ID<POType.BPD> releaseProcessId;
    private ID<POType.Branch> releaseProcessBranchId;

    @Override
    public POType.Project getPOType()
    {
        return POType.Project;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // Changes what getDisplayName returns and can change the answer of isProcessPortal.
        this.name = name;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName(String shortName)
    {
        // No check of form or uniqueness happens here.
        this.shortName = shortName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean getIsToolkit()
    {
        return isToolkit;
    }

    public void setIsToolkit(boolean isToolkit)
    {
        this.isToolkit = isToolkit;
    }

    public boolean getIsSystem()
    {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem)
    {
        this.isSystem = isSystem;
    }

    public boolean getIsHidden()
    {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden)
    {
        this.isHidden = isHidden;
    }

    public boolean getIsBranchingEnabled()
    {
        return isBranchingEnabled;
    }

    public void setIsBranchingEnabled(boolean isBranchingEnabled)
    {
        this.isBranchingEnabled = isBranchingEnabled;
    }

    public boolean getIsImmutable()
    {
        return isImmutable;
    }

    public void setIsImmutable(boolean isImmutable)
    {
        this.isImmutable = isImmutable;
    }

    public boolean getIsArchived()
    {
        return isArchived;
    }

    public void setIsArchived(boolean isArchived)
    {
        this.isArchived = isArchived;
    }

    public Timestamp getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Timestamp archivedOn)
    {
        this.archivedOn = archivedOn;
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }

    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        // Plain assignment: nothing here updates this stamp or lastModifiedByUserId when the other
        // setters run.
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

    public ID<POType.Project> getProjectId()
    {
        // Delegates to the id kept by AbstractPO, so getId and getProjectId always agree; this
        // pair exposes that id under a project-specific property name.
        return getId();
    }

    public void setProjectId(ID<POType.Project> projectId)
    {
        // Replaces the inherited id itself; there is no separate projectId field.
        setId(projectId);
    }

    /** System data: the system toolkit and the projects imported with it. */
    public boolean isSystemData()
    {
        // Derived from isSystem alone, with no check of the name or the toolkit flag.
        return isSystem;
    }

    /** The Process Portal app, installed under that name. */
    public boolean isProcessPortal()
    {
        // The constant comes first, so a null name gives false rather than an exception.
        return PROCESS_PORTAL_NAME.equals(name);
    }

    public ID<POType.BPD> getReleaseProcessId()
    {
        return releaseProcessId;
    }

    public void setReleaseProcessId(ID<POType.BPD> releaseProcessId)
    {
        this.releaseProcessId = releaseProcessId;
    }

    public ID<POType.Branch> getReleaseProcessBranchId()
    {
        return releaseProcessBranchId;
    }

    public void setReleaseProcessBranchId(ID<POType.Branch> releaseProcessBranchId)
    {
        this.releaseProcessBranchId = releaseProcessBranchId;
    }
}
