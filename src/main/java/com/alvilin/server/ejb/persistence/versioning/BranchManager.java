/*
 * Gives each thread a versioned read or write scope on a branch, keeping a per-thread stack of
 * AccessScope entries that the getThread*Context methods consult, and caches one BranchContext per
 * branch in a size-bounded LRUCache that getContext fills lazily. readAccess and writeAccess
 * either reuse an enclosing write scope or hand a callback to the branch's BranchContext, which
 * supplies the snapshot contexts; the scope is pushed before the action runs and popped in a
 * finally block. mutateInSingleTransaction installs a per-thread TransactionScope so several
 * branches can be written in one database transaction, taking VM locks and then DB locks in sorted
 * branch order and releasing them in reverse. createNewBranch and createNewSnapshot are built on
 * the private writeAccess, adding project, branch and starter-metadata saves around the caller's
 * action.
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
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessStartPoint;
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
import com.alvilin.server.core.cache.ProjectCache;
import com.alvilin.server.ejb.security.TWPermission;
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

/**
 * Note that this class does not "manage" branches, but rather provides versioning context.
 */

public class BranchManager extends VersionedAccess {

   private static final String CLASS_NAME = BranchManager.class.getName();
   private static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Fallback size, used when the environment is authoring or the repository configuration cannot
     * be read.
     */
    private static int DEFAULT_BRANCHES_CACHE_SIZE = 64;
    
    /**
     * Computed once at class load by the static block below; used for each new cache, for clone,
     * and by recreateBCCache(-1).
     */
    private static int branchesMaxCacheSize;
 
    static
    {
        branchesMaxCacheSize = initBranchesMaxCacheSize();
    }

    /**
     * deal with retrieving configuration and any exceptions
     */
    private static int initBranchesMaxCacheSize()
    {
        // Starting from the default means both the authoring path and the failure path return 64
        // unless configuration supplies a value.
        int maxCacheSize = DEFAULT_BRANCHES_CACHE_SIZE;
        
        //check if this is an authoring environment, if so do not read the value from config
        String envName = System.getProperty("com.alvilin.core.TWEnvironment.environmentName");
        // Only the exact value AUTHORING_ENVIRONMENT skips configuration; a missing property or
        // any other value reads the repository config.
        if ( (envName != null) && "AUTHORING_ENVIRONMENT".equals(envName))
        {
            if(logger.isLoggable(Level.FINEST)) 
            {
                logger.logp(Level.FINEST, CLASS_NAME, "initBranchesMaxCacheSize", "Detected AUTHORING_ENVIRONMENT setting, default value will be used for branchesMaxCacheSize. ");
            }         
        }
        else
        {
            // Any exception while reading the server repository configuration is logged at WARNING
            // and replaced by the default, so class initialization does not fail on a bad
            // configuration.
            try 
            {
                RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();
                maxCacheSize = repositoryConfig.getBranchContextMaxCacheSize();
            }
            catch (Exception e)
            {
                if( logger.isLoggable( Level.WARNING ) )
                {
                    logger.logp( Level.WARNING, CLASS_NAME, "initBranchesMaxCacheSize", "Caught Exception but processing continues using default for branchesMaxCacheSize", e );
                }
            
                maxCacheSize = DEFAULT_BRANCHES_CACHE_SIZE;
            }
        }
       
        return maxCacheSize;
    }

    /**
     * Per-instance cache of branch contexts keyed by branch id, created with capacity
     * branchesMaxCacheSize; getContext and getBranchContextMap synchronize on this map while using
     * it.
     */
    private Map<ID<POType.Branch>, BranchContext> branches = LRUCache.createCache(branchesMaxCacheSize);

    /**
     * Returns the versioning context of the innermost scope on this thread; getCurrentScope throws
     * IllegalStateException when no readAccess or writeAccess is in progress.
     */
    public VersioningContext getThreadVersioningContext()
    {
        return getCurrentScope().getVersioningContext();
    }

    public SnapshotContext getThreadSnapshotContext()
    {
        return getCurrentScope().getSnapshotContext();
    }


    /**
     * Only a write scope carries a mutable context, so calling this inside readAccess, including a
     * read nested inside a write, throws.
     */
    public MutableSnapshotContext getThreadMutableSnapshotContext()
    {
        AccessScope scope = getCurrentScope();
        if (scope.isWrite())
        {
            return scope.getMutableSnapshotContext();
        }
        else
        {
            throw new IllegalStateException("Attempted to get mutableSnapshotContext from within a read-only scope");
        }
    }

    /**
     * Runs action with a read scope pushed for context and returns its result. Three sources are
     * tried in order: the thread's outer write scope, a write scope already completed in the
     * current multi-branch transaction, and finally a read view obtained from the branch's
     * BranchContext.
     */
    public <A, X extends Exception> A readAccess(VersioningContext context, final AlraNoCallable<A, X> action) throws X, AlraNoException
    {
        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "readAccess", "context :" + context );
        }

        // A none() context runs the action with no scope pushed, so getThread*Context calls inside
        // it see whatever scope was already on the stack, or throw if there is none.
        if (context.equals(VersioningContext.none()))
        {
            return action.call();
        }

        List<AccessScope> scopes = threadAccessScopes.get();
        if (!scopes.isEmpty())
        {
            // Only the outermost scope is checked. A tip read, or a read of exactly the snapshot
            // being written, on the same branch as an enclosing write is served from that write
            // scope so it sees the changes made so far.
            AccessScope first = scopes.get(0);
            if (first.isWrite() && first.getVersioningContext().getBranchId().equals(context.getBranchId())
                && (context.isTip() || first.getVersioningContext().getSnapshotId().equals(context.getSnapshotId())))
            {
                try
                {
                    if( logger.isLoggable( Level.FINE ) )
                    {
                        logger.logp( Level.FINE, CLASS_NAME, "readAccess", "Begin nested read access to current write scope " + context );
                    }

                    // The pushed scope is marked read-only but shares the write scope's snapshot
                    // context object; the finally block pops it so the stack stays balanced even
                    // if action throws.
                    scopes.add(new AccessScope(first.getVersioningContext(), first.getSnapshotContext(), false));
                    return action.call();
                }
                finally
                {
                    scopes.remove(scopes.size() - 1);
                }
            }
        }
        TransactionScope transactionScope = threadTransactionScope.get();
        if (transactionScope != null)
        {
            // Inside mutateInSingleTransaction, a branch already written earlier in the same
            // transaction is read through that finished write scope, using the same
            // tip-or-same-snapshot test as above.
            AccessScope writeScope = transactionScope.getCompletedWriteScope(context.getBranchId());
            if (writeScope != null
            	&& (context.isTip() || writeScope.getVersioningContext().getSnapshotId().equals(context.getSnapshotId())))
            {
                try
                {
                    if( logger.isLoggable( Level.FINE ) )
                    {
                        logger.logp( Level.FINE, CLASS_NAME, "readAccess",
                            "Begin nested read access to previously completed write scope in same transaction " + context );
                    }

                    scopes.add(new AccessScope(
                        writeScope.getVersioningContext(), writeScope.getSnapshotContext(), false));
                    return action.call();
                }
                finally
                {
                    scopes.remove(scopes.size() - 1);
                }
            }
        }

        // Otherwise the BranchContext resolves which snapshot to read and calls back; the resolved
        // actualSnapshotContext, not the requested context, is what getThreadVersioningContext
        // then reports inside action.
        return getContext(context.getBranchId()).readAccess(context, new BranchContext.ReadAccessCallback<A, X>()
        {
            public A withReadAccess(VersioningContext actualSnapshotContext, SnapshotContext snapshotContext) throws X, AlraNoException
            {
                List<AccessScope> scopes = threadAccessScopes.get();
                try
                {
                    scopes.add(new AccessScope(actualSnapshotContext, snapshotContext, false));
                    return action.call();
                }
                finally
                {
                    scopes.remove(scopes.size() - 1);
                }
            }
        });
    }

    /**
     * These public overloads all delegate to the private writeAccess, passing null for whichever
     * of start worker, event provider and new snapshot id they do not take.
     */
    public <A, X extends Exception> A writeAccess(VersioningContext context, final AlraNoCallable<A, X> action) throws X, AlraNoException
    {
        return writeAccess(context, null, null, null, action);
    }

    public <A, X extends Exception> A writeAccess(VersioningContext context, final ID<POType.Snapshot> newSnapshotId,
        final AlraNoCallable<A, X> action) throws X, AlraNoException
    {
        return writeAccess(context, null, null, newSnapshotId, action);
    }

    public <A, X extends Exception> A writeAccess(VersioningContext context, final AlraNoCallable<A, X> action,
        final CustomSnapshotCreatedEventProvider eventProvider) throws X, AlraNoException
    {
        return writeAccess(context, null, eventProvider, null, action);
    }

    /**
     * The context must be a tip and must not be none(). With an empty scope stack this is an outer
     * write: a callback is handed to the thread's TransactionScope or directly to the branch's
     * BranchContext. With a scope already on the stack it only succeeds as a nested write to the
     * same branch, and then startOfTransactionWorker, eventProvider and newSnapshotId are not
     * used.
     */
    private <A, X extends Exception> A writeAccess(VersioningContext context,
    	final AlraNoRunnable startOfTransactionWorker,
    	final CustomSnapshotCreatedEventProvider eventProvider, final ID<POType.Snapshot> newSnapshotId,
    	final AlraNoCallable<A, X> action) throws X, AlraNoException
    {
        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "writeAccess", "writeAccess " + context );
        }

        if (context.equals(VersioningContext.none()))
        {
            throw new IllegalArgumentException("writeAccess may not be called with a none() context");
        }
        if (!context.isTip())
        {
            throw new IllegalArgumentException("context for write access must be a branchtip or snapshot(tip)");
        }
        final TransactionScope transactionScope = threadTransactionScope.get();
        final List<AccessScope> scopes = threadAccessScopes.get();
        if (scopes.isEmpty())
        {
            // Within one mutateInSingleTransaction a branch can be written by only one outer
            // writeAccess; the completed scope recorded by the first successful write makes a
            // second one fail here.
            if (transactionScope != null && null != transactionScope.getCompletedWriteScope(context.getBranchId()))
            {
                throw new IllegalStateException("Repeated write access to branch " + context.getBranchId()
                    + " not allowed in same transaction");
            }

            if( logger.isLoggable( Level.FINE ) )
            {
                logger.logp( Level.FINE, CLASS_NAME, "writeAccess", "Begin outer write access for thread to " + context );
            }

            BranchContext.WriteAccessCallback<A, X> callback = new BranchContext.WriteAccessCallback<A, X>()
            {
            	// createNewBranch passes its project and branch save in as
            	// startOfTransactionWorker; the other callers pass null, making this a no-op.
            	public void atStartOfTransaction() throws X, AlraNoException {
            		if (startOfTransactionWorker != null)
            		{
            			startOfTransactionWorker.run();
            		}
            	}
            	public A withWriteAccess(VersioningContext versioningContext, MutableSnapshotContext snapshotContext) throws X, AlraNoException
                {
                    List<AccessScope> scopes = threadAccessScopes.get();

                    try
                    {
                        // The scope is pushed before action runs so
                        // getThreadMutableSnapshotContext works inside it, and popped in finally
                        // whether or not action throws.
                        AccessScope scope = new AccessScope(versioningContext, snapshotContext, true);
                        scopes.add(scope);
                        A rc = action.call();

                        // When the snapshot context is marked for rollback, validation, the
                        // snapshot-created event and the completed-scope record are all skipped,
                        // so later reads in the same transaction do not reuse this scope and a
                        // later write to the branch is not rejected as a repeat.
                        if( !snapshotContext.isRollback() )
                        {
                            snapshotContext.validateSnapshot();
                            buildSnapshotCreatedEvent(snapshotContext, eventProvider);
                            if (transactionScope != null)
                            {
                                // Recording the scope lets later readAccess calls in this
                                // transaction see the written data and makes a second outer write
                                // to the same branch throw.
                                transactionScope.addCompletedWriteScope(versioningContext.getBranchId(), scope);
                            }
                        }

                        return rc;
                    }
                    finally
                    {
                        scopes.remove(scopes.size() - 1);
                    }
                }
            };

            // Inside mutateInSingleTransaction the write goes through the scope's
            // MultiPhaseWriteAccess, which throws for a branch not listed when the transaction
            // began; outside it the branch's own BranchContext runs the write.
            if (transactionScope != null)
            {
                return transactionScope.execute(context, newSnapshotId, callback);
            }
            else
            {
                BranchContext branchContext = getContext(context.getBranchId());
                return branchContext.writeAccess(context, newSnapshotId, callback);
            }
        }

        // Only the outermost scope decides: if it is a write to the same branch, action runs
        // directly without pushing a new scope, so it shares the outer write's snapshot context.
        AccessScope scope = scopes.get(0);
        if (scope.isWrite())
        {
            if( logger.isLoggable( Level.FINE ) )
            {
                logger.logp( Level.FINE, CLASS_NAME, "writeAccess", "Begin nested write access for thread to " + context );
            }

            if (scope.getVersioningContext().getBranchId().equals(context.getBranchId()))
            {
                return action.call();
            }
            else
            {
                throw new IllegalStateException("Cannot perform nested writeAccess within a writeAccess to a different branch");
            }
        }
        else
        {
            // A write under an outer read scope is rejected regardless of branch.
            throw new IllegalStateException("Cannot perform writeAccess within readAccess");
        }
    }

    /**
     * Inside mutateInSingleTransaction this is the flag set by startOfTransaction, which is true
     * from the second invocation of the transactional callable on and reset to false by
     * endOfTransaction; otherwise it is the value BranchContextImpl keeps for single-branch
     * writes.
     */
    public boolean isRetry()
    {
        TransactionScope transactionScope = threadTransactionScope.get();
        if (transactionScope != null)
        {
            return transactionScope.isRetry();
        }
        return BranchContextImpl.isWriteAccessRetry();
    }

    /**
     * Chooses the event attached to the snapshot being written: the provider's event when a
     * provider was given, where a null event is an error, otherwise the context's current default
     * event. The final cast requires the snapshot context to be a MutableSnapshotContextImpl.
     */
    private void buildSnapshotCreatedEvent(MutableSnapshotContext snapshotContext,
        CustomSnapshotCreatedEventProvider eventProvider) throws AlraNoException
    {
        SnapshotCreatedEvent event;
        if( eventProvider != null )
        {
            event = eventProvider.getCustomSnapshotCreatedEvent();
            if( event == null )
            {
                throw new IllegalStateException( "EventProvider must provide an event" );
            }
        }
        else
        {
            event = snapshotContext.getCurrentDefaultSnapshotCreatedEvent();
        }
        ((MutableSnapshotContextImpl) snapshotContext).setSnapshotCreatedEvent(event);
    }


    /**
     * Creates a branch, and optionally a new project for it, then runs action inside a write scope
     * on the new branch's tip and returns the branch id; the action's result is discarded. Project
     * and branch rows are saved by saveBranch as the start-of-transaction worker, starter metadata
     * is written inside the write scope, and the project cache is reset once the write returns.
     */
    public <A, X extends Exception> ID<POType.Branch> createNewBranch(
        final BranchCreationDetails details, final AlraNoCallable<A, X> action) throws X, AlraNoException
    {
        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "createNewBranch", "createNewBranch " + details );
        }

        final Project newProject;
        boolean createNewProject = details.isCreateNewProject();
        if( createNewProject )
        {
            // A new project always starts with branching disabled; when no project id is supplied
            // a fresh TWUUID id is generated for it.
            newProject = ProjectFactory.getInstance().createProject();
            // establish id
            if (details.getProjectId() != null)
            {
                newProject.setId(details.getProjectId());
            }
            else
            {
                ID<POType.Project> projectId = TWUUID.newID(POType.Project);
                newProject.setId(projectId);
            }
            newProject.setName(details.getProjectName());
            newProject.setShortName(details.getProjectShortName());
            newProject.setDescription(details.getProjectDescription());
            newProject.setIsToolkit(details.isToolkit());
            newProject.setIsHidden(details.isHidden());
            newProject.setIsSystem(details.isSystem());
            newProject.setIsBranchingEnabled(false);

        }
        else
        {
            newProject = null;
            // Adding a branch to an existing project requires that project to have branching
            // enabled; otherwise AlraNoException is thrown before anything is saved.
            verifyBranchingEnabled(details.getProjectId());
        }
        final Branch newBranch = BranchFactory.getInstance().createBranch();
        // Branch id and project id are copied only when supplied; for a new project with a
        // generated id, the branch's project id is filled in later by saveBranch.
        if( details.getBranchId() != null )
        {
            newBranch.setBranchId( details.getBranchId() );
        }
        newBranch.setName(details.getBranchName());
        newBranch.setDescription(details.getBranchDescription());
        newBranch.setIsDefault(details.isDefault());
        if (details.getProjectId() != null)
        {
            newBranch.setProjectId(details.getProjectId());
        }
        newBranch.setBaseSnapshotId( details.getBasedOffSnapshotId() );

        // Saves the new project if there is one, links the branch to it when unlinked, grants the
        // admin ADMINISTRATION on the project, and always saves the branch. Because it goes in as
        // startOfTransactionWorker, it runs only on the outer write path.
        final AlraNoRunnable saveBranch = new AlraNoRunnable() {


            public void run() throws AlraNoException {
                if( newProject != null )
                {
                    ProjectFactory.getInstance().internalSave(newProject);
                    // from the newly created branch, assign the new project

                    if( newBranch.getProjectId() == null )
                    {
                        newBranch.setProjectId( newProject.getId() );
                    }

                    if (details.getAdmin() != null)
                    {
                        AuthorizationServiceDelegateFactory.getInstance().newInstance()
                                .addPermission(newProject.getId(), details.getAdmin(), TWPermission.ADMINISTRATION);
                    }
                }

                BranchFactory.getInstance().internalSave(newBranch);
            }
        };

        // Runs inside the write scope on the new branch's tip. For a new project with initialize()
        // set it writes starter metadata: an empty environment variable set, a system-toolkit
        // dependency, project defaults pointing at two named system assets, and an installation
        // service; the project is then saved again whether or not initialize() was set, before the
        // caller's action runs.
        AlraNoCallable<A, X> afterTransactionStartDone = new AlraNoCallable<A, X>
            () {
                public A call() throws X, AlraNoException
                {
                    // If this will be attached to a new project, we need to initialize a lot of the metadata:
                    if (newProject != null)
                    {
                        VersioningContext vContext = VersioningContext.forTipOfBranch(newBranch.getId());
                        if( details.initialize() )
                        {
                            // initialize metadata
                            EnvironmentVariableSet envVars = EnvironmentVariableSetFactory.getInstance()
                                    .createEnvironmentVariableSet();
                            EnvironmentVariableSetFactory.getInstance().save(vContext, envVars);
                            addDependencyOnSystemToolkit(vContext);
                            ProjectDefaults defaults = ProjectDefaultsFactory.getInstance().createProjectDefaults(vContext);
                            Reference<POType.ManagedAsset> xslRef = ReferenceHelper.findSystemDataByName(vContext, POType.ManagedAsset,
                                    "CoachDesigner.xsl");
                            defaults.setDefaultXslRef(xslRef);
                            Reference<POType.ManagedAsset> cssRef = ReferenceHelper.findSystemDataByName(vContext, POType.ManagedAsset,
                                    "coach_designer.css");
                            defaults.setDefaultCssRef(cssRef);
                            ProjectDefaultsFactory.getInstance().save(vContext, defaults);
                            createInstallationService(vContext);
                        }
                        ProjectFactory.getInstance().internalSave(newProject);
                    }
                    return action.call();
                }
            };

            // With no custom event provider, buildSnapshotCreatedEvent falls back to the snapshot
            // context's default event; details.getInitialSnapshotId() is passed as newSnapshotId.
            VersionedAccess.CustomSnapshotCreatedEventProvider  customSnapshotCreatedEventProvider = null;
            writeAccess( VersioningContext.forTipOfBranch(newBranch.getId()), saveBranch,
                customSnapshotCreatedEventProvider,
                details.getInitialSnapshotId(), afterTransactionStartDone );

        // Reached only if the write returned normally; a thrown exception skips the cache reset.
        ProjectCache.getInstance().resetCache();

        return newBranch.getId();
    }

    /**
     * Adds a dependency on the system toolkit.
     * @throws AlraNoException
     */
    private void addDependencyOnSystemToolkit(VersioningContext context) throws AlraNoException {
        // The dependency targets the system toolkit's default snapshot, loaded by primary key,
        // with rank zero and the system flag set, and is saved in the given context.
        ID<POType.Snapshot> snapshotId = SystemToolkit.findDefaultSnapshotForSystemToolkit();
        Snapshot sysSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);

        ProjectDependency dependency =
                ProjectDependencyFactory.getInstance().createProjectDependency();

        dependency.setRank( BigDecimal.ZERO );
        dependency.setTargetSnapshot( sysSnapshot);
        dependency.setIsSystem(true);
        ProjectDependencyFactory.getInstance().save(context, dependency);
    }

   
    /**
     * Creates the initial installation service process for a new project. Valid only on a branch
     * tip with no named snapshots; any other case throws AlraNoException before saving.
     */
    private void createInstallationService(VersioningContext vc)
            throws AlraNoException {
        TWProcess process = TWProcessFactory.getInstance().createProcess();
        ID<POType.Branch> branchId = vc.getBranchId();
        List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedSnapshots(branchId);

        // ensure we are just installing the one.
        if ((!vc.isTip()) || (snapshotList.size() > 0)) {
            throw new AlraNoException(
                    "RepositoryServices.createInstallationService() should only be called on a tip of a branch with no named snapshot "); //$NON-NLS-1$
        }

        String processName = /* NLS from */"Installation Service"; //$NON-NLS-1$
        process.setName( processName );
        
        process.setProcessType( TWProcess.ServiceType.INSTALLATION.getType() );
        TWProcessStartPoint startPoint = process.getStartPoint();
        startPoint.getLayoutData().setX( 20 );
        startPoint.getLayoutData().setY( 100 );

        Object endObj = process.createProcessItemForTWComponent( "ExitPoint", /* NLS from */"End" ); //$NON-NLS-1$  //$NON-NLS-2$
        TWProcessItem exitPoint = (TWProcessItem) endObj;
        exitPoint.getLayoutData().setX( 700 );
        exitPoint.getLayoutData().setY( 100 );
        // The exit point is made the first process item, so the process runs straight from start
        // to end, with the start link entering the end at its left-center port.
        process.setStartProcessItem( exitPoint );
        
        // Set the to point
        process.getStartLink().setToPortLocation( "leftCenter" ); //$NON-NLS-1$

        TWProcessFactory.getInstance().save(vc, process);
    }

    /**
     * Runs action in a write on the branch tip with snapshotId as the new snapshot id, then
     * returns the same snapshotId it was given, null included; the action's result is discarded.
     * If the thread is already inside a write to this branch, the nested path runs action and
     * snapshotId has no effect.
     */
    public <A,X extends Exception> ID<POType.Snapshot> createNewSnapshot( ID<POType.Branch> branchId,
        final ID<POType.Snapshot> snapshotId, final AlraNoCallable< A, X > action )
        throws X, AlraNoException
    {
        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "createNewSnapshot", "(branchId=" + branchId
                + ", snapshotid=" + snapshotId + ")" );

        }
        // create a new snapshot for the branch and return its id
        writeAccess(VersioningContext.forTipOfBranch(branchId), null, null, snapshotId, action);
        return snapshotId;
    }

    /**
     * Runs action in one REQUIRES_NEW transaction that may write to each of branchIds; a write to
     * any other branch inside it throws. It must be called with no read or write scope open on
     * this thread.
     */
    public <A, X extends Exception> A mutateInSingleTransaction(final AlraNoCallable<A, X> action,
            ID<POType.Branch>... branchIds) throws X, AlraNoException {
        if (!threadAccessScopes.get().isEmpty()) {
            throw new IllegalStateException(
                    "mutateInSingleTransaction may not be called from within other versioned scopes");
        }
        // The constructor already creates a MultiPhaseWriteAccess for every listed branch;
        // duplicate ids collapse into one entry of the sorted set.
        final TransactionScope transactionScope = new TransactionScope(Arrays.asList(branchIds));
        // Set before locking so writeAccess, readAccess and isRetry on this thread see the scope;
        // it is cleared in finally.
        threadTransactionScope.set(transactionScope);
        boolean commit = false;
        try {
            // VM locks are taken once for the whole call, outside the database transaction, while
            // DB locks are taken per attempt inside it.
            transactionScope.beforeTransaction();
            // A one-element array holds the retry flag because the anonymous callable cannot
            // reassign a captured local; the first invocation sees false and every later
            // invocation true.
            final boolean[] retry = new boolean[1];
            A rc = ProgrammaticTransactionSupport.get().executeWithLongTimeout(
                    Propagation.REQUIRES_NEW, new AlraNoCallable<A, X>() {
                public A call() throws X, AlraNoException {
                    try {
                        transactionScope.startOfTransaction(retry[0]);
                        // any further call of this callable is a retry
                        retry[0] = true;
                        return action.call();
                    } finally {
                        // DB locks are released at the end of every attempt, successful or not, so
                        // a retried attempt acquires them afresh.
                        transactionScope.endOfTransaction();
                    }
                }
            });
            // Reached only if the transactional call returned normally; an exception leaves commit
            // false for afterTransaction.
            commit = true;
            return rc;
        } finally {
            threadTransactionScope.set(null);
            // VM locks are released after the thread-local is cleared, with the commit outcome
            // passed through.
            transactionScope.afterTransaction(commit);
        }
    }

    /**
     * Loads the project by primary key and throws AlraNoException when its branching flag is off.
     */
    private static void verifyBranchingEnabled(ID<POType.Project> project) throws AlraNoException {
        Project p = ProjectFactory.getInstance().findByPrimaryKey(project);
        if (!p.getIsBranchingEnabled()) {
            String errorMsg = "Cannot create new branch - Branching for Project: " + project.toString()
                    + ", is disabled";
            if (logger.isLoggable(Level.FINE)) {
                String methodName = "verifyBranchingEnabled";
                logger.logp(Level.FINE, CLASS_NAME, methodName, errorMsg);
            }
            throw new AlraNoException(errorMsg);
        }
    }
    /**
     * Both event lookups delegate to the branch's cached BranchContext, creating it if needed.
     */
    public EventSequence getTipEventSequence(ID<POType.Branch> branchId) throws AlraNoException
    {
        return getContext(branchId).getTipEventSequence();
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException
    {
        return getContext(branchId).getSnapshotCreatedEvent(sequence);
    }

    /**
     * Returns the cached BranchContext for the branch or creates and caches a new
     * BranchContextImpl. Lookup and insert happen in one block synchronized on the map, so this
     * method never creates two contexts for the same branch at once.
     */
    private BranchContext getContext(ID<POType.Branch> branchId)
    {
        BranchContext rc = null;

        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "getContext", "branchId  " + branchId );
        }

        synchronized(branches)
        {
            rc = branches.get(branchId);
            if (rc == null)
            {
                if( logger.isLoggable( Level.FINE ) )
                {
                    logger.logp( Level.FINE, CLASS_NAME, "getContext", "Did not find existing branchContext, creating new one." );
                }

                rc = new BranchContextImpl(branchId);
                // A previous value from put would mean the map changed between get and put while
                // the lock was held, which is treated as cache corruption.
                BranchContext old = branches.put(branchId, rc);
                if (old != null)
                {
                    if( logger.isLoggable( Level.FINE ) )
                    {
                        logger.logp( Level.FINE, CLASS_NAME, "getContext", "ERROR: Found existing branch! " + old + " while creating new branch " + rc + ".  Throwing IllegalStateException" );
                    }

                    throw new IllegalStateException("BranchContext cache corrupted.");
                }
            }
            else
            {
                ProcessServerInstrumentations.branchCount.delta(1);
            }
        }

        if( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "getContext", "return branchContext  " + rc + ".  branches.size is " + branches.size() );
        }

        return rc;
    }

    /**
     * Per-thread stack of scopes: index 0 is the outermost scope, which readAccess and writeAccess
     * inspect to decide on nesting, and the last element is the current one returned by
     * getCurrentScope. Each push in this class is paired with a pop in a finally block.
     */
    private ThreadLocal<List<AccessScope>> threadAccessScopes = new ThreadLocal<List<AccessScope>>()
    {
        protected List<AccessScope> initialValue()
        {
            return CollectionsFactory.<AccessScope>newArrayList();
        }
    };

    /**
     * Non-null only while mutateInSingleTransaction is running on this thread.
     */
    private ThreadLocal<TransactionScope> threadTransactionScope = new ThreadLocal<TransactionScope>();

    private AccessScope getCurrentScope()
    {
        List<AccessScope> scopes = threadAccessScopes.get();

        if (scopes.isEmpty())
        {
            throw new IllegalStateException("There is no local thread versioning scope");
        }

        return scopes.get(scopes.size() - 1);
    }

    /**
     * One entry on the thread's scope stack. For a write scope the snapshot context is cast to
     * MutableSnapshotContext, so it must be one; read scopes keep a null mutable context.
     */
    static class AccessScope
    {
        private final boolean write;
        private final VersioningContext versioningContext;
        private final SnapshotContext snapshotContext;
        private final MutableSnapshotContext mutableSnapshotContext;

        public AccessScope(VersioningContext versioningContext, SnapshotContext snapshotContext, boolean write)
        {
            this.versioningContext = versioningContext;
            this.snapshotContext = snapshotContext;
            this.write = write;
            if (write)
            {
                this.mutableSnapshotContext = (MutableSnapshotContext) snapshotContext;
            }
            else
            {
                this.mutableSnapshotContext = null;
            }
        }

        public boolean isWrite() {
            return write;
        }

        public VersioningContext getVersioningContext()
        {
            return versioningContext;
        }

        public SnapshotContext getSnapshotContext()
        {
            return snapshotContext;
        }

        public MutableSnapshotContext getMutableSnapshotContext()
        {
            return mutableSnapshotContext;
        }
    }

    /**
     * Builds a sequence range from the snapshot's sequence number to 256 past it; for example,
     * seqNum 1000 gives (1000, 1256).
     */
    public static EventSequence getEventSequence(Snapshot snapshot)
    {
        return new EventSequence(snapshot.getSeqNum(), snapshot.getSeqNum() + 256L);
    }

    /**
     * Per-call state of mutateInSingleTransaction. beforeTransaction takes VM locks in sorted
     * branch order, startOfTransaction takes DB locks in the same order on each attempt, and
     * endOfTransaction and afterTransaction release them in reverse. The two locked lists record
     * only what was acquired, so a failure partway through releases just those.
     */
    class TransactionScope
    {
        /**
         * Sorted copy of the declared branches; it fixes the lock order and is the set execute
         * checks before allowing a write.
         */
        private final SortedSet<ID<POType.Branch>> sortedBranchIds;
        private final List<ID<POType.Branch>> vmLockedBranchIds = CollectionsFactory.newArrayList();
        private final List<ID<POType.Branch>> dbLockedBranchIds = CollectionsFactory.newArrayList();
        /**
         * Holds at most one entry per branch; addCompletedWriteScope throws on a second one.
         */
        private final Map<ID<POType.Branch>, AccessScope> completedWriteScopes = CollectionsFactory.newHashMap();
        /**
         * Filled lazily by getMultiPhaseWriteAccess; the same object per branch is reused for
         * locking and for execute.
         */
        private final LinkedHashMap<ID<POType.Branch>, BranchContext.MultiPhaseWriteAccess> multiPhaseWriteAccess =
                CollectionsFactory.newLinkedHashMap();
        /**
         * Read through isRetry; set per attempt by startOfTransaction and reset by
         * endOfTransaction.
         */
        private boolean retry;

        public TransactionScope(Collection<ID<POType.Branch>> branchIds)
        {
            this.sortedBranchIds = CollectionsFactory.newTreeSet(branchIds);
            if( logger.isLoggable( Level.FINE ) )
            {
                logger.logp(Level.FINE, CLASS_NAME, "constructor",
                    "About to populate multiPhaseWriteAccess with BranchContexts for " + branchIds.size() + " branchIds.");
            }
            for (ID<POType.Branch> branchId: branchIds)
            {
                getMultiPhaseWriteAccess(branchId);
            }
        }

        public void beforeTransaction() throws AlraNoException
        {
            for (ID<POType.Branch> branchId: sortedBranchIds)
            {
            	getMultiPhaseWriteAccess(branchId).acquireVMLock();
                vmLockedBranchIds.add(branchId);
            }
        }
        public void afterTransaction(boolean commit)
        {
            // Releases in reverse sorted order, once for every branch whose VM lock was acquired.
            // Each failure is caught, so the remaining branches are still released.
            List<ID<POType.Branch>> reverseBranchIds = CollectionsFactory.newArrayList(vmLockedBranchIds);
            Collections.reverse(reverseBranchIds);
            for (ID<POType.Branch> branchId : reverseBranchIds)
            {
                try
                {
                    getMultiPhaseWriteAccess(branchId).releaseVMLock(commit);
                }
                catch (Exception e)
                {
                    if( logger.isLoggable( Level.FINE ) )
                    {
                        logger.logp(Level.FINE, CLASS_NAME, "afterTransaction",
                            "Failed to release vm lock for " + branchId);
                    }
                }
            }
        }
        /**
         * Records the retry flag, then takes DB locks in sorted order; each branch is added to
         * dbLockedBranchIds only after its lock succeeds.
         */
        public void startOfTransaction(boolean retry) throws AlraNoException
        {
            this.retry = retry;
            for (ID<POType.Branch> branchId: sortedBranchIds)
            {
            	getMultiPhaseWriteAccess(branchId).acquireDBLock();
                dbLockedBranchIds.add(branchId);
            }
        }
        /**
         * Releases in reverse of acquisition, logging and continuing past failures, then clears
         * the list and resets retry so the next attempt starts clean.
         */
        public void endOfTransaction()
        {
            List<ID<POType.Branch>> reverseBranchIds = CollectionsFactory.newArrayList(dbLockedBranchIds);
            Collections.reverse(reverseBranchIds);
            for (ID<POType.Branch> branchId: reverseBranchIds)
            {
                try
                {
                	getMultiPhaseWriteAccess(branchId).releaseDBLock();
                }
                catch (Exception e)
                {
                    if( logger.isLoggable( Level.FINE ) )
                    {
                        logger.logp(Level.FINE, CLASS_NAME, "endOfTransaction",
                            "Failed to release db lock for " + branchId);
                    }
                }
            }
            dbLockedBranchIds.clear();
            retry = false;
        }

        public <A, X extends Exception> A execute(VersioningContext context, final ID<POType.Snapshot> newSnapshotId,
                BranchContext.WriteAccessCallback<A, X> callback) throws X, AlraNoException {
            ID<POType.Branch> branchId = context.getBranchId();
            if (!sortedBranchIds.contains(branchId)) {
                throw new IllegalStateException("Attempt to mutate " + branchId +
                        " without specifying it at the start of the multi write access transaction");
            }
            return getMultiPhaseWriteAccess(branchId).execute(context, newSnapshotId, callback);
        }
        public AccessScope getCompletedWriteScope(ID<POType.Branch> branchId)
        {
            return completedWriteScopes.get(branchId);
        }
        public void addCompletedWriteScope(ID<POType.Branch> branchId, AccessScope scope)
        {
            if (completedWriteScopes.containsKey(branchId))
            {
                throw new IllegalStateException("addCompletedWriteScope called more than once for " + branchId);
            }
            completedWriteScopes.put(branchId, scope);
        }
        /**
         * Creates the branch's MultiPhaseWriteAccess on first use through getContext and caches it
         * for this transaction.
         */
        private BranchContext.MultiPhaseWriteAccess getMultiPhaseWriteAccess(ID<POType.Branch> branchId) {
            BranchContext.MultiPhaseWriteAccess rc = multiPhaseWriteAccess.get(branchId);
            if (rc == null) {
                rc = getContext(branchId).newMultiPhaseWriteAccess();
                multiPhaseWriteAccess.put(branchId, rc);
            }
            return rc;
        }
        public boolean isRetry() {
            return retry;
        }

    }

    /**
     * Returns a collection of all BranchContexts
     * 
     * This method returns a collection of all the BranchContexts currently
     * on the branches map.
     * @return the collection of current BranchContext instances
     */
    Collection<BranchContext> getAllBranchContexts()
    {
        // Unlike getBranchContextMap, this returns the map's own values collection rather than a
        // copy.
        return branches.values();
    }
    
    /*
     * The clone gets its own, empty BranchContext cache.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {

        BranchManager clone = (BranchManager) super.clone();

        // Sized from the value read at class load, not from any size given to recreateBCCache on
        // the original.
        clone.branches = LRUCache.createCache(branchesMaxCacheSize);
        
        return clone;
    }

    /**
     * Returns an unmodifiable copy of the BranchContext map
     */
    public Map<ID<POType.Branch>, BranchContext> getBranchContextMap() {
        // Copied while holding the map lock, then wrapped read-only; later cache changes do not
        // show up in the returned map.
        Map<ID<POType.Branch>, BranchContext> map = new HashMap<ID<POType.Branch>, BranchContext>();
        synchronized(branches)
        {
            map.putAll(branches);
        }
        return Collections.unmodifiableMap(map);
        
    }

    /**
     * Purge the branch context from the map returning the branch context
     * 
     * Allows external users of the BranchManager to purge contexts.
     * 
     * @param branchId id to purge from map
     * @return the branch context for further cleanup tasks
     */
    public BranchContext purgeBranch(ID<POType.Branch> branchId) 
    {
        return branches.remove(branchId);
    }

    /**
     * Recreate cache with a new max size
     * 
     * @param maxSize the new max size to reset the cache with, if -1, use default
     */
    public void recreateBCCache(int maxSize)
    {
        // A value of -1 selects the size read at class load; with the default, recreateBCCache(-1)
        // builds a 64-entry cache. Every cached context is dropped, so getContext rebuilds them on
        // demand.
        int size = (maxSize == -1) ? branchesMaxCacheSize : maxSize;
        if ( logger.isLoggable( Level.FINE ) )
        {
            logger.logp( Level.FINE, CLASS_NAME, "recreateBCCache", "creating new cache for testing with size:   " + size);
        }
        branches = LRUCache.createCache(size);
    }
}
