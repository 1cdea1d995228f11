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
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName="com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
    private static final int MAX_NAME_LENGTH = 64;

	private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

    private static final int MAX_BRANCH_NAME_LENGTH = 50;

    private static final int MAX_SNAPSHOT_NAME_LENGTH = 50;

    // File extension to MIME type.
    private static final Map<String, String> ext2mime = new HashMap<String, String>();

    private SimpleJdbcTemplate jdbc;

    private ProjectDeleteSupport prjDeleteSupport;

    private static final ContextDependenciesLookup contextDependenciesLookup;

    private final RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();

    /**
     * This value is read from configuration once per instance, when the instance is constructed.
     */
    private final int MAX_CLONED_OBJECTS = repositoryConfig.getMaxCachedObjectsDuringRefactoring();

    private static final EventAdapter eventAdapter;

    static
    {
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
        // These registry lookups happen when the class is initialized, so the registry must
        // already hold these objects before the class is first used.
        contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        eventAdapter = (EventAdapter) Registry.getInstance().getObject(RegistryConstants.EVENT_ADAPTER);
    }

	public RepositoryServicesCore(SimpleJdbcTemplate jdbc)
	{
		this.jdbc = jdbc;
		this.prjDeleteSupport = new ProjectDeleteSupport(jdbc);
	}

    @TransactionType(propagation=Propagation.SUPPORTS)
    public ID<POType.Repository> getRepositoryId() throws AlraNoException
    {
        TWUUID uuid = CommonServicesDelegateFactory.getInstance().newInstance().getSystemGuid();
        return ID.get(POType.Repository, uuid);
    }

    /**
     * With NEVER propagation, this must not be called inside an active transaction.
     */
    @TransactionType(propagation = Propagation.NEVER)
	public Pair<Project, Branch> createNewProject(String projectName, String branchName, String shortName, String description, boolean isToolkit) throws AlraNoException
    {
        final BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, null, branchName, shortName, description, isToolkit, true);
        // The runnable runs during branch creation with the thread versioning context set to the
        // new branch tip, so participant groups are created on that branch.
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
        return new Pair<Project, Branch>(project, branch);
	}

    @TransactionType(propagation=Propagation.SUPPORTS)
    public boolean canDeleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        return prjDeleteSupport.canDeleteProject(projectId);
    }

    /**
     * With REQUIRES_NEW, the deletion runs and commits in its own transaction, separate from any
     * caller's transaction.
     */
    @TransactionType(propagation = Propagation.REQUIRES_NEW)
    public void deleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        prjDeleteSupport.deleteProject(projectId);
    }

    /**
     * New projects pass a null branchId and initialize = true, as createNewProject does.
     */
    private BranchCreationDetails getBranchCreationDetailsForNewProject(String projectName, ID<POType.Branch> branchId, String branchName, String shortName, String description, boolean isToolkit, boolean initialize) throws AlraNoException
    {
        // Toolkits require the create-project permission, while process apps require the
        // create-process-app permission.
        if (isToolkit)
        {
            getAuthorizationPolicy().assertCreateProject();
        }
        else
        {
            getAuthorizationPolicy().assertCreateProcessApp();
        }

        // A null or empty short name is derived from the project name.
        if (shortName == null || "".equals(shortName))
        {
            shortName = makeShortNameFromProjectName(projectName);
        }

        UserPrincipal admin = new UserPrincipal(((SecurityContext) Registry.getInstance().getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId(),
                ((SecurityContext) Registry.getInstance().getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT)).getCurrentUsername());
        return BranchCreationDetails.forNewProjectWithBranchId(projectName, shortName, description, isToolkit, branchId, branchName, admin, initialize);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description) throws AlraNoException
    {
        getAuthorizationPolicy().assertEditProject(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        // A setter is called only when the value differs. When the current value is null, the new
        // value is always set, even if it is also null.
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
        ProjectFactory.getInstance().internalSave(project);
        return project;
    }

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
        return (Branch) BranchFactory.getInstance().findByPrimaryKey(branchId);
    }

	@TransactionType(propagation = Propagation.NEVER)
	public Branch createNewBranch(String name, VersioningContext baseContext) throws AlraNoException
	{
        // This overload gives the new branch an empty description.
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
        // This name is used as the method name in the logp calls.
        final String MODULE_NAME = "createNewBranchInternal";
        
        // Ensure user has permissions to create a branch based on given context.
        getAuthorizationPolicy().assertCreateBranch(VersioningContext.toSnapshot(baseContext).getSnapshotId());

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "BEGIN: createNewBranch(), from baseContext = " + baseContext);
                    
        // The length check runs only after the authorization check. At most 50 characters are
        // allowed, so 51 is rejected, and a null name fails here with a NullPointerException.
        if (name.length() > MAX_BRANCH_NAME_LENGTH)
		{
			throw new AlraNoException("server.ejb.repositoryservices.createBranchError.name.limitExceeded",
					new Object[] { name, MAX_BRANCH_NAME_LENGTH });
		}

        // A branch tip has no fixed content, so the copy is taken from the branch's latest
        // snapshot. This is also the snapshot id recorded as the base in the details below.
        if (baseContext.getType().equals(VersioningContext.Type.BranchTip))
        {
            // If base context is branch tip, get a snapshot-based context.
            baseContext = VersioningContext.forLatestSnapshot(baseContext.getBranchId());
        }
        

        // A final copy is needed because baseContext may have been reassigned above and the
        // anonymous runnable can only capture final variables.
        final VersioningContext srcContext = baseContext;
        Branch branch = (Branch) BranchFactory.getInstance().findByPrimaryKey(baseContext.getBranchId());
        BranchCreationDetails details = BranchCreationDetails.forBasedBranch(branch.getProjectId(), name, description, baseContext.getSnapshotId());
        ID<POType.Branch> branchId = VersionedAccess.get().createNewBranch(details, new AlraNoRunnable()
        {
            /**
             * Initializes the content of the new branch.
             */
            public void run() throws AlraNoException
            {
                // The target context is captured before readAccess, because inside readAccess the
                // thread context is the source snapshot rather than the new branch.
                MutableSnapshotContext targetSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                // The callable runs with the source context as the thread's snapshot context, so
                // the lookups below read the source branch and snapshot, not the branch being
                // created.
                VersionedAccess.get().readAccess(srcContext, new AlraNoCallable<Void, AlraNoException>() {
                    public Void call() throws AlraNoException
                    {
                        SnapshotContext srcSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
                        Branch srcBranch = BranchFactory.getInstance().findByPrimaryKey(srcSnapshotContext.getBranchId());
                        Snapshot srcSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(srcSnapshotContext.getSnapshotId(), false);

                        // Initial copy snapshot name.
                        StringBuilder initialSnapshotName = new StringBuilder(srcBranch.getName());
                        // The snapshot name is appended only when it is not blank. For example,
                        // branch "Main" with snapshot "v1" gives "Main - v1", and a blank snapshot
                        // name gives just "Main".
                        if (srcSnapshot.getName() != null && srcSnapshot.getName().trim().length() > 0)
                        {
                            String delimiter = " - ";
                            initialSnapshotName.append(delimiter).append(srcSnapshot.getName());
                        }
                        // The acronym is generated to be unique within the source snapshot's
                        // project, which is also the project of the new branch.
                        String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(srcSnapshot.getProjectId(), initialSnapshotName.toString());
                        // The name and acronym are set before copyFrom copies the source content
                        // into the target snapshot.
                        targetSnapshotContext.setSnapshotNameAndAcronym(initialSnapshotName.toString(), snapshotAcronym);
                        targetSnapshotContext.copyFrom(srcSnapshotContext, false);
                        return null;
                    }
                });

                // This runs after readAccess has returned, so the thread context is again the new
                // branch tip. Participant groups and runtime exposure therefore apply to the new
                // branch.
                VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(branchTipContext);

                // Expose new branch to Runtime.
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(branchTipContext);
            }
        });

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "END: createNewBranch()");

        return (Branch) BranchFactory.getInstance().findByPrimaryKey(branchId);
	}

    @TransactionType(propagation = Propagation.REQUIRED)
    public Branch updateBranch(ID<POType.Branch> branchId, String name, String description) throws AlraNoException
    {
        getAuthorizationPolicy().assertEditBranch(branchId);
        Branch branch = (Branch) BranchFactory.getInstance().findByPrimaryKey(branchId);

        // The branch is loaded before the length check, so a missing branch fails before a
        // too-long name does. A null name fails here with a NullPointerException.
        if (name.length() > MAX_BRANCH_NAME_LENGTH)
		{
			throw new AlraNoException("server.ejb.repositoryservices.updateBranchError.name.limitExceeded",
					new Object[] { branch.getName(), MAX_BRANCH_NAME_LENGTH });
		}

        // An acronym is generated only when the branch has no name yet and a non-empty one is
        // being given. Renaming a branch that already has a name keeps its existing acronym.
        if (isNameEmpty(branch.getName()) && !isNameEmpty(name))
        {
            String branchAcronym = BranchFactory.getInstance().genUniqueBranchAcronym(branch.getProjectId(), name);
            branch.setAcronym(branchAcronym);
        }
        // A setter is called only when the value actually differs. A null current value is always
        // overwritten.
        if (branch.getName() == null || !branch.getName().equals(name))
        {
            branch.setName(name);
        }
        if (branch.getDescription() == null || !branch.getDescription().equals(description))
        {
            branch.setDescription(description);
        }
        BranchFactory.getInstance().internalSave(branch);
        return branch;
    }

    private boolean isNameEmpty(String name)
    {
        return name == null || name.isEmpty();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Branch> getLastCreatedBranches(int number) throws AlraNoException
    {
        SortedFilter sortedFilter = new SortedFilter(SortedFilter.SortType.Date, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);
        // The results are sorted by date, newest first, so the first entries are the most recently
        // created branches.
        List branches = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Branch, sortedFilter);

        // When the list is longer than number, a copy of the first number entries is returned
        // rather than the subList view. A negative number makes subList throw.
        return branches.size() <= number ? branches : CollectionsFactory.newArrayList(branches.subList(0, number));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Branch> getLastModifiedBranches(int number) throws AlraNoException
    {
        BranchDAO branchDAO = new BranchDAO();
        List<ID<POType.Branch>> branchIds = branchDAO.getLastModifiedBranches();

        List<Branch> rc = CollectionsFactory.newArrayList(number);
        // The loop stops after number writable branches or at the end of the ids, whichever comes
        // first. Branches without WRITE permission are skipped, so fewer than number may be
        // returned.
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

    @TransactionType(propagation = Propagation.SUPPORTS)
    public DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws AlraNoException
    {
        DeploymentPackageDAO dao = (DeploymentPackageDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_DEPLOYMENT_PACKAGE);
        return dao.retrieveDeploymentPackage(snapshotId, serverId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public InstallationPackage exportWithMigrationInstruction(VersioningContext context, Map<String, String> migrationInstr) throws AlraNoException
    {
        // export content as a deployment package
        ExportImportPackage expImpPackage = exportWithDependenciesInternal(context);
        File deploymentZip = expImpPackage.getFile();

        File installationZip;
        try
        {
            // The temporary file backs the returned package and is not deleted here.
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
}
