/*
 * Server-side repository services for projects (process apps and toolkits), their branches
 * (workspaces) and snapshots. They create, edit, archive and delete these objects, manage the
 * project dependencies between them, export, import and deploy snapshots, compare snapshots, and
 * copy, move, revert or clone library items. Versioned writes run inside VersionedAccess callbacks
 * that see a thread-bound mutable snapshot context, often with a nested read of a source context.
 * After content changes, methods usually recreate participant groups, expose the context to
 * runtime, reset caches, send events and record history through the repository delegate. Copy and
 * move build their worker before entering the versioned write and then run it inside that write.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.RepositoryConfig;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.expimp.pack.InstallationPackageWriter;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.dao.BranchDAO;
import com.alvilin.server.ejb.persistence.dao.DeploymentPackageDAO;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.spring.TransactionType;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.server.core.validator.AbstractServerSideValidator;
import com.alvilin.server.core.validator.BranchServerSideValidator;
import com.alvilin.server.core.validator.SnapshotServerSideValidator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;
import com.ibm.ws.ffdc.FFDCFilter;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.ExportImportServiceDelegate;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.versioning.SystemToolkitDependencyChecker;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.utility.WLELoggerUtils;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.UserFavoriteFactory;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.core.config.server.ExportImportHandlerConfig;
import com.alvilin.core.deployment.ImportHelper;
import com.alvilin.expimp.TWXUpgradeContext;
import com.alvilin.expimp.TWXUpgradeTransformation;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.server.core.DBLockHelper;
import com.alvilin.server.core.cache.RepositoryDataCache;
import com.alvilin.server.ejb.persistence.FindBySnapshotBoundsFilter;
import com.alvilin.server.ejb.persistence.FindFavoriteByItemIdFilter;
import com.alvilin.server.ejb.persistence.PersistenceUtils;
import com.alvilin.utility.ThunderdomeMarker;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.State;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.RepositoryHistoryFactory;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.server.core.cache.RepositoryHistoryCache;
import com.alvilin.server.core.cache.ServerDeploymentCache;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByItemIdListFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByUserIdFilter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.TipActions;
import com.alvilin.client.SystemToolkit;
import com.alvilin.client.event.JMSEventPublisher;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ServerCapability;
import com.alvilin.client.persistence.ServerCapabilityFactory;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.core.cache.SnapshotDeploymentCache;
import com.alvilin.server.ejb.persistence.FindByServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import java.util.Iterator;
import org.springframework.transaction.annotation.Isolation;
import com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate;
import com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegateFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.security.LibraryAuthorizationImpl;
import com.alvilin.client.security.LibraryAuthorizationPolicy;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.server.ejb.persistence.dao.TimeSchedulePeriodDAO;
import com.alvilin.server.ejb.psapi.BusinessDataAliasesCacheUpdateHandler;
import java.util.HashSet;
import java.util.Set;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.core.util.ProcessAppAcronymUtil;
import com.alvilin.data.blueprint.BlueprintConstants;
import com.alvilin.server.ejb.persistence.MetadataUtils;
import com.google.common.collect.Iterators;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandler;
import java.util.Arrays;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.persistence.versioning.AbstractSnapshotContext;
import java.io.ByteArrayOutputStream;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.common.DependencyHelper;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.data.refactoring.RefactoringItem;
import com.alvilin.server.core.cache.NamedSnapshotCache;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.core.cache.ServerCacheManager;
import java.io.ByteArrayInputStream;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.runtime.engine.message.DefaultMessageRoutingCache;
import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.TWAclEntryFactory;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.core.deployment.InstallmentStateMachine;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.server.core.cache.ProjectCache;
import com.alvilin.server.ejb.persistence.dao.RepositoryHistoryDAO;
import com.alvilin.server.ejb.persistence.dao.SnapshotDAO;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import java.util.Locale;

/**
 * Many public methods start by asserting a permission through a fresh LibraryAuthorizationImpl.
 * The TransactionType annotations use Spring's propagation meanings. NEVER methods must be called
 * with no active transaction and do their work through VersionedAccess. REQUIRES_NEW methods run
 * in a transaction of their own. SUPPORTS methods join a caller's transaction when there is one.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
    private static final int MAX_NAME_LENGTH = 64;

	/**
	 * Every log call in the class uses this one logger. Message keys such as EXPIMP_IMPORT_RESULT
	 * are resolved through the WLEPIIMessages bundle, and WLELoggerUtils.getMessage reads
	 * localized texts through it as well.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

    /**
     * Enforced in createNewBranchInternal and updateBranch: a name of exactly 50 characters passes
     * and a 51-character name is rejected.
     */
    private static final int MAX_BRANCH_NAME_LENGTH = 50;

    private static final int MAX_SNAPSHOT_NAME_LENGTH = 50;

    // File extension to MIME type.
    private static final Map<String, String> ext2mime = new HashMap<String, String>();

    /**
     * Runs the configured SQL in getBranchServerCount and getToolkitSnapshots; the constructor
     * also hands it to ProjectDeleteSupport.
     */
    private SimpleJdbcTemplate jdbc;

    /**
     * Does the actual work of canDeleteProject and deleteProject.
     */
    private ProjectDeleteSupport prjDeleteSupport;

    /**
     * Maps a versioning context to its list of project dependencies. It is used by the export
     * descriptors, the toolkit traversal, rank assignment, dependency validation and the copy and
     * move workers. It is set once, in the static block.
     */
    private static final ContextDependenciesLookup contextDependenciesLookup;

    /**
     * Read from the global configuration each time an instance is built. It supplies the
     * configured SQL strings and the refactoring clone limit.
     */
    private final RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();

    /**
     * Size of the FIFO caches that hold clones made before a copy or move worker runs. Items past
     * this count, or no longer in the cache, are cloned again inside the worker when they are
     * needed. The limit therefore bounds memory at the price of repeated loads.
     */
    private final int MAX_CLONED_OBJECTS = repositoryConfig.getMaxCachedObjectsDuringRefactoring();

    /**
     * Sends SnapshotModifiedEvent after a snapshot is archived, unarchived, renamed or has its
     * name hidden.
     */
    private static final EventAdapter eventAdapter;

    /**
     * Both Registry lookups run when the class is loaded. The Registry must therefore already hold
     * the context dependencies lookup and the event adapter before this class is first used.
     */
    static
    {
        // Keys are lower-case extensions without the dot, matching how createManagedAsset derives
        // its lookup key. An extension missing from this table yields a null MIME type there.
        ext2mime.put("gif", "image/gif");
        ext2mime.put("jpg", "image/jpeg");
        ext2mime.put("jpeg", "image/jpeg");
        ext2mime.put("png", "image/png");
        ext2mime.put("js", "application/javascript");
        ext2mime.put("zip", "application/zip");
        ext2mime.put("xml", "application/xml");
        ext2mime.put("xsl", "application/xslt+xml");
        ext2mime.put("dtd", "application/xml-dtd");
        ext2mime.put("css", "text/css");
        ext2mime.put("csv", "text/csv");
        ext2mime.put("html", "text/html");
        ext2mime.put("cal", "text/calendar");
        ext2mime.put("rtf", "text/rtf");
        ext2mime.put("pdf", "application/pdf");
        ext2mime.put("", "application/octet-stream");
        contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        eventAdapter = (EventAdapter) Registry.getInstance().getObject(RegistryConstants.EVENT_ADAPTER);
    }

	/**
	 * One template backs both the direct queries in this class and ProjectDeleteSupport.
	 */
	public RepositoryServicesCore(SimpleJdbcTemplate jdbc)
	{
		this.jdbc = jdbc;
		this.prjDeleteSupport = new ProjectDeleteSupport(jdbc);
	}

    /**
     * The repository id is the system GUID from common services, wrapped as a Repository ID.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public ID<POType.Repository> getRepositoryId() throws AlraNoException
    {
        TWUUID uuid = CommonServicesDelegateFactory.getInstance().newInstance().getSystemGuid();
        return ID.get(POType.Repository, uuid);
    }

    /**
     * Builds the creation details first, which asserts the create permission and fills in a
     * missing short name. It then creates the project with its first branch through
     * VersionedAccess. The callback runs with the new branch tip as the thread's versioning
     * context and creates participant groups there. Branch and project are read back only after
     * creation returns, and an OBJECT_CREATED entry is written to the new project's history.
     */
    @TransactionType(propagation = Propagation.NEVER)
	public Pair<Project, Branch> createNewProject(String projectName, String branchName, String shortName, String description, boolean isToolkit) throws AlraNoException
    {
        final BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, null, branchName, shortName, description, isToolkit, true);
        ID<POType.Branch> branchId = VersionedAccess.get().createNewBranch(details, new AlraNoRunnable()
        {
            public void run() throws AlraNoException
            {
                VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(branchTipContext);
            }
        });
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        recordInHistory(project.getId(), RepositoryHistoryAction.ActionType.OBJECT_CREATED, project);
        return new Pair<Project, Branch>(project, branch);
	}

    /**
     * Delegates to ProjectDeleteSupport and changes nothing.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public boolean canDeleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        return prjDeleteSupport.canDeleteProject(projectId);
    }

    /**
     * Declared REQUIRES_NEW, so the delete commits or rolls back apart from any transaction of the
     * caller.
     */
    @TransactionType(propagation = Propagation.REQUIRES_NEW)
    public void deleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        prjDeleteSupport.deleteProject(projectId);
    }

    /**
     * Which permission is checked depends on isToolkit: toolkits need the create-project right and
     * process apps the create-process-app right. The check runs before anything else is computed.
     * A null or empty shortName is derived from projectName. branchId is null when called from
     * createNewProject, and pre-generated by callers that need the id before the branch exists.
     * initialize is passed straight into the details; cloneProject passes false.
     */
    private BranchCreationDetails getBranchCreationDetailsForNewProject(String projectName, ID<POType.Branch> branchId, String branchName, String shortName, String description, boolean isToolkit, boolean initialize) throws AlraNoException
    {
        if (isToolkit)
        {
            getAuthorizationPolicy().assertCreateProject();
        }
        else
        {
            getAuthorizationPolicy().assertCreateProcessApp();
        }

        if (shortName == null || "".equals(shortName))
        {
            shortName = makeShortNameFromProjectName(projectName);
        }

        // The current user becomes the admin principal of the new project. The security context is
        // looked up twice, once for the user id and once for the user name.
        UserPrincipal admin = new UserPrincipal(((SecurityContext) Registry.getInstance().getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId(),
                ((SecurityContext) Registry.getInstance().getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT)).getCurrentUsername());
        return BranchCreationDetails.forNewProjectWithBranchId(projectName, shortName, description, isToolkit, branchId, branchName, admin, initialize);
    }

    /**
     * Asserts edit permission, then changes only the fields that differ from the stored values; a
     * null stored value always counts as different. A null argument is stored as null. The project
     * is saved with internalSave, the change is recorded in history, and the cached project lists
     * are reset so getAllProjects shows the change.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description) throws AlraNoException
    {
        getAuthorizationPolicy().assertEditProject(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (project.getName() == null || !project.getName().equals(name))
        {
            project.setName(name);
        }
        if (project.getShortName() == null || !project.getShortName().equals(shortName))
        {
            project.setShortName(shortName);
        }
        if (project.getDescription() == null || !project.getDescription().equals(description))
        {
            project.setDescription(description);
        }
        // Saving comes before the history entry and the cache reset, so a failed save leaves both
        // untouched.
        ProjectFactory.getInstance().internalSave(project);
        recordInHistory(projectId, RepositoryHistoryAction.ActionType.OBJECT_MODIFIED, project);
        ProjectCache.getInstance().resetCache();
        return project;
    }

    /**
     * Creates a branch with no base snapshot in the given project. getParentSnapshot and
     * isBaselessBranch recognise such branches by their null base snapshot id. As in
     * createNewProject, the callback creates participant groups on the new tip.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public Branch createNewBaselessBranch(String name, Project project) throws AlraNoException
    {
        final BranchCreationDetails details = BranchCreationDetails.forBaselessBranch(project.getId(), name);
        ID<POType.Branch> branchId = VersionedAccess.get().createNewBranch(details, new AlraNoRunnable()
        {
            public void run() throws AlraNoException
            {
                VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(branchTipContext);
            }
        });
        return BranchFactory.getInstance().findByPrimaryKey(branchId);
    }

	/**
	 * Same as the three-argument form, with an empty description.
	 */
	@TransactionType(propagation = Propagation.NEVER)
	public Branch createNewBranch(String name, VersioningContext baseContext) throws AlraNoException
	{
        return createNewBranchInternal(name, "", baseContext);
	}

    @TransactionType(propagation = Propagation.NEVER)
    public Branch createNewBranch(String name, String description, VersioningContext baseContext) throws AlraNoException {
        return createNewBranchInternal(name, description, baseContext);
    }

    /**
     * Creates a new branch whose content is copied from the snapshot of the given context
     * (the latest snapshot of the branch when the context is a branch tip).
     */
    private Branch createNewBranchInternal(final String name, final String description, VersioningContext baseContext) throws AlraNoException
    {
        final String MODULE_NAME = "createNewBranchInternal";
        
        // Ensure user has permissions to create a branch based on given context.
        getAuthorizationPolicy().assertCreateBranch(VersioningContext.toSnapshot(baseContext).getSnapshotId());

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "BEGIN: createNewBranch(), from baseContext = " + baseContext);
                    
        // Checked after the permission assertion, so a caller without permission gets the denial
        // even for an over-long name.
        if (name.length() > MAX_BRANCH_NAME_LENGTH)
		{
			throw new AlraNoException("server.ejb.repositoryservices.createBranchError.name.limitExceeded",
					new Object[] { name, MAX_BRANCH_NAME_LENGTH });
		}

        // From here on the copy reads a fixed snapshot instead of a moving tip. The permission
        // check above was made with the original context.
        if (baseContext.getType().equals(VersioningContext.Type.BranchTip))
        {
            // If base context is branch tip, get a snapshot-based context.
            baseContext = VersioningContext.forLatestSnapshot(baseContext.getBranchId());
        }
        

        // A final copy for the anonymous callbacks, needed because baseContext itself was
        // reassigned.
        final VersioningContext srcContext = baseContext;
        // The new branch belongs to the base branch's project and records the base snapshot, which
        // getParentSnapshot later follows.
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(baseContext.getBranchId());
        BranchCreationDetails details = BranchCreationDetails.forBasedBranch(branch.getProjectId(), name, description, baseContext.getSnapshotId());
        // The callback runs during branch creation with the new branch bound to the thread. The
        // nested readAccess binds the source snapshot at the same time, so the code can read one
        // context while writing the other.
        ID<POType.Branch> branchId = VersionedAccess.get().createNewBranch(details, new AlraNoRunnable()
        {
            /**
             * Initializes the content of the new branch.
             */
            public void run() throws AlraNoException
            {
                MutableSnapshotContext targetSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                VersionedAccess.get().readAccess(srcContext, new AlraNoCallable<Void, AlraNoException>() {
                    public Void call() throws AlraNoException
                    {
                        SnapshotContext srcSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
                        Branch srcBranch = BranchFactory.getInstance().findByPrimaryKey(srcSnapshotContext.getBranchId());
                        Snapshot srcSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(srcSnapshotContext.getSnapshotId(), false);

                        // Initial copy snapshot name.
                        StringBuilder initialSnapshotName = new StringBuilder(srcBranch.getName());
                        // Example: source branch "Main" with source snapshot "v1" gives "Main -
                        // v1", while an unnamed or blank-named source snapshot gives just "Main".
                        // The acronym is made unique within the source project, which is also the
                        // new branch's project.
                        if (srcSnapshot.getName() != null && srcSnapshot.getName().trim().length() > 0)
                        {
                            String delimiter = " - ";
                            initialSnapshotName.append(delimiter).append(srcSnapshot.getName());
                        }
                        String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(srcSnapshot.getProjectId(), initialSnapshotName.toString());
                        targetSnapshotContext.setSnapshotNameAndAcronym(initialSnapshotName.toString(), snapshotAcronym);
                        // Name and acronym are set first; then the whole content of the source
                        // snapshot is copied into the new branch's first snapshot.
                        targetSnapshotContext.copyFrom(srcSnapshotContext, false);
                        return null;
                    }
                });

                // Participant groups and runtime exposure are handled after the copy, against the
                // new branch tip, so both see the copied content.
                VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(branchTipContext);

                // Expose new branch to Runtime.
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(branchTipContext);
            }
        });

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "END: createNewBranch()");

        // Reached only when creation succeeded. An exception from createNewBranch skips both the
        // read-back and the history entry.
        Branch created = BranchFactory.getInstance().findByPrimaryKey(branchId);
        recordInHistory(created.getProjectId(), RepositoryHistoryAction.ActionType.OBJECT_CREATED, created);
        return created;
	}

    /**
     * Asserts edit permission, rejects names over 50 characters, assigns an acronym on first
     * naming and updates changed fields. It then validates with BranchServerSideValidator and
     * saves. Validation runs before internalSave, so a branch that fails validation is not saved.
     * The history entry follows the save.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Branch updateBranch(ID<POType.Branch> branchId, String name, String description) throws AlraNoException
    {
        getAuthorizationPolicy().assertEditBranch(branchId);
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);

        // name must be non-null, because its length is read directly. An unknown branch id has
        // already failed in findByPrimaryKey before this check.
        if (name.length() > MAX_BRANCH_NAME_LENGTH)
		{
			throw new AlraNoException("server.ejb.repositoryservices.updateBranchError.name.limitExceeded",
					new Object[] { branch.getName(), MAX_BRANCH_NAME_LENGTH });
		}

        // An acronym is generated only when the branch gets its first non-empty name; renaming an
        // already-named branch keeps its old acronym. Example: stored name null and new name "Dev"
        // produce an acronym derived from "Dev" that is unique within the project.
        if (isNameEmpty(branch.getName()) && !isNameEmpty(name))
        {
            String branchAcronym = BranchFactory.getInstance().genUniqueBranchAcronym(branch.getProjectId(), name);
            branch.setAcronym(branchAcronym);
        }
        if (branch.getName() == null || !branch.getName().equals(name))
        {
            branch.setName(name);
        }
        if (branch.getDescription() == null || !branch.getDescription().equals(description))
        {
            branch.setDescription(description);
        }
        // The first validation error aborts the update before internalSave, so no history entry is
        // written for a rejected change.
        validate(new BranchServerSideValidator(), branch);
        BranchFactory.getInstance().internalSave(branch);
        recordInHistory(branch.getProjectId(), RepositoryHistoryAction.ActionType.OBJECT_MODIFIED, branch);
        return branch;
    }

    /**
     * Only null and the empty string count as empty; a name made of spaces counts as non-empty.
     */
    private boolean isNameEmpty(String name)
    {
        return name == null || name.isEmpty();
    }

    /** The server's check of a branch or snapshot before it is saved: the first error found is thrown. */
    private static void validate(AbstractServerSideValidator validator, Object po) throws AlraNoException
    {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        validator.validate(po, errors);
        if (!errors.isEmpty())
        {
            throw new AlraNoException(errors.get(0).getMessage());
        }
    }

    /**
     * Loads every branch sorted by date, newest first, and keeps the first number entries. The
     * sublist is copied so the result does not share storage with the full list. A number at or
     * above the total count returns the whole list. Unlike getLastModifiedBranches, no permission
     * filter is applied.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Branch> getLastCreatedBranches(int number) throws AlraNoException
    {
        SortedFilter sortedFilter = new SortedFilter(SortedFilter.SortType.Date, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
        List branches = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Branch, sortedFilter);

        return branches.size() <= number ? branches : CollectionsFactory.newArrayList(branches.subList(0, number));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Branch> getLastModifiedBranches(int number) throws AlraNoException
    {
        // The DAO supplies ids in its own order. Branches are taken in that order, skipping any
        // the caller cannot WRITE, until number are kept or the ids run out. Example: number 2 and
        // ids A, B, C where B is not writable gives A and C. Each id costs one branch lookup and
        // one permission check.
        BranchDAO branchDAO = new BranchDAO();
        List<ID<POType.Branch>> branchIds = branchDAO.getLastModifiedBranches();

        List<Branch> rc = CollectionsFactory.newArrayList(number);
        for (int i=0; i<branchIds.size() && rc.size() < number; i++)
        {
            Branch branch = BranchFactory.getInstance().findByBranchId(branchIds.get(i));
            if (AuthorizationUtils.checkBranchPermissionNoAdminCheck(branch.getId(), TWPermission.WRITE))
            {
                rc.add(branch);
            }
        }
        return rc;
    }

    /**
     * Returns what deploySnapshot stored for an offline server under this snapshot and server.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws AlraNoException
    {
        DeploymentPackageDAO dao = (DeploymentPackageDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_DEPLOYMENT_PACKAGE);
        return dao.retrieveDeploymentPackage(snapshotId, serverId);
    }

    /**
     * Exports the context together with its toolkit dependencies, then writes a new temporary
     * installation ZIP that holds the migration instructions and the export ZIP. The writer is
     * closed in finally, so the archive is finished even when adding content fails. A failure to
     * create the temporary file is rethrown as an AlraNoException.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public InstallationPackage exportWithMigrationInstruction(VersioningContext context, Map<String, String> migrationInstr) throws AlraNoException
    {
        // export content as a deployment package
        ExportImportPackage expImpPackage = exportWithDependenciesInternal(context);
        File deploymentZip = expImpPackage.getFile();

        File installationZip;
        try
        {
            installationZip = File.createTempFile("installation", ".zip");
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }

        InstallationPackage archive = new InstallationPackage(installationZip);
        InstallationPackageWriter writer = archive.createWriter();

        try
        {
            writer.setMigrationInstruction(migrationInstr);
            writer.setExportImportPackage(deploymentZip);
        }
        finally
        {
            writer.close();
        }
        return archive;
    }

    @Override
    @TransactionType(propagation = Propagation.NEVER)
    public Deployment deploySnapshot(VersioningContext context, final Server server, Map<String, String> migrationInstr) throws AlraNoException {
        final String METHOD_NAME = "deploySnapshot";

        getAuthorizationPolicy().assertDeploySnapshot(VersioningContext.toSnapshot(context).getSnapshotId(), server);

        final VersionDetails details = VersioningUtils.getVersionDetails(context);
        final Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(details.getSnapshotId());
        // Rejected with a checked exception before exporting. Failures in the later steps are
        // wrapped in AlraNoRuntimeException instead.
        if (SystemToolkitDependencyChecker.detectMismatchedSystemToolkitDependencies(context)) {
            throw new AlraNoException(UIMessages.getMessage("DEPLOY_FAILED_MISMATCHED_SYSTEM_TOOLKIT_DEPENDENCIES", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName() }));
        }
        // The snapshot and server names fill every log message in this method; params2 adds the
        // export result.
        Object params[] = new Object[] {snapshot.getName(),server.getName()};
        logger.log(Level.INFO, "EXPIMP_BEGIN_EXPORT_FOR_INSTALL", params);
        InstallationPackage exportResult;
        try {
            exportResult = exportWithMigrationInstruction(context, migrationInstr);
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "EXPIMP_EXPORT_SNAPSHOT_FAILED", params, null);
            FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":exportWithMigrationInstruction", params);
            throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppFail1", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName()}), e);
        }

        Deployment deployment = null;
        Object params2[] = new Object[] {snapshot.getName(), server.getName(), exportResult};
        logger.log(Level.INFO, "EXPIMP_FINISH_EXPORTING_GET_RESULT", params2);
        if (!server.getIsOffline()) {
            logger.log(Level.INFO, "EXPIMP_BEGIN_LOGIN_TO_REMOTE_SERVER", params);
            TWHttpClient httpClient = null;
            try {
                String protocol = TWConfiguration.getInstance().getServer().isDeploySnapshotUsingHttps() ? "https://" : "http://";
                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Deploy Snapshot using : " + protocol);
                }
                httpClient = new TWHttpClient(protocol + server.getAddress() + ":" + server.getPort() + "/alrano", server.getUserName(), server.getPassword());
                // Login happens before sending, so a server that is unreachable or refuses the
                // login fails before any package is transferred.
                httpClient.login();
            } catch (AlraNoException e) {
                WLELoggerUtils.logError(logger, "EXPIMP_REMOTE_LOGIN_FAILED", params, null);
                FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":login", params);
                // A server that nothing answers at is named as such; a refused login keeps AppFail2.
                String reason = e.getCause() instanceof java.io.IOException ? "Unreachable" : "AppFail2";
                throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore." + reason, LocaleUtils.getCurrentUserLocale(), new Object[] {server.getName(), server.getAddress() + ":" + server.getPort()}), e);
            }
            logger.log(Level.INFO, "EXPIMP_REMOTE_LOGIN_SUCCEEDED", params);
            logger.log(Level.INFO, "EXPIMP_SENDING_EXPORT", params);
            try {
                // Sends the installation package together with the snapshot id.
                httpClient.deploySnapshot(snapshot.getId(), exportResult);
            } catch (AlraNoException e) {
                WLELoggerUtils.logError(logger, "EXPIMP_SNAPSHOT_INSTALL_FAILED", params, null);
                FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":deploySnapshot", params);
                // A remote error code saying the snapshot is already present on the server gets
                // the InstallConflict message; every other install failure gets AppFail3.
                if ("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR".equals(e.getErrorCodeString())) {
                    throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.InstallConflict", LocaleUtils.getCurrentUserLocale(), new Object[]{ snapshot.getName(), server.getName() }), e);
                }
                else {
                    throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppFail3", LocaleUtils.getCurrentUserLocale(), new Object[] {server.getName()}), e);
                }
            }
            logger.log(Level.INFO, "EXPORT_SENT_PARAM", params);
            logger.log(Level.INFO, "EXPIMP_SNAPSHOT_INSTALL_SUCCEEDED", params);
            // The remote install has already succeeded at this point. A failure while marking the
            // snapshot installed, writing the INSTALLED history entry or creating the deployment
            // record is logged as a warning and wrapped with the AppSuccess message.
            try {
                logger.log(Level.INFO, "MARK_SNAPSHOT_AS_INSTALLED", params);
                snapshot.setIsInstalled(true);
                SnapshotFactory.getInstance().save(snapshot);
                recordInHistory(snapshot.getProjectId(), RepositoryHistoryAction.ActionType.INSTALLED, snapshot);
                // A deployment record is created only when none exists for this snapshot and
                // server, so redeploying never adds a second record; in that case the method
                // returns null.
                if (DeploymentFactory.getInstance().findBySnapshotIdServerid(snapshot.getId(), server.getId()).size() == 0) {
                    logger.log(Level.INFO, "CREATE_DEPLOYMENT_RECORD", params);
                    deployment = DeploymentFactory.getInstance().createDeployment();
                    deployment.setServerId(server.getId());
                    deployment.setSnapshotId(snapshot.getId());
                    DeploymentFactory.getInstance().save(deployment);
                    logger.log(Level.INFO, "DEPLOYMENT_RECORD_CREATED", params);
                }
            } catch (AlraNoException e) {
                WLELoggerUtils.logWarning(logger, "EXPIMP_ERROR_CREAT_DEPLOYMENT_RECORD", params, e);
                throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppSuccess"), e);
            }
        } else {
            // For an offline server nothing is sent. The package is stored, keyed by snapshot and
            // server, for retrieveDeploymentPackage, and a deployment record is added if missing.
            // On this path the snapshot is not marked installed and no history entry is written.
            logger.log(Level.INFO, "SERVER_IS_OFFLINE", params);
            logger.log(Level.INFO, "CREATE_DEPLOYMENT_PACKAGE", params);
            DeploymentPackageDAO deploymentPackageDAO = (DeploymentPackageDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_DEPLOYMENT_PACKAGE);
            deploymentPackageDAO.insertDeploymentPackage(exportResult, context.getSnapshotId(), server.getId());
            if (DeploymentFactory.getInstance().findBySnapshotIdServerid(snapshot.getId(), server.getId()).size() == 0) {
                deployment = DeploymentFactory.getInstance().createDeployment();
                deployment.setServerId(server.getId());
                deployment.setSnapshotId(snapshot.getId());
                DeploymentFactory.getInstance().save(deployment);
            }
            logger.log(Level.INFO, "DEPLOYMENT_PACKAGE_CREATED", params);
            logger.log(Level.INFO, "DEPLOYMENT_RECORD_CREATION_FAILDED_SERVER_OFFLINE", params);
        }
        logger.log(Level.INFO, "EXPIMP_SNAPSHOT_INSTALL_COMPLETE", params);
        return deployment;
    }

    /**
     * Public entry to the export. The internal form is shared with exportWithMigrationInstruction.
     */
    @Override
    @TransactionType(propagation=Propagation.SUPPORTS)
    public ExportImportPackage exportWithDependencies(VersioningContext context) throws AlraNoException {
        return exportWithDependenciesInternal(context);
    }

    /**
     * Builds the root descriptor and one descriptor for every toolkit reachable through
     * dependencies, then hands both to the export-import service. An EXPORT history entry is
     * written in finally on success and failure alike. Failures first set FAILURE and the error
     * text, and are then rethrown unchanged.
     */
    private ExportImportPackage exportWithDependenciesInternal(VersioningContext context) throws AlraNoException {

        String MODULE_NAME = "exportWithDependenciesInternal";
        RepositoryHistoryAction.ExportAction logAction = new RepositoryHistoryAction.ExportAction();

        // The history target depends on the context type: the snapshot for a snapshot context, the
        // branch for a tip. Any other type leaves the entry without a target item.
        switch (context.getType()) {
            case Snapshot: {
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
                logAction.setTargetPO(snapshot);
                break;
            }
            case BranchTip: {
                Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
                logAction.setTargetPO(branch);
                break;
            }
            default :
                // Do Nothing
                break;
        }

        try {
            // Inside the try, so a permission denial is also recorded in history as a failed
            // export.
            getAuthorizationPolicy().assertExportSnapshot(VersioningContext.toSnapshot(context).getSnapshotId());

            PackageDescriptor rootPackageDescriptor = createDescriptor(context);
            // Walks the whole library of the context; its object count appears in the FINE log
            // line below.
            ExportInfo exportInfo = getExportInfo(context);
            Collection<PackageDescriptor> dependencyInfos = getToolkitDescriptors(context);

            ExportImportServiceDelegate localExpimpService = ExportImportServiceDelegateFactory.getInstance().newInstance();
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "exporting library items, exportInfo.size() = " + exportInfo.getTotalObjectCount());
            return localExpimpService.exportWithDependencies(rootPackageDescriptor, dependencyInfos);
        }
        catch (AlraNoException exception) {
            logAction.setActionResult(RepositoryHistoryAction.ActionResult.FAILURE);
            logAction.setErrorDescription(exception.getMessage());
            throw exception;
        } finally {
            // VersionDetails is computed again here to get the project id, whether or not the
            // export succeeded.
            VersionDetails details = VersioningUtils.getVersionDetails(context);
            RepositoryServicesDelegateFactory.getInstance().newInstance().addToHistory(details.getProjectId(), logAction);
        }
    }

    /**
     * Fills a package descriptor from the context's VersionDetails. It writes the build id,
     * version and description, then the target's project, branch and snapshot, then the project
     * dependencies. Empty objects and files sections are added at the end. Used for the root
     * package and, through getToolkitDescriptors, for each toolkit.
     */
    private PackageDescriptor createDescriptor(VersioningContext context) {
        PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();

        descriptor.setBuildId(BuildIdentifier.getBuildId());
        descriptor.setBuildVersion(BuildIdentifier.getVersion());
        descriptor.setBuildDescription(BuildIdentifier.getDescription());

        VersionDetails details = VersioningUtils.getVersionDetails(context);

        PackageTarget target = descriptor.addNewTarget();
        com.alvilin.schema.alrano.x700.xpackage.Project pproject = target.addNewProject();
        // All ids are written in their external string form.
        pproject.setId(ID.toExternalString(details.getProjectId()));
        pproject.setName(details.getProjectName());
        pproject.setDescription(details.getProjectDescription());
        pproject.setShortName(details.getShortName());
        pproject.setIsToolkit(details.isToolkit());
        pproject.setIsHidden(details.isHidden());
        pproject.setIsSystem(details.isSystem());
        target.setProject(pproject);

        com.alvilin.schema.alrano.x700.xpackage.Branch pbranch = target.addNewBranch();
        pbranch.setId(ID.toExternalString(details.getBranchId()));
        pbranch.setName(details.getBranchName());
        pbranch.setAcronym(details.getBranchAcronym());
        pbranch.setDescription(details.getBranchDescription());
        target.setBranch(pbranch);

        com.alvilin.schema.alrano.x700.xpackage.Snapshot psnapshot = target.addNewSnapshot();
        psnapshot.setId(ID.toExternalString(details.getSnapshotId()));
        psnapshot.setName(details.getSnapshotName());
        psnapshot.setAcronym(details.getSnapshotAcronym());
        psnapshot.setOriginalCreationDate(UtilityAllCore.toCalendar(details.getOriginalSnapshotCreationDate()));
        psnapshot.setDescription(details.getSnapshotDescription());
        target.setSnapshot(psnapshot);

        addProjectDependencies(descriptor, context);

        descriptor.addNewObjects();
        descriptor.addNewFiles();

        return descriptor;
    }

    /**
     * Writes one dependency element per project dependency of the context. Each element names the
     * target's project, branch and snapshot and carries the dependency's rank and id.
     */
    private void addProjectDependencies(PackageDescriptor descriptor, VersioningContext context) {
        ArrayOfPackageDependency xmlDependencyArray = descriptor.addNewDependencies();

        List<ProjectDependency> dependencyPOs = (List) contextDependenciesLookup.lookup(context);
        // Sorted by dependency id, so the same context always yields its dependencies in the same
        // order. The list returned by the lookup is sorted in place.
        Collections.sort(dependencyPOs, new Comparator<ProjectDependency>() {
            public int compare(ProjectDependency o1, ProjectDependency o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });

        for (ProjectDependency dependencyPO: dependencyPOs) {
            PackageDependency xmlDependency = xmlDependencyArray.addNewDependency();
            VersioningContext targetContext = dependencyPO.getTarget();
            VersionDetails details = VersioningUtils.getVersionDetails(targetContext);

            com.alvilin.schema.alrano.x700.xpackage.Project depProject = xmlDependency.addNewProject();
            depProject.setId(ID.toExternalString(details.getProjectId()));
            depProject.setName(details.getProjectName());
            depProject.setShortName(details.getShortName());
            depProject.setIsToolkit(details.isToolkit());
            depProject.setIsHidden(details.isHidden());
            depProject.setIsSystem(details.isSystem());

            com.alvilin.schema.alrano.x700.xpackage.Branch depBranch = xmlDependency.addNewBranch();
            depBranch.setId(ID.toExternalString(details.getBranchId()));
            depBranch.setName(details.getBranchName());

            com.alvilin.schema.alrano.x700.xpackage.Snapshot depSnapshot = xmlDependency.addNewSnapshot();
            depSnapshot.setId(ID.toExternalString(details.getSnapshotId()));
            depSnapshot.setName(details.getSnapshotName());
            depSnapshot.setOriginalCreationDate(UtilityAllCore.toCalendar(details.getOriginalSnapshotCreationDate()));

            // The rank must be non-null here, since it is turned into a string directly.
            BigDecimal rank = dependencyPO.getRank();
            xmlDependency.setRank(rank.toString());
            xmlDependency.setId(ID.toExternalString(dependencyPO.getId()));
        }
    }

    /**
     * Collects the id of every library tree element of the context into an ExportInfo.
     */
    private ExportInfo getExportInfo(VersioningContext context) throws AlraNoException {
        String MODULE_NAME = "getExportInfo";

        // Get the items from the library
        Collection<TWTreeElement> library = LibraryHandlerFactory.getInstance().getLibrary(context);
        logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "got library items, library.size() = " + library.size());

        ExportInfo exportInfo = new ExportInfo();
        for (TWTreeElement e : library)
            exportInfo.add(e.getId());
        return exportInfo;
    }

    /**
     * Breadth-first walk from the root context over project dependencies, making one descriptor
     * per distinct target context. Example: root A depends on T1 and T2, and T1 also depends on
     * T2; T1 and T2 are each described once. A target equal to the root is skipped, so a
     * dependency leading back to the root does not loop.
     */
    private Collection<PackageDescriptor> getToolkitDescriptors(VersioningContext rootContext) {
        Map<VersioningContext, PackageDescriptor> descriptorsByContext = CollectionsFactory.newHashMap();
        List<VersioningContext> rootContexts = CollectionsFactory.newLinkedList();
        rootContexts.add(rootContext);
        while (rootContexts.size() != 0) {
            VersioningContext context = rootContexts.remove(0);
            List<ProjectDependency> dependencies = (List) contextDependenciesLookup.lookup(context);
            for (ProjectDependency dependency: dependencies) {
                VersioningContext targetContext = dependency.getTarget();
                // A context already in the map is neither described nor queued again, which is
                // what ends the walk on shared or cyclic dependencies.
                if (descriptorsByContext.get(targetContext) == null && !targetContext.equals(rootContext)) {
                    descriptorsByContext.put(targetContext, createDescriptor(targetContext));
                    rootContexts.add(targetContext);
                }
            }
        }
        // Values of a hash map, so the descriptors come back in no defined order.
        return descriptorsByContext.values();
    }

    /**
     * Imports a package file that is already on the server, with assignNewIds false.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext importUploadedFile(String filePathOnServer) throws AlraNoException {
        File file = new File(filePathOnServer);
        ExportImportPackage archive = new ExportImportPackage(file);
        return importPackageInternal(archive, false);
    }

    /**
     * Delegates to importPackageInternal.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext importPackage(ExportImportPackage archive, boolean assignNewIds) throws AlraNoException{
        return importPackageInternal(archive, assignNewIds);
    }

  /**
   * Import a package.
   * <p>
   * 
   * @param archive
   *          The package to import.
   * @param assignNewIds
   *          If false, a message is logged when the package's snapshot is already on the server.
   * @return The newly imported context.
   * @throws AlraNoException
   */
  private VersioningContext importPackageInternal(ExportImportPackage archive,
      boolean assignNewIds) throws AlraNoException {
    logger.log(Level.INFO, "EXPIMP_IMPORT_PACKAGE_STARTED");

    // done becomes true only when every step below has returned; the outer finally uses it to log
    // success or failure.
    boolean done = false;
    
    // Upgrade to latest if needed
    archive = upgradeToLatestVersionIfNeeded(archive);

    VersioningContext context = null;

    // This reader is closed in the outer finally, and each toolkit reader in its own finally,
    // whether or not the import succeeds.
    final ExportImportPackageReader reader = archive.createReader();
    try {
      PackageDescriptor pd = reader.getDescriptor();

      // assignNewIds only controls this check. An already-present snapshot is logged and the
      // import continues.
      if (!assignNewIds) {
        ID<POType.Snapshot> snapshotId = POType.Snapshot
            .cast(ID.fromExternalString(pd.getTarget().getSnapshot().getId()));
        Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
        if (snapshot != null) {
          Object[] params = new Object[]{ID.toExternalString(snapshotId)};
          logger.log(Level.INFO, "EXPIMP_SNAPSHOTID_ALREADY_ON_SERVER", params);
        }
      }

      List<ExportImportPackageReader> toolkitReaders = reader.getAllToolkitReaders();
      
      // Cache resets are suspended for the whole import and resumed in finally, even on failure.
      // The project cache reset requested below takes effect when resets resume.
      RepositoryDataCache.suspendResets();
      try {
        // Each toolkit in the package is imported before the main package, so the toolkits exist
        // when the main snapshot is imported. Each runs in its own single transaction on its
        // branch, with the import lock taken inside that transaction. The toolkit's short-name
        // check may add a marker snapshot; the context it returns is not kept.
        for (final ExportImportPackageReader toolkitReader : toolkitReaders) {
          try {
            ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(toolkitReader.getDescriptor()
                .getTarget().getBranch().getId()));
            VersioningContext toolkitContext = VersionedAccess.get().mutateInSingleTransaction(
                new AlraNoCallable<VersioningContext, AlraNoException>() {
                  public VersioningContext call() throws AlraNoException {
                    DBLockHelper.acquireImportLock();
                    return ImportHelper.importSnapshot(toolkitReader, false);
                  }
                }, branchId);
            newSnapshotIfShortnameChanged(toolkitContext, toolkitReader.getDescriptor().getTarget()
                .getProject().getShortName());
          }
          finally {
            toolkitReader.close();
          }
        }

        // The main package's branch id comes from its descriptor; the resulting context is what
        // the method returns.
        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(reader.getDescriptor().getTarget()
            .getBranch().getId()));
        context = VersionedAccess.get().mutateInSingleTransaction(
            new AlraNoCallable<VersioningContext, AlraNoException>() {
              public VersioningContext call() throws AlraNoException {
                DBLockHelper.acquireImportLock();
                return ImportHelper.importSnapshot(reader, true);
              }
            }, branchId);
        // Replaced by the marker snapshot's context when the project's current short name differs
        // from the one in the package.
        context = newSnapshotIfShortnameChanged(context, reader.getDescriptor().getTarget()
            .getProject().getShortName());
        // The imported app and its toolkits join the project lists (done when resets resume).
        ProjectCache.getInstance().resetCache();
        
        // In a repository, create the installation service if the branch tip has none.
        if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
          // In a repository environment, the branch tip, not the imported snapshot, is searched
          // for an installation service. If none is found, one is created in a further single
          // transaction on the same branch.
          final VersioningContext tipContext = VersioningContext.forTipOfBranch(branchId);
          
          List<TWProcess> installationProcess = TWProcessFactory.getInstance().findAllByType(
              tipContext, TWProcess.ServiceType.INSTALLATION);
  
          if (installationProcess.isEmpty()) {
            VersionedAccess.get().mutateInSingleTransaction(
                new AlraNoCallable<Void, AlraNoException>() {
                  public Void call() throws AlraNoException {
                    PersistenceUtils.createInstallationService(tipContext);
                    return null;
                  }
                }, branchId);
          }
        }
      }
      finally {
        RepositoryDataCache.resumeResets();
      }
      done = true;
    }
    finally {
      reader.close();
      String msg = done ? "Import finished successfully" : "Import Failed";
      Object[] params = new Object[]{msg};
      logger.log(Level.INFO, "EXPIMP_IMPORT_RESULT", params);
    }
    return context;
  }
  
  /**
   * If the project shortname was changed, create a new snapshot
   * indicating this.  Otherwise, return the original context.
   * 
   * @param importedContext
   * @param originalShortName
   */
  private VersioningContext newSnapshotIfShortnameChanged(VersioningContext importedContext, String originalShortName) throws AlraNoException {
    // The imported branch's project is read fresh, so its short name is the one now stored, which
    // can differ from the package's original.
    Branch branch = BranchFactory.getInstance().findByBranchId(importedContext.getBranchId());
    Project project = ProjectFactory.getInstance().findByProjectId(branch.getProjectId());
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(importedContext.getSnapshotId());

    // Need to check if we've already created a snapshot for this change.
    List<Snapshot> snaps = SnapshotFactory.getInstance().findNamedByProject(branch.getProjectId());
    // Both texts are localized messages built from the original and the current short names.
    String shortNameChangeSnapshot = WLELoggerUtils.getMessage(
        logger, "imphelp.ImportHelper.project_shortname_snapshot_name",
        new String[]{originalShortName, project.getShortName()});
    String shortNameChangeDescription = WLELoggerUtils.getMessage(
        logger, "imphelp.ImportHelper.project_shortname_snapshot_description",
        new String[]{originalShortName, project.getShortName()});
    // If a named snapshot already contains both texts, the change was marked earlier and the
    // imported context is returned as is. This check runs before the short names are compared.
    for (Snapshot snap : snaps) {
      if (snap.getName().contains(shortNameChangeSnapshot) && snap.getDescription().contains(shortNameChangeDescription))
        return importedContext;
    }
    
    if (project.getShortName().equals(originalShortName))
      return importedContext;
    
    // If the short name changed, create a new snapshot and return its context.
    Snapshot newSnapshot = RepositoryServicesDelegateFactory.getInstance().newInstance().createSnapshot(
        branch.getBranchId(), 
        shortNameChangeSnapshot,
        shortNameChangeDescription);
    return VersioningContext.forSnapshot(newSnapshot.getId());
  }
  
  /**
   * Check if the archive needs upgrading and upgrade if it does
   * @param archive input archive
   * @return upgraded archive
   * @throws AlraNoException
   * 
   */
  private ExportImportPackage upgradeToLatestVersionIfNeeded(
      ExportImportPackage archive) throws AlraNoException {  
    // The upgrade may produce a different archive; whatever archive the upgrade context holds is
    // returned.
    final TWXUpgradeContext cxt = TWXUpgradeTransformation
        .upgradeToLatestVersionIfNeeded(archive);
    archive = cxt.getArchive();
    return archive;
  }
  
  
  /**
   * Builds a change list for poType between two snapshots that may sit on different branches. For
   * each snapshot it walks the branch path down toward the common ancestor and diffs each
   * base-to-tip pair with getChangeList. Changes across branch points therefore accumulate in one
   * DiffResult. Snapshots with no common ancestor are rejected.
   */
  @TransactionType(propagation = Propagation.SUPPORTS)
  public DiffResult<TWTreeElement, TWTreeElement> getChangeLists(POType poType, Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    final DiffResult<TWTreeElement, TWTreeElement> diffResult = new DiffResult<TWTreeElement, TWTreeElement>();
    final Collection<Snapshot> snapshots = buildCollection(firstSnapshot, secondSnapshot);
    final Snapshot commonAncestor = findCommonAncestor(firstSnapshot, secondSnapshot);
    if (commonAncestor == null) {
      ThunderdomeMarker.todo("Internationalize error messages");
      throw new AlraNoException("The two snapshots have no shared base for comparison.");
    }
    for (Snapshot snapshot : snapshots) {
      // Changes are tagged with the snapshot's name only when the two snapshots are on different
      // branches; on one branch the tag stays null.
      String tag = null;
      if (!firstSnapshot.getBranchId().equals(secondSnapshot.getBranchId())) {
        tag = snapshot.getName();
      }
      List<Snapshot> branchPath = buildBranchPath(snapshot);
      // A path of one element means the snapshot's branch has no base, so the snapshot is diffed
      // directly against the common ancestor.
      if (branchPath.size() < 2) {
        getChangeList(diffResult, poType, commonAncestor, snapshot, tag);
        continue;
      }
      // The loop bound is re-read on every pass, so appending the common ancestor to branchPath
      // below extends the walk by one pair. The walk stops after the pair whose base is the common
      // ancestor.
      for (int index = 0; index <= branchPath.size() - 2; ++index) {
        Snapshot tipSnapshot = branchPath.get(index);
        Snapshot baseSnapshot = branchPath.get(index + 1);
        // A base that is on the ancestor's branch but is not the ancestor itself gets the ancestor
        // appended to the path, so a later pair can reach it.
        if (baseSnapshot.getBranchId().equals(commonAncestor.getBranchId()) && !baseSnapshot.getId().equals(commonAncestor.getId())) {
          branchPath.add(commonAncestor);
        }
        getChangeList(diffResult, poType, baseSnapshot, tipSnapshot, tag);
        if (baseSnapshot.equals(commonAncestor)) {
          break;
        }
      }
    }
    return diffResult;
  }

  /**
   * A two-element list in argument order.
   */
  private <T> Collection<T> buildCollection(T firstSnapshot, T secondSnapshot) {
    Collection<T> snapshots = new ArrayList<T>();
    snapshots.add(firstSnapshot);
    snapshots.add(secondSnapshot);
    return snapshots;
  }

  /**
   * Find the earliest common point between two snapshots. This is needed when we compare snapshots across branches.
   * @param firstSnapshot
   * @param secondSnapshot
   * @return common ancestor
   * @throws AlraNoException
   */
  @TransactionType(propagation = Propagation.SUPPORTS)
  public Snapshot findCommonAncestor(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    // When both snapshots are on one branch, the ancestor is the lesser of the two under
    // Snapshot's natural ordering.
    if (firstSnapshot.getBranchId().equals(secondSnapshot.getBranchId())) {
      return Collections.min(buildCollection(firstSnapshot, secondSnapshot));
    }
    // Otherwise it walks up from the second snapshot through base snapshots. The first snapshot
    // whose branch also appears in the first snapshot's path is paired with that path entry, and
    // the lesser of the two is returned. Returns null when the two ancestries share no branch.
    List<Snapshot> branchPath = buildBranchPath(firstSnapshot);
    Snapshot snapshot = secondSnapshot;
    while (snapshot != null) {
      for (Snapshot branchPoint : branchPath) {
        if (branchPoint.getBranchId().equals(snapshot.getBranchId())) {
          return Collections.min(buildCollection(branchPoint, snapshot));
        }
      }
      snapshot = getParentSnapshot(snapshot);
    }
    return null;
  }

  /**
   * Lists the snapshot, then its branch's base snapshot, then that branch's base, and so on until
   * a baseless branch. Example: S3 on B2 based on S2 of B1, and B1 based on S1 of a baseless
   * branch, gives [S3, S2, S1].
   */
  private List<Snapshot> buildBranchPath(Snapshot snapshot) throws AlraNoException {
    List<Snapshot> branchPath = new ArrayList<Snapshot>();
    while (snapshot != null) {
      branchPath.add(snapshot);
      snapshot = getParentSnapshot(snapshot);
    }
    return branchPath;
  }

  /**
   * The parent is the base snapshot of the snapshot's branch, not an earlier snapshot on the same
   * branch; null for a baseless branch.
   */
  private Snapshot getParentSnapshot(Snapshot snapshot) throws AlraNoException {
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId());
    ID<POType.Snapshot> baseSnapshotId = branch.getBaseSnapshotId();
    if (baseSnapshotId != null) {
      return SnapshotFactory.getInstance().findByPrimaryKey(baseSnapshotId);
    }
    return null;
  }
  
  /**
   * Orders the two snapshots by creation date, then diffs each snapshot of the later one's branch
   * within the range against the one before it, starting from the earlier snapshot. Example: base
   * S1 with range S2, S3 diffs S1→S2 and then S2→S3 into the same DiffResult.
   */
  private void getChangeList(DiffResult<TWTreeElement, TWTreeElement> diffResult, POType poType,
      Snapshot firstSnapshot, Snapshot secondSnapshot, String tag) throws AlraNoException {
    VersioningContext baseVersioningContext = getBaseVersioningContext(firstSnapshot, secondSnapshot);
    VersioningContext latestVersioningContext = getLatestVersioningContext(firstSnapshot, secondSnapshot);
    Map<ID, TWTreeElement> basePOs = getTreeElementForVersioningContext(baseVersioningContext, poType);
    List<Snapshot> snapshots = getSnapshotsInRange(baseVersioningContext, latestVersioningContext);

    for (Snapshot snapshot : snapshots) {
      Map<ID, TWTreeElement> currentPOs = getTreeElementForVersioningContext(VersioningContext.forSnapshot(snapshot.getId()), poType);
      compareElementLists(diffResult, basePOs, currentPOs, tag);
      basePOs = currentPOs;
    }
  }

  /**
   * Returns the snapshots of the later context's branch in ascending sequence order, bounded by
   * the base and latest snapshot ids.
   */
  private List<Snapshot> getSnapshotsInRange(VersioningContext baseVersioningContext, VersioningContext latestVersioningContext) throws AlraNoException {
    ID<POType.Branch> branchId = latestVersioningContext.getBranchId();
    SortedFilter sortedFilter = new SortedFilter(SortedFilter.SortType.Seq_Num, SortedFilter.SortOrder.ASC, SortedFilter.FilterType.All);

    ID<POType.Snapshot> baseSnapshotId = baseVersioningContext.getSnapshotId();
    // When the base is on another branch the lower bound is dropped, so the range starts at the
    // beginning of the later branch.
    if (!baseVersioningContext.getBranchId().equals(latestVersioningContext.getBranchId())) {
      baseSnapshotId = null;
    }
    FindBySnapshotBoundsFilter filter = new FindBySnapshotBoundsFilter(
        branchId, 
        baseSnapshotId,
        latestVersioningContext.getSnapshotId(),
        isBaselessBranch(branchId)
    );

    sortedFilter.addExtraFilter(filter);
    return getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType)POType.Snapshot, sortedFilter);
  }

  private boolean isBaselessBranch(ID<POType.Branch> branchId) throws AlraNoException {
    return BranchFactory.getInstance().findByBranchId(branchId).getBaseSnapshotId() == null;
  }

  /**
   * @param firstSnapshot
   * @param secondSnapshot
   * @return DiffResult
   * @throws AlraNoException
   * @see DiffResult
   */
  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public DiffResult compareSnapshots(Snapshot firstSnapshot, Snapshot secondSnapshot)
      throws AlraNoException {

    // The earlier-created snapshot is the base whatever the argument order. The diff covers every
    // exportable library type and uses no tag.
    return diffVersioningContexts(
        getBaseVersioningContext(firstSnapshot, secondSnapshot),
        getLatestVersioningContext(firstSnapshot, secondSnapshot),
        null
    );
  }

  /**
   * With equal creation times, after is false, so the first argument becomes the base and the
   * second the latest.
   */
  private VersioningContext getBaseVersioningContext(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    if (firstSnapshot.getCreatedOn().after(secondSnapshot.getCreatedOn())) {
      return VersioningContext.forSnapshot(secondSnapshot.getId());
    }
    return VersioningContext.forSnapshot(firstSnapshot.getId());
  }

  private VersioningContext getLatestVersioningContext(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    if (firstSnapshot.getCreatedOn().after(secondSnapshot.getCreatedOn())) {
      return VersioningContext.forSnapshot(firstSnapshot.getId());
    }
    return VersioningContext.forSnapshot(secondSnapshot.getId());
  }

  /**
   * Goes through the configured export-import handlers. Each handler type that is a library item
   * is diffed between the two contexts into one DiffResult.
   */
  private DiffResult diffVersioningContexts(VersioningContext baseVersioningContext, VersioningContext latestVersioningContext, String tag) throws AlraNoException {
    DiffResult<TWTreeElement, TWTreeElement> diffResult = new DiffResult<TWTreeElement, TWTreeElement>();
    
    for (ExportImportHandlerConfig handlerConfig : getExportablePOConfigs()) {      
      POType<?> type = (POType<?>) POType.fromExportName(handlerConfig.getType());

      if(type.isLibraryItem()){
        Map<ID, TWTreeElement> basePOs = getTreeElementForVersioningContext(baseVersioningContext, type);
        Map<ID, TWTreeElement> latestPOs = getTreeElementForVersioningContext(latestVersioningContext, type);
        compareElementLists(diffResult, basePOs, latestPOs, tag);
      }
    }
    return diffResult;
  }

  /**
   * Compares the two maps by ID in three ways. An element only in base is removed; one in both
   * with a different lastModified is changed; one only in latest is added. Each hit is reported
   * twice, through the item callback and as a ChangeSummary. Equal timestamps count as unchanged
   * whatever else differs.
   */
  private void compareElementLists(DiffResult<TWTreeElement, TWTreeElement> diffResult, Map<ID, TWTreeElement> basePOs, Map<ID, TWTreeElement> latestPOs, String tag) {
    for (Map.Entry<ID, TWTreeElement> elementEntry : basePOs.entrySet()) {
      if (!latestPOs.containsKey(elementEntry.getKey())) {
        ((DiffResult) diffResult).itemRemoved((Serializable) elementEntry.getValue());
        TWTreeElement basedElement = basePOs.get(elementEntry.getKey());
        diffResult.addChange(twTreeElementToChangeSummary(basedElement, tag));
      }
      else {
        Timestamp latestModified = latestPOs.get(elementEntry.getKey()).getLastModified();
        Timestamp baseModified = basePOs.get(elementEntry.getKey()).getLastModified();
        if (!latestModified.equals(baseModified)) {
          diffResult.addChange(twTreeElementToChangeSummary(latestPOs.get(elementEntry.getKey()), tag));
          ((DiffResult) diffResult).itemChanged((Serializable) elementEntry.getValue(), (Serializable) basePOs.get(elementEntry.getKey()), (Serializable) latestPOs.get(elementEntry.getKey()));
        }
      }
    }

    for (Map.Entry<ID, TWTreeElement> elementEntry : latestPOs.entrySet()) {
      if (!basePOs.containsKey(elementEntry.getKey())) {
        ((DiffResult) diffResult).itemAdded((Serializable) elementEntry.getValue());
        diffResult.addChange(twTreeElementToChangeSummary(latestPOs.get(elementEntry.getKey()), tag));
      }
    }
  }
  
  /**
   * Only processes and managed assets get a subtype name, taken from their service or asset type.
   * Every other element gets an empty subtype.
   */
  private DiffResult.ChangeSummary twTreeElementToChangeSummary(TWTreeElement element, String tag) {
    String subTypeName = "";
    if(POType.TWProcess.equals(element.getElementType())){
      TWTreeProcessElement processElement = (TWTreeProcessElement)(Object)element;
      TWProcess.ServiceType serviceType = TWProcess.ServiceType.fromDbValue(processElement.getProcessType());
      subTypeName = serviceType.getName();
    }else if(POType.ManagedAsset.equals(element.getElementType())){
      AssetTreeElement assetElement = (AssetTreeElement)(Object)element;
      ManagedAsset.AssetType assetType = assetElement.getAssetType();
      subTypeName = assetType.getName();
    }
    return new DiffResult.ChangeSummary(element.getId(),
                                    element.getName(),
                                    element.getLastModified(),
                                    element.getLastModifiedBy(),
                                    tag,
                                    subTypeName
        );
    
  }

  /**
   * The lookup is fetched from the Registry on every call and keyed by the pair of context and
   * type.
   */
  private Map<ID, TWTreeElement> getTreeElementForVersioningContext(VersioningContext baseVersioningContext, POType<?> type) throws AlraNoException {
    ContextAndTypeTreeElementsLookup contextAndTypeTreeElementsLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(com.alvilin.client.PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    return contextAndTypeTreeElementsLookup.lookup(new Pair<VersioningContext, POType<?>>(baseVersioningContext, type));
  }

  private ExportImportHandlerConfig[] getExportablePOConfigs() {
    final ExportImportHandlerConfig[] objTypes = TWConfiguration.getInstance()
        .getServer().getExportImport().getHandler();
    return objTypes;
  }
  

  /**
   * Idempotent. A favorite is created only when absent and requested, and removed only when
   * present and not requested; the other two combinations change nothing.
   */
  @TransactionType(propagation = Propagation.REQUIRED)
  public void setFavorite(ID<POType.User> userId, ID objectToFavorite, boolean markFavorite)
      throws AlraNoException {
    UserFavorite favorite = findFavorite(userId, objectToFavorite);
    boolean isFavorite = favorite != null;
    if (!isFavorite && markFavorite) {
      favorite = UserFavoriteFactory.getInstance().create();
      favorite.setUserId(userId);
      favorite.setItemId(objectToFavorite);
      UserFavoriteFactory.getInstance().save(favorite);
    }
    else if (isFavorite && !markFavorite) {
      UserFavoriteFactory.getInstance().remove(favorite);
    }
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public boolean isFavorite(ID<POType.User> userId, ID objectId) throws AlraNoException {
    return findFavorite(userId, objectId) != null;
  }

  /**
   * Returns the first match, or null when the filter finds none.
   */
  private UserFavorite findFavorite(ID<POType.User> userId, ID objectId) throws AlraNoException {
    FindFavoriteByItemIdFilter filter = new FindFavoriteByItemIdFilter(userId, objectId);
    List<UserFavorite> favs = getPersistenceDelegate().findByFilter(VersioningContext.none(),
            (POType) POType.UserFavorite, filter);
    if (favs != null && favs.size() > 0) {
      return favs.get(0);
    }
    return null;
  }
 
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserFavorite> getFavorites(ID<POType.User> userId) throws AlraNoException {
        FindFavoritesByUserIdFilter filter = new FindFavoritesByUserIdFilter(userId);
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), POType.UserFavorite, filter);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> objectIds) throws AlraNoException {
        FindFavoritesByItemIdListFilter filter = new FindFavoritesByItemIdListFilter(userId, objectIds);
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), POType.UserFavorite, filter);
    }

    /**
     * Refuses a system-data project for which isProcessPortal is true, and any snapshot of a
     * system-data project. Otherwise it archives the object and everything below it through
     * toggleChildren. History is written afterwards; for a snapshot its participant group is also
     * hidden and a SnapshotModifiedEvent sent. Both refusals are unchecked AlraNoRuntimeExceptions
     * with localized messages.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public void archive(ID objectToLock) throws AlraNoException {
        final String MODULE_NAME = "archive";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[] {objectToLock});
        PersistenceServicesDelegate pService = getPersistenceDelegate();
        // Get the PO from the given objectToLock ID
        AbstractPO po = pService.findByPrimaryKey(VersioningContext.none(), objectToLock);
        if (po instanceof Project) {
            Project project = (Project)po;
            if (project.isSystemData() && project.isProcessPortal()) {
                throw new com.alvilin.core.AlraNoRuntimeException(
                        UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.ArchiveFailProject", LocaleUtils.getCurrentUserLocale(), new Object[] {project.getName()}));
            }
        }
        if (po instanceof Snapshot) {
            // Snapshots of system data projects cannot be archived.
            Snapshot snapshot = (Snapshot)po;
            Project project = (Project) pService.findByPrimaryKey(VersioningContext.none(), snapshot.getProjectId());
            if (project.isSystemData()) {
                throw new com.alvilin.core.AlraNoRuntimeException(
                        UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.ArchiveFailSnapshot", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName()}));
            }
        }
        toggleChildren(pService, po, true);
        recordInHistory(projectOf(po), RepositoryHistoryAction.ActionType.ARCHIVED, po);
        if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
            ParticipantGroupsDelegateFactory.getInstance().newInstance().hideParticipantGroup(context, true);
            eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(),snapshot.getSnapshotId()));            
        }
        

        logger.exiting(CLASS_NAME, "archive");
    }
    
    /**
     * Unarchiving a branch also unarchives its project when needed. It uses toggle for the project
     * alone, so the project's other branches stay archived. The object and everything below it is
     * then unarchived and history written. A snapshot also gets its participant group shown again
     * and an event sent.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void unArchive(ID objectToLock) throws AlraNoException {
        final String MODULE_NAME = "unArchive";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[] { objectToLock });
        // Get the PO from the given objectToLock ID
        PersistenceServicesDelegate pService = getPersistenceDelegate();
        AbstractPO po = pService.findByPrimaryKey(VersioningContext.none(), objectToLock);
        if (po instanceof Branch) {
            // Get the Project and check if it needs to be unarchived too.
            // When we unarchive a Branch, we will want to make sure the Project is also unarchived.
            Branch branch = (Branch) po;
            AbstractPO projectPO = pService.findByPrimaryKey(VersioningContext.none(), branch.getProjectId());
            if ( ((ArchivablePO)projectPO).getIsArchived() ) {
                toggle(pService, projectPO, false);
            }
        }
        toggleChildren(pService, po, false);
        recordInHistory(projectOf(po), RepositoryHistoryAction.ActionType.UN_ARCHIVED, po);
        
        if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
            ParticipantGroupsDelegateFactory.getInstance().newInstance().hideParticipantGroup(context, false);
            eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(),snapshot.getSnapshotId()));            
        }
        
        logger.exiting(CLASS_NAME, "unArchive");
    }

    
    
    /**
     * Works depth-first: a project recurses into its branches and a branch into its snapshots,
     * asserting the matching archive permission at each node before visiting its children.
     * Children are toggled before their parent, so a failure lower in the tree stops before the
     * parent is toggled.
     */
    private void toggleChildren(PersistenceServicesDelegate pService, AbstractPO po,
            boolean archive) throws AlraNoException {

        final String MODULE_NAME = "toggleChildren";

        logger.entering(CLASS_NAME, MODULE_NAME, new Object[]{pService, po, archive});
        List pos = null;

         if (po instanceof Project) {
            Project project = (Project) po;
            getAuthorizationPolicy().assertArchiveProject(project.getId());
            pos = pService.findByFilter(VersioningContext.none(), POType.Branch, new FindByProjectIdFilter(project.getId()));
        } else if (po instanceof Branch) {
            Branch branch = (Branch)po;
            getAuthorizationPolicy().assertArchiveBranch(branch.getId());
            pos = pService.findByFilter(VersioningContext.none(), POType.Snapshot, new FindByBranchIdFilter(branch.getId()));
        } else if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            getAuthorizationPolicy().assertArchiveSnapshot(snapshot.getId());
        }

        if (pos != null) {
            for (Object po1 : pos) {
                toggleChildren(pService, (AbstractPO) po1, archive);
            }
        }

        toggle(pService, po, archive);
        logger.exiting(CLASS_NAME, MODULE_NAME);
    }

    /**
     * Does nothing when the flag already has the requested value. Archiving a snapshot goes
     * through PAL snapshot actions. Archiving a branch may first undeploy its tip; other objects
     * just get the flag and date. Unarchiving a snapshot goes through PAL restore, while other
     * objects have flag and date cleared. Only non-snapshots are saved here. A PO that is not an
     * ArchivablePO causes an UnsupportedOperationException.
     */
    private void toggle(PersistenceServicesDelegate pService, AbstractPO po,
            boolean archive) throws AlraNoException {
        final String MODULE_NAME = "toggle";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[]{pService, po, archive});

        if ((po instanceof ArchivablePO)) {
               ArchivablePO archivable = (ArchivablePO) po;
            if (archivable.getIsArchived() != archive) {
                if (archive) {
                    // Snapshots have their flag and date set and saved by the snapshot actions of
                    // PAL, not here.
                    if (po instanceof Snapshot) {
                       Snapshot snapshot = (Snapshot) po;
                       // Make sure undeployment actions have been taken for branch level TIP.
                       if (snapshot.getRealAcronym() == null) {
                           // A snapshot without a real acronym is unnamed. If it is tip-deployed,
                           // the branch tip is undeployed before archiving.
                           logger.log(Level.FINEST,"Processing unnamed Snapshot for archive: "+ snapshot);
                           if (snapshot.getIsTipDeployed()) {
                               Container container = new Container(snapshot.getProjectId(), snapshot.getBranchId(), null);
                               logger.log(Level.FINEST,"Undeploying unnamed Snapshot for archive: "+ snapshot);
                               PAL.INSTANCE.getTipActions().undeploy(container, null,null);
                           }
                       }
                       logger.log(Level.FINEST,"Processing Snapshot for archive: "+ snapshot);
                        PAL.INSTANCE.getSnapshotActions().archive(new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId()));
                    } else {
                       if (po instanceof Branch) {
                          Branch branch = (Branch) po;
                          Container container = new Container(branch.getProjectId(), branch.getId(), null);
                          Capability capability = PAL.INSTANCE.getServer().getContainerCapability(container);
                          // Only Advanced and AdvancedMonitor containers are checked for a tip
                          // that is still deployed.
                          if (capability == Capability.Advanced || capability == Capability.AdvancedMonitor) {
                             State state = PAL.INSTANCE.getTipActions().getState(container);
                             if (state != State.Undeployed) {
                                PAL.INSTANCE.getTipActions().undeploy(container, null,null);
                             }
                          }
                       }
                       archivable.setIsArchived(archive);
                       Timestamp archivedOn = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
                       archivable.setArchivedOn(archivedOn);

                    }
                } else { // unarchive
                    if (po instanceof Snapshot) {
                        Snapshot snapshot = (Snapshot) po;
                        PAL.INSTANCE.getSnapshotActions().restore(new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId()));
                    } else {
                        archivable.setIsArchived(archive);
                        Timestamp archivedOn = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
                        archivable.setArchivedOn(null);
                    }
                } // end if-then-else archive
                // Snapshots are not saved here because PAL persists their state.
                if (!(po instanceof Snapshot))
                    pService.save(VersioningContext.none(), po);
            }
            logger.exiting(CLASS_NAME, MODULE_NAME);
            return;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "Object with ID: " + po.getId().toString() + " must be an ArchivablePO but is not");
        }
        throw new UnsupportedOperationException(po.getPOType().toString() + " must be an ArchivablePO");
    } 
    
    /**
     * Served from the server deployment cache, which updateCaches resets.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> serverId) throws AlraNoException {
        return (List) ServerDeploymentCache.getInstance().getCacheData(serverId);
    }
    
    /**
     * Counts the servers holding deployments for the branch. It uses configured SQL whose single
     * parameter is the branch UUID and reads the count from the serverCount column.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public int getBranchServerCount(ID<POType.Branch> branchId) throws AlraNoException
    {
        String query = repositoryConfig.getNumberOfServersWithDeploymentsForBranch();
        try
        {
            return (Integer)jdbc.getJdbcOperations().query(query, new Object[] { ID.getUUID(branchId) }, new ResultSetExtractor() {
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // The query is expected to return one row. With no row, the error is logged as
                    // SEVERE and thrown. The catch below rethrows it, or any JDBC failure, as a
                    // AlraNoException.
                    if (rs.next()) {
                        return rs.getInt("serverCount");
                    }
                    else {
                        logger.log(Level.SEVERE, "EXCEPTION_GET_BRANCH_SERVER_COUNT");
                        String msg = WLELoggerUtils.getMessage(logger, "EXCEPTION_GET_BRANCH_SERVER_COUNT");
                        throw new AlraNoRuntimeException(msg);
                    }
                };
            });
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }    

    /**
     * A project that already has branching enabled is left as is, so the save, history entry and
     * cache reset happen only on a real change.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void enableBranching(ID<POType.Project> projectId) throws AlraNoException {
        getAuthorizationPolicy().assertEnableWorkspaces(projectId);
        
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (!project.getIsBranchingEnabled()) {
            project.setIsBranchingEnabled(true);
            ProjectFactory.getInstance().internalSave(project);
            recordInHistory(projectId, RepositoryHistoryAction.ActionType.WORKSPACES_ENABLED, project);
            ProjectCache.getInstance().resetCache();
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void disableBranching(ID<POType.Project> projectId) throws AlraNoException {
        final String MODULE_NAME = "disableBranching";
        getAuthorizationPolicy().assertEnableWorkspaces(projectId);
        
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (project.getIsBranchingEnabled()) {
            List<Branch> projectBranches = BranchFactory.getInstance().findByProject(projectId);
            // Branching is turned off only when the project has exactly one branch. More than one
            // branch throws AlraNoException. An empty branch list, or branching already off,
            // leaves the project unchanged.
            if (projectBranches.size() == 1) {
                // We know the Main branch is the only branch in the project, so it's safe to
                // disable branching.
                project.setIsBranchingEnabled(false);
                ProjectFactory.getInstance().internalSave(project); 
                recordInHistory(projectId, RepositoryHistoryAction.ActionType.WORKSPACES_DISABLED, project);
                ProjectCache.getInstance().resetCache();
            } else if (projectBranches.size() > 1) {
                // We can't disable branching because project has more than 1 branch. Throw an exception.
                logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "Cannot disable branching for project " + project.getId() + " with "
                        + projectBranches.size() + " branches");
                throw new AlraNoException(UIMessages.getMessage(
                        "com.alvilin.server.ejb.repositoryservices.MultipleBranchDisable", LocaleUtils
                                .getCurrentUserLocale(), new Object[] { project.getName() }));
            }
        } 
    }

    /**
     * Copies the action into a new history entity: its type as an int, the project, the target id
     * when there is a target, the success flag and the error text. A named target contributes its
     * own name; otherwise the action's stored item name is used. Declared REQUIRES_NEW, so entries
     * written for a failing caller, as exportWithDependenciesInternal does, are not rolled back
     * with that caller.
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRES_NEW)
    public void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws AlraNoException {

        // create the new history entity
        RepositoryHistory historyEntry = RepositoryHistoryFactory.getInstance().create();
        historyEntry.setActionType(action.getActionType().asInt());
        historyEntry.setProjectId(projectId);
        if (action.getTargetPO() != null) {
            historyEntry.setTargetItemId(action.getTargetPO().getId());
        }
        historyEntry.setActionResult(action.getActionResult().success());
        historyEntry.setErrorDescription(action.getErrorDescription());
        if (action.getTargetPO() instanceof NamedPO) {
            historyEntry.setTargetItemName(((NamedPO) action.getTargetPO()).getName());
        } else {
            historyEntry.setTargetItemName(action.getTargetItemName());
        }
        
        // save it to the database; the project's cached history is read again on its next view
        RepositoryHistoryFactory.getInstance().save(historyEntry);
        // Resetting this project's history cache makes the next getHistory read the new entry.
        RepositoryHistoryCache.getInstance().resetCache(projectId);
    }

    /** Records in the process app's history, in a transaction of its own, that the action was done to the target. */
    private static void recordInHistory(ID<POType.Project> projectId, RepositoryHistoryAction.ActionType actionType, AbstractPO target) throws AlraNoException {
        RepositoryServicesDelegateFactory.getInstance().newInstance().addToHistory(projectId, new RepositoryHistoryAction.ChangeAction(actionType, target));
    }

    /** The process app of a process app, workspace or snapshot. */
    private static ID<POType.Project> projectOf(AbstractPO po) {
        // Any PO that is neither a project nor a branch is cast to Snapshot.
        return po instanceof Project ? ((Project) po).getId() : po instanceof Branch ? ((Branch) po).getProjectId() : ((Snapshot) po).getProjectId();
    }

    /**
     * Requires view-history permission; the data comes from the per-project history cache.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<RepositoryHistory> getHistory(ID<POType.Project> projectId) throws AlraNoException {
        getAuthorizationPolicy().assertViewHistory(projectId);
        
        return (List) RepositoryHistoryCache.getInstance().getCacheData(projectId);
    }

    /**
     * Runs configured SQL with the branch UUID and an archived flag of "T" or "F". The rows, one
     * per snapshot and dependent project, are folded into one transfer object per snapshot that
     * lists its dependent projects.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(ID<POType.Branch> branchId, boolean archived) throws AlraNoException {
        
        String query = repositoryConfig.getSelectToolkitSnapshotsWithDependentProjects();
        String archivedString = archived ? "T" : "F";
        List<SnapshotWithDependentProjectsTO> result = (List<SnapshotWithDependentProjectsTO>) jdbc.getJdbcOperations().query(query, 
                new Object[] { ID.getUUID(branchId), archivedString }, 
                new ResultSetExtractor() {
                    public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                        
                        // A LinkedHashMap keeps the snapshots in the order their first rows arrive
                        // from the query.
                        Map<ID<POType.Snapshot>, SnapshotWithDependentProjectsTO> snapshotMap = new LinkedHashMap<ID<POType.Snapshot>, SnapshotWithDependentProjectsTO>();
                        
                        while (rs.next()) {
                            Snapshot snapshot = new Snapshot();
                            snapshot.setSnapshotId(ID.get((POType.WithUUID) POType.Snapshot, rs.getString("SNAPSHOT_ID")));
                            // Snapshot fields are read only from a snapshot's first row; later
                            // rows for the same snapshot only contribute projects.
                            if (!snapshotMap.containsKey(snapshot.getSnapshotId())) {
                                snapshot.setCreatedOn(rs.getTimestamp("SNAPSHOT_CREATED_ON"));
                                snapshot.setName(rs.getString("SNAPSHOT_NAME"));
                                snapshot.setDescription(rs.getString("SNAPSHOT_DESCRIPTION"));
                                snapshot.setSeqNum(rs.getLong("SEQ_NUM"));
                                snapshot.setArchivedOn(rs.getTimestamp("SNAPSHOT_ARCHIVED_ON"));
                                snapshot.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("SNAPSHOT_CREATED_BY_USER_ID")));
                                snapshot.setBranchId(ID.get((POType.WithUUID) POType.Branch, rs.getString("BRANCH_ID")));
                                snapshot.setProjectId(ID.get((POType.WithUUID) POType.Project, rs.getString("PROJECT_ID")));
                                snapshot.setChangeData(DAOHelper.byteArrayToString(rs.getBytes("CHANGE_DATA")));
                                snapshot.setIsArchived(DAOHelper.charToBoolean(rs.getString("SNAPSHOT_IS_ARCHIVED")));
                                snapshot.setErrorCounter(rs.getInt("ERROR_COUNTER"));
                            }
                            
                            Project project;
                            if (rs.getString("PROJECT_ID") != null) {
                                // This row holds a dependent project.
                                project = new Project();
                                project.setCreatedOn(rs.getTimestamp("PROJ_CREATED_ON"));
                                project.setLastModified(rs.getTimestamp("PROJ_LAST_MODIFIED"));
                                project.setArchivedOn(rs.getTimestamp("PROJ_ARCHIVED_ON"));
                                project.setName(rs.getString("PROJ_NAME"));
                                project.setDescription(rs.getString("PROJ_DESCRIPTION"));
                                project.setShortName(rs.getString("SHORT_NAME"));
                                project.setProjectId(ID.get((POType.WithUUID) POType.Project, rs.getString("PROJECT_ID")));
                                project.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("PROJ_CREATED_BY_USER_ID")));
                                project.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("PROJ_LAST_MODIFIED_BY_USER_ID")));
                                project.setReleaseProcessId(ID.get((POType.WithUUID) POType.BPD, rs.getString("RELEASE_PROCESS_ID")));
                                project.setReleaseProcessBranchId(ID.get((POType.WithUUID) POType.Branch, rs.getString("RELEASE_PROCESS_BRANCH_ID")));
                                project.setIsArchived(DAOHelper.charToBoolean(rs.getString("PROJ_IS_ARCHIVED")));
                                project.setIsToolkit(DAOHelper.charToBoolean(rs.getString("IS_TOOLKIT")));;
                                project.setIsBranchingEnabled(DAOHelper.charToBoolean(rs.getString("IS_BRANCHING_ENABLED")));
                                project.setIsHidden(DAOHelper.charToBoolean(rs.getString("IS_HIDDEN")));
                            } else {
                                // This row holds no dependent project.
                                project = null;
                            }
                            
                            // If this is first time we have seen a snapshot add it to our map.  If not, just add any projects
                            SnapshotWithDependentProjectsTO snapshotTO = snapshotMap.get(snapshot.getId());
                            if (snapshotTO == null) {
                                snapshotTO = new SnapshotWithDependentProjectsTO();
                                snapshotTO.setSnapshot(snapshot);
                            }
                            if (project != null) {
                                snapshotTO.addDependentProject(project);
                            }
                            snapshotMap.put(snapshot.getId(), snapshotTO);
                        }
                        
                        return new ArrayList<SnapshotWithDependentProjectsTO>(snapshotMap.values());
                    }
                });
        
        return result;    
    }


    /**
     * Reconciles a server's stored deployments with the reported instance counts per snapshot,
     * under SERIALIZABLE isolation. Every stored deployment starts as a removal candidate, and a
     * deployment saved with its count is kept. Example: stored S1, S2, S3 and counts {S1: 5, S2:
     * -1} save S1 with 5 and keep it, while S2 and S3 are removed. Removals reset the caches
     * locally and are then published over JMS.
     */
    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public void updateDeploymentInfo(ID<POType.Server> serverId, Map<ID<POType.Snapshot>, Long> deploymentCounts,
                                     boolean addDeploymentsIfMissing)
                        throws AlraNoException
    {
        FindByServerIdFilter serverFilter = new FindByServerIdFilter(serverId);
        List<Deployment> registeredDeployments = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Deployment, serverFilter);
        Map<ID<POType.Deployment>, Deployment> deploymentsToRemove = CollectionsFactory.newHashMap();
        for (Deployment deployment : registeredDeployments)
        {
            deploymentsToRemove.put(deployment.getDeploymentId(), deployment);
        }

        for (ID<POType.Snapshot> snapshotId : deploymentCounts.keySet())
        {
            // Snapshots that no longer exist are skipped, so their deployments stay removal
            // candidates.
            Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
            if (snapshot == null)
            {
                // the snapshot may have been removed already
                continue;
            }
            FindBySnapshotIdFilter snapshotFilter = new FindBySnapshotIdFilter(snapshotId);
            SortedFilter filter = new SortedFilter();
            filter.addExtraFilter(serverFilter);
            filter.addExtraFilter(snapshotFilter);
            Deployment deployment = null;
            try
            {
                List<Deployment> list = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Deployment, filter);
                if (list.size() == 0)
                {
                    // A missing deployment is created only when addDeploymentsIfMissing is set;
                    // otherwise a warning is logged unless the count is -1.
                    if (addDeploymentsIfMissing)
                    {
                        deployment = DeploymentFactory.getInstance().create();
                        deployment.setServerId(serverId);
                        deployment.setSnapshotId(snapshotId);
                    }
                    else
                    {
                        // problem if the value is not -1
                        Long instanceCount = deploymentCounts.get(snapshotId);
                        if (!(instanceCount.equals(-1L)))
                        {
                            logger.log(Level.WARNING, "EXPIMP_MISSING_DEPLOYMENT_OBJECT");
                        }
                    }
                }
                else
                {
                    deployment = list.get(0);
                }
                if (deployment != null)
                {
                    if (updateDeployment(deployment, deploymentCounts.get(snapshotId)))
                    {
                        deploymentsToRemove.remove(deployment.getDeploymentId());
                    }
                }
            }
            catch (AlraNoException e1)
            {
                // A lookup failure for one snapshot is logged and the loop continues. That
                // snapshot's stored deployment, if any, stays a removal candidate.
                Object[] params = new Object[]{serverId, snapshotId};
                logger.log(Level.SEVERE, "EXPIMP_CANNOT_FIND_DEPLOYMENT_OBJECT", params);
            }
        }
        if (!deploymentsToRemove.isEmpty())
        {
            DeploymentFactory.getInstance().remove(CollectionsFactory.buildList(deploymentsToRemove.keySet().iterator()));
            DeploymentInfoUpdateEvent due = new DeploymentInfoUpdateEvent(deploymentsToRemove, serverId);

            // Caches are reset in this server first; then the same event is sent over JMS.
            updateCaches(due);
            JMSEventPublisher.getInstance().send(due);
        }
    }

    /**
     * Resets the deployment caches affected by the given event.
     */
    public static void updateCaches(DeploymentInfoUpdateEvent deploymentUpdateEvent)
    {
        // Only the snapshot deployment cache entries of removed deployments are reset. The
        // server's own entry is reset whether or not anything was removed.
        Map<ID<POType.Deployment>, Deployment> deploymentsToRemove = deploymentUpdateEvent.getDeploymentsToRemove();
        if (!deploymentsToRemove.isEmpty())
        {
            // reset only the entries of the affected snapshots
            for (Deployment deployment : deploymentsToRemove.values())
            {
                SnapshotDeploymentCache.getInstance().resetCache(deployment.getSnapshotId());
            }
        }
        ServerDeploymentCache.getInstance().resetCache(deploymentUpdateEvent.getServerId());        
    }

    /**
     * Saves the deployment with the given instance count.
     *
     * @return true if the deployment was updated
     */
    private boolean updateDeployment(Deployment deployment, Long instanceCount)
    {
        // an instance count of -1 leaves the deployment untouched
        if (instanceCount != null && !instanceCount.equals(-1L))
        {
	        // The instance count is set only when it differs, but the deployment is saved either
	        // way. A failed save is logged and FFDC-recorded and true is still returned, so the
	        // deployment is kept rather than removed.
	        if (instanceCount != null && !instanceCount.equals(deployment.getInstanceCount()))
	        {
	            deployment.setInstanceCount(instanceCount);
	        }
	        try
	        {
	            DeploymentFactory.getInstance().save(deployment);
	        }
	        catch (AlraNoException e)
	        {
	            Object[] params = new Object[]{deployment};
	            WLELoggerUtils.logError(logger, "EXPIMP_CANNOT_SAVE_DEPLOYMENT_OBJECT", params, null);
	            FFDCFilter.processException(e, CLASS_NAME, "updateDeployment:save", params);
	        }
	        return true;
        }
        return false;
    }

    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, String processCenterInstallGroup, String capabilitySet) throws AlraNoException
    {
    	// Registers the server as available, with an empty server version.
    	return registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, 
    		true, processCenterInstallGroup, capabilitySet, "");
    }

    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, String processCenterInstallGroup, String capabilitySet, String serverVersion) throws AlraNoException
    {
    	// Registers the server as available with the given version.
    	return registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, 
    		true, processCenterInstallGroup, capabilitySet, serverVersion);
    }
   
    
    /**
     * Validates the type, and for an online server also the port, name, address, provider URL,
     * capabilities and version. An offline server needs only a name and gets defaults for blank
     * fields. The method then updates the server with this id or creates one, stamps the
     * heartbeat, resolves the installer group and saves. Finally it syncs the server's capability
     * rows to capabilitySet.
     */
    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, boolean available, String processCenterInstallGroup, String capabilitySet,
                                 String serverVersion) throws AlraNoException
    {
        // lets check the main attributes' validity
        int typeInt;

        try
        {
            // The type must parse as an int equal to one of EnvironmentType.BasicType's values. A
            // non-number and an unknown number both give invalidServerType.
            typeInt = Integer.parseInt(type);
            boolean valid = false;
            for(EnvironmentType.BasicType aType : EnvironmentType.BasicType.values())
            {
                if(aType.asBigDecimal().intValue() == typeInt)
                {
                    valid = true;
                    break;
                }
            }
            if(!valid)
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerType", new Object[]{type});
        }
        catch (NumberFormatException e)
        {
            throw new AlraNoException("server.ejb.repositoryservices.invalidServerType", new Object[]{type});
        }
        if (!offline)
        {
            int portInt;
            try
            {
                // The port is first checked to be a number, and only after the required-field
                // checks for the range 1 to 65535.
                portInt = Integer.parseInt(port);
            }
            catch (NumberFormatException e)
            {
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerPort", new Object[]{port});
            }

            if(name == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverNameRequired", new Object[]{});
            if(address == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverAddressRequired", new Object[]{});
            if(providerURL == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverProviderURLRequired", new Object[]{});
            if(portInt < 1 || portInt > 65535)
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerPort", new Object[]{port});
            if(capabilitySet == null || capabilitySet.length() == 0)
                throw new AlraNoException("server.ejb.repositoryservices.serverCapabilityRequired", new Object[]{});
            if(serverVersion == null || serverVersion.length() == 0)
                throw new AlraNoException("server.ejb.repositoryservices.serverVersionRequired", new Object[]{});
        }
        else // offline server, does not validate the information
        {
        	if(name == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverNameRequired", new Object[]{});
        	// Blank fields of an offline server are filled with fixed defaults: a provider URL, a
        	// port, all four capabilities and the version UNKNOWN.
        	providerURL = (providerURL == null || providerURL.length() == 0) ? "jnp://XXXXX:XXXX" : providerURL;
        	port =  (port == null || port.length() == 0) ? "XXXX" : port;
        	capabilitySet = (capabilitySet == null || capabilitySet.length() == 0) ? "Standard;StandardMonitor;Advanced;AdvancedMonitor" : capabilitySet;
        	serverVersion =  (serverVersion == null || serverVersion.length() == 0) ? "UNKNOWN" : serverVersion;
        }

        Server aServer = null;
        // A given id that matches no server creates a new server carrying that id; a null id
        // creates one with a generated id.
        if (serverId != null)
        {
            aServer = ServerFactory.getInstance().findQuietlyByPrimaryKey(serverId);
        }

        if (aServer == null)
        {
            aServer = ServerFactory.getInstance().createServer();
            if (serverId != null)
            {
                aServer.setId(serverId);
            }
        }
        aServer.setUserName(designatedUser);
        aServer.setPassword(designatedPassword);
        aServer.setName(name);
        aServer.setDescription(description);
        aServer.setType((long) typeInt);
        aServer.setAddress(address);
        aServer.setProviderUrl(providerURL);
        aServer.setPort(port);
        aServer.setIsOffline(offline);
        Timestamp lastHeartbeat = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
        aServer.setLastHeartbeat(lastHeartbeat);
        aServer.setIsAvailable(true);
        // A blank group name clears the installer group. Otherwise the group is fetched, or
        // created, by name.
        if (processCenterInstallGroup == null || processCenterInstallGroup.length() == 0)
        {
            aServer.setInstallerGroupId(null);
        }
        else
        {
            UserGroup grp = GroupCore.getOrCreateGroup(processCenterInstallGroup);
            if (grp != null)
                aServer.setInstallerGroupId(grp.getGroupId());
            else
                aServer.setInstallerGroupId(null);
        }
        ServerFactory.getInstance().save(aServer);
      
        // A server created without an id is read back by name to learn its id, so this read-back
        // depends on the name finding this server.
        if(serverId == null) 
        {
        	// we only have to do this for newly created servers
        	Server newServer = ServerFactory.getInstance().findByName(name);
        	serverId = newServer.getId();
        }
        logger.log(Level.FINE, "Server version value is " + serverVersion);
        logger.log(Level.FINE, "Capability value is " + capabilitySet);
        // Capability sync. Example: stored Standard and Advanced with requested
        // "Standard;AdvancedMonitor" keeps Standard and removes Advanced. AdvancedMonitor is
        // created, named server name plus value and carrying the server version. Capabilities that
        // already exist keep their old version.
        String[] capabilityArray = capabilitySet.split(";");
        List<ServerCapability> capaList = ServerCapabilityFactory.getInstance().findByServerId(serverId);
        logger.log(Level.FINE, "Capability list is " + capaList);        
        List<String> capabilityValues = null;
        if(capaList != null && capaList.size() > 0)
        {
        	// server capabilities exist for this server
        	capabilityValues = new ArrayList<String>();
        	Iterator iter = capaList.iterator();
        	while(iter.hasNext())
        	{
        		ServerCapability capability = (ServerCapability) iter.next();
        		logger.log(Level.FINE, "Value is being added " + capability.getCapabilityType());
        		capabilityValues.add(capability.getCapabilityType());
        	}
        }
        
        for(String value : capabilityArray)
        {
        	logger.log(Level.FINE, "Value in array is " + value);
        	if(capabilityValues != null && capabilityValues.contains(value)) 
        	{ 
        		// the capability is already associated with the server
        		logger.log(Level.FINE, "Capability being removed " + value);
        		capabilityValues.remove(value);
        	}
        	else 
        	{
        		// create a new server capability for the server
        		logger.log(Level.FINE, "Capability is being created " + serverId + " " + value + " " + name);
        		ServerCapability scapa = ServerCapabilityFactory.getInstance().createServerCapability();
        		scapa.setServerId(serverId);
        		scapa.setCapabilityType(value);
        		scapa.setName(name + value);
        		scapa.setCapabilityVersion(serverVersion);
        		ServerCapabilityFactory.getInstance().save(scapa);
        	}
        }
        
        if(capabilityValues != null) {
        	// now process the remaining list which are the server capabilities to remove
        	Iterator capaItr = capabilityValues.iterator();
        	while(capaItr.hasNext())
        	{
        		String value = (String) capaItr.next();
        		logger.log(Level.FINE, "Found capability in server to be removed " + value);
        		Iterator itr = capaList.iterator();
            	while(itr.hasNext()) 
            	{
            		ServerCapability capability = (ServerCapability) itr.next();
            		logger.log(Level.FINE, " Matching type values " + capability.getCapabilityType() + " " + value);
            		if(capability.getCapabilityType().equals(value)) 
            		{
            			logger.log(Level.FINE, "Removing server capability " + value);
                		ServerCapabilityFactory.getInstance().remove(capability);            			
            		}
            	}
        	}        
        }
        return aServer;
    }

    /**
     * Marks a known server unavailable. A null or unknown id returns null without error.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Server shutdownServer(ID<POType.Server> serverId) throws AlraNoException
    {
        if (serverId == null)
            return null;
        
        Server aServer =
                ServerFactory.getInstance().findQuietlyByPrimaryKey(serverId);

        if (aServer == null) return null;
        
        aServer.setIsAvailable(false);

        ServerFactory.getInstance().save(aServer);
        return aServer;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean checkSystemDataAccess() throws AlraNoException
    {
        boolean result = true;
        ID<POType.Snapshot> snapshotId = SystemToolkit.findDefaultSnapshotForSystemToolkit();
        // Only a denial yields false. Other AlraNoExceptions from the check reach the caller.
        try
        {
         	getAuthorizationPolicy().assertReadSnapshot(snapshotId);
        }
        catch (AuthorizationDeniedException ade)
        {
        	result = false; 
        	//if the context or process user is not authorized to read the system tools, it will come through as a ADE.
        	//which really just means access denied.
        }
        return result;
    }
    /**
     * Adds a dependency from the context on the target snapshot inside a versioned write. An
     * inactive dependency on the same target branch, left by removeProjectDependency, is
     * reactivated instead of creating a new one. In that case the old and new targets are diffed
     * so WSDL/XSD incoming references can be regenerated. The dependency is then ranked, validated
     * and saved, followed by participant groups, exposure and simulation-scenario revalidation.
     * PAL failures are only logged.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public ProjectDependency addProjectDependency(
            final VersioningContext context,
            final ID<POType.Snapshot> target
    ) throws AlraNoException
    {
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);
        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>()
        {
            public ProjectDependency call() throws AlraNoException
            {
                VersioningContext callerContext = context;  // presently unused
                VersioningContext threadContext = VersionedAccess.get().getThreadVersioningContext();                

                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
                List<ProjectDependency> oldDeps = ProjectDependencyFactory.getInstance().findInactive(threadContext);
                ProjectDependency toReactivate = null;
                // The first inactive dependency whose target is on the same branch as the new
                // target is the one reused.
                if(oldDeps.size() > 0)
                {
                    ID<POType.Branch> targetBranchId = VersioningContext.forSnapshot(target).getBranchId();
                    for(ProjectDependency oldDep : oldDeps)
                    {
                        ID<POType.Snapshot> oldTargetSnapId = oldDep.getTargetSnapshotId();
                        ID<POType.Branch> oldTargetBranchId = VersioningContext.forSnapshot(oldTargetSnapId).getBranchId();
                        if(oldTargetBranchId.equals(targetBranchId))
                        {
                            toReactivate = oldDep;
                            break;
                        }
                    }
                }
                DiffResult diff = null;
                VersioningContext oldVC = null;
                VersioningContext newVC = null;
                if(toReactivate != null)
                {
                    Snapshot oldSnapshot =
                            SnapshotFactory.getInstance().findByPrimaryKey(toReactivate.getTargetSnapshotId(), false);
                    Snapshot newSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                    oldVC = VersioningContext.forSnapshot(oldSnapshot.getId());
                    newVC = VersioningContext.forSnapshot(newSnapshot.getId());
                    // The old and new target snapshots are compared through the delegate.
                    diff = RepositoryServicesDelegateFactory.getInstance().newInstance().compareSnapshots(oldSnapshot, newSnapshot);
                }
                if(toReactivate != null)
                {
                    ProjectDependencyFactory pdf = ProjectDependencyFactory.getInstance();
                    toReactivate = pdf.findByPrimaryKeyToModify(threadContext, toReactivate.getId());
                    toReactivate.setIsActive(true);
                }
                ProjectDependency dependency = (toReactivate != null) ? toReactivate : ProjectDependencyFactory.getInstance().createProjectDependency();
                dependency.setTargetSnapshot(snapshot);
                dependency.setIsSystem(project.getIsSystem());
                // A rank is assigned only when it is null. removeProjectDependency nulls the rank
                // of a dependency it deactivates, so a reactivated one is ranked after the current
                // last dependency.
                setRank(threadContext, dependency);
                // Validation runs before the save; a failure throws and nothing is saved in this
                // write.
                validateProjectDependency(threadContext, dependency, snapshot);
                ProjectDependencyFactory.getInstance().save(threadContext, dependency);
                if(diff != null)
                {
                    WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(threadContext, diff, oldVC, newVC);
                }

                // create participant groups
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(threadContext);
                 // do exposure
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(threadContext);
                // force the simulation scenarios to validate again
                forceValidationForSimulationScenarios(); 

                
                // notify PAL of the new dependency
                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                // In a repository, PAL is told about the new dependency unless the target is a
                // system project.
                if(isRepository && !project.getIsSystem())
                {
                	Container source = new Container(threadContext);
                	Container targetContainer = new Container(VersioningContext.forSnapshot(snapshot.getId()));                		
                	
                	TipActions actions = PAL.INSTANCE.getTipActions();
                	String description = "Add dependency [source/target]" + source.getProjectName() + "/" + targetContainer.getProjectName();                      
                	try 
                	{                            	
                		actions.fireAddDependency(source, targetContainer);
                	}                        
                	catch (PALException palExc) 
                	{
                		logger.logp(Level.SEVERE, CLASS_NAME, "addProjectDependency", description, palExc);                            		
                	}
                }

                return dependency;
            }
        });
    }

    /**
     * Must be called inside a versioned write, because it reads the thread's snapshot context and
     * updates its mutable context with every simulation scenario summary.
     */
    private void forceValidationForSimulationScenarios()
    {
        Collection<POVersionSummary> simulationScenarios = VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummaries((POType.WithUUID) POType.SimulationScenario);
        VersionedAccess.get().getThreadMutableSnapshotContext().update(simulationScenarios);        
    }

    /**
     * Retargets an existing dependency to another snapshot. The old-versus-new diff is computed
     * before the versioned write, from the dependency as read in the caller's context. Inside the
     * write the dependency is retargeted, validated and saved, incoming WSDL/XSD references are
     * regenerated, and the follow-up steps of addProjectDependency are repeated. The rank is left
     * unchanged, and PAL is notified for system dependencies too.
     */
    @TransactionType(propagation=Propagation.NEVER)
    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException  {
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);
        ProjectDependency existing = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId, false);
        ID<POType.Snapshot> oldTarget = existing.getTargetSnapshotId();

        Snapshot oldSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(oldTarget, false);
        Snapshot newSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);

        VersioningContext oldVC = VersioningContext.forSnapshot(oldSnapshot.getId());
        VersioningContext newVC = VersioningContext.forSnapshot(newSnapshot.getId());
        final DiffResult diff = RepositoryServicesDelegateFactory.getInstance().newInstance().compareSnapshots(oldSnapshot, newSnapshot);

        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>() {
            @Override
            public ProjectDependency call() throws AlraNoException, AlraNoException {
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
                ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKeyToModify(context, dependencyId);
                dependency.setTargetSnapshot(snapshot);
                dependency.setIsSystem(project.getIsSystem());
                validateProjectDependency(context, dependency, snapshot);

                ProjectDependencyFactory.getInstance().save(context, dependency);
                WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(context, diff, oldVC, newVC);

                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(context);
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(context);
                forceValidationForSimulationScenarios();

                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                if (isRepository) {
                    Container source = new Container(context);
                    Container targetContainer = new Container(VersioningContext.forSnapshot(snapshot.getId()));
                    TipActions actions = PAL.INSTANCE.getTipActions();
                    String palDescription = "Update dependency [source/target]" + source.getProjectName() + "/" + targetContainer.getProjectName();
                    try {
                        actions.fireUpdateDependency(source, targetContainer);
                    }
                    catch (PALException palExc) {
                        logger.logp(Level.SEVERE, CLASS_NAME, "updateProjectDependency", palDescription, palExc);
                    }
                }
                return dependency;
            }
        });
    }

    /**
     * Rejects a target that is not a toolkit, a dependency without a name, a second dependency on
     * the same target, and a dependency that would close a cycle. Both callers set the target
     * snapshot before calling, which is what gives the dependency its name.
     */
    private void validateProjectDependency(VersioningContext context, ProjectDependency dependency, Snapshot targetSnapshot) throws AlraNoException {
        Project targetProject = ProjectFactory.getInstance().findByPrimaryKey(targetSnapshot.getProjectId());
        if (!targetProject.getIsToolkit()) {
            throw new AlraNoException("Target snapshot is not from a toolkit");
        }

        if (dependency.getName() == null) {
            throw new AlraNoException("Target snapshot is not named");
        }

        // get current dependencies for this context
        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(context);
        // The dependency itself, matched by id, is skipped, so a retargeted dependency does not
        // count as its own duplicate.
        for (ProjectDependency otherDependency : dependencies) {
            // if this is an existing dependency, skip it
            if (otherDependency.getTarget().equals(dependency.getTarget())
              && !otherDependency.getId().equals(dependency.getId())) {
                throw new AlraNoException("Cannot add multiple dependencies on the same snapshot");
            }
        }

        // make the depth search
        Set<VersioningContext> visited = new HashSet<VersioningContext>();
        // add the current vc
        visited.add(context);

        // add the dependency to be checked to the list of dependencies
        dependencies.add(dependency);
        // The new dependency is appended to the context's current list before the walk, so it is
        // checked together with the existing ones.
        traverseProjectDependencies(dependencies, visited);
    }

    /**
     * Depth-first with backtracking: a context stays in visited only while it is on the current
     * path. A shared toolkit reached by two routes is therefore allowed, and only a return to a
     * context on the path is a cycle. Example: A→T1→T2 together with A→T2 passes, but A→T1 with
     * T1→A fails because A starts in visited.
     */
    private void traverseProjectDependencies(List<ProjectDependency> dependencies, Set<VersioningContext> visited) throws AlraNoException {
        for (ProjectDependency dependency : dependencies) {
            if (visited.contains(dependency.getTarget())) {
                throw new AlraNoException("Adding this dependency would create a cycle");
            }
            visited.add(dependency.getTarget());
            List<ProjectDependency> childDependencies = contextDependenciesLookup.lookup(dependency.getTarget());
            traverseProjectDependencies(childDependencies, visited);
            visited.remove(dependency.getTarget());
        }
    }


    /**
     * Stores the target snapshot's sequence number as the dependency's latest seen sequence
     * number, saving only when it changed. The dependency's target is not changed.
     */
    @TransactionType(propagation=Propagation.NEVER)
    public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException {
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);

        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>() {
            @Override
            public ProjectDependency call() throws AlraNoException {
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(target);
                ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId);
                if (snapshot.getSeqNum() != dependency.getLatestSnapshotSeqNum()) {
                    dependency.setLatestSnapshotSeqNum(snapshot.getSeqNum());
                    ProjectDependencyFactory.getInstance().save(context, dependency);
                }
                return dependency;
            }
        });
    }

    /**
     * Soft removal: the dependency is marked inactive with a null rank and saved, so
     * addProjectDependency can later reactivate it. Dependencies on system toolkits are refused.
     * The same follow-up steps as in addProjectDependency then run, and in a repository PAL is
     * told.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public void removeProjectDependency(final VersioningContext rootContext, final ID<POType.ProjectDependency> dependencyId) throws AlraNoException {
        getAuthorizationPolicy().assertRemoveProjectDependency(rootContext, dependencyId);

        VersionedAccess.get().writeAccess(rootContext, new AlraNoCallable<Void, AlraNoException>() {
            @Override
            public Void call() throws AlraNoException, AlraNoException {
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                final ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKeyToModify(context, dependencyId);
                if (dependency.getIsSystem()) {
                    throw new AlraNoException("Cannot remove dependency on a system toolkit");
                }
                dependency.setRank(null);
                dependency.setIsActive(false);
                ProjectDependencyFactory.getInstance().save(context, dependency);

                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(context);
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(context);
                forceValidationForSimulationScenarios();

                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                if (isRepository) {
                    Container source = new Container(context);
                    Container target = new Container(dependency.getVersioningContext());
                    TipActions actions = PAL.INSTANCE.getTipActions();
                    String description = "Remove dependency [source/target]" + source.getProjectName() + "/" + target.getProjectName();
                    try {
                        actions.fireRemoveDependency(source, target);
                    }
                    catch (PALException palExc) {
                       logger.logp(Level.SEVERE, CLASS_NAME, "removeDependency", description, palExc);
                    }
                }
                return null;
            }
        });
    }
    
    /**
     * Asserts permission, then requires a non-null name of at most 50 characters. The snapshot is
     * created by a write on the branch tip that sets name, acronym and description on the mutable
     * context; participant groups and exposure run inside that write. Afterwards PAL is told in a
     * repository, the named-snapshot cache is reset, history is recorded, and the alias caches are
     * updated when the name is non-empty.
     */
    @Override
    @TransactionType(propagation=Propagation.NEVER)
    public Snapshot createSnapshot(final ID<POType.Branch> branchId, final String name, final String description) throws AlraNoException {
        getAuthorizationPolicy().assertCreateSnapshot(branchId);

        if (name == null)
            throw new AlraNoException("Snapshot name is required");

        if (name.length() > 50) {
            throw new AlraNoException("server.ejb.repositoryservices.createSnapshotError.name.limitExceeded",
              new Object[] { name, Integer.valueOf(50) });
        }

        final ID<POType.Project> projectId;
        final ID<POType.Snapshot> snapshotId;

        {
            final Branch branch = BranchFactory.getInstance().findByBranchId(branchId);
            projectId = branch.getProjectId();
            // The snapshot id is returned out of the write, since only the mutable context knows
            // it there.
            snapshotId = VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(branchId),
                    new AlraNoCallable<ID<POType.Snapshot>, AlraNoException>() {
                        @Override
                        public ID<POType.Snapshot> call() throws AlraNoException {
                            MutableSnapshotContext cxt = VersionedAccess.get().getThreadMutableSnapshotContext();
                            String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(projectId, name);
                            cxt.setSnapshotNameAndAcronym(name, snapshotAcronym);
                            cxt.setSnapshotDescription(description);
                            VersioningContext vc = VersioningContext.forSnapshot(cxt.getSnapshotId());
                            ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(vc);
                            RuntimeServicesDelegateFactory.getInstance().newInstance().expose(vc);
                            return cxt.getSnapshotId();
                        }
                    }
            );
            // A PAL failure is logged at SEVERE and does not fail the snapshot creation.
            boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
            if (isRepository) {
                Container source = new Container(projectId, branchId, snapshotId);
                TipActions actions = PAL.INSTANCE.getTipActions();
                String palDescription = "Create snapshot for " + source.getProjectName();
                try {
                    actions.fireSnapshotPD(source, name, description);
                }
                catch (PALException palExc) {
                    logger.logp(Level.SEVERE, CLASS_NAME, "createSnapshot", palDescription, palExc);
                }
            }
        }

        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId, false);
        NamedSnapshotCache.getInstance().resetCache(branchId);
        recordInHistory(projectId, RepositoryHistoryAction.ActionType.OBJECT_CREATED, snapshot);
        // Only update the alias caches when the snapshot has a name.
        if (!isNameEmpty(snapshot.getName())) {
            BusinessDataAliasesCacheUpdateHandler.updateCaches(null);
        }
        return snapshot;
    }

    /**
     * Renames or redescribes a snapshot. The acronym is set only when the snapshot gets its first
     * non-empty name, and the alias caches are updated at that point; an existing acronym is never
     * regenerated. Validation runs before the save. Then the named-snapshot cache is reset,
     * history written, an event sent and, in a repository, PAL told.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final String name, final String description) throws AlraNoException {
        getAuthorizationPolicy().assertEditSnapshot(snapshotId);
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        // name must be non-null; as in createSnapshot, names of 51 characters or more are refused.
        if (name.length() > 50) {
            throw new AlraNoException("server.ejb.repositoryservices.updateSnapshotError.name.limitExceeded",
              new Object[] { snapshot.getName(), Integer.valueOf(50) });
        }
        // Add acronym when the name becomes non-empty for the first time.
        if (isNameEmpty(snapshot.getName()) && !isNameEmpty(name)) {
            String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(
            		snapshot.getProjectId(), snapshot.getBranchId(), name);
            snapshot.setAcronym(snapshotAcronym);
            BusinessDataAliasesCacheUpdateHandler.updateCaches(null);
        }
        snapshot.setName(name);
        snapshot.setDescription(description);
        validate(new SnapshotServerSideValidator(), snapshot);
        SnapshotFactory.getInstance().internalSave(snapshot);
        NamedSnapshotCache.getInstance().resetCache(snapshot.getBranchId());
        recordInHistory(snapshot.getProjectId(), RepositoryHistoryAction.ActionType.OBJECT_MODIFIED, snapshot);

        eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(), snapshot.getSnapshotId()));

        VersioningContext context = VersioningContext.forSnapshot(snapshotId);
        boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        if (isRepository) {
            Container source = new Container(context);
            TipActions actions = PAL.INSTANCE.getTipActions();
            String palDescription = "Update snapshot for " + source.getProjectName();
            try {
                actions.fireSnapshotPD(source, name, description);
            } catch (PALException palExc) {
                logger.logp(Level.SEVERE, CLASS_NAME, "updateSnapshot", palDescription, palExc);
            }
        }

        return snapshot;
    }

    private PersistenceServicesDelegate getPersistenceDelegate() {
        return PersistenceServicesDelegateFactory.getInstance().newInstance();
    }
    

    /**
     * Any POs the import left uncommitted are then committed through the delegate's
     * commitPOListFromImport.
     */
    @TransactionType(propagation=Propagation.NEVER)
    public ImportResult importModel(VersioningContext vc, TWImportInfo importInfo) throws AlraNoException {
        ExportImportServiceDelegate eiDelegate = ExportImportServiceDelegateFactory.getInstance().newInstance();
        ImportResult result = eiDelegate.importModel(vc, importInfo);
        if (result.getUncommittedPOList() != null) {
            RepositoryServicesDelegateFactory.getInstance().newInstance().commitPOListFromImport(result.getUncommittedPOList());
        }
         return result;
    }
    
    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile)
      throws AlraNoException {
        ExportImportServiceDelegate eiDelegate = ExportImportServiceDelegateFactory.getInstance().newInstance();
        return eiDelegate.import60Model(branchDetails, importFile);
    }

    @TransactionType(propagation=Propagation.NEVER)
    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, String originalFileName, String serverFileName, BPMNImportOptions importOptions) throws AlraNoException {
        IBMInterchangeImpExpServiceDelegate delegate = IBMInterchangeImpExpServiceDelegateFactory.getInstance().newInstance();
        return delegate.importBPMN(branchDetails, originalFileName, serverFileName, importOptions);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        IBMInterchangeImpExpServiceDelegate delegate = IBMInterchangeImpExpServiceDelegateFactory.getInstance().newInstance();
        return delegate.exportBPMN(snapshotId);
    }

    /**
     * Saves imported time schedules, holiday schedules and time periods only when no object with
     * the same display name exists, so a repeated import keeps the existing ones. Other PO types
     * in the list are ignored.
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED)
    public void commitPOListFromImport(List<AbstractRootPO> uncommittedPOList) throws AlraNoException {
        List<String> listCalendarName = new ArrayList<String>();
        for (AbstractRootPO po : uncommittedPOList) {
            if (po.getPOType().equals(POType.TimeSchedule)){
                TimeSchedule tmpPO = TimeScheduleFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    TimeScheduleFactory.getInstance().save((TimeSchedule)po);
                    String name = po.getDisplayName();
                    listCalendarName.add(name);
                }
            } else if (po.getPOType().equals(POType.HolidaySchedule)){
                HolidaySchedule tmpPO = HolidayScheduleFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    HolidayScheduleFactory.getInstance().save((HolidaySchedule)po);
                }
            } else if(po.getPOType().equals(POType.TimePeriod)){
                TimePeriod tmpPO = TimePeriodFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    TimePeriodFactory.getInstance().save((TimePeriod)po);
                }
            }
        }
        // Link each newly saved time schedule to the time period of the same name.
        TimeSchedulePeriodDAO dao = new TimeSchedulePeriodDAO();
        // Each newly saved time schedule is linked to the time period with its display name. A
        // schedule that already existed is not in the list and is not linked again.
        for (String calendarName : listCalendarName){
            TimePeriod period = TimePeriodFactory.getInstance().findByName(calendarName);
            TimeSchedule schedule = TimeScheduleFactory.getInstance().findByName(calendarName);
            dao.insert(schedule.getId(), period.getId());
        }
    }

    private LibraryAuthorizationPolicy getAuthorizationPolicy() {
        return new LibraryAuthorizationImpl();
    }

   /**
    * Revert a collection of items to their values in the given srcContext
    *
    * @param srcContext the context to revert items to. must be a Type.Snapshot type context
    * @param ids        the ids to revert. the object tree of each id must exist wholely in srcContext
    * @return A new snapshot that contains the reverted items.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext revertItems(final VersioningContext srcContext, final Collection<ID> ids) throws AlraNoException
   {
      // Writes through tipContext, which is built from the source snapshot id with the flag true.
      // Each root id must exist in the source, or an IllegalArgumentException ends the call. An id
      // whose tip version summary already matches the source is left alone. Otherwise its current
      // tree is deleted and the source tree is copied in with new version summary ids in the
      // unvalidated state. Metadata and favorites are refreshed for every id.
      if (!srcContext.getType().equals(VersioningContext.Type.Snapshot))
      {
         throw new IllegalArgumentException("srcContext must be a snapshot context");
      }

      if (logger.isLoggable(Level.FINE))
      {
         System.out.println("revertItems srcContext=" + srcContext + " ids=" + ids);
      }

      final VersioningContext tipContext = VersioningContext.forSnapshot(srcContext.getSnapshotId(), true);
      return VersionedAccess.get().writeAccess(tipContext, new AlraNoCallable<VersioningContext, AlraNoException>()
      {
         public VersioningContext call() throws AlraNoException
         {
            final MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
            VersionedAccess.get().readAccess(srcContext, new AlraNoRunnable()
            {
               public void run() throws AlraNoException
               {
                  final String MODULE_NAME = "run";
                  SnapshotContext oldSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
                  for (ID id : ids)
                  {
                     POVersionSummary oldSummary = oldSnapshotContext.getPOVersionSummary(id);
                     if (oldSummary == null)
                     {
                        throw new IllegalArgumentException("ID " + id + " does not exist in fromContext " + srcContext);
                     }
                     POVersionSummary tipSummary = newSnapshotContext.getPOVersionSummary(id);
                     // An equal version summary id means the tip already holds exactly the source
                     // version, so the copy is skipped; the metadata below is still rewritten.
                     if (tipSummary != null && tipSummary.getVersionSummaryId().equals(oldSummary.getVersionSummaryId()))
                     {
                        //we know we are installing the same version so skip the copy
                        if (logger.isLoggable(Level.FINE))
                        {
                           logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "revertItems: skipping unchanged id " + id);
                        }
                     }
                     else
                     {
                        //first delete the thing we are replacing
                        if (tipSummary != null)
                        {
                           // The item's whole current object tree is deleted first, so children
                           // that the source lacks do not survive the revert.
                           newSnapshotContext.delete(newSnapshotContext.getObjectTree(id));
                        }
                        //copy everything over from the object tree of id in the old snapshot context
                        Set<ID> oldIds = oldSnapshotContext.getObjectTree(id);
                        // Children are collected first and the root last, and all go to update in
                        // a single call.
                        Collection<POVersionSummary> toUpdate = CollectionsFactory.newArrayList(oldIds.size());
                        for (ID oldId : oldIds)
                        {
                           if (oldId.equals(id))
                           {
                              continue; //skip the root as we'll do that last
                           }
                           POVersionSummary summary = oldSnapshotContext.getPOVersionSummary(oldId);
                           TWUUID versionSummaryId = TWUUID.newUUID();
                           // Each copied summary keeps the source's ids, name, XML and
                           // modification data, but gets a fresh version summary id and
                           // STATE_UNVALIDATED with an empty message.
                           summary = new POVersionSummary(summary.getId(), summary.getRootId(), summary.getVersionId(), versionSummaryId, summary.getName(), summary.getDescription(), summary.getGuid(), summary.getLastModified(), summary.getLastModifiedBy(), summary.getXml(), POVersionSummary.STATE_UNVALIDATED, "");
                           toUpdate.add(summary);
                        }
                        //the root is added after all the children
                        TWUUID versionSummaryId = TWUUID.newUUID();
                        tipSummary = new POVersionSummary(oldSummary.getId(), oldSummary.getRootId(), oldSummary.getVersionId(), versionSummaryId, oldSummary.getName(), oldSummary.getDescription(), oldSummary.getGuid(), oldSummary.getLastModified(), oldSummary.getLastModifiedBy(), oldSummary.getXml(), POVersionSummary.STATE_UNVALIDATED, "");
                        toUpdate.add(tipSummary);
                        newSnapshotContext.update(toUpdate);
                        // The root's outgoing dependencies are copied from the source unchanged.
                        newSnapshotContext.updateDependsOn(id, oldSnapshotContext.getDependsOn(id));
                     }

                     // For Blueprint items, drop the blueprint metadata when its subscription no longer exists.
                     Map<String, String> poMetaData = oldSnapshotContext.getAllPOMetadata(id);
                     // Blueprint metadata whose subscription id no longer resolves in the new
                     // snapshot is removed; blueprint metadata without a subscription id is kept.
                     if (poMetaData.containsKey("blueprint"))
                     {
                        Map<String, String> attributes = MetadataUtils.decodeAttributes(poMetaData.get("blueprint"));
                        if (attributes.containsKey(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID))
                        {
                           ID<POType.BlueprintSubscription> subscriptionId =
                              ID.fromExternalString(attributes.get(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID));
                           BlueprintSubscription subscription = BlueprintSubscriptionFactory.getInstance()
                              .findQuietlyByPrimaryKey(VersioningContext.forSnapshot(newSnapshotContext.getSnapshotId()), subscriptionId);
                           if (subscription == null)
                           {
                              poMetaData.remove("blueprint"); // if we cannot find the referenced subscription, we cannot restore blueprint metadata
                           }
                        }
                     }

                     newSnapshotContext.setAllPOMetadata(id, poMetaData);
                  }
               }
            });

            //update favorites to point to the now updated versions
            for (ID id : ids)
            {
               // Favorites are recreated for each id against the new thread context.
               ClientServicesDelegateFactory.getInstance().newInstance().createFavorite(VersionedAccess.get().getThreadVersioningContext(), id);
            }

            return VersionedAccess.get().getThreadVersioningContext();
         }
      });
   }

   /**
    * Copy a collections of items and their dependencies to the branch destBranchId
    *
    * @param srcContext the context to copy items from
    * @param ids        the ids to copy. the objet tree of each id must exist wholely in srcContext
    * @param destBranchId the branch id to copy the items to
    * @param overwrite whether items that already exist in destBranchId may be overwritten
    * @return A new Snapshot that reflects the items that were copied in.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext copyItemsToExistingProject(final VersioningContext srcContext, final ID<POType.Branch> destBranchId, final Collection<ID> ids,
                                final boolean overwrite)  throws AlraNoException
   {
      // Copies into the tip of destBranchId. When the source is a mutable toolkit, one transaction
      // covering both branches first makes a named snapshot of the source if the copied items
      // point at other source items, keeping those references valid, and then runs the copy
      // worker. Otherwise the copy worker runs in a single write on the destination.
      final String MODULE_NAME = "copyItemsToExistingProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "copyItemsToExistingProject to srcContext=" + srcContext + " destBranchId=" + destBranchId + " ids=" + ids);
      }

      final VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
      Project srcProject = VersioningUtils.getProject(srcContext);
      if (srcProject.getIsToolkit() && ! srcProject.getIsImmutable())
      {
         return VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<VersioningContext, AlraNoException>(){
            public VersioningContext call() throws AlraNoException
            {
               VersioningContext modifiedSrcContext =
                  createNewNamedSnapshotIfRequired(srcContext, destContext, ids);
               return VersionedAccess.get().writeAccess(destContext, getCopyItemsWorker(modifiedSrcContext, destContext, ids, overwrite));
           }}, new ID[]{srcContext.getBranchId(), destContext.getBranchId()});
      }
      else
      {
         return VersionedAccess.get().writeAccess(destContext, getCopyItemsWorker(srcContext, destContext, ids, overwrite));
      }

   }



   /**
    * Copy the items and their dependencies to the main branch of a new project
    *
    * @param srcContext the context to copy items from
    * @param ids        the ids to copy. the objet tree of each id must exist wholely in srcContext
    * @param projectName the name of the new project whose main branch we will copy the items to.
    * @return a new Snapshot that reflects the items that were copied into the new project.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym,
         final boolean isToolkit, final Collection<ID> ids) throws AlraNoException
   {
      // Creates a new project whose first branch, Main, gets its initial content from the copy
      // worker. The source is pinned to a snapshot first. The branch id is generated up front so
      // the destination context exists before the branch does. Returns the new branch's context
      // converted to a snapshot context.
      final String MODULE_NAME = "copyItemsToNewProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "copyItemsToNewProject srcContext=" + srcContext + " ids=" + ids);
      }

      final VersioningContext snapshotSrcContext = VersioningContext.toSnapshot(srcContext);

      ID<POType.Branch> branchId = TWUUID.newID(POType.Branch);
      final VersioningContext destContext = VersioningContext.forTipOfBranch(branchId);
      final BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, branchId, "Main", acronym, "", isToolkit, true);
      Project srcProject = VersioningUtils.getProject(srcContext);
      if (srcProject.getIsToolkit() && ! srcProject.getIsImmutable())
      {
         return VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<VersioningContext, AlraNoException>(){
            public VersioningContext call() throws AlraNoException
            {
               VersioningContext modifiedSrcContext =
                  createNewNamedSnapshotIfRequired(snapshotSrcContext, destContext, ids);
               VersionedAccess.get().createNewBranch(details, getCopyItemsWorker(modifiedSrcContext, destContext, ids, false));
               return VersioningContext.toSnapshot(destContext);
           }}, new ID[]{snapshotSrcContext.getBranchId(), destContext.getBranchId()});
      }
      else
      {
         VersionedAccess.get().createNewBranch(details, getCopyItemsWorker(snapshotSrcContext, destContext, ids, false));

      //return the new branch as a snapshot
         return VersioningContext.toSnapshot(destContext);
      }
   }

   /**
    * Duplicate items within a project
    *
    * @param srcContext the context to duplicate items within
    * @param ids        the ids to duplicate. the objet tree of each id must exist wholely in srcContext
    * @return a new Snapshot that reflects the duplicated items
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext duplicateItemsWithinProject(VersioningContext srcContext, Collection<ID> ids) throws AlraNoException
   {
      // Source and destination are the same context; when that context is a tip, the worker treats
      // the run as a duplicate.
      final String MODULE_NAME = "duplicateItemsWithinProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "duplicateItemsWithinProject src context=" + srcContext + " ids=" + ids);
      }
      return VersionedAccess.get().writeAccess(srcContext, getCopyItemsWorker(srcContext, srcContext, ids, false));
   }

   /**
    * Starts from the generated acronym and appends 2, 3 and so on until no project has that short
    * name. The acronym is trimmed so a suffixed result is at most 7 characters. Example: with
    * "ABC" taken the result is "ABC2"; with "ABCDEFG" taken it is "ABCDEF2". A free acronym is
    * returned unchanged.
    */
   public String makeShortNameFromProjectName(String projectName) throws AlraNoException
   {
      String sn = ProcessAppAcronymUtil.genAcronymFrom(projectName);
      String name = sn;
      int counter = 1;
      ProjectFactory pf = ProjectFactory.getInstance();
      while (pf.findByShortName(name) != null)
      {
         counter++;
         String cntr = Integer.toString(counter);
         if (cntr.length() + sn.length() < 8)
         {
            name = sn + cntr;
         }
         else
         {
            name = sn.substring(0, 7 - cntr.length()) + cntr;
         }
      }
      return name;
   }

   /**
    * Returns the copy worker of the five-argument overload, with its last flag set to false.
    */
   private AlraNoCallable<VersioningContext, AlraNoException> getCopyItemsWorker(final VersioningContext srcContext,
         final VersioningContext destContext, final Collection<ID> idsToCopy, final boolean overwrite) throws AlraNoException
   {
      return getCopyItemsWorker(srcContext, destContext, idsToCopy, overwrite, false);
   }


    /**
     * Builds a callable that copies or clones items from a source context into the destination context,
     * then fixes up their dependencies, names and saved state.
     */
    private AlraNoCallable<VersioningContext, AlraNoException> getCopyItemsWorker(final VersioningContext srcContext, final VersioningContext destContext, Collection<ID> idsToCopy, final boolean overwrite, final boolean isCloneOperation) throws AlraNoException {
        final boolean duplicate;
        // Everything before the returned callable runs before the versioned write. The ids are
        // widened with their internal library dependencies unless this is a clone. Every id then
        // gets a fresh ID of the same type, and up to MAX_CLONED_OBJECTS clones are made ahead of
        // time.
        final Collection<ID> idsToCopyFull = CollectionsFactory.newHashSet(idsToCopy);
        if (!isCloneOperation) {
            // For cloneProject the id list already holds every library item of the source, so it
            // is not widened.
            idsToCopyFull.addAll(findInternalDependencies(srcContext, idsToCopy));
        }
        final Map<ID, ID> idMapping = CollectionsFactory.newHashMap();
        for (Iterator<ID> itr = idsToCopyFull.iterator(); itr.hasNext();) {
            ID id = itr.next();
            // idMapping sends every copied ID to its new ID; clones, metadata and references all
            // use it.
            idMapping.put(id, TWUUID.newID((POType.WithUUID) id.getType()));
        }

        // Keyed by the source version id. Items that are not cached here, or that leave the cache
        // later, are cloned again when needed.
        final Map<TWUUID, AbstractLibraryPO> clonesByVersionId = FIFOCache.createFIFOCache(MAX_CLONED_OBJECTS, false);

        int i = 0;
        for (ID id : idsToCopyFull) {
            AbstractLibraryPO clone = cloneForCopy(srcContext, id, idMapping, false);
            if (clone == null) {
                continue;
            }
            clonesByVersionId.put(clone.getVersionId(), clone);
            if (++i >= MAX_CLONED_OBJECTS) {
                break;
            }
        }

        // duplicate means copying within one tip. The source is then read from the destination's
        // own snapshot, and existing items and external references are left as they are.
        duplicate = srcContext.equals(destContext) && srcContext.isTip();

        return new AlraNoCallable<VersioningContext, AlraNoException>() {
            public VersioningContext call() throws AlraNoException {
                // On a retry of the versioned write the cached clones are dropped and rebuilt from
                // the source, so clones from a failed attempt are not reused.
                if (VersionedAccess.get().isRetry()) {
                    clonesByVersionId.clear();
                }
                MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                final VersioningContext destContextSnapshot = VersionedAccess.get().getThreadVersioningContext();
                final VersioningContext srcContextSnapshot = duplicate ? destContextSnapshot :
                        VersioningContext.toSnapshot(srcContext);

                final MutableSnapshotContext destSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                // Reads the version ids, the metadata (written under the new IDs in the
                // destination) and the local dependencies of every copied item.
                SourcePODetailsReader srcPODetails = new SourcePODetailsReader(idsToCopyFull, idMapping) {
                    @Override
                    protected MutableSnapshotContext getTargetSnapshotContext() {
                        return newSnapshotContext;
                    }
                };
                VersionedAccess.get().readAccess(srcContextSnapshot, srcPODetails);


                for (ID id : idsToCopyFull) {
                    // Environment variable sets are merged into the destination's existing set:
                    // variables missing by name are added, and with overwrite existing ones are
                    // replaced. The merged set is saved and its clone dropped; if that leaves the
                    // cache empty the worker returns at once. A destination without a set is
                    // skipped here, and the clone is saved with the other items.
                    if (POType.EnvironmentVariableSet.equals(id.getType())) {

                        //Setting Environment variable set and variables
                        AbstractVersionedPOFactory factory =
                            AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        EnvironmentVariableSet envVarsSetFrom = (EnvironmentVariableSet) clonesByVersionId.get(versionId);
                        if (envVarsSetFrom == null) {
                            envVarsSetFrom = (EnvironmentVariableSet) cloneForCopy(srcContextSnapshot, id, idMapping, true);
                            clonesByVersionId.put(versionId, envVarsSetFrom);
                        }

                        List foundEnvVariableSets = factory.findAll(destContextSnapshot);
                        if (foundEnvVariableSets.size() != 0) {

                            EnvironmentVariableSet envVarsSetTo = (EnvironmentVariableSet) foundEnvVariableSets.get(0);

                            for (EnvironmentVariable envVarFrom : envVarsSetFrom.getEnvironmentVariables()) {
                                EnvironmentVariable foundEnvVar =
                                        getEnvVariableWithName(envVarsSetTo, envVarFrom.getName());

                                if (foundEnvVar == null) {
                                    envVarsSetTo.addEnvironmentVariable(envVarFrom);
                                } else if (overwrite) {
                                    //update variable settings to the one being copied
                                    envVarsSetTo.removeEnvironmentVariable(foundEnvVar);
                                    envVarsSetTo.addEnvironmentVariable(envVarFrom);
                                }
                            }

                            factory.save(destContextSnapshot, envVarsSetTo);

                            clonesByVersionId.remove(versionId);

                            if (clonesByVersionId.size() == 0) {
                                return destContextSnapshot;
                            }
                        }
                    } else if (POType.TWProcess.equals(id.getType())) {

                        // remove the installation service from migration
                        //set the destination installation service to the one being copied
                        logger.fine("Attempt to removing installation service");
                        // An installation service being copied displaces the first installation
                        // service of the destination, so the destination ends up with only the
                        // copied one.
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory
                            .getFactoryForPOType(id.getType());
                        List<TWProcess> twps = factory.findAll(destContextSnapshot);
                        TWProcess process = (TWProcess) factory.findByPrimaryKey(srcContextSnapshot, id);

                        if (process != null && 
                        		process.getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
                        	logger.fine("Input id represents an Installation Service");
                        	for (TWProcess twp : twps) {
                        		if (twp.getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
                        			logger.fine("Removing installation service");
                            		factory.remove(destContextSnapshot, twp);
                            		logger.fine("done, removing installation service");
                            		break;
                            	}
                        	}
                        } else {
                        	logger.fine("Input id does not represents an Installation Service");
                            logger.fine("Installation Service was not removed from destination");
                        }

                    } else if (POType.ProjectDefaults.equals(id.getType())) {

                        // don't copy project defaults to target
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory
                                .getFactoryForPOType(id.getType());
                        // The first project defaults object of the destination is removed.
                        List foundProjectDefaults = factory.findAll(destContextSnapshot);
                        if (foundProjectDefaults.size() != 0) {
                            ProjectDefaults pd = (ProjectDefaults) foundProjectDefaults.get(0);
                            factory.remove(destContextSnapshot, pd);
                        }

                    } else if (POType.BPD.equals(id.getType())) {
                        // For a BPD, the clones of its embedded and event sub-processes that take
                        // part in the copy get their parent flow object id from the parent's flow
                        // object. Sub-processes that are not part of the copy are skipped.
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        BPDTransferDataHelper bpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                        if (bpd == null) {
                            //throws TWE if not exist
                            bpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, id, idMapping, true);
                            clonesByVersionId.put(versionId, bpd);
                        }

                        for (BPDFlowObject flowObject : bpd.getDiagram().findEmbeddedProcesses()) {
                            BPDEmbeddedBpdActivity activityImpl = (BPDEmbeddedBpdActivity) ((BPDActivity) flowObject.getComponent()).getImplementation();
                            ID<POType.BPD> embeddedProcessId = activityImpl.getEmbeddedProcessId();
                            if (embeddedProcessId == null) {
                                continue;
                            }
                            versionId = srcPODetails.getVersions().get(embeddedProcessId);
                            if (versionId == null) {
                                continue;
                            }
                            BPDTransferDataHelper subBpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                            if (subBpd == null) {
                                subBpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, embeddedProcessId, idMapping, true);
                                clonesByVersionId.put(versionId, subBpd);
                            }
                            subBpd.setParentFlowObjectId(flowObject.getBpmnId().getObjectId());
                        }

                        for (BPDFlowObject flowObject : bpd.getDiagram().findEventSubProcesses()) {
                            BPDEventEmbeddedBpdActivity activityImpl = (BPDEventEmbeddedBpdActivity) ((BPDActivity) flowObject.getComponent()).getImplementation();
                            ID<POType.BPD> eventEmbeddedProcessId = activityImpl.getEventEmbeddedProcessId();
                            if (eventEmbeddedProcessId == null) {
                                continue;
                            }
                            versionId = srcPODetails.getVersions().get(eventEmbeddedProcessId);
                            if (versionId == null) {
                                continue;
                            }
                            BPDTransferDataHelper subBpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                            if (subBpd == null) {
                                subBpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, eventEmbeddedProcessId, idMapping, true);
                                clonesByVersionId.put(versionId, subBpd);
                            }
                            subBpd.setParentFlowObjectId(flowObject.getBpmnId().getObjectId());
                        }
                    }
                }

                // figure out all the new dependencies for the new ID mappings
                Map<Reference, Reference> dependencyUpdatesForCopiedItems = CollectionsFactory.newHashMap();
                Map<Reference, Reference> dependencyUpdatesForExistingItems = CollectionsFactory.newHashMap();
                Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();
                // Every copied ID maps its local reference to the new ID's local reference.
                // Outside a duplicate, destination items that depend on an old ID absent from the
                // destination are recorded, so their references can later be pointed at the copy.
                for (ID id : idsToCopyFull) {
                    ID newId = idMapping.get(id);
                    dependencyUpdatesForCopiedItems.put(Reference.getLocalReference(id), Reference.getLocalReference(newId));
                    if (!duplicate && (null == destSnapshotContext.getPOVersionSummary(id))) {
                        Collection<PODependency> dependents = destSnapshotContext.getDependents(id);
                        if (!dependents.isEmpty()) {
                            dependencyUpdatesForExistingItems.put(Reference.getLocalReference(id), Reference.getLocalReference(newId));
                            for (PODependency dependency : dependents) {
                                existingItemsToUpdate.add(dependency.getSourceId());
                            }
                        }
                    }
                }

                Map<Reference, Reference> needsGoodState = CollectionsFactory.newHashMap();
                // External dependencies of all copied items are gathered from the clones, or from
                // the source when an item is not cached.
                if (!duplicate) {
                    List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
                    //gather a list of all the dependencies of all the items being copied.
                    for (ID id : idsToCopyFull) {
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        AbstractLibraryPO po = clonesByVersionId.get(versionId);
                        if (po == null) {
                            AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(srcContextSnapshot, id);
                        }
                        externalDependencies.addAll(po.getExternalDependencies());
                    }

                    // getUpdatedReferences returns the project dependencies to create in the
                    // destination and a reference remapping; the final true forces every external
                    // dependency to be used.
                    if (!externalDependencies.isEmpty()) {
                        //create or find new project dependencies and figure out how to update the references in the copied objects
                        Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> updateRefsResult =
                                ReferenceHelper.getUpdatedReferences(
                                        srcContextSnapshot,
                                        destContextSnapshot,
                                        externalDependencies,
                                        dependencyUpdatesForCopiedItems, true); //force use all external dependencies--we don't want to resolve them.

                        // From a toolkit source, local references to source items that are not
                        // copied would break. Unless the destination already depends on a named
                        // snapshot of the source branch, a project dependency on the source
                        // snapshot is added and those references are routed through it.
                        if (VersioningUtils.getProject(srcContextSnapshot).getIsToolkit()) {

                            //get all the named snapshots from the source context branch
                            List<Snapshot> namedSnapshots =
                                    SnapshotFactory.getInstance().findNamedSnapshots(srcContextSnapshot.getBranchId(),
                                            true);

                            // get a list of all the dependencies on the dest project
                            List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(destContextSnapshot);
                            boolean dependencyExists = false;

                            // if  there are any named snapshots in the source context branch
                            if (namedSnapshots.size() > 0) {
                                //check if there is a dependency in the dest context that refers to any the named snapshots.
                                for (ProjectDependency otherDependency : dependencies) {
                                    for (Snapshot snapshot : namedSnapshots) {
                                        if (otherDependency.getTargetSnapshotId().equals(snapshot.getId())) {
                                            dependencyExists = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            List<PODependency> posWithLocalDependencies = CollectionsFactory.newArrayList();

                            for (PODependency externalDependency : externalDependencies) {
                                if (Reference.isLocal(externalDependency.getTargetReference()) &&
                                        !idsToCopyFull.contains(
                                                Reference.getTargetId(externalDependency.getTargetReference()))) {
                                    posWithLocalDependencies.add(externalDependency);
                                }
                            }

                            // if there was no project dependency on a named snapshot
                            // and there were project objects that were moved with local references
                            // create one and point those references at it
                            if (!dependencyExists && !posWithLocalDependencies.isEmpty()) {
                                ProjectDependency dependency = addProjectDependency(destContextSnapshot, srcContextSnapshot.getSnapshotId());
                                DependencyPath path = new DependencyPath(Arrays.asList(new ID[]{dependency.getId()}));
                                for (PODependency externalDependency : posWithLocalDependencies) {
                                    Reference targetReference = externalDependency.getTargetReference();
                                    ID targetId = Reference.getTargetId(targetReference);
                                    dependencyUpdatesForCopiedItems.put(targetReference, new Reference(path, targetId));
                                }

                            }
                        }

                        // Project dependencies from the remapping are ranked and saved before any
                        // references are changed.
                        for (ProjectDependency projectDependency : updateRefsResult.getFirst().values()) {
                            setRank(destContextSnapshot, projectDependency);
                            ProjectDependencyFactory.getInstance().save(destContextSnapshot, projectDependency);
                        }
                        dependencyUpdatesForCopiedItems.putAll(updateRefsResult.getSecond());
                        // References that are still unmapped cannot be resolved in the
                        // destination. Their last good states are fetched from the source and
                        // stored with the new snapshot.
                        for (PODependency externalDependency : externalDependencies) {
                            Reference ref = externalDependency.getTargetReference();
                            if (!dependencyUpdatesForCopiedItems.containsKey(ref)) {
                                needsGoodState.put(ref, ref); // references that are not resolvable using dest
                            }
                        }
                    }
                }

                Map<Reference, String> lastGoodStates = getLastGoodStates(srcContextSnapshot, needsGoodState);
                newSnapshotContext.setLastGoodStates(lastGoodStates);

                // gather info needed to check for cycles between objects being copied
                List<ID> sortedAcyclicNewIds = CollectionsFactory.newArrayList();
                Set<ID> cyclicNewIds = CollectionsFactory.newHashSet();
                // Local dependencies are split into an acyclic save order and a set of IDs on
                // cycles, so a referenced item is normally saved before the items that refer to
                // it.
                ReferenceHelper.sortDependencies(srcPODetails.getLocalDependencies(), sortedAcyclicNewIds, cyclicNewIds);

                Map<ID, ID> reverseIdMapping = CollectionsFactory.reverseMap(idMapping);


                //first save and forget the items involved in cycles
                for (ID newId : cyclicNewIds) {
                    // Items on cycles are first saved unchanged, so every cycle member exists in
                    // the destination. The main loop saves them again with fixed references.
                    ID id = reverseIdMapping.get(newId);
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) {
                        po = cloneForCopy(srcContextSnapshot, id, idMapping, true);
                    }
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    factory.save(destContextSnapshot, po);
                    clonesByVersionId.remove(versionId);
                }

                // then process the other items being copied

                for (Iterator<ID> it = Iterators.concat(sortedAcyclicNewIds.iterator(), cyclicNewIds.iterator());
                     it.hasNext();) {
                    // Acyclic items come first in order, then the cycle members a second time.
                    ID newId = it.next();

                    ID id = reverseIdMapping.get(newId);
                    TWUUID versionId = srcPODetails.getVersions().get(id);

                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) {
                        // A cycle member no longer in the cache is read back from the destination,
                        // where it was just saved; any other missing clone is recreated from the
                        // source.
                        if (cyclicNewIds.contains(newId)) {
                            //if an item from a cycle reappears, it's already saved. Get it from there.
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(destContextSnapshot, newId);
                        } else {
                            po = cloneForCopy(srcContextSnapshot, id, idMapping, true);
                        }
                    }

                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());

                    if (!destContextSnapshot.equals(po.getVersioningContext()))
                    {
                        po.setVersioningContext(destContextSnapshot);
                    }

                    // The handler rewrites the item's references through the combined mapping.
                    handler.changeDeps(po, dependencyUpdatesForCopiedItems);

                    // The name is made unique against the destination, ignoring the item's own ID,
                    // and then cut to 64 characters; an unnamed item (the environment variable set)
                    // stays unnamed.
                    if (po.getName() != null) {
                    // Example: copying "Order" next to an existing "Order" takes whatever
                    // non-conflicting name the context returns. fixNameLength then cuts the result
                    // to 64 characters, keeping a trailing number.
                    String name = fixNameLength(newSnapshotContext.getNonConflictingName((POType.WithUUID) po.getId().getType(),
                            po.getName(), new ID[]{po.getId()}), 64);
                    po.setName(name);
                    // a BPD's diagram takes the copy's name too (a run names its instance by it)
                    if (po instanceof BPDTransferDataHelper) {
                        ((BPDTransferDataHelper) po).setDiagram(((BPDTransferDataHelper) po).getDiagram());
                    }
                    }

                    if (!isCloneOperation)
                    {
                        // A copy runs the WSDL/XSD copy helper; a clone operation runs the clone
                        // helper for that case instead.
                        WSDLXSDSynchronizationHelper.copyItemsHelper(srcContextSnapshot, destContextSnapshot, po);
                    }

                    if(isCloneOperation)
                    {
						WSDLXSDSynchronizationHelper.cloneItemsHelperForAIS(srcContextSnapshot, destContextSnapshot,
								id, po);
                    }
                    factory.save(destContextSnapshot, po);
                }

                // Every active non-system dependency of the source whose target the destination
                // does not already depend on is added, so the copies can resolve what the source
                // could.
                List<ProjectDependency> oldDeps = ProjectDependencyFactory.getInstance().findActive(
                        srcContextSnapshot);
                List<ProjectDependency> newDeps = ProjectDependencyFactory.getInstance().findActive(
                        destContextSnapshot);
                for (ProjectDependency opd : oldDeps) {
                    if (opd.isTargetSystemData()) {
                        continue;
                    }
                    boolean inside = false;
                    for (ProjectDependency npd : newDeps) {
                        if (npd.getTarget().equals(opd.getTarget())) {
                            inside = true;
                        }
                    }
                    if (!inside) {
                        addProjectDependency(destContextSnapshot, opd.getTargetSnapshotId());
                    }
                }


                // Destination items that pointed at the old IDs are loaded for modification,
                // remapped and saved.
                for (ID id : existingItemsToUpdate) {
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(destContextSnapshot, id);
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    handler.changeDeps(po, dependencyUpdatesForCopiedItems);
                    factory.save(destContextSnapshot, po);
                }

                if(isCloneOperation)
                {
                	WSDLXSDSynchronizationHelper.cloneItemsHelperForCMT(idMapping, srcContextSnapshot, destContextSnapshot);
                }

                // Participant groups are recreated once, at the end.
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                return destContextSnapshot;
            }
        };
    }

    /**
     * Scans a context to get the details of each PO.  This work runs in the context of a readAccess.
     */
    private abstract class SourcePODetailsReader extends AlraNoRunnable {
        /**
         * The IDs to scan, wrapped as unmodifiable.
         */
        private final Collection<ID> idsToCopyOrMove;
        private final Map<ID, ID> idMapping;
        /**
         * Original ID to the version id that was read. run also uses it to skip items already read
         * at that version.
         */
        private final Map<ID, TWUUID> versions;
        /**
         * New ID, or the original ID when there is no mapping, to the IDs of its local targets,
         * mapped the same way.
         */
        private final Map<ID, Set<ID>> localDependencies;

        public SourcePODetailsReader(Collection<ID> idsToCopyOrMove) {
            this(idsToCopyOrMove, null);
        }

        /**
         * A null mapping keeps the IDs as they are, as in a move.
         */
        public SourcePODetailsReader(Collection<ID> idsToCopyOrMove, Map<ID, ID> idMapping) {
            this.idsToCopyOrMove = Collections.unmodifiableCollection(idsToCopyOrMove);
            this.idMapping = idMapping != null ? Collections.unmodifiableMap(idMapping) : null;
            this.versions = CollectionsFactory.newHashMap();
            this.localDependencies = CollectionsFactory.newHashMap();
        }

        /**
         * @return original ID -> versionId for the PO that we will copy or move
         */
        public Map<ID, TWUUID> getVersions() {
            return versions;
        }

        /**
         * @return the map from new (or original) ID to a set of local dependencies.
         */
        public Map<ID, Set<ID>> getLocalDependencies() {
            return localDependencies;
        }

        /**
         * Must run inside a readAccess of the source, since it reads the thread's snapshot
         * context.
         */
        @Override
        public void run() throws AlraNoException {
            SnapshotContext srcSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
            for (ID id : idsToCopyOrMove) {
                // get the source version info
                POVersionSummary summary = srcSnapshotContext.getPOVersionSummary(id);
                // Deleted items are skipped, and so is an item already read at the same version,
                // which keeps a second run from repeating the work.
                if (summary == null || (versions.containsKey(id) && versions.get(id).equals(summary.getVersionId()))) {
                    // item has been deleted or was already read at this version
                    continue;
                }
                versions.put(id, summary.getVersionId());
                ID newId = (idMapping != null) ? idMapping.get(id) : id;

                // copy the metadata from the source
                Map<String, String> metadata = srcSnapshotContext.getAllPOMetadata(id);
                // strip out pre70Name if the PO is renamed in the copy/extract
                if (!id.equals(newId)) {
                    // A copy under a new ID drops its pre70Name metadata; a move keeps it.
                    metadata.remove("pre70Name");
                }
                getTargetSnapshotContext().setAllPOMetadata(newId, metadata);
                Set<ID> dependencies = CollectionsFactory.newHashSet();
                localDependencies.put(newId, dependencies);
                // Only local references are recorded. Targets that are also being copied are
                // stored under their new IDs, so sortDependencies works entirely in new IDs.
                for (PODependency dependency : srcSnapshotContext.getDependsOn(id)) {
                    // only local references are recorded
                    if (Reference.isLocal(dependency.getTargetReference())) {
                        ID targetId = Reference.getTargetId(dependency.getTargetReference());
                        // check the targetId for a "new" ID if we have an idMapping
                        if (idMapping != null && idMapping.containsKey(targetId)) {
                            targetId = idMapping.get(targetId);
                        }
                        dependencies.add(targetId);
                    }
                }
            }
        }

        /**
         * Supplies the context that receives the copied metadata.
         */
        protected abstract MutableSnapshotContext getTargetSnapshotContext();
    }

    /**
     * Clips a name to at most maxChars characters. If the name ends with a
     * space followed by a number, that trailing " number" part is kept and the
     * characters before it are clipped instead.
     *
     * @param name     the name in question that may need clipping
     * @param maxChars the desired maximum length of the name
     * @return the name unchanged if it is short enough, otherwise the clipped
     *         name of exactly maxChars characters
     */
    protected static String fixNameLength(String name, int maxChars) {
        if (name.length() <= maxChars) {
            // nothing to fix!
            return name;
        }
        //Search for ending space and then number, if exists, retain those numbers
        int lastSpace = name.lastIndexOf(" ");
        boolean numberIsAdded = false;
        if (lastSpace != -1) {
            try {
                Integer.parseInt(name.substring(lastSpace + 1));
                numberIsAdded = true;
            } catch (NumberFormatException e) {
                //this means that the last section after the last space is not a number. Nothing to do.
            }
        }
        if (!numberIsAdded) {
            return name.substring(0, maxChars);
        }
        // Example: a 70-character name ending in " 12" with maxChars 64 keeps its first 61
        // characters plus " 12". Without a trailing number, the first 64 characters are returned.
        StringBuffer sb = new StringBuffer(maxChars);
        String addedNumber = name.substring(lastSpace);
        sb.append(name.substring(0, maxChars - addedNumber.length()));
        sb.append(addedNumber);

        String ret = sb.toString();
        assert ret.length() == maxChars;
        return ret;
    }

    /**
     * Returns the first variable with exactly this name, or null; name must be non-null.
     */
    public EnvironmentVariable getEnvVariableWithName(EnvironmentVariableSet evs, String name) {
        for (EnvironmentVariable envVar : evs.getEnvironmentVariables()) {
            if (name.equals(envVar.getName())) {
                return envVar;
            }
        }
        return null;
    }

    /**
     * Base class for the worker that writes the moved items into the destination context.
     */
    private abstract class MoveItemsDestWorker implements AlraNoCallable<VersioningContext, AlraNoException> {
        /**
         * Set by moveItemsToProject before the worker runs; the worker reads the source from it.
         */
        private VersioningContext srcContextSnapshot;
        /**
         * Id of a source snapshot that the worker routed references to; moveItemsToProject passes
         * it to the source-side write.
         */
        private ID<POType.Snapshot> sourceSnapshotId;
        /**
         * Destination item IDs to save again after the move; null until setIdsToRevalidate is
         * called.
         */
        private List<ID> idsToRevalidate;

        public VersioningContext getSrcContextSnapshot() {
            return srcContextSnapshot;
        }

        public void setSrcContextSnapshot(VersioningContext srcContextSnapshot) {
            this.srcContextSnapshot = srcContextSnapshot;
        }

        public void setSourceSnapshotId(ID<POType.Snapshot> sourceSnapshotId) {
            this.sourceSnapshotId = sourceSnapshotId;
        }

        public ID<POType.Snapshot> getSourceSnapshotId() {
            return sourceSnapshotId;
        }

        /**
         * Requires setIdsToRevalidate to have been called first; the worker calls it before any
         * add.
         */
        public void addIdToRevalidate(ID idToRevalidate) {
            idsToRevalidate.add(idToRevalidate);
        }

        public void addIdsToRevalidate(List<ID> idsToRevalidate) {
            this.idsToRevalidate.addAll(idsToRevalidate);
        }

        public void setIdsToRevalidate(List<ID> idsToRevalidate) {
            this.idsToRevalidate = idsToRevalidate;
        }

        public List<ID> getIdsToRevalidate() {
            return idsToRevalidate == null ? null : Collections.unmodifiableList(idsToRevalidate);
        }
    }

    /**
     * Prepares a move worker. Up to MAX_CLONED_OBJECTS items are cloned ahead by serialization
     * through one shared buffer. IDs are kept, not remapped. The worker writes the items into the
     * destination, fixes references, adds or retargets a project dependency back to the source
     * when needed, and names the snapshot Move N.
     */
    private MoveItemsDestWorker getMoveItemsDestWorker(VersioningContext srcContext, VersioningContext destContext, final Collection<ID> idsToMove) throws AlraNoException {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024); // 64 kB

        // Cache clones of the items to move, keyed by version id, holding at most MAX_CLONED_OBJECTS entries
        final Map<TWUUID, AbstractLibraryPO> clonesByVersionId = FIFOCache.createFIFOCache(MAX_CLONED_OBJECTS, false);

        // fill up the cache
        {
            int i = 0;
            for (ID id : idsToMove) {
                // The buffer is reset before each clone, so one serialization does not pile onto
                // the next.
                baos.reset();
                AbstractLibraryPO clone = cloneForMove(srcContext, id, false, baos);
                if (clone == null) {
                    continue;
                }
                clonesByVersionId.put(clone.getVersionId(), clone);

                ++i;
                if (i >= MAX_CLONED_OBJECTS) {
                    break;
                }
            }
        }
        return new MoveItemsDestWorker() {
            @Override
            public VersioningContext call() throws AlraNoException {
                // On a retry the cached clones are discarded and rebuilt.
                if (VersionedAccess.get().isRetry()) {
                    clonesByVersionId.clear();
                }
                final MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
                final VersioningContext destContextSnapshot = VersionedAccess.get().getThreadVersioningContext();
                final VersioningContext srcContextSnapshot = getSrcContextSnapshot();

                final MutableSnapshotContext destSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                // Configure a read worker that will scan the src context for information about the copy/move source.
                final SourcePODetailsReader srcPODetails = new SourcePODetailsReader(idsToMove) {
                    @Override
                    protected MutableSnapshotContext getTargetSnapshotContext() {
                        return newSnapshotContext;
                    }
                };
                VersionedAccess.get().readAccess(srcContextSnapshot, srcPODetails);

                // Reference updates for the moved items and for items that already exist in the target
                final Map<Reference, Reference> dependencyUpdatesForMovedItems = CollectionsFactory.newHashMap();
                final Map<Reference, Reference> dependencyUpdatesForExistingItems = CollectionsFactory.newHashMap();
                // IDs of items already in the target whose references need updating
                final Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();

                // Moved items keep their IDs, so their local references map to themselves.
                // Destination items that already depend on a moved ID are collected for updating.
                for (ID id : idsToMove) {
                    dependencyUpdatesForMovedItems.put(Reference.getLocalReference(id), Reference.getLocalReference(id));
                    // search the destination for existing references already pointing here
                    Collection<PODependency> dependents = destSnapshotContext.getDependents(id);
                    if (!dependents.isEmpty()) {
                        for (PODependency dependency : dependents) {
                            existingItemsToUpdate.add(dependency.getSourceId());
                        }
                    }
                }

                // references that need a "last-good" state in the new context
                Map<Reference, Reference> needsGoodState = CollectionsFactory.newHashMap();
                List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
                // find all of the dependencies before we try to solve them.
                // We need all of the mappings of old dependencies to new ones before calling changeDeps.
                for (ID id : idsToMove) {
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) {
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                        po = (AbstractLibraryPO) factory.findByPrimaryKey(srcContextSnapshot, id);
                    }
                    externalDependencies.addAll(po.getExternalDependencies());
                }

                if (!externalDependencies.isEmpty()) {
                    // map the external references into the destination context

                    Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> updateRefsResult = ReferenceHelper.getUpdatedReferences(srcContextSnapshot, destContextSnapshot, externalDependencies, dependencyUpdatesForMovedItems, true);
                    // For a toolkit source, the destination's existing dependency on the source
                    // branch is looked up, if there is one.
                    if (VersioningUtils.getProject(srcContextSnapshot).getIsToolkit()) {

                        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(destContextSnapshot);
                        ProjectDependency actualDependency = null;
                        for (ProjectDependency otherDependency : dependencies) {
                            if (otherDependency.getTarget().getBranchId().equals(srcContextSnapshot.getBranchId())) {
                                actualDependency = otherDependency;
                                break;
                            }
                        }
                        /*
                        find all local dependencies on anything not in idsToMove.
                        filter out those whose target does not exist in the source.
                        if any references still exist, then create or update a project dependency to a new snapshot of the source repository.  This snapshot will contain the old PO versions
                        so that the dependencies resolve correctly.
                        */
                        List<PODependency> posWithLocalDependencies = CollectionsFactory.newArrayList();
                        List<ID> movedIds = CollectionsFactory.newArrayList();
                        // Local references from moved items to items that stay in the source, and
                        // still exist there, would break after the move. They are collected, and
                        // the moved items holding them become the IDs to revalidate.
                        for (PODependency externalDependency : externalDependencies) {
                            if (Reference.isLocal(externalDependency.getTargetReference())) {
                                ID targetPOId = Reference.getTargetId(externalDependency.getTargetReference());
                                if (!idsToMove.contains(targetPOId)) {
                                    POVersionSummary poVersionSummary = getVersionSummaryForPO(srcContextSnapshot, targetPOId);
                                    if (poVersionSummary != null) {
                                        posWithLocalDependencies.add(externalDependency);
                                        movedIds.add(externalDependency.getSourceId());
                                    }
                                }
                            }
                        }
                        setIdsToRevalidate(movedIds);
                        if (!posWithLocalDependencies.isEmpty()) {

                            // A new id for the source snapshot is generated here. The dependency
                            // points at it, and moveItemsToProject passes it to the source write
                            // that deletes the moved items. The dependency therefore targets the
                            // source state that still holds the remaining items.
                            ID<POType.Snapshot> newSnapshotId = TWUUID.newID(POType.Snapshot);
                            setSourceSnapshotId(newSnapshotId);
                            ID<POType.Snapshot> srcSnapshotIdBeforeMove = VersioningUtils.getVersionDetails(srcContextSnapshot).getSnapshotId();
                            DependencyPath pathToNewSnapshot = null;
                            // With no existing dependency, a new one is created that targets that
                            // snapshot and is named after the source project's short name.
                            if (actualDependency == null) {

                                ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
                                dependency.setTarget(VersioningContext.forSnapshot(newSnapshotId));
                                dependency.setTargetSnapshotId(newSnapshotId);
                                dependency.setName(VersioningUtils.getProject(srcContextSnapshot).getShortName());
                                Branch branch = BranchFactory.getInstance().findByBranchId(srcContextSnapshot.getBranchId());
                                if (branch != null) {
                                    // adding a significant number so that regardless of what was used previously, it'll be resolved to what's needed
                                    dependency.setLatestSnapshotSeqNum(branch.getTipSeqNum() + 256L);
                                }
                                dependency.setIsSystem(VersioningUtils.getProject(srcContextSnapshot).isSystemData());
                                setRank(destContextSnapshot, dependency);
                                ProjectDependencyFactory.getInstance().save(destContextSnapshot, dependency);
                                pathToNewSnapshot = new DependencyPath(Arrays.asList(new ID[]{dependency.getId()}));
                            } else if (actualDependency.getTargetSnapshotId().equals(srcSnapshotIdBeforeMove)) {
                                // find dependencies to the branch that we were moving from and revalidate.
                                //also fix existing links.
                                Collection<PODependency> allPODeps = ((AbstractSnapshotContext) destSnapshotContext).getAllExternalPODependencies();
                                for (PODependency dep : allPODeps) {
                                    ResolvedID resolvedID = Reference.resolve(destContextSnapshot, dep.getTargetReference());
                                    ID<POType.Snapshot> resolvedSnapshotId = VersioningUtils.getVersionDetails(resolvedID.getVersioningContext()).getSnapshotId();
                                    if (srcSnapshotIdBeforeMove.equals(resolvedSnapshotId)) {
                                        ID targetId = Reference.getTargetId(dep.getTargetReference());
                                        if (!idsToMove.contains(targetId)) {
                                            addIdToRevalidate(dep.getSourceId());
                                        } else {
                                            // the target was moved, so point the reference at the local item
                                            existingItemsToUpdate.add(dep.getSourceId());
                                            dependencyUpdatesForExistingItems.put(dep.getTargetReference(), Reference.getLocalReference(targetId));
                                        }
                                    }
                                }
                                actualDependency.setTarget(VersioningContext.forSnapshot(newSnapshotId));
                                actualDependency.setTargetSnapshotId(newSnapshotId);
                                Branch branch = BranchFactory.getInstance().findByBranchId(srcContextSnapshot.getBranchId());
                                actualDependency.setLatestSnapshotSeqNum(branch.getTipSeqNum() + 256L);
                                setRank(destContextSnapshot, actualDependency);
                                actualDependency.setRecordState(3);
                                ProjectDependencyFactory.getInstance().save(destContextSnapshot, actualDependency);
                                pathToNewSnapshot = new DependencyPath(Arrays.asList(new ID[]{actualDependency.getId()}));
                            }
                            // pathToNewSnapshot stays null when the existing dependency targets
                            // some other snapshot. The collected references are then not rerouted,
                            // although the source snapshot id has already been set.
                            if (pathToNewSnapshot != null) {
                                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                                for (PODependency externalDependency : posWithLocalDependencies) {
                                    Reference targetReference = externalDependency.getTargetReference();
                                    ID targetId = Reference.getTargetId(targetReference);
                                    dependencyUpdatesForMovedItems.put(targetReference, new Reference(pathToNewSnapshot, targetId));
                                }
                            }
                        }
                    }

                    // save the project dependencies needed by the updated references
                    for (ProjectDependency projectDependency : updateRefsResult.getFirst().values()) {
                        setRank(destContextSnapshot, projectDependency);
                        ProjectDependencyFactory.getInstance().save(destContextSnapshot, projectDependency);
                    }
                    dependencyUpdatesForMovedItems.putAll(updateRefsResult.getSecond());

                    // collect the references that need a last-good state, then look them up once.
                    for (PODependency externalDependency : externalDependencies) {
                        Reference ref = externalDependency.getTargetReference();
                        if (!dependencyUpdatesForMovedItems.containsKey(ref)) {
                            needsGoodState.put(ref, ref);
                        }
                    }
                }

                Map<Reference, String> lastGoodStates = getLastGoodStates(srcContextSnapshot, needsGoodState);
                newSnapshotContext.setLastGoodStates(lastGoodStates);

                // sort the moved items and save them in order.  This should ensure that by the time we try to save
                // the downstream POs, the upstream/lower objects have already been saved.
                List<ID> sortedAcyclicIds = CollectionsFactory.newArrayList();
                Set<ID> cyclicIds = CollectionsFactory.newHashSet();
                ReferenceHelper.sortDependencies(srcPODetails.getLocalDependencies(), sortedAcyclicIds, cyclicIds);

                // The synchronization context sees the cached clones before any save, and can
                // decline each save below.
                WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationTargetMoveContext targetMoveContext =
                                new WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationTargetMoveContext(srcContextSnapshot, destContextSnapshot, idsToMove);
                targetMoveContext.performAnalysisAndPrimeTargetProject(clonesByVersionId);

                // For each item with a cyclic dependency, clone it (no changes necessary yet) and save it.
                // This must be done before the main save loop below.
                for (ID id : cyclicIds) {
                    // Cycle members are saved first, unchanged, when the synchronization context
                    // approves.
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) // The clone is not in the cache, e.g. after a retry
                    {
                        po = cloneForMove(srcContextSnapshot, id, true, baos);
                    }
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    // save only if the synchronization context approves
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                    clonesByVersionId.remove(versionId);
                }

                for (Iterator<ID> it = Iterators.concat(sortedAcyclicIds.iterator(), cyclicIds.iterator()); it.hasNext();) {
                    ID id = it.next();
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    // clone.changeDeps()
                    // clone.setName()
                    // clone.save()
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) // The clone is not in the cache, e.g. after a retry
                    {
                        if (cyclicIds.contains(id)) { // Items with cyclic dependencies have been already saved before this point
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(destContextSnapshot, id); // Load the clone from the destination, since it's already saved
                        } else {
                            po = cloneForMove(srcContextSnapshot, id, true, baos);
                        }
                    }
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    // change the links to point to the 'correct' items
                    if (!destContextSnapshot.equals(po.getVersioningContext())) {
                        po.setVersioningContext(destContextSnapshot);
                    }
                    handler.changeDeps(po, dependencyUpdatesForMovedItems);
                    // The name is made non-conflicting in the destination; unlike in the copy
                    // worker, no length cap is applied.
                    po.setName(newSnapshotContext.getNonConflictingName((POType.WithUUID) po.getId().getType(), po.getName(), new ID[]{po.getId()}));

                    WSDLXSDSynchronizationHelper.repairArtifactToContributionReferences(srcContextSnapshot, destContextSnapshot, po, targetMoveContext);

                    // save only if the synchronization context approves
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                }
                // fix the existing references for PO's that already existed.
                for (ID id : existingItemsToUpdate) {
                    // Existing items get the moved-item mapping first and the existing-item
                    // mapping second.
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(destContextSnapshot, id);
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    //first apply the updates for the moved items
                    handler.changeDeps(po, dependencyUpdatesForMovedItems);
                    //then apply the updates for the existing items
                    handler.changeDeps(po, dependencyUpdatesForExistingItems);
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                }

                // The destination snapshot is named Move N, unique within the destination branch.
                newSnapshotContext.setSnapshotName(generateSnapshotName(destContextSnapshot, "Move"));
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                // Regenerate incoming references if any TWClass is moved
                boolean gotTWClass = false;
                for (Object element : idsToMove) {
                    if (POType.TWClass.equals(((ID) element).getType())) {
                        gotTWClass = true;
                        break;
                    }
                }
                if (gotTWClass) {
                    WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(destContextSnapshot, idsToMove, srcContextSnapshot, destContextSnapshot);
                }
                return destContextSnapshot;
            }
        };
    }

  /**
   * Find dependencies which are internal to a set of POs.
   *
   * @param rootIds IDs of the POs which should be used to seed the search.
   * @return list of additional IDs which are internal to the PO tree seeded by the given root IDs.
   */
  private Collection<ID> findInternalDependencies(VersioningContext context, Collection<ID> rootIds) throws AlraNoException
  {
    // Under a read of context, collects every library item reachable from the roots through object
    // trees. Each item found is searched in turn, and the contains check stops repeats. Example:
    // root R whose tree holds library item X, whose tree holds Y, yields [X, Y].
    return VersionedAccess.get().readAccess(context, new AlraNoCallable<Collection<ID>, AlraNoException>()
    {
      public Collection<ID> call() throws AlraNoException
      {
        SnapshotContext snapshotContext = VersionedAccess.get().getThreadSnapshotContext();

        Collection<ID> rc = CollectionsFactory.newLinkedList();
        for (ID rootId : rootIds)
        {
          traverseObjectTree(snapshotContext, rootId, rc);
        }
        return rc;
      }

      private void traverseObjectTree(SnapshotContext snapshotContext, ID rootId, Collection<ID> rc)
      {
        for (ID id : snapshotContext.getObjectTree(rootId))
        {
          // Only follow library items that have not been collected yet
          if (!rootId.equals(id) &&
              !rc.contains(id))
          {
            POType type = id.getType();
            if (type.isLibraryItem())
            {
              rc.add(id);
              traverseObjectTree(snapshotContext, id, rc);
            }
          }
        }
      }
    });
  }


  /**
   * Generate a suitable name for a new snapshot basically by seeing if there are any existing snapshots
   * in the branch with names that start with the same basis.
   *
   * @param basis baseline name for snapshots
   * @return basis followed by an integer large enough to make the snapshot name unique within this branch.
   */
  private String generateSnapshotName(VersioningContext destContext, String basis) throws AlraNoException
  {
    Set<String> prefixMatches = CollectionsFactory.newHashSet();
    boolean conflict = false;
    List<Snapshot> snapshots = SnapshotFactory.getInstance().findNamedSnapshots(destContext.getBranchId());
    for (Snapshot snapshot : snapshots)
    {
      String snapshotName = snapshot.getName();
      if (snapshotName.equals(basis + " " + 1))
      {
        // Track that we have an existing snapshot of the exact same name
        conflict = true;
        prefixMatches.add(snapshotName);
      }
      else
      {
        if (snapshotName.startsWith(basis))
        {
          prefixMatches.add(snapshotName);
        }
      }
    }
    // Example: named snapshots "Move 1" and "Move 2" give "Move 3". Without a "Move 1" the result
    // is "Move 1", even when "Move 2" exists.
    if (conflict)
    {
      int suffix = 1;
      while (prefixMatches.contains(basis + " " + suffix))
      {
        suffix++;
      }
      // Return this sequential integer append
      return basis + " " + suffix;
    }
    else
    {
      return basis + " " + 1;
    }
  }


  /**
   * Return a cloned version of the specified POs (by versioned ID).
   *
   * @param id        (versioned)
   * @param idMapping mapping of existing nonversioned contained IDs to their cloned replacements
   * @param failIfMissing throw exception if missing
   * @return the cloned PO with its ID (and contribution ID for artifacts) remapped
   */
  private AbstractLibraryPO cloneForCopy(final VersioningContext srcContext, ID id, Map<ID, ID> idMapping, boolean failIfMissing)
          throws AlraNoException
  {
    // Loads the PO, quietly or failing as failIfMissing asks, clones it through its library
    // handler, and gives the clone its mapped ID. An artifact's contribution id is mapped too, and
    // a contribution id outside the mapping becomes null. An ID missing from idMapping raises
    // IllegalArgumentException.
    final AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
    AbstractLibraryPO po = null;
    if (failIfMissing)
    {
      po = (AbstractLibraryPO)factory.findByPrimaryKey(srcContext, (ID<POType.WithUUID>)id, false);
    }
    else
    {
      po = (AbstractLibraryPO)factory.findQuietlyByPrimaryKey(srcContext, (ID<POType.WithUUID>)id, false);
      if (po == null)
      {
        return null;
      }
    }
    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(id.getType());
    final AbstractLibraryPO clonedPo = handler.clonePO(po);
    // Map to the new ID
    ID newId = idMapping.get(id);
    if (newId == null)
    {
      throw new IllegalArgumentException("Expected to find id mapping for " + id);
    }
    else
    {
      clonedPo.setId((ID<POType.WithUUID>)newId);
      if (clonedPo instanceof Artifact)
      {
        Artifact artifact = (Artifact)clonedPo;
        ID contribId = artifact.getContributionId();
        ID newContribId = idMapping.get(contribId);
        artifact.setContributionId(newContribId);
      }
    }
    return clonedPo;
  }

  /**
   * Return a detached clone (made by serialization, without ID mapping) of the specified PO (by versioned ID).
   *
   * @param id (versioned)
   * @param failIfMissing if true, throw an exception if missing
   * @param baos buffer used for the serialization
   * @return the cloned PO, or null if it is missing and failIfMissing is false
   */
  private AbstractLibraryPO cloneForMove(final VersioningContext srcContext,
                                         ID id,
                                         boolean failIfMissing,
                                         ByteArrayOutputStream baos)
          throws AlraNoException
  {
    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
    AbstractLibraryPO po;
    if (failIfMissing)
    {
      po = (AbstractLibraryPO)factory.findByPrimaryKey(srcContext, (ID<POType.WithUUID>)id);
    }
    else
    {
      po = (AbstractLibraryPO)factory.findQuietlyByPrimaryKey(srcContext, (ID<POType.WithUUID>)id);
      if (po == null)
      {
        return null;
      }
    }
    // Serialization gives a deep, detached copy; the record state is then set across the whole
    // copy.
    AbstractLibraryPO clonedPo = (AbstractLibraryPO)IoUtils.cloneBySerialization(po, baos, null);

    // Set the record state of the clone and everything it contains
    clonedPo.setRecordStateRecursively(3);

    return clonedPo;
  }

  /**
   * Makes a new branch-tip snapshot whose content equals the given older snapshot. Every PO of the
   * new snapshot is deleted type by type, and the old snapshot's content is copied in. Participant
   * groups and exposure follow. The snapshot must belong to the branch and must not be its tip.
   */
  private void revertBranchTipToSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
  {
    final VersioningContext copyFromContext = VersioningContext.forSnapshot(snapshotId);
    Branch branch = VersioningUtils.getBranch(copyFromContext);
    // Reverting to the current tip is not allowed
    if (branch.getTipSnapshotId().equals(snapshotId))
    {
      throw new IllegalArgumentException("Cannot revert branch tip to snapshot " + snapshotId + " that is already a tip");
    }
    VersionedAccess.get().createNewSnapshot(branch.getBranchId(), null, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
        final MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
        VersionedAccess.get().readAccess(copyFromContext, new AlraNoRunnable()
        {
          @Override
          public void run() throws AlraNoException
          {
            SnapshotContext copyFromSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
            Snapshot copyFromSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(copyFromSnapshotContext.getSnapshotId(), false);
            // clear all POs from the current snapshot
            for (POType.WithUUID type : mutableSnapshotContext.getPOTypes())
            {
              Collection<POVersionSummary> summaryCollection = mutableSnapshotContext.getPOVersionSummaries(type);
              Collection toDelete = CollectionsFactory.transformCollection(summaryCollection, new UnaryFunction<POVersionSummary, ID, AlraNoRuntimeException>()
              {
                public ID execute(POVersionSummary o) throws AlraNoRuntimeException
                {
                  return o.getId();
                }
              });
              mutableSnapshotContext.delete(toDelete);
            }
            mutableSnapshotContext.copyFrom(copyFromSnapshotContext, true);
          }
        });
        VersioningContext revertedTipContext = VersionedAccess.get().getThreadVersioningContext();
        ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(revertedTipContext);
        RuntimeServicesDelegateFactory.getInstance().newInstance().expose(revertedTipContext);
      }
    });
  }

  /**
   * Makes a new tip snapshot that hides the old tip's name and deletes all content except system
   * defaults and their object trees. Those defaults are environment variable sets, project
   * defaults, system project dependencies and installation services.
   */
  private void cleanUpBranchTip(ID<POType.Snapshot> tipSnapshotId) throws AlraNoException
  {
    Branch branch = VersioningUtils.getBranch(VersioningContext.forSnapshot(tipSnapshotId));
    // Only the tip snapshot can be cleaned up
    if (!branch.getTipSnapshotId().equals(tipSnapshotId))
    {
      throw new IllegalArgumentException("cleanUpBranchTip should be called only for tip snapshot");
    }
    VersionedAccess.get().createNewSnapshot(branch.getBranchId(), null, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        hideNamedSnapshot(tipSnapshotId);
        final MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

        Collection toDelete = CollectionsFactory.newArrayList();
        for (POType.WithUUID type : mutableSnapshotContext.getPOTypes())
        {
          Collection<POVersionSummary> summaryCollection = mutableSnapshotContext.getPOVersionSummaries(type);
          toDelete.addAll(CollectionsFactory.transformCollection(summaryCollection, new UnaryFunction<POVersionSummary, ID, AlraNoRuntimeException>()
          {
            public ID execute(POVersionSummary o) throws AlraNoRuntimeException
            {
              return o.getId();
            }
          }));
        }
        Set<ID> idsThatShouldntBeRemoved = CollectionsFactory.newHashSet();
        for (Object object: toDelete)
        {
          ID id = (ID)object;
          if (isPOSystemDefault(id))
          {
            idsThatShouldntBeRemoved.addAll(mutableSnapshotContext.getObjectTree(id));
          }
        }
        toDelete.removeAll(idsThatShouldntBeRemoved);
        if (!toDelete.isEmpty())
        {
          mutableSnapshotContext.delete((Collection<ID<? extends POType>>)toDelete);
        }
        VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
        RuntimeServicesDelegateFactory.getInstance().newInstance().expose(branchTipContext);
      }
    });
  }

  /**
   * Must run inside a versioned access, since dependencies and processes are looked up in the
   * thread's context.
   */
  private boolean isPOSystemDefault(ID id) throws AlraNoException
  {
    if (POType.EnvironmentVariableSet.equals(id.getType()) || POType.ProjectDefaults.equals(id.getType()))
    {
      return true;
    }
    if (POType.ProjectDependency.equals(id.getType()))
    {
      ProjectDependency po = ProjectDependencyFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), id);
      if (po.getIsSystem()) {
        return true;
      }
    }
    else if (POType.TWProcess.equals(id.getType()))
    {
      TWProcess po = TWProcessFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), id);
      if (TWProcess.ServiceType.INSTALLATION.getType().equals(po.getProcessType())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Undoes a move in one transaction covering both branches. The source tip's name is hidden and
   * the source branch is reverted to its pre-move snapshot. If the destination existed before the
   * move, its created snapshot's name is hidden and it is reverted too; if it was new, its tip is
   * cleaned down to system defaults. createdDestSnapshotId must be the destination tip.
   */
  @TransactionType(propagation = Propagation.NEVER)
  public void undoMoveItems(final ID<POType.Snapshot> srcSnapshotIdBeforeMove, final ID<POType.Snapshot> destSnapshotIdBeforeMove, final ID<POType.Snapshot> createdDestSnapshotId)
          throws AlraNoException
  {
    final Branch srcBranch = VersioningUtils.getBranch(VersioningContext.forSnapshot(srcSnapshotIdBeforeMove));
    Branch destBranch = VersioningUtils.getBranch(VersioningContext.forSnapshot(createdDestSnapshotId));
    if (!destBranch.getTipSnapshotId().equals(createdDestSnapshotId))
    {
      throw new IllegalArgumentException("createdDestSnapshotId should be a tip of dest branch");
    }

    VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<Void, AlraNoException>()
    {

      public Void call() throws AlraNoException
      {
        hideNamedSnapshot(srcBranch.getTipSnapshotId());
        revertBranchTipToSnapshot(srcSnapshotIdBeforeMove);
        if (destSnapshotIdBeforeMove != null)
        {
          hideNamedSnapshot(createdDestSnapshotId);
          revertBranchTipToSnapshot(destSnapshotIdBeforeMove);
        }
        else
        {
          if (createdDestSnapshotId == null)
          {
            throw new IllegalArgumentException("Both destSnapshotIdBeforeMove and createdDestSnapshotId should not be null");
          }
          cleanUpBranchTip(createdDestSnapshotId);
        }
        return null;
      }
    }, new ID[]{srcBranch.getBranchId(), destBranch.getBranchId()});

  }


  /**
   * Clears a snapshot's name, saves it, resets the named-snapshot cache and sends an event, then
   * returns the old name. An unnamed snapshot is left unchanged and null is returned.
   */
  private String hideNamedSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
  {
    String oldName = null;
    Snapshot moveSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
    // Nothing to hide for an unnamed snapshot
    if (moveSnapshot.getName() != null)
    {
      oldName = moveSnapshot.getName();
      // Remove the name within the move snapshot.
      moveSnapshot.setName(null);
      SnapshotFactory.getInstance().save(moveSnapshot);
      // Reset the cache to ensure that the cached
      // named snapshot does not contain the modified name
      NamedSnapshotCache.getInstance().resetCache(moveSnapshot.getBranchId());

      eventAdapter.sendEvent(new SnapshotModifiedEvent(moveSnapshot.getBranchId(), moveSnapshot.getSnapshotId()));
    }
    return oldName;
  }

  /**
   * Generate dependency tree for given elements.
   *
   * @param context project/branch/snapshot version
   * @param selectedIds set of IDs which are starting points for analysis
   * @param  localResultsOnly Only include results from local branch
   * @return DependencyTree containing the desired results.
   * @throws AlraNoException in event of unexpected errors
   */
  @TransactionType(propagation = Propagation.NEVER)
  public DependencyTree getDependencyTree(VersioningContext context, Collection<ID> selectedIds,boolean localResultsOnly) throws AlraNoException
  {
    // Each selected id becomes a head of the tree; nodes shared between heads are found again by
    // createNodeOrFind.
    DependencyTree tree = new DependencyTree();
    for (ID id : selectedIds) {
      RefactoringItem currentNode = buildTreeForNode(tree,context,id,null, false, localResultsOnly, false);
      tree.addToTreeHead(currentNode);
    }
    return tree;
  }


  /**
   * Adds the node for elementId and its edge to parent: parent→node for a forward link,
   * node→parent otherwise. Unless stopFlag is set, it then follows incoming dependents and
   * outgoing targets recursively. An edge check before each recursion stops repeats and cycles. A
   * missing element returns null.
   */
  private <T extends POType.WithUUID<T>> RefactoringItem<T> buildTreeForNode(DependencyTree tree, VersioningContext context,
          ID<T> elementId, RefactoringItem parent, boolean isLinkForward, boolean localResultsOnly, boolean stopFlag) throws AlraNoException
  {
    POVersionSummary summary = getVersionSummaryForPO(context,elementId);
    if (summary == null) //this check is done to see if the asset is still present
      return null;
    RefactoringItem currentNode = tree.createNodeOrFind(context, elementId);
    if (parent != null){
      if (isLinkForward) {
        tree.createEdge(parent,currentNode);
      } else {
        tree.createEdge(currentNode,parent);
      }
    }
    if (stopFlag)
    {
      return currentNode;
    }
      // **ADD source <- target edges
    Collection<PODependency> incoming = DependencyHelper.getDependencies(context, elementId);
    for (PODependency dep : incoming)
    {
      ID dependentId = dep.getSourceId();
      // A dependent that is a nested BPD is walked up to its root BPD, the one whose summary root
      // id equals its own id.
      if (dependentId.getType().equals(POType.BPD))
      {
        POVersionSummary poSummary = getVersionSummaryForPO(context, dependentId);
        while (poSummary != null && !poSummary.getRootId().equals(ID.getTWUUID(poSummary.getId())))
        {
          dependentId = ID.get((POType.WithUUID)POType.BPD, poSummary.getRootId());
          poSummary = getVersionSummaryForPO(context, dependentId);
        }
      }
      ResolvedID sourceId = new ResolvedID(context, dependentId);
      if (!tree.checkEdgeExists(sourceId, currentNode.getResolvedId()))
        buildTreeForNode(tree,context,dependentId,currentNode, false, localResultsOnly, false);
    }

    // **ADD target -> source edges
    handleDependsOn(tree, context, elementId, currentNode, localResultsOnly);

    // ALSO account for any internal dependencies of a BPD
    if (elementId.getType().equals(POType.BPD))
    {
      // Outgoing dependencies of a BPD's internal items are attached to the BPD's own node.
      Collection<ID> internalIds = findInternalDependencies(context, Collections.singleton((ID)elementId));
      for (ID id : internalIds)
      {
        handleDependsOn(tree, context, id, currentNode, localResultsOnly);
      }
    }
    return currentNode;
  }

  /**
   * Follows resolved outgoing references and skips unresolvable ones. With localResultsOnly,
   * targets in another context are skipped. Otherwise a target in another context is added but not
   * expanded further. Targets on the system toolkit branch are never added.
   */
  private void handleDependsOn(DependencyTree tree, VersioningContext context, ID elementId, RefactoringItem currentNode,boolean localResultsOnly) throws AlraNoException
  {
    Collection<PODependency> outgoing = DependencyHelper.getDependsOn(context, elementId);
    for (PODependency dep : outgoing)
    {
      ResolvedID targetId = Reference.resolveQuietly(context, dep.getTargetReference());
      if (targetId!=null){
        boolean stopOnNextElement = false;
  
        if (localResultsOnly && !context.equals(targetId.getVersioningContext()))
            continue;
  
        stopOnNextElement = !context.equals(targetId.getVersioningContext());
  
        if (!SystemToolkit.BRANCH_ID.equals(targetId.getVersioningContext().getBranchId())&&
          !tree.checkEdgeExists(targetId, currentNode.getResolvedId()))
          buildTreeForNode(tree,targetId.getVersioningContext(),targetId.getId(),currentNode,true, localResultsOnly, stopOnNextElement);
      }
    }
  }

   /**
    * Reads one summary under a read of context; null when the element is not there.
    */
   private POVersionSummary getVersionSummaryForPO(VersioningContext context,final ID elementId) throws AlraNoException
   {
        return VersionedAccess.get().readAccess(context, new AlraNoCallable<POVersionSummary, AlraNoException>()
        {
          public POVersionSummary call() throws AlraNoException
          {
            return VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary(elementId);
          }
        });
   }

  /**
   * @param srcContext context of source items
   * @param destBranchId the id of the branch to move items to
   * @param ids collection of ids to move
   * @throws AlraNoException in the event of unexpected error
   */
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext moveItemsToExistingProject(VersioningContext srcContext, ID<POType.Branch> destBranchId, Collection<ID> ids) throws AlraNoException
  {
    final String MODULE_NAME = "moveItemsToExistingProject";
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "moveItemsToExistingProject srcContext=" + srcContext + " destBranchId=" + destBranchId + " ids=" + ids);
    }
    VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
    return moveItemsToProject(srcContext, destContext, ids, null);
  }

  /**
   * @param srcContext context of source items
   * @param ids collection of ids to move
   * @return versioning context of destination branch
   */
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext moveItemsToNewProject(VersioningContext srcContext, String projectName, String acronym, boolean isToolkit, Collection<ID> ids) throws AlraNoException
  {
    final String MODULE_NAME = "moveItemsToNewProject";
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "moveItemsToNewProject srcContext=" + srcContext + " ids=" + ids);
    }
    // A fresh branch id is generated so the destination context exists before moveItemsToProject
    // creates the branch.
    ID<POType.Branch> branchId = TWUUID.newID((POType.WithUUID)POType.Branch);
    BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, branchId, "Main",
                                                                          acronym, "", isToolkit, true);
    VersioningContext destContext = VersioningContext.forTipOfBranch(branchId);
    return moveItemsToProject(srcContext, destContext, ids, details);
  }
 
  /**
   * Runs in one transaction over both branches. It pins the source's latest snapshot, writes the
   * items into the destination (an existing tip or a new branch), and drops favorites of the moved
   * items. A source write then deletes the items and reroutes the remaining source references.
   * Items the worker flagged are saved again in a further destination snapshot carrying the Move
   * name, and participant groups and exposure follow.
   */
  private VersioningContext moveItemsToProject(final VersioningContext srcContext, final VersioningContext destContext,
      final Collection<ID> idsToMove, final BranchCreationDetails details)
      throws AlraNoException
  {
    // When creation details are given, their branch id must be the destination's.
    if (details != null && !destContext.getBranchId().equals(details.getBranchId()))
    {
      throw new IllegalArgumentException("dest branch id and creation branch id must match");
    }

    // recursively find other objects in the source project that these objects depend on
    final Collection<ID> idsToMoveFull = CollectionsFactory.newHashSet(idsToMove);
    idsToMoveFull.addAll(findInternalDependencies(srcContext, idsToMove));

    final MoveItemsDestWorker moveItemsDestWorker = getMoveItemsDestWorker(srcContext, destContext, idsToMoveFull);

    Pair<VersioningContext, List<ID>> result = VersionedAccess.get().mutateInSingleTransaction(
      new AlraNoCallable<Pair<VersioningContext, List<ID>>, AlraNoException>() {
        private ID<POType.Snapshot> sourceSnapshotId;
        
        public Pair<VersioningContext, List<ID>> call() throws AlraNoException
        {
          // The source is read at its latest snapshot, fixed for the whole move.
          final VersioningContext srcContextSnapshot =
              VersioningContext.forLatestSnapshot(srcContext.getBranchId(), true);
          moveItemsDestWorker.setSrcContextSnapshot(srcContextSnapshot);
          //create a new destination snapshot (if required) that includes the items to move
          ID<POType.Snapshot> destSnapshotBeforeMove;
          VersioningContext tmpDestSnapshotContext;
          // For an existing project the worker writes to the destination tip, and the pre-move
          // destination snapshot is recorded. For a new project the branch is created with the
          // worker as its initial content, and there is no pre-move snapshot.
          if (details == null)
          {
            destSnapshotBeforeMove = VersioningUtils.getVersionDetails(destContext).getSnapshotId();
            tmpDestSnapshotContext = VersionedAccess.get().writeAccess(destContext, moveItemsDestWorker);
          }
          else
          {
            destSnapshotBeforeMove = null;
            tmpDestSnapshotContext = VersioningContext.forLatestSnapshot(
                VersionedAccess.get().createNewBranch(details, moveItemsDestWorker), true);
          }
          final VersioningContext createdDestSnapshotContext = tmpDestSnapshotContext;
          // Set only when the worker routed references back to the source.
          sourceSnapshotId = moveItemsDestWorker.getSourceSnapshotId();
          
          for(ID itemId : idsToMoveFull)
            ClientServicesDelegateFactory.getInstance().newInstance().removeFavoritesOfPO(itemId, srcContext);
          
          //delete items from source tip
          VersionedAccess.get().writeAccess(srcContextSnapshot, sourceSnapshotId, new AlraNoCallable<Void, AlraNoException>() {
            public Void call() throws AlraNoException
            {
              MutableSnapshotContext srcMutableSnapshotContext =
                  VersionedAccess.get().getThreadMutableSnapshotContext();
              
              // source tip
              final VersioningContext srcTipContext = VersionedAccess.get().getThreadVersioningContext();
  
              Snapshot destSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(
                  createdDestSnapshotContext.getSnapshotId());
  
              // key is the target branch id; create a lookup map (starting with project dependencies) that contains
              // all of the branches that are already referenced from the source project.
              Map<ID<POType.Branch>, ProjectDependency> dependencies = CollectionsFactory.buildMap(
                  contextDependenciesLookup.lookup(srcTipContext),
                  new UnaryFunction<ProjectDependency, ID<POType.Branch>, RuntimeException>() {
                    public ID<POType.Branch> execute(ProjectDependency pd) throws RuntimeException
                    {
                      return pd.getTarget().getBranchId();
                    }
                  }
              );
  
              // when the destination is a toolkit, references from remaining source items to the moved items
              // are redirected through a project dependency on the destination
              Map<Reference, Reference> dependencyUpdates = CollectionsFactory.newHashMap();
              Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();
              // Only a toolkit destination has references from remaining source items rerouted
              // through a project dependency on it. For a process app destination those references
              // are left as they are.
              if (VersioningUtils.getProject(destContext).getIsToolkit())
              {
                for (ID id : idsToMoveFull)
                {
                  Collection<PODependency> dependents = srcMutableSnapshotContext.getDependents(id);
                  if (!dependents.isEmpty())
                  {
                    for (PODependency dependency : dependents)
                    {
                      Reference targetReference = dependency.getTargetReference();
                      if (!dependencyUpdates.containsKey(targetReference) &&
                          !idsToMoveFull.contains(dependency.getSourceId()))
                      {
                        // if the branch is already associated with the source project, use the existing dependency,
                        // otherwise create a new dependency.
                        ProjectDependency projectDependency = dependencies.get(destContext.getBranchId());
                        // Reuses the source's dependency on the destination branch, or creates one
                        // targeting the new destination snapshot. A reused dependency that pointed
                        // at the pre-move destination snapshot is retargeted to the new one.
                        if (projectDependency == null)
                        {
                          projectDependency = ProjectDependencyFactory.getInstance().createProjectDependency();
                          projectDependency.setTargetSnapshot(destSnapshot);
                          dependencies.put(destContext.getBranchId(), projectDependency);
                        }
                        else if (destSnapshotBeforeMove != null &&
                            destSnapshotBeforeMove.equals(projectDependency.getTargetSnapshotId()))
                        {
                          // the dependency pointed at the destination snapshot from before the move; point it at
                          // the new one
                          projectDependency.setTargetSnapshot(destSnapshot);
                          projectDependency.setRecordState(3);
                        }
  
                        // Example: a local reference to X becomes a reference to X through the
                        // path made of that one dependency.
                        Reference updatedReference = Reference.prepend(new DependencyPath(Arrays.asList(projectDependency.getId())), targetReference);
                        dependencyUpdates.put(targetReference, updatedReference);
                      }
                      if (!existingItemsToUpdate.contains(dependency.getSourceId()) &&
                          !idsToMoveFull.contains(dependency.getSourceId()))
                      {
                        existingItemsToUpdate.add(dependency.getSourceId());
                      }
                    }
                  }
                }
              }

              // Computed before the deletion, while the source still holds the moved items.
              Map<Reference, String> lastGoodStates = getLastGoodStates(srcTipContext, dependencyUpdates);
  
              // Only new or locally modified dependencies are ranked and saved.
              for (ProjectDependency projectDependency : dependencies.values())
              {
                if (projectDependency.isNew() || projectDependency.isLocallyModified())
                {
                  setRank(srcTipContext, projectDependency);
                  ProjectDependencyFactory.getInstance().save(srcTipContext, projectDependency);
                }
              }
  
              // save the source objects affected by the WSDL/XSD synchronization of the move
              WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationSourceMoveContext synchMoveContext 
                  = new WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationSourceMoveContext(srcContext, destContext, dependencies);
              for (AbstractLibraryPO po : synchMoveContext.getObjectsToSave(idsToMoveFull))
              {
                AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(po.getPOType());
                factory.save(srcTipContext, po);
              }
  
              // delete the objects from the source branch
              for (ID id : idsToMoveFull)
              {
                // Each moved item's whole object tree is deleted from the source.
                srcMutableSnapshotContext.delete(srcMutableSnapshotContext.getObjectTree(id));
              }
              VersionedAccess.get().getThreadMutableSnapshotContext().setLastGoodStates(lastGoodStates);
              
              // If this is the first snapshot, don't name it
              if(sourceSnapshotId != null)
              {
                // The source snapshot is named Move N only when sourceSnapshotId is set.
                VersionedAccess.get().getThreadMutableSnapshotContext()
                    .setSnapshotName(generateSnapshotName(srcTipContext, "Move"));
              }
  
              // update the remaining items that depend on the moved items so their references go through the
              // project dependency
              for (ID id : existingItemsToUpdate)
              {
                AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(srcTipContext, id);
                LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                handler.changeDeps(po, dependencyUpdates);
                factory.save(srcTipContext, po);
              }
  
              boolean gotTWClass = false;
              Iterator<ID> iti = idsToMoveFull.iterator();
              while (iti.hasNext())
              {
                ID id = iti.next();
                if (POType.TWClass.equals(id.getType()))
                {
                  gotTWClass = true;
                  break;
                }
              }
              if (gotTWClass && VersioningUtils.getProject(destContext).getIsToolkit())
              {
                WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(srcTipContext, 
                    idsToMoveFull, srcContext, destContext);
              }
              return null;
            }
          });
          return new Pair(createdDestSnapshotContext, moveItemsDestWorker.getIdsToRevalidate());
        }
      }, new ID[]{srcContext.getBranchId(), destContext.getBranchId()});

      VersioningContext createdDestSnapshotContext = result.getFirst();
      final List<ID> destIdsToRevalidate = result.getSecond();   
    
      if (destIdsToRevalidate != null && !destIdsToRevalidate.isEmpty())
      {
        // save the items that need revalidation again in a new destination snapshot
        VersionDetails destVersionDetails = VersioningUtils.getVersionDetails(createdDestSnapshotContext);
        // hide the move snapshot (if hiding needed) and save snapshot name to apply to repair snapshot 
        final String moveSnapshotName = hideNamedSnapshot(destVersionDetails.getSnapshotId());

        // The Move name is taken off the first destination snapshot and given to this follow-up
        // snapshot, in which each flagged item is loaded and saved again.
        createdDestSnapshotContext = VersionedAccess.get().writeAccess(createdDestSnapshotContext,
            new AlraNoCallable<VersioningContext, AlraNoException>() {
              public VersioningContext call() throws AlraNoException
              {
                // re-validate each object in the set of object that could have been affected
                MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
                mutableSnapshotContext.setSnapshotName(moveSnapshotName);
                final VersioningContext threadVersioningContext = VersionedAccess.get().getThreadVersioningContext();
                for (ID id : destIdsToRevalidate)
                {
                  AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                  AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKey(threadVersioningContext, id);
                  factory.save(threadVersioningContext, po);
                }
                return threadVersioningContext;
              }
            }
        );
      }

    // create participant groups in the destination snapshot
    ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(createdDestSnapshotContext);

    // expose the destination snapshot
    RuntimeServicesDelegateFactory.getInstance().newInstance().expose(createdDestSnapshotContext);

    return createdDestSnapshotContext;
  }
 
  /**
   * For each key reference, stores the source's POReference version summary XML under the mapped
   * value reference, when that XML is longer than one character. References the source cannot
   * resolve are left out.
   */
  private Map<Reference, String> getLastGoodStates(final VersioningContext srcSnapContext,
                                                   final Map<Reference, Reference> dependencyUpdates)
                                                    throws AlraNoException
  {
    final Map<Reference, String> lastGoodStates = CollectionsFactory.newHashMapToFit(dependencyUpdates.size());

    VersionedAccess.get().readAccess(srcSnapContext, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        for (Map.Entry<Reference, Reference> entry : dependencyUpdates.entrySet())
        {
          SnapshotContext snapCtx = VersionedAccess.get().getThreadSnapshotContext();
          POReference<?> poRef = snapCtx.getPOReference(entry.getKey());
          if (poRef != null)
          {
            if (poRef.getVersionSummaryXML() != null && poRef.getVersionSummaryXML().length() > 1)
            {
              lastGoodStates.put(entry.getValue(), poRef.getVersionSummaryXML());
            }
          }
        }
      }
    });
    return lastGoodStates;
  }

  /**
   * Only a null rank is set: 0 when the context has no dependencies, otherwise the rank of the
   * last dependency the lookup returns plus one. Example: ranks 0, 1, 2 give 3.
   */
  private void setRank(VersioningContext srcContext, ProjectDependency projectDependency)
  {
    if (projectDependency.getRank() == null)
    {
      List<ProjectDependency> depList = contextDependenciesLookup.lookup(srcContext);
      if (depList.size() == 0)
      {
        projectDependency.setRank(BigDecimal.ZERO);
      }
      else
      {
        projectDependency.setRank(depList.get(depList.size() - 1).getRank().add(BigDecimal.ONE));
      }
    }
 }
  
  /**
   * Copies items from a snapshot into the tip of the same branch, under new IDs.
   */
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection<ID> ids)
      throws AlraNoException
  {
    final String MODULE_NAME = "copyItemsToTip";
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME,
          "copyItemsToTip srcContext="+srcContext+" ids="+ids);
    }
    VersioningContext tipContext = VersioningContext.forTipOfBranch(srcContext.getBranchId());
    return VersionedAccess.get().writeAccess(tipContext, getCopyItemsWorker(srcContext, tipContext, ids, false));
  }
  
  /**
   * Finds the dependencies of the copied items on items outside the set. If any is local, the
   * source is returned when it is already the first snapshot from findNamedSnapshots; otherwise a
   * Copy N snapshot is created and its context returned. With no local external dependency the
   * source is returned unchanged.
   */
  private VersioningContext createNewNamedSnapshotIfRequired(final VersioningContext srcContext,
      VersioningContext destContext, final Collection<ID> idsToCopy)
      throws AlraNoException
  {

    List<PODependency> externalDependencies = VersionedAccess.get().readAccess(srcContext, 
        new AlraNoCallable<List<PODependency>, AlraNoException>()
    {
      public List<PODependency> call() throws AlraNoException
      {
        SnapshotContext ctx = VersionedAccess.get().getThreadSnapshotContext();
        List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
        for (ID id : idsToCopy)
        {
          Collection<PODependency> dependencies = ctx.getDependsOn(id);
          for (PODependency dependency : dependencies)
          {
            if (!idsToCopy.contains(Reference.getTargetId(dependency.getTargetReference())))
            {
              externalDependencies.add(dependency);
            }
          }
        }
        return externalDependencies;
      }
    });
    List<Snapshot> namedSnapshots = SnapshotFactory.getInstance().findNamedSnapshots(srcContext.getBranchId(), true, true);
    if (!externalDependencies.isEmpty())
    {
      for (PODependency externalDependency : externalDependencies)
      {
        if (Reference.isLocal(externalDependency.getTargetReference()))
        {
          // the items being copied have at least 1 dependency to an object within the source project. This will
          // create broken references so we need to make sure that the references will stay valid and point to the
          // object that is being copied.

          // check if the current source context points directly at the head of a named revision.
          if (namedSnapshots.size() != 0 && namedSnapshots.get(0).getId().equals(srcContext.getSnapshotId()))
          {
            // a new snapshot is not necessary
            return srcContext;
          }
          Snapshot snapshot = createSnapshot(srcContext.getBranchId(), generateSnapshotName(srcContext, "Copy"), null);
          VersioningContext newCtx = VersioningContext.forSnapshot(snapshot.getId());
          return newCtx;
        }
      }
    }
    return srcContext;
  }
  
  /**
   * Builds a tree element from the last good state stored for the reference; null when none is
   * stored or it is one character or shorter.
   */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(
    final VersioningContext context, final Reference<T> ref)
      throws AlraNoException
  {
    return VersionedAccess.get().readAccess(context, new AlraNoCallable<TWTreeElement<T>, AlraNoException>() {
      public TWTreeElement<T> call() throws AlraNoException
      {
        SnapshotContext snapCtx = VersionedAccess.get().getThreadSnapshotContext();
        POReference<T> poRef = snapCtx.getPOReference(ref);
        if (poRef != null && poRef.getVersionSummaryXML() != null && poRef.getVersionSummaryXML().length() > 1)
        {
          return LibraryHandlerFactory.getInstance().getTreeElementFromVersionSummaryXML(poRef.getVersionSummaryXML());
        }
        return null;
      }
    });
  }
  
  /**
   * When mimeType is null, it is taken from the lower-cased extension after the last dot. Example:
   * "img/Logo.PNG" gives "image/png", and an extension not in ext2mime leaves it null. The file at
   * localPath is attached and the asset saved in context.
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType,
      String localPath, long localLastMod)
      throws AlraNoException
  {
    if(mimeType == null)
    {
      String ext = "";
      int dotIndex = originalPath.lastIndexOf('.');
      if(dotIndex != -1)
        ext = originalPath.substring(dotIndex+1);
      
      ext = ext.toLowerCase();
      
      mimeType = ext2mime.get(ext);
    }
    
    ManagedAsset result = ManagedAssetFactory.getInstance().create();
    result.setName(originalPath);
    result.setMimeType(mimeType);
    result.setAssetType(assetType);
    result.setLocalLastModification(localLastMod);
    
    ManagedAssetHelper.addFile(result, localPath);
    ManagedAssetFactory.getInstance().save(context, result);
    return result;
  }
  
  /**
   * Stores data as a stream under the asset's UUID and returns the helper's result.
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public TWUUID setAssetData(VersioningContext context, ManagedAsset asset, byte[] data)
      throws AlraNoException
  {
    return ManagedAssetHelper.addStream(asset, asset.getAssetUuid(), new ByteArrayInputStream(data), data.length);
  }
  
  @TransactionType(propagation=Propagation.SUPPORTS)
  public ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType)
      throws AlraNoException
  {
    return ManagedAssetHelper.getAssetData(context, assetName, assetType);
  }

  /**
   * Change the default workspace.
   */
  @Override
  @TransactionType(propagation=Propagation.REQUIRED)
  public void setDefaultWorkspace(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    // The project's current default branch, found by short name, is cleared and saved together
    // with the new default in one save call, old default first. The routing cache is then reset.
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);

    // find the existing default workspace of this project and reset it; it is saved before the new default
    ID<POType.Project> projectId = branch.getProjectId();
    Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
    Branch currentDefaultBranch = BranchFactory.getInstance().findDefaultBranchInProject(project.getShortName());
    List<Branch> branchesToSave = CollectionsFactory.newArrayList();
    if (currentDefaultBranch != null)
    {
      currentDefaultBranch.setIsDefault(false);
      branchesToSave.add(currentDefaultBranch);
    }
    branch.setIsDefault(true);
    branchesToSave.add(branch);
    BranchFactory.getInstance().save(branchesToSave);
    ServerCacheManager.getInstance().resetCache("DefaultMessageRoutingCache");
  }

    /**
     * Clears the project's current default snapshot and sets the new one. Outside a repository it
     * also cancels the scheduled UCAs of the old default, makes the new snapshot's branch the
     * default workspace, resets the routing caches and activates the new default's UCAs. Choosing
     * the current default again cancels its UCAs and then reactivates them.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public void setDefaultSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        Snapshot newDefault = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        
        SortedFilter projectSortedFilter = new SortedFilter();
        projectSortedFilter.addExtraFilter(new FindByProjectIdFilter(newDefault.getProjectId()));
        List<Snapshot> snapshotsInProject = SnapshotFactory.getInstance().findByFilter(projectSortedFilter);

        boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        
        Snapshot defaultSnapshot = null;
        for (Snapshot snapshot : snapshotsInProject) {
            if (snapshot.getIsDefault())
                defaultSnapshot = snapshot;
        }
        if (defaultSnapshot != null) {
            if (!isRepository) {
                UCASchedulerHelper.cancelScheduledUCAs(defaultSnapshot.getId());
            }
            defaultSnapshot.setIsDefault(Boolean.FALSE);
            SnapshotFactory.getInstance().save(defaultSnapshot);
        }
        Snapshot editedSnapshotToChange = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
        editedSnapshotToChange.setIsDefault(Boolean.TRUE);
        SnapshotFactory.getInstance().save(editedSnapshotToChange);

        // Outside repository mode, make the branch of the new default snapshot the default workspace
        if(!isRepository)
            RepositoryServicesDelegateFactory.getInstance().newInstance().setDefaultWorkspace(editedSnapshotToChange.getBranchId());

        if(!isRepository) {
            MessageRoutingCache routingCache = (MessageRoutingCache) Registry.getInstance().getObject(PsRegistryConstants.MESSAGE_ROUTING_CACHE);
            ((DefaultMessageRoutingCache)routingCache).resetCache();
            
            ServerCacheManager.getInstance().resetCache("DefaultMessageRoutingCache");
            
            UCASchedulerHelper.activateScheduledUCAs(editedSnapshotToChange.getId());
        }
    }

    public String getProjectDisplayName(Project project) {
        if (project.isSystemData()) {
            // Get the translated name of this library
            return LibraryNLS.getDisplayName(project.getId(), getCurrentUserLocale());
        } else
            return project.getName();
    }
    
    private Locale getCurrentUserLocale() {
        return LocaleUtils.getCurrentUserLocale();
    }

    /**
     * Use this to clone any library. It makes a new copy of the branch and all the items in it and creates a new project
     * to go with it (and a snapshot if it is a toolkit)
     * 
     * @param srcContext the snapshot context of the branch to clone
     * @return Pair of project and branch of the cloned library
     * @throws AlraNoException
     */
    @TransactionType(propagation=Propagation.NEVER)
    public Pair<Project, Branch> cloneProject(VersioningContext srcContext) throws AlraNoException {
        // Clones a snapshot's whole library into a new project with a generated name and short
        // name, keeping the source branch's name. The branch is created uninitialized and filled
        // by the clone worker, which copies all library items under fresh IDs without widening
        // them. A toolkit clone also gets a snapshot with the source snapshot's name and
        // description.
        final String MODULE_NAME = "cloneProject";
        if (!srcContext.getType().equals(VersioningContext.Type.Snapshot))
            throw new IllegalArgumentException("srcContext must be a snapshot context");
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "cloneProject srcContext=" + srcContext);
        }
        ID<POType.Branch> srcBranchId = srcContext.getBranchId();
        Branch srcBranch = BranchFactory.getInstance().findByPrimaryKey(srcBranchId);
        ID<POType.Project> srcProjectId = srcBranch.getProjectId();
        Project srcProject = ProjectFactory.getInstance().findByPrimaryKey(srcProjectId);

        ID<POType.Branch> destBranchId = TWUUID.newID(POType.Branch);
        String newProcessAppName = getNewProcessAppName(srcProject);
        String newShortName = getNewShortname(srcProject);
        final BranchCreationDetails details = getBranchCreationDetailsForNewProject(newProcessAppName, 
                                                     destBranchId, 
                                                     srcBranch.getName(), 
                                                     newShortName, 
                                                     UIMessages.getMessage("RepositoryServiceCore.cloneProcessApp.cloneAppDescription", getProjectDisplayName(srcProject)), 
                                                     srcProject.getIsToolkit(),
                                                     false);  // do not initialize project


        // Get a list of all the library items from the source that we need to copy.
        // Do this in a read access block so we get the correct view
        Collection<ID> ids = VersionedAccess.get().readAccess(srcContext, new AlraNoCallable<Collection<ID>, AlraNoException>() {
            public Collection<ID> call() throws AlraNoException {
                Collection<ID> ids = CollectionsFactory.newArrayList();
                SnapshotContext context = VersionedAccess.get().getThreadSnapshotContext();
                for (POType.WithUUID type : context.getPOTypes()) {
                    if (type.isLibraryItem()) {
                        for (POVersionSummary summary : context.getPOVersionSummaries(type)) {
                            ids.add(summary.getId());
                        }
                    }
                }
                return ids;
            }
        });
        
        // Now in the context of the newly created branch, write all the same library items
        VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
        VersionedAccess.get().createNewBranch(details, 
                             getCopyItemsWorker(srcContext, destContext, ids, false, true));

        Branch branch = BranchFactory.getInstance().findByPrimaryKey(destBranchId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        recordInHistory(project.getId(), RepositoryHistoryAction.ActionType.OBJECT_CREATED, project);

        // For a toolkit, create a snapshot with the source snapshot's name and description
        if (srcProject.getIsToolkit()) {
            ID<POType.Snapshot> srcSnapshotId = srcContext.getSnapshotId();
            Snapshot srcSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(srcSnapshotId);

            RepositoryServicesDelegate repoDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
            repoDelegate.createSnapshot(destBranchId, srcSnapshot.getName(), srcSnapshot.getDescription());
        }
        return new Pair<Project, Branch>(project, branch);
    }

    /**
     * Splits off trailing digits as the starting suffix, using 2 when there are none, and counts
     * up until a short name is free. The prefix is trimmed so the result is at most 7 characters,
     * and after 999999 the suffix wraps to 1. Example: "HSS12" tries "HSS12", which is taken, then
     * "HSS13"; "ABCDEFG" first tries "ABCDEF2".
     */
    private String getNewShortname(Project proj) throws AlraNoException {
        String shortName = proj.getShortName();
        int i;
        for (i = shortName.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(shortName.charAt(i))) {
                break;
            }
        }
        Integer numericSuffix;
        if (i != shortName.length() - 1) {
            numericSuffix = Integer.valueOf(shortName.substring(i + 1, shortName.length()));
        } else {
            numericSuffix = 2;
        }
        shortName = shortName.substring(0, i + 1);
        while (true) {
            String newShortName = shortName + numericSuffix;
            int offset = newShortName.length() - 7;
            offset = offset <= 0 ? 0 : offset;
            newShortName = shortName.substring(0, shortName.length() - offset) + numericSuffix;
            if (ProjectFactory.getInstance().findByShortName(newShortName) == null) {
                return newShortName;
            }
            if (numericSuffix == 999999) {
                numericSuffix = 1;
            } else {
                numericSuffix++;
            }
        }
    }
    
    /**
     * Example: "Orders" gives "Orders Copy", or "Orders Copy 2", "Orders Copy 3" and so on when
     * taken. "Orders Copy" goes straight to "Orders Copy 2" onward. "Orders 3" gives "Orders 4" or
     * the first higher free number. The display name is used, so a system library starts from its
     * translated name.
     */
    private String getNewProcessAppName(Project proj) throws AlraNoException {
        String originalProjectName = getProjectDisplayName(proj);
        String[] splitedOriginalName = originalProjectName.split("( )+");
        String lastToken = splitedOriginalName[splitedOriginalName.length-1]; 
        if (! lastToken.matches("[0-9]+")) {
            // Project name does not end in a number, check if it ends in "copy". If not, add " Copy" to the end.
            String newProjectName;
            if ("copy".equalsIgnoreCase(lastToken)) {
                newProjectName = originalProjectName;
            } else {
                newProjectName = originalProjectName.trim() + " Copy";
                if (ProjectFactory.getInstance().findByName(newProjectName) == null) {
                    return newProjectName;
                }
            }
            for (int i = 2;  ; i++) {
                String temp = newProjectName.trim() + " " + i;
                if (ProjectFactory.getInstance().findByName(temp) == null) {
                    newProjectName = temp;
                    break;
                }
            }
            return newProjectName;
        }
        // Project name ends in a number, increase that until we don't find a project with the name
        int cloneCounter = Integer.valueOf(lastToken);
        String newProjectName;
        String newName = originalProjectName.substring(0, originalProjectName.lastIndexOf(lastToken));
        do {
            newProjectName = newName + (++cloneCounter);        
        } while (ProjectFactory.getInstance().findByName(newProjectName) != null);
        return newProjectName;
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int numberOfSnapshots) throws AlraNoException {
        SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getLastNSnapshots(branchId, numberOfSnapshots);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seq_num) throws AlraNoException {
         SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getPreviousNamedSnapshot(branchId, seq_num);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws AlraNoException {
        SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getSnapshotHistories(branchId, startSeq, endSeq);
    }
     
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws AlraNoException {
        return NamedSnapshotCache.getInstance().getLastResetTime(branchId);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException {
        // A count of -1 selects every named snapshot from index 0.
        return getSnapshotRange(branchId, 0, -1);
    }
    
    /**
     * Works on the cached list of named snapshots. A rangeStart beyond the size is an error. A
     * negative count, or one that runs past the end, is cut at the end. Example: 10 snapshots with
     * start 8 and count 5 give indexes 8 and 9.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int rangeStart, int numberOfSnapshots) throws AlraNoException {
        List<Snapshot> allNamedSnapshots = (List) NamedSnapshotCache.getInstance().getCacheData(branchId);
        if (rangeStart > allNamedSnapshots.size()) {
            throw new IllegalArgumentException("Cannot ask for a range of snapshots starting at an index greater than the total number of named snapshots, number of snapshots = " +allNamedSnapshots.size()+", rangeStart = "+rangeStart);
        }
        if (numberOfSnapshots < 0 || rangeStart+numberOfSnapshots > allNamedSnapshots.size()) {
            numberOfSnapshots = allNamedSnapshots.size() - rangeStart;
        }
        return CollectionsFactory.newArrayList(allNamedSnapshots.subList(rangeStart, (rangeStart+numberOfSnapshots)));
    }
    
    /**
     * The DAO takes the count before the start.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int rangeStart, int numberOfEntries) throws AlraNoException {
        RepositoryHistoryDAO historyDAO = new RepositoryHistoryDAO();
        return historyDAO.getHistoryRange(projectId, numberOfEntries, rangeStart);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws AlraNoException {
        return RepositoryHistoryCache.getInstance().getLastResetTime(projectId);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getAllProjects(boolean getToolkits) throws AlraNoException {
        return getToolkits ? ProjectCache.getInstance().getToolkits() : ProjectCache.getInstance().getProcessApps();
    }

    /**
     * Collects project ids from the user's project ACL entries that grant READ, then keeps those
     * cached projects of the requested kind whose id is among them.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getProjectReadableBy(ID<POType.User> userId, boolean getToolkits) throws AlraNoException {
        List<TWAclEntry> entryList =
            TWAclEntryFactory.getInstance().findByUserMembershipAndPOType(userId, POType.Project);
        final List<ID<POType.Project>> idList = CollectionsFactory.newArrayList();
        entryList = CollectionsFactory.filterCollection(entryList,  new UnaryPredicate<TWAclEntry>() {
            public boolean execute(TWAclEntry entry) {
                boolean readable = entry.checkPermission(TWPermission.READ);
                if (readable) {
                    idList.add(ID.get(POType.Project, ID.getTWUUID(entry.getObjectId())));
                }
                return readable;
            }
        });
        return CollectionsFactory.filterCollection(getAllProjects(getToolkits), new UnaryPredicate<Project>() {
            public boolean execute(Project project) {
                return idList.contains(project.getId());
            }
        });
    }

    /**
     * Administrators get the cached list as it is; everyone else gets only the projects they can
     * READ.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getAllReadableProjects(boolean getToolkits) throws AlraNoException {
        List<Project> list = getToolkits ? ProjectCache.getInstance().getToolkits() : ProjectCache.getInstance().getProcessApps();
        if (AuthorizationUtils.isAdministrator())
            return list;
        List<Project> rc = CollectionsFactory.newArrayList(list.size());
        for (Project project : list) {
            if (AuthorizationUtils.checkProjectPermissionNoAdminCheck(project.getId(), TWPermission.READ))
                rc.add(project);
        }
        return rc;
    }
            
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastProjectCacheUpdate(boolean toolkits) throws AlraNoException {
        return toolkits ? ProjectCache.getInstance().getLastResetTime(ProjectCache.ProjectType.Toolkit) : ProjectCache.getInstance().getLastResetTime(ProjectCache.ProjectType.ProcessApp);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException {
        return SnapshotDeploymentCache.getInstance().getLastResetTime();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Deployment> getDeployments(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return (List) SnapshotDeploymentCache.getInstance().getCacheData(snapshotId);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastServerDeploymentCacheUpdate(ID<POType.Server> serverId) throws AlraNoException {
        return ServerDeploymentCache.getInstance().getLastResetTime(serverId);
    }
    
    /**
     * Returns the main package's branch id and each toolkit's, or fresh ids when needNewId is set.
     * Every reader, including the given one, is closed.
     */
    private Set<ID<POType.Branch>> generateBranchId(ExportImportPackageReader reader, boolean needNewId) throws AlraNoException {
        try{
            Set<ID<POType.Branch>> branchIdList = CollectionsFactory.newHashSet();
            ID<POType.Branch> mainBranch = (needNewId)?TWUUID.newID(POType.Branch):POType.Branch.cast(ID.fromExternalString(reader.getDescriptor().getTarget().getBranch().getId()));
            branchIdList.add(mainBranch);
            List<ExportImportPackageReader> toolkitReaders = reader.getAllToolkitReaders();
            for (ExportImportPackageReader toolkitReader:toolkitReaders) {
                try{
                    branchIdList.add((needNewId)?TWUUID.newID(POType.Branch):POType.Branch.cast(ID.fromExternalString(toolkitReader.getDescriptor().getTarget().getBranch().getId())));
                } finally {
                    toolkitReader.close();
                }
            }
            return branchIdList;
        } finally {
            reader.close();
        }
    }
            
    @TransactionType(propagation=Propagation.NEVER)
    public void performInstallationAndMigration(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions,
            ExportImportPackage archive, InstallationStatus desiredInstallationState) throws AlraNoException {
        performInstallationAndMigrationInternal(snapshotId, migrationInstructions, archive, desiredInstallationState);
    }

    /**
     * The state machine built from the snapshot, instructions and archive is driven to the desired
     * installation status.
     */
    private void performInstallationAndMigrationInternal(ID<POType.Snapshot> snapshotId,
            List<MigrationInstruction> migrationInstructions, ExportImportPackage archive,
            InstallationStatus desiredInstallationState) throws AlraNoException {

        InstallmentStateMachine stateMachine = InstallmentStateMachine.createInstallmentStateMachine(
            snapshotId, migrationInstructions, archive);

        stateMachine.execute(desiredInstallationState);
    }

    /**
     * Saved only when the flag actually changes; no history entry is written.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public void makeImmutable(ID<POType.Project> projectId) throws AlraNoException {
        getAuthorizationPolicy().assertChangeImmutability(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (! project.getIsImmutable()) {
            project.setIsImmutable(true);
            ProjectFactory.getInstance().internalSave(project);
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void makeMutable(ID<POType.Project> projectId) throws AlraNoException {
        getAuthorizationPolicy().assertChangeImmutability(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (project.getIsImmutable()) {
            project.setIsImmutable(false);
            ProjectFactory.getInstance().internalSave(project);
        }
    }
}
