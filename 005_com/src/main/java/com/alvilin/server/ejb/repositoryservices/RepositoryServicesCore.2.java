package com.alvilin.server.ejb.repositoryservices;

import com.ibm.ws.ffdc.FFDCFilter;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.ExportImportServiceDelegate;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.SystemToolkitDependencyChecker;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.Registry;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.dao.DeploymentPackageDAO;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.TransactionType;
import java.io.File;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

    /**
     * Exports the snapshot and either pushes it to a running remote server or, for an offline
     * server, stores it as a package for later installation. Returns the new deployment record, or
     * null when one already exists for this snapshot and server.
     */
    @Override
    @TransactionType(propagation = Propagation.NEVER)
    public Deployment deploySnapshot(VersioningContext context, final Server server, Map<String, String> migrationInstr) throws AlraNoException {
        final String METHOD_NAME = "deploySnapshot";

        // Authorization is checked first, before any lookup or export work. A branch-tip context
        // is converted to its snapshot id for the check.
        getAuthorizationPolicy().assertDeploySnapshot(VersioningContext.toSnapshot(context).getSnapshotId(), server);

        final VersionDetails details = VersioningUtils.getVersionDetails(context);
        final Snapshot snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(details.getSnapshotId());
        // Rejected with a checked exception before exporting. Failures in the later steps are
        // wrapped in AlraNoRuntimeException instead.
        if (SystemToolkitDependencyChecker.detectMismatchedSystemToolkitDependencies(context)) {
            throw new AlraNoException(UIMessages.getMessage("DEPLOY_FAILED_MISMATCHED_SYSTEM_TOOLKIT_DEPENDENCIES", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName() }));
        }
        Object params[] = new Object[] {snapshot.getName(),server.getName()};
        logger.log(Level.INFO, "EXPIMP_BEGIN_EXPORT_FOR_INSTALL", params);
        InstallationPackage exportResult;
        try {
            exportResult = exportWithMigrationInstruction(context, migrationInstr);
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "EXPIMP_EXPORT_SNAPSHOT_FAILED", params, null);
            FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":exportWithMigrationInstruction", params);
            // The checked export failure is rethrown as a runtime exception carrying a localized
            // message that names the snapshot.
            throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppFail1", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName()}), e);
        }

        Deployment deployment = null;
        Object params2[] = new Object[] {snapshot.getName(), server.getName(), exportResult};
        logger.log(Level.INFO, "EXPIMP_FINISH_EXPORTING_GET_RESULT", params2);
        if (!server.getIsOffline()) {
            logger.log(Level.INFO, "EXPIMP_BEGIN_LOGIN_TO_REMOTE_SERVER", params);
            TWHttpClient httpClient = null;
            try {
                // The scheme comes from server configuration and applies to every remote deploy,
                // not per target server.
                String protocol = TWConfiguration.getInstance().getServer().isDeploySnapshotUsingHttps() ? "https://" : "http://";
                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Deploy Snapshot using : " + protocol);
                }
                httpClient = new TWHttpClient(protocol + server.getAddress() + ":" + server.getPort() + "/alrano", server.getUserName(), server.getPassword());
                httpClient.login();
            } catch (AlraNoException e) {
                WLELoggerUtils.logError(logger, "EXPIMP_REMOTE_LOGIN_FAILED", params, null);
                FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":login", params);
                throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppFail2", LocaleUtils.getCurrentUserLocale(), new Object[] {server.getName()}), e);
            }
            logger.log(Level.INFO, "EXPIMP_REMOTE_LOGIN_SUCCEEDED", params);
            logger.log(Level.INFO, "EXPIMP_SENDING_EXPORT", params);
            try {
                // httpClient is non-null here because a login failure always throws above.
                httpClient.deploySnapshot(snapshot.getId(), exportResult);
            } catch (AlraNoException e) {
                WLELoggerUtils.logError(logger, "EXPIMP_SNAPSHOT_INSTALL_FAILED", params, null);
                FFDCFilter.processException(e, CLASS_NAME, METHOD_NAME + ":deploySnapshot", params);
                // This error code means the snapshot is already installed on the target. It gets
                // its own conflict message so it is not reported as a generic install failure.
                if ("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR".equals(e.getErrorCodeString())) {
                    throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.InstallConflict", LocaleUtils.getCurrentUserLocale(), new Object[]{ snapshot.getName(), server.getName() }), e);
                }
                else {
                    throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.AppFail3", LocaleUtils.getCurrentUserLocale(), new Object[] {server.getName()}), e);
                }
            }
            logger.log(Level.INFO, "EXPORT_SENT_PARAM", params);
            logger.log(Level.INFO, "EXPIMP_SNAPSHOT_INSTALL_SUCCEEDED", params);
            // The remote install has already succeeded at this point. A failure here only affects
            // the local installed flag and deployment record.
            try {
                logger.log(Level.INFO, "MARK_SNAPSHOT_AS_INSTALLED", params);
                snapshot.setIsInstalled(true);
                SnapshotFactory.getInstance().save(snapshot);
                // A deployment record is created only once per snapshot and server pair. Repeat
                // deploys leave deployment null.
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
            logger.log(Level.INFO, "SERVER_IS_OFFLINE", params);
            logger.log(Level.INFO, "CREATE_DEPLOYMENT_PACKAGE", params);
            // Offline branch: the exported package is persisted instead of sent, and the snapshot
            // is not marked installed.
            DeploymentPackageDAO deploymentPackageDAO = (DeploymentPackageDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_DEPLOYMENT_PACKAGE);
            deploymentPackageDAO.insertDeploymentPackage(exportResult, context.getSnapshotId(), server.getId());
            // Same once-per-pair rule as the online branch.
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

    @Override
    @TransactionType(propagation=Propagation.SUPPORTS)
    public ExportImportPackage exportWithDependencies(VersioningContext context) throws AlraNoException {
        return exportWithDependenciesInternal(context);
    }

    /**
     * Records an export entry in the project history whether the export succeeds or fails. The
     * target lookup in the switch happens outside the try, so a failure there is not recorded.
     */
    private ExportImportPackage exportWithDependenciesInternal(VersioningContext context) throws AlraNoException {

        String MODULE_NAME = "exportWithDependenciesInternal";
        RepositoryHistoryAction.ExportAction logAction = new RepositoryHistoryAction.ExportAction();

        // Only snapshot and branch-tip contexts set a history target. Other context types leave it
        // unset.
        switch (context.getType()) {
            case Snapshot: {
                Snapshot snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
                logAction.setTargetPO(snapshot);
                break;
            }
            case BranchTip: {
                Branch branch = (Branch) BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
                logAction.setTargetPO(branch);
                break;
            }
            default :
                // Do Nothing
                break;
        }

        // The authorization check sits inside the try, so a denied export is still logged to
        // history as a failure.
        try {
            getAuthorizationPolicy().assertExportSnapshot(VersioningContext.toSnapshot(context).getSnapshotId());

            PackageDescriptor rootPackageDescriptor = createDescriptor(context);
            ExportInfo exportInfo = getExportInfo(context);
            Collection<PackageDescriptor> dependencyInfos = getToolkitDescriptors(context);

            ExportImportServiceDelegate localExpimpService = ExportImportServiceDelegateFactory.getInstance().newInstance();
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "exporting library items, exportInfo.size() = " + exportInfo.getTotalObjectCount());
            ExportImportPackage exportPackage = localExpimpService.exportWithDependencies(rootPackageDescriptor, dependencyInfos);
            return exportPackage;
        }
        catch (AlraNoException exception) {
            // Marks the history entry as failed, then rethrows the original exception unchanged.
            logAction.setActionResult(RepositoryHistoryAction.ActionResult.FAILURE);
            logAction.setErrorDescription(exception.getMessage());
            throw exception;
        } finally {
            // Runs on success and failure alike, so every attempt produces exactly one history
            // entry.
            VersionDetails details = VersioningUtils.getVersionDetails(context);
            RepositoryServicesDelegateFactory.getInstance().newInstance().addToHistory(details.getProjectId(), logAction);
        }
    }

    /**
     * Builds a package descriptor for one context: build identity of this server, the
     * project/branch/snapshot target, and its direct dependencies. The objects and files elements
     * are added empty.
     */
    private PackageDescriptor createDescriptor(VersioningContext context) {
        PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();

        descriptor.setBuildId(BuildIdentifier.getBuildId());
        descriptor.setBuildVersion(BuildIdentifier.getVersion());
        descriptor.setBuildDescription(BuildIdentifier.getDescription());

        VersionDetails details = VersioningUtils.getVersionDetails(context);

        PackageTarget target = descriptor.addNewTarget();
        com.alvilin.schema.alrano.x700.xpackage.Project pproject = target.addNewProject();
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
     * Writes one dependency element per direct dependency of the context, each with its target's
     * project, branch and snapshot plus the dependency's rank and id.
     */
    private void addProjectDependencies(PackageDescriptor descriptor, VersioningContext context) {
        ArrayOfPackageDependency xmlDependencyArray = descriptor.addNewDependencies();

        List<ProjectDependency> dependencyPOs = (List) contextDependenciesLookup.lookup(context);
        // Sorting by dependency id makes the element order deterministic, independent of the order
        // the lookup returns.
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

            BigDecimal rank = dependencyPO.getRank();
            xmlDependency.setRank(rank.toString());
            xmlDependency.setId(ID.toExternalString(dependencyPO.getId()));
        }
    }

    /**
     * Collects the ids of every library item visible in the context.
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
     * Breadth-first walk over transitive dependencies that returns one descriptor per distinct
     * target context. The root itself is never included. Example: root A depends on B and C, and B
     * depends on C; the result holds descriptors for B and C, and C is visited once. Each context
     * is enqueued only when first seen, so cycles end. This relies on VersioningContext equality
     * and hashing. The returned order follows the hash map and is unspecified.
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
                // Excluding the root stops a dependency that points back to the root from adding a
                // second descriptor for it.
                if (descriptorsByContext.get(targetContext) == null && !targetContext.equals(rootContext)) {
                    descriptorsByContext.put(targetContext, createDescriptor(targetContext));
                    rootContexts.add(targetContext);
                }
            }
        }
        return descriptorsByContext.values();
    }

    /**
     * Uploaded files are always imported keeping their existing ids.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext importUploadedFile(String filePathOnServer) throws AlraNoException {
        File file = new File(filePathOnServer);
        ExportImportPackage archive = new ExportImportPackage(file);
        return importPackageInternal(archive, false);
    }

    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext importPackage(ExportImportPackage archive, boolean assignNewIds) throws AlraNoException{
        return importPackageInternal(archive, assignNewIds);
    }

    private static final ContextDependenciesLookup contextDependenciesLookup;
}
