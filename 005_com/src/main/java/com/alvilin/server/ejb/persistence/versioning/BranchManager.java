/*
 * Coordinates versioned read and write access to branches, keeping a per-thread stack of access
 * scopes whose innermost entry the getThread*Context methods read. readAccess and writeAccess
 * reuse an enclosing write scope on the thread, or a write scope already completed in the current
 * multi-branch transaction, or else delegate to a per-branch BranchContext held in a size-bounded
 * LRU cache; in each case a scope is pushed for the callback and popped in a finally block.
 * mutateInSingleTransaction installs a thread-local TransactionScope that locks the declared
 * branches in sorted order, VM locks around the transaction and DB locks at the start of each
 * attempt, releases them in reverse order, and routes writes through those locks. createNewBranch
 * saves project and branch records at the start of the write transaction, then optionally seeds
 * project content before running the caller's action.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.SystemToolkit;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.RepositoryConfig;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.cache.ProjectCache;
import com.alvilin.server.ejb.persistence.PersistenceUtils;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.collections.LRUCache;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.transaction.annotation.Propagation;

public class BranchManager extends VersionedAccess {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.VERSIONING_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BranchManager.class.getName();

    /**
     * Fallback cache size, used in the authoring environment or when the repository configuration
     * cannot be read. It is declared above branchesMaxCacheSize, and logger above both, so each is
     * already set when the static initializer calls initBranchesMaxCacheSize; declared below, it
     * would still read as 0.
     */
    private static int DEFAULT_BRANCHES_CACHE_SIZE = 64;

    /**
     * Computed once at class load and shared by every instance, including clones and
     * recreateBCCache(-1).
     */
    private static int branchesMaxCacheSize = initBranchesMaxCacheSize();

    /**
     * Returns the default when the environment-name system property equals AUTHORING_ENVIRONMENT;
     * otherwise reads the branch context limit from the repository configuration.
     */
    private static int initBranchesMaxCacheSize() {
        final String METHOD_NAME = "initBranchesMaxCacheSize";
        int maxCacheSize = DEFAULT_BRANCHES_CACHE_SIZE;

        String envName = System.getProperty("com.alvilin.core.TWEnvironment.environmentName");
        if ((envName != null) && ("AUTHORING_ENVIRONMENT".equals(envName))) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Detected AUTHORING_ENVIRONMENT setting, default value will be used for branchesMaxCacheSize. ");
            }
        } else {
            try {
                RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();
                maxCacheSize = repositoryConfig.getBranchContextMaxCacheSize();

            } catch (Exception e) {
                if (logger.isLoggable(Level.WARNING)) {
                    logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "Caught Exception but processing continues using default for branchesMaxCacheSize", e);
                }
                maxCacheSize = DEFAULT_BRANCHES_CACHE_SIZE;
            }
        }

        return maxCacheSize;
    }

    /**
     * Per-branch contexts, created on demand by getContext. An entry evicted by the LRU bound is
     * simply recreated on the next lookup for that branch. getContext and getBranchContextMap
     * synchronize on this map.
     */
    private Map<ID<POType.Branch>, BranchContext> branches = LRUCache.createCache(branchesMaxCacheSize);

    /**
     * Versioning Context used for this thread.
     *
     * @return the versioning context associated with this thread.
     * @throws IllegalStateException if there is no versioning scope on this thread.
     */
    @Override
    public VersioningContext getThreadVersioningContext() {
        // Reads the innermost scope on the thread. Inside a nested read that reuses an outer
        // write, this is the outer write's context.
        return getCurrentScope().getVersioningContext();
    }

    @Override
    public SnapshotContext getThreadSnapshotContext() {
        return getCurrentScope().getSnapshotContext();
    }

    @Override
    public MutableSnapshotContext getThreadMutableSnapshotContext() {
        // Only the innermost scope counts, so a read nested inside a write makes this throw even
        // though a write scope lies further down the stack.
        AccessScope scope = getCurrentScope();
        if (scope.isWrite()) {
            return scope.getMutableSnapshotContext();
        }

        throw new IllegalStateException("Attempted to get mutableSnapshotContext from within a read-only scope");
    }

    /**
     * Perform a read access to some data for this tread.
     *
     * @param context the context in which it is safe to access this data.
     *                If context is "none" the action is called directly without a versioning scope.
     * @param action  the callback to access the data.  It is not permitted to perform writes within this
     *                callback.
     * @return the return value of the action callback.
     */
    @Override
    public <A, X extends Exception> A readAccess(VersioningContext context, final AlraNoCallable<A, X> action) throws X, AlraNoException {
        final String METHOD_NAME = "readAccess";
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "readAccess " + context);
        }

        // No scope is pushed here. Thread-context getters called inside the action see whatever
        // scope was already open, or throw if there is none.
        if (context.equals(VersioningContext.none())) {
            return action.call();
        }


        // Only the outermost scope is checked. A write can only be outermost, because writeAccess
        // throws when the outermost scope is a read.
        List<AccessScope> scopes = threadAccessScopes.get();
        if (!scopes.isEmpty()) {
            AccessScope first = scopes.get(0);
            // Reuse needs the same branch and either a tip request or an equal snapshot ID.
            // Example: inside a write to branch B, a read of B's tip reuses the write, while a
            // read of B at snapshot S reuses it only if the write's snapshot ID is S.
            if (first.isWrite() &&
                    first.getVersioningContext().getBranchId().equals(context.getBranchId()) &&
                    (context.isTip() || first.getVersioningContext().getSnapshotId().equals(context.getSnapshotId()))) {
                try {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Begin nested read access to current write scope " + context);
                    }
                    // just a nested call to read access. use the pre-established scope but non-mutatable
                    scopes.add(new AccessScope(first.getVersioningContext(), first.getSnapshotContext(), false));

                    return action.call();
                } finally {
                    scopes.remove(scopes.size() - 1);
                }
            }
        }

        // Inside mutateInSingleTransaction, a branch whose write already finished in this
        // transaction is read through that write's scope and snapshot context, not through the
        // BranchContext.
        TransactionScope transactionScope = threadTransactionScope.get();
        if (transactionScope != null) {
            AccessScope writeScope = transactionScope.getCompletedWriteScope(context.getBranchId());
            if (writeScope != null && (context.isTip() || writeScope.getVersioningContext().getSnapshotId().equals(context.getSnapshotId()))) {
                try {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Begin nested read access to previously completed write scope in same transaction " + context);
                    }
                    // just a nested call to read access. use the pre-established scope but non-mutatable
                    scopes.add(new AccessScope(writeScope.getVersioningContext(), writeScope.getSnapshotContext(), false));

                    return action.call();
                } finally {
                    scopes.remove(scopes.size() - 1);
                }
            }
        }

        // Otherwise the branch context decides what to read. The scope pushed holds the versioning
        // context that the BranchContext passes to the callback, not the one requested.
        return getContext(context.getBranchId()).readAccess(context, new BranchContext.ReadAccessCallback<A, X>() {
            public A withReadAccess(VersioningContext actualSnapshotContext, SnapshotContext snapshotContext) throws X, AlraNoException {
                List<AccessScope> scopes = threadAccessScopes.get();
                try {
                    scopes.add(new AccessScope(actualSnapshotContext, snapshotContext, false));

                    return action.call();
                } finally {
                    scopes.remove(scopes.size() - 1);
                }
            }
        });
    }

    /**
     * Perform a write access to some data for this tread.
     *
     * @param context the context in which it is safe to access this data.
     *                context must not be "none" and must be associated with a branch tip only.
     * @param action  the callback to access the data.
     * @return the return value of the action callback.
     */
    @Override
    public <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> action) throws X, AlraNoException {
        //Calls the private writeAccess method with newSnapshotId set to null.
        return writeAccess(context, null, null, null, action);
    }

    /**
     * Perform a write access to some data for this tread.
     *
     * @param newSnapshotId the snapshotId to be used for the version being created.
     * @param context       the context in which it is safe to access this data.
     *                      context must not be "none" and must be associated with a branch tip only.
     * @param action        the callback to access the data.
     * @return the return value of the action callback.
     */
    @Override
    public <A, X extends Exception> A writeAccess(VersioningContext context, ID<POType.Snapshot> newSnapshotId, AlraNoCallable<A, X> action)
            throws X, AlraNoException {
        //Calls the private writeAccess method with eventProvider set to null
        return writeAccess(context, null, null, newSnapshotId, action);
    }

    /**
     * Perform a write access to some data for this tread.
     *
     * @param context       the context in which it is safe to access this data.           <p/>
     *                      context must not be "none" and must be associated with a branch tip only.
     * @param action        the callback to access the data.
     * @param eventProvider is used to provide the event class to use for the snapshot
     * @return the return value of the action callback.
     */
    public <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> action, CustomSnapshotCreatedEventProvider eventProvider)
            throws X, AlraNoException {
        //Calls the private writeAccess method with newSnapshotId set to null.
        return writeAccess(context, null, eventProvider, null, action);

    }


    /**
     * Perform a write access to some data for this tread.
     *
     * @param newSnapshotId the snapshotId to be used for the version being created.
     * @param context       the context in which it is safe to access this data.           <p/>
     *                      context must not be "none" and must be associated with a branch tip only.
     * @param action        the callback to access the data.
     * @param eventProvider is used to provide the event class to use for the snapshot
     * @return the return value of the action callback.
     */
    public <A, X extends Exception> A writeAccess(VersioningContext context, ID<POType.Snapshot> newSnapshotId, AlraNoCallable<A, X> action
            , CustomSnapshotCreatedEventProvider eventProvider)
            throws X, AlraNoException {

        //Calls the private writeAccess method
        return writeAccess(context, null, eventProvider, newSnapshotId, action);
    }


    /**
     * Common path for all public writeAccess overloads and for createNewBranch and
     * createNewSnapshot. startOfTransactionWorker runs from atStartOfTransaction, before the
     * action. A null eventProvider selects the snapshot context's default event, and newSnapshotId
     * is passed to the branch or transaction as given.
     */
    private <A, X extends Exception> A writeAccess(final VersioningContext context,
                                                   final AlraNoRunnable startOfTransactionWorker,
                                                   final CustomSnapshotCreatedEventProvider eventProvider,
                                                   final ID<POType.Snapshot> newSnapshotId,
                                                   final AlraNoCallable<A, X> action)
            throws X, AlraNoException {
        final String METHOD_NAME = "writeAccess";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "writeAccess " + context);
        }

        // Writes need a concrete branch tip. A none context or a fixed snapshot is rejected before
        // any scope or lock is touched.
        if (context.equals(VersioningContext.none())) {
            throw new IllegalArgumentException("writeAccess may not be called with a none() context");
        }

        if (!context.isTip()) {
            throw new IllegalArgumentException("context for write access must be a branchtip or snapshot(tip)");
        }

        final TransactionScope transactionScope = threadTransactionScope.get();

        final List<AccessScope> scopes = threadAccessScopes.get();
        // Empty stack: this is the outermost write on the thread.
        if (scopes.isEmpty()) {
            // Each branch may be written once per transaction. Once a write has completed and been
            // recorded, a second outer write to that branch fails here.
            if (transactionScope != null && null != transactionScope.getCompletedWriteScope(context.getBranchId())) {
                throw new IllegalStateException("Repeated write access to branch " + context.getBranchId() + " not allowed in same transaction");
            }
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Begin outer write access for thread to " + context);
            }
            // The BranchContext or TransactionScope calls atStartOfTransaction first and
            // withWriteAccess afterwards, so the worker's saves happen before the action runs.
            BranchContext.WriteAccessCallback<A, X> callback = new BranchContext.WriteAccessCallback<A, X>() {
                public void atStartOfTransaction() throws X, AlraNoException {
                    if (startOfTransactionWorker != null) {
                        startOfTransactionWorker.run();
                    }
                }

                public A withWriteAccess(VersioningContext versioningContext, MutableSnapshotContext snapshotContext) throws X, AlraNoException {
                    List<AccessScope> scopes = threadAccessScopes.get();
                    try {
                        // Pushed as a write scope, so getThreadMutableSnapshotContext works inside
                        // the action.
                        AccessScope scope = new AccessScope(versioningContext, snapshotContext, true);
                        scopes.add(scope);

                        A rc = action.call();

                        // A rolled-back snapshot skips validation, the event and recording. It
                        // therefore neither blocks a later write to the branch nor serves later
                        // reads in the transaction.
                        if (!snapshotContext.isRollback()) {
                            snapshotContext.validateSnapshot();

                            // Built after the action, so a custom provider can reflect what the
                            // action did. If validateSnapshot throws, no event is attached and
                            // nothing is recorded.
                            buildSnapshotCreatedEvent(snapshotContext, eventProvider);

                            // Recorded only after validation and event building succeed;
                            // readAccess later reuses this scope for the branch.
                            if (transactionScope != null) {
                                transactionScope.addCompletedWriteScope(versioningContext.getBranchId(), scope);
                            }
                        }

                        return rc;
                    } finally {
                        scopes.remove(scopes.size() - 1);
                    }
                }
            };

            // Inside mutateInSingleTransaction the write goes through the transaction's per-branch
            // access, which holds the locks and rejects undeclared branches.
            if (transactionScope != null) {
                return transactionScope.execute(context, newSnapshotId, callback);
            }
            BranchContext branchContext = getContext(context.getBranchId());
            return branchContext.writeAccess(context, newSnapshotId, callback);
        }


        // Nested call. The outermost scope decides, so a write to the same branch is allowed even
        // under an intermediate nested read.
        AccessScope scope = scopes.get(0);
        if (scope.isWrite()) {
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Begin nested write access for thread to " + context);
            }
            // A same-branch nested write runs directly in the outer write. It gets no scope,
            // validation or event of its own, and its changes become part of the outer snapshot.
            if (scope.getVersioningContext().getBranchId().equals(context.getBranchId())) {
                // just a nested call to write access. use the pre-established scope
                return action.call();
            }

            throw new IllegalStateException("Cannot perform nested writeAccess within a writeAccess to a different branch");
        }

        throw new IllegalStateException("Cannot perform writeAccess within readAccess");
    }

    @Override
    public boolean isRetry() {
        // Inside a transaction, returns the flag that startOfTransaction sets. It is false on the
        // first attempt of the transaction callback, true on later attempts, and reset by
        // endOfTransaction.
        TransactionScope transactionScope = threadTransactionScope.get();
        if (transactionScope != null) {
            return transactionScope.isRetry();
        }

        return BranchContextImpl.isWriteAccessRetry();
    }

    /**
     * True when any read or write scope is open on this thread.
     */
    protected boolean isNestedScope() {
        return !threadAccessScopes.get().isEmpty();
    }

    /**
     * Attaches the event through the implementation class, so the mutable context must be a
     * MutableSnapshotContextImpl. A provider that returns null fails the whole write after the
     * action has run.
     */
    private void buildSnapshotCreatedEvent(MutableSnapshotContext snapshotContext, CustomSnapshotCreatedEventProvider eventProvider) throws AlraNoException {
        SnapshotCreatedEvent event;
        if (eventProvider != null) {
            event = eventProvider.getCustomSnapshotCreatedEvent();
            if (event == null) {
                throw new IllegalStateException("EventProvider must provide an event");
            }
        } else {
            event = snapshotContext.getCurrentDefaultSnapshotCreatedEvent();
        }
        ((MutableSnapshotContextImpl) snapshotContext).setSnapshotCreatedEvent(event);
    }

    /**
     * Builds the new project and branch objects outside the transaction. Saving happens in
     * saveBranch at the start of one write on the new branch's tip, then afterTransactionStartDone
     * seeds the project and runs the caller's action.
     */
    @Override
    public <A, X extends Exception> ID<POType.Branch> createNewBranch(final BranchCreationDetails details, final AlraNoCallable<A, X> action) throws X, AlraNoException {
        final String METHOD_NAME = "createNewBranch";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createNewBranch " + details);
        }

        final boolean createNewProject = details.isCreateNewProject();
        final Project newProject;
        // For a new project, the ID comes from details when given, otherwise from a fresh UUID.
        // For an existing project, branching must already be enabled.
        if (createNewProject) {
            newProject = ProjectFactory.getInstance().createProject();
            if (details.getProjectId() != null) {
                newProject.setId(details.getProjectId());
            } else {
                ID<POType.Project> projectId = TWUUID.newID(POType.Project);
                newProject.setId(projectId);
            }
            newProject.setName(details.getProjectName());
            newProject.setShortName(details.getProjectShortName());
            newProject.setDescription(details.getProjectDescription());
            newProject.setIsToolkit(details.isToolkit());
            newProject.setIsHidden(details.isHidden());
            newProject.setIsSystem(details.isSystem());
            //Branching is disabled for a new project.
            newProject.setIsBranchingEnabled(false);
        } else {
            newProject = null;
            //Verifies if branching is enabled for the project. If not throws AlraNoException.
            verifyBranchingEnabled(details.getProjectId());
        }

        final Branch newBranch = BranchFactory.getInstance().createBranch();
        // The branch ID is set only when details supplies one; later code uses whatever getId()
        // returns.
        if (details.getBranchId() != null) {
            newBranch.setBranchId(details.getBranchId());
        }

        newBranch.setName(details.getBranchName());
        String branchAcronym = details.getBranchAcronym();

        // This block of code handles the BRANCH acronym
        ID<POType.Project> projectId = null == newProject ? details.getProjectId() : newProject.getId();

        // && binds tighter than ||. An acronym is generated when none is given and the name is
        // non-empty, or when the given acronym already exists in the project. Example: null
        // acronym with name Dev generates one; an existing acronym DV is replaced by one generated
        // from the name.
        if (null == branchAcronym && null != details.getBranchName() && !details.getBranchName().isEmpty() ||
                BranchFactory.getInstance().isAcronymAlreadyPresent(projectId, branchAcronym)) {
            branchAcronym = BranchFactory.getInstance().genUniqueBranchAcronym(projectId, details.getBranchName());
        }

        if (null != branchAcronym) {
            newBranch.setAcronym(branchAcronym);
        }

        newBranch.setDescription(details.getBranchDescription());
        newBranch.setIsDefault(details.isDefault());
        // For a new project without a supplied ID, the branch's project ID is filled in by
        // saveBranch after the project is saved.
        if (details.getProjectId() != null) {
            newBranch.setProjectId(details.getProjectId());
        }
        newBranch.setBaseSnapshotId(details.getBasedOffSnapshotId());
        // Runs at the start of the write transaction. The project is saved before the branch, and
        // the admin permission is granted only for a newly created project.
        AlraNoRunnable saveBranch = new AlraNoRunnable() {
            @Override
            public void run() throws AlraNoException {

                if (newProject != null) {
                    ProjectFactory.getInstance().internalSave(newProject);
                    if (newBranch.getProjectId() == null) {
                        newBranch.setProjectId(newProject.getId());
                    }
                    if (details.getAdmin() != null) {
                        AuthorizationServiceDelegateFactory.getInstance().newInstance().addPermission(newProject.getId(), details.getAdmin(), TWPermission.ADMINISTRATION);
                    }

                }
                BranchFactory.getInstance().internalSave(newBranch);
            }
        };
        //the initialization runs before action
        AlraNoCallable<A, X> afterTransactionStartDone = new AlraNoCallable<A, X>() {
            @Override
            public A call() throws X, AlraNoException {
                // Seeding happens only for a new project, and only when details.initialize() is
                // true. The project is resaved at the end whether or not seeding ran.
                if (newProject != null) {
                    VersioningContext vContext = VersioningContext.forTipOfBranch(newBranch.getId());
                    if (details.initialize()) {

                        EnvironmentVariableSet envVars = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
                        EnvironmentVariableSetFactory.getInstance().save(vContext, envVars);

                        // Runs before the system-data lookups below, so those lookups in vContext
                        // happen with the system toolkit dependency already saved.
                        addDependencyOnSystemToolkit(vContext);

                        /*
                           * Initialise the project defaults
                           */
                        ProjectDefaults defaults = ProjectDefaultsFactory.getInstance().createProjectDefaults(vContext);
                        Reference<POType.ManagedAsset> xslRef = ReferenceHelper.<POType.ManagedAsset>findSystemDataByName(vContext, POType.ManagedAsset, "CoachDesigner.xsl");
                        defaults.setDefaultXslRef(xslRef);
                        Reference<POType.ManagedAsset> cssRef = ReferenceHelper.<POType.ManagedAsset>findSystemDataByName(vContext, POType.ManagedAsset, "coach_designer.css");
                        defaults.setDefaultCssRef(cssRef);
                        // The namespace is the project short name prefixed with the http scheme.
                        defaults.setNamespace("http://" + details.getProjectShortName());
                        defaults.setIsIidOptimized(true);
                        ProjectDefaultsFactory.getInstance().save(vContext, defaults);
                        // The branch was just created, so its tip has no named snapshots and the
                        // guard in createInstallationService passes.
                        createInstallationService(vContext);

                    }
                    //resave project as the last operation
                    ProjectFactory.getInstance().internalSave(newProject);
                }

                return action.call();
            };
        };

        // saveBranch runs only on the outer-write path, so this expects no versioned scope on the
        // thread. A nested call either throws, or for the same branch ID runs the action without
        // saving the branch.
        writeAccess(VersioningContext.forTipOfBranch(newBranch.getId()), saveBranch, null, details.getInitialSnapshotId(), afterTransactionStartDone);

        // Runs only after the write has returned, so the project cache is reset once the new
        // records are saved.
        ProjectCache.getInstance().resetCache();

        return newBranch.getId();
    }

    /**
     * Adds a system dependency of rank zero that targets the system toolkit's default snapshot.
     */
    private void addDependencyOnSystemToolkit(VersioningContext context) throws AlraNoException {
        ID<POType.Snapshot> snapshotId = SystemToolkit.findDefaultSnapshotForSystemToolkit();
        Snapshot sysSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);

        ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
        dependency.setRank(BigDecimal.ZERO);
        dependency.setTargetSnapshot(sysSnapshot);
        dependency.setIsSystem(true);

        ProjectDependencyFactory.getInstance().save(context, dependency);
    }

    private void createInstallationService(VersioningContext vc) throws AlraNoException {
        ID<POType.Branch> branchId = vc.getBranchId();
        List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedSnapshots(branchId);

        // Allowed only on a branch tip that has no named snapshots; any other state raises
        // AlraNoException.
        if (!vc.isTip() || snapshotList.size() > 0) {
            throw new AlraNoException("RepositoryServices.createInstallationService() should only be called on a tip of a branch with no named snapshot ");
        }

        PersistenceUtils.createInstallationService(vc);
    }

    /**
     * @param snapshotId the ID of the Snapshot object to be used for the new version being created.
     */
    @Override
    public <A, X extends Exception> ID<POType.Snapshot> createNewSnapshot(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, AlraNoCallable<A, X> action) throws X, AlraNoException {
        // Returns the caller's snapshotId unchanged. With null, the write still runs and null is
        // returned.
        final String METHOD_NAME = "createNewSnapshot";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createNewSnapshot(branchId=" + branchId +
                    ", snapshotid=" + snapshotId + ")");
        }
        writeAccess(VersioningContext.forTipOfBranch(branchId), null, null, snapshotId, action);
        return snapshotId;
    }

    /**
     * Allows updates to be made to multiple versions of the object graph in a single transaction.
     * <p/>
     * Only uses programmatic transaction management.
     * <p/>
     * Each branch may only be write accessed once within the transaction.
     *
     * @param action    the callback to access the data.
     * @param branchIds the branchId's that will be mutated in the action callback
     * @return the return value of the action callback.
     */
    @Override
    public <A, X extends Exception> A mutateInSingleTransaction(final AlraNoCallable<A, X> action, ID<POType.Branch>... branchIds) throws X, AlraNoException {
        // Must be the outermost versioned call on the thread. Its writes go through the
        // thread-local transaction scope, which is consulted only when the scope stack is empty.
        if (!threadAccessScopes.get().isEmpty()) {
            throw new IllegalStateException("mutateInSingleTransaction may not be called from within other versioned scopes");
        }

        // The constructor already creates the per-branch multi-phase accesses, before any lock is
        // taken.
        TransactionScope transactionScope = new TransactionScope(Arrays.asList(branchIds));
        threadTransactionScope.set(transactionScope);
        boolean commit = false;
        try {
            // VM locks are taken in sorted order outside the database transaction. If one fails,
            // afterTransaction releases only the ones recorded as acquired.
            transactionScope.beforeTransaction();

            // A one-element array gives the anonymous callback a flag it can change. The first run
            // passes false, and every later run of the same callback passes true.
            final boolean[] retry = new boolean[1];
            // The callback runs in a new transaction with a long timeout. DB locks are taken at
            // the start of each run of the callback and released at its end.
            A rc = ProgrammaticTransactionSupport.get().<A, X>executeWithLongTimeout(Propagation.REQUIRES_NEW
                    , new AlraNoCallable<A, X>() {
                @Override
                public A call() throws X, AlraNoException {
                    try {
                        transactionScope.startOfTransaction(retry[0]);
                        retry[0] = true;

                        return action.call();
                    } finally {
                        // DB locks are released after each attempt, whether the action succeeded
                        // or threw.
                        transactionScope.endOfTransaction();
                    }
                }
            });

            // Reached only if execution returned normally. An exception leaves commit false, and
            // that value is passed to releaseVMLock.
            commit = true;
            return rc;
        } finally {
            // The thread-local is cleared before the VM locks are released, so later calls on this
            // thread no longer see the transaction.
            threadTransactionScope.set(null);
            transactionScope.afterTransaction(commit);
        }
    }

    /**
     * Loads the project and throws AlraNoException, logged at FINE, when its branching flag is
     * off.
     */
    private static void verifyBranchingEnabled(ID<POType.Project> project) throws AlraNoException {
        final String METHOD_NAME = "verifyBranchingEnabled";
        Project p = ProjectFactory.getInstance().findByPrimaryKey(project);
        if (!p.getIsBranchingEnabled()) {
            String errorMsg = "Cannot create new branch - Branching for Project: " + project.toString() + ", is disabled";
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, errorMsg);
            throw new AlraNoException(errorMsg);
        }
    }

    /**
     * Both delegates go through getContext, so they create a context for an uncached branch.
     */
    public com.alvilin.client.event.EventSequence syncLatestKnownTipEventSequence(ID<POType.Branch> branchId, com.alvilin.client.event.EventSequence callerLastKnownSequence) throws AlraNoException {
        return getContext(branchId).syncLatestKnownTipEventSequence(callerLastKnownSequence);
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException {
        return getContext(branchId).getSnapshotCreatedEvent(sequence);
    }

    /**
     * Get-or-create under the map's lock. Because the get just returned null under the same lock,
     * a non-null result from put is treated as a corrupted cache. Each new context adds one to the
     * branch-count instrumentation.
     */
    private BranchContext getContext(ID<POType.Branch> branchId) {
        final String METHOD_NAME = "getContext";
        Object o = null;
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "branchId  " + branchId);
        }
        synchronized (branches) {
            o = branches.get(branchId);
            if (o == null) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Did not find existing branchContext, creating new one.");
                }
                o = new BranchContextImpl(branchId);
                BranchContext old = branches.put(branchId, (BranchContext) o);
                if (old == null) {
                    ProcessServerInstrumentations.branchCount.delta(1.0);
                } else {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ERROR: Found existing branch! " + old + " while creating new branch " + o +
                                ".  Throwing IllegalStateException");
                    }
                    throw new IllegalStateException("BranchContext cache corrupted.");
                }
            }
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "return branchContext  " + o + ".  branches.size is " + branches.size());
        }

        return (BranchContext) o;
    }

    /**
     * Per-thread stack of scopes: index 0 is the outermost and the last entry the innermost. Every
     * push is paired with a pop in a finally block.
     */
    private ThreadLocal<List<AccessScope>> threadAccessScopes = new ThreadLocal<List<AccessScope>>() {
        @Override
        protected List<AccessScope> initialValue() {
            return CollectionsFactory.newArrayList();
        }
    };

    /**
     * Non-null only during mutateInSingleTransaction.
     */
    private ThreadLocal<TransactionScope> threadTransactionScope = new ThreadLocal<TransactionScope>();

    /**
     * Innermost scope; the thread-context getters use this.
     */
    private AccessScope getCurrentScope() {
        final List<AccessScope> scopes = threadAccessScopes.get();
        if (scopes.isEmpty()) {
            throw new IllegalStateException("There is no local thread versioning scope. VersioningContext.NONE is not allowed for versioned object queries.");
        }

        return scopes.get(scopes.size() - 1);
    }


    /**
     * Resolves, or creates, the branch's context on the shared instance and updates it from the
     * event. It requires both the instance and the context to be the implementation classes.
     */
    public static void handleSnapshotCreatedEvent(SnapshotCreatedEvent sce) {
        final String METHOD_NAME = "handleSnapshotCreatedEvent";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BranchManager received SnapshotCreatedEvent event: " + sce);
        }
        BranchManager access = (BranchManager) get();
        BranchContextImpl bci = (BranchContextImpl) access.getContext(sce.getBranchId());

        bci.updateForSnapshotCreatedEvent(sce);
    }

    /* this is the scope information we have on a single thread for a single access */
    static class AccessScope {
        private final boolean write;
        private final VersioningContext versioningContext;
        private final SnapshotContext snapshotContext;
        private final MutableSnapshotContext mutableSnapshotContext;

        public AccessScope(VersioningContext versioningContext, SnapshotContext snapshotContext, boolean write) {
            this.versioningContext = versioningContext;
            this.snapshotContext = snapshotContext;
            this.write = write;
            if (write) {
                mutableSnapshotContext = (MutableSnapshotContext) snapshotContext;
            } else {
                mutableSnapshotContext = null;
            }
        }

        public boolean isWrite() {
            return write;
        }

        public VersioningContext getVersioningContext() {
            return versioningContext;
        }

        public SnapshotContext getSnapshotContext() {
            return snapshotContext;
        }

        public MutableSnapshotContext getMutableSnapshotContext() {
            return mutableSnapshotContext;
        }
    }

    /**
     * Built from the snapshot's sequence number and that number plus 256. Example: sequence 1000
     * gives 1000 and 1256.
     */
    public static EventSequence getEventSequence(Snapshot snapshot) {
        return new EventSequence(snapshot.getSeqNum(), snapshot.getSeqNum() + 256L);
    }


    /**
     * Inner class, so it can use the outer getContext. The IDs are held in a sorted set, so every
     * transaction takes overlapping branch locks in the same order, and duplicate IDs collapse
     * into one.
     */
    class TransactionScope {
        private final SortedSet<ID<POType.Branch>> sortedBranchIds;
        /**
         * These lists hold only the locks actually acquired, so releasing after a partial failure
         * touches only what was taken.
         */
        private final List<ID<POType.Branch>> vmLockedBranchIds = CollectionsFactory.newArrayList();
        private final List<ID<POType.Branch>> dbLockedBranchIds = CollectionsFactory.newArrayList();
        /**
         * At most one completed write per branch, enforced by addCompletedWriteScope.
         */
        private final Map<ID<POType.Branch>, AccessScope> completedWriteScopes = CollectionsFactory.newHashMap();
        private final LinkedHashMap<ID<POType.Branch>, BranchContext.MultiPhaseWriteAccess> multiPhaseWriteAccess = CollectionsFactory.newLinkedHashMap();
        private boolean retry;

        /**
         * Prefills the multi-phase map for each declared branch. Duplicate IDs are harmless
         * because the lookup is idempotent.
         */
        public TransactionScope(Collection<ID<POType.Branch>> branchIds) {
            this.sortedBranchIds = CollectionsFactory.newTreeSet(branchIds);
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, "constructor", "About to populate multiPhaseWriteAccess with BranchContexts for " + branchIds.size()
                        + " branchIds.");
            }
            for (ID<POType.Branch> branchId : branchIds) {
                getMultiPhaseWriteAccess(branchId);  // this will populate the multiPhaseWriteAccess map
            }
        }

        public void beforeTransaction() throws AlraNoException {
            for (ID<POType.Branch> branchId : sortedBranchIds) {
                getMultiPhaseWriteAccess(branchId).acquireVMLock();
                // Recorded only after acquireVMLock returns, so a branch whose lock failed is not
                // released.
                vmLockedBranchIds.add(branchId);
            }
        }

        /**
         * Releases every branch whose VM lock was acquired. A failed release is logged and the
         * remaining branches are still released.
         */
        public void afterTransaction(boolean commit) {
            // Releases in reverse order of acquisition.
            List<ID<POType.Branch>> reverseBranchIds = CollectionsFactory.newArrayList(vmLockedBranchIds);
            Collections.reverse(reverseBranchIds);

            for (ID<POType.Branch> branchId : reverseBranchIds) {
                try {
                    getMultiPhaseWriteAccess(branchId).releaseVMLock(commit);
                } catch (Exception e) {
                    WLELoggerUtils.logError(logger, "SERVER_FAILED_TO_RELEASE_VM_LOCK", new Object[]{branchId}, e);
                }
            }
        }

        /**
         * Keeps the retry flag for isRetry, then takes DB locks in sorted order, recording each
         * one after it is acquired.
         */
        public void startOfTransaction(boolean retry) throws AlraNoException {
            this.retry = retry;
            for (ID<POType.Branch> branchId : sortedBranchIds) {
                getMultiPhaseWriteAccess(branchId).acquireDBLock();
                dbLockedBranchIds.add(branchId);
            }
        }

        /**
         * Releases in reverse order and logs failures without stopping. Clearing the list lets the
         * next attempt start fresh.
         */
        public void endOfTransaction() {
            List<ID<POType.Branch>> reverseBranchIds = CollectionsFactory.newArrayList(dbLockedBranchIds);
            Collections.reverse(reverseBranchIds);

            for (ID<POType.Branch> branchId : reverseBranchIds) {
                try {
                    getMultiPhaseWriteAccess(branchId).releaseDBLock();
                } catch (Exception e) {
                    WLELoggerUtils.logError(logger, "SERVER_FAILED_TO_RELEASE_DB_LOCK", new Object[]{branchId}, e);
                }
            }

            dbLockedBranchIds.clear();
            retry = false;
        }

        public <A, X extends Exception> A execute(VersioningContext context,
                                                  ID<POType.Snapshot> newSnapshotId,
                                                  BranchContext.WriteAccessCallback<A, X> callback)
                throws X, AlraNoException {
            ID<POType.Branch> branchId = context.getBranchId();
            // Only branches declared to mutateInSingleTransaction may be written inside it.
            if (!sortedBranchIds.contains(branchId)) {
                throw new IllegalStateException("Attempt to mutate " + branchId + " without specifying it at the start of the multi write access transaction");
            }
            return getMultiPhaseWriteAccess(branchId).execute(context, newSnapshotId, callback);
        }


        public AccessScope getCompletedWriteScope(ID<POType.Branch> branchId) {
            return completedWriteScopes.get(branchId);
        }

        public void addCompletedWriteScope(ID<POType.Branch> branchId, AccessScope scope) {
            // Guards the once-per-branch rule if the check in writeAccess is bypassed.
            if (completedWriteScopes.containsKey(branchId)) {
                throw new IllegalStateException("addCompletedWriteScope called more than once for " + branchId);
            }
            completedWriteScopes.put(branchId, scope);
        }

        /**
         * Lazily creates and caches one multi-phase access per branch, using the branch context
         * taken from the outer cache.
         */
        private BranchContext.MultiPhaseWriteAccess getMultiPhaseWriteAccess(ID<POType.Branch> branchId) {
            BranchContext.MultiPhaseWriteAccess rc = multiPhaseWriteAccess.get(branchId);
            if (rc == null) {
                BranchContext branchContext = getContext(branchId);
                rc = branchContext.newMultiPhaseWriteAccess();
                multiPhaseWriteAccess.put(branchId, rc);
            }

            return rc;
        }

        public boolean isRetry() {
            return retry;
        }
    }

    /**
     * Returns the map's live values view, unlike getBranchContextMap, which copies under the lock.
     */
    Collection<BranchContext> getAllBranchContexts() {
        return branches.values();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
    	 // A shallow clone would share the cache map with the original, so the clone gets its own
    	 // empty cache at the configured size.
    	 BranchManager clone = (BranchManager)super.clone();
    	 clone.branches = LRUCache.createCache(branchesMaxCacheSize);
    	 return clone;
    }

	public Map<ID<POType.Branch>, BranchContext> getBranchContextMap() {
		// Copied under the map's lock and wrapped read-only, so callers can iterate without
		// holding the lock.
		HashMap<ID<POType.Branch>, BranchContext> map = new HashMap<ID<POType.Branch>, BranchContext>();
		synchronized (branches) {
			map.putAll(branches);
		}
		return Collections.<ID<POType.Branch>, BranchContext>unmodifiableMap(map);
	}

	/**
	 * Returns the removed context, or null if none was cached. The next getContext call for this
	 * branch creates a new one.
	 */
	public BranchContext purgeBranch(ID<POType.Branch> branchId) {
		return branches.remove(branchId);
	}

	public void recreateBCCache(int maxSize) {
		final String METHOD_NAME = "recreateBCCache";
		// -1 selects the configured size, for example 64 when the default applies. Replacing the
		// map drops every cached context.
		int size = (maxSize == -1) ? branchesMaxCacheSize : maxSize;
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "creating new cache for testing with size:   " + size);
		}
		branches = LRUCache.createCache(size);
	}
}
