/*
 * Keeps one branch's snapshot contexts cached in memory and coordinates reads of any snapshot with
 * writes that create a new branch tip. A read resolves its versioning context to a snapshot id and
 * acquires a reference-counted context. A cache miss is loaded from the database in one of two
 * ways: by replaying row changes from a nearby cached context as a delta, or by reading every row
 * live at that snapshot. A write first takes the in-VM tipLock. Then, inside a new transaction, it
 * takes a database tip lock, saves a new Snapshot row and passes the callback a mutable context
 * built on the current tip, then persists the result and moves the branch's tip pointers. Only
 * after the transaction returns is the new tip installed in the cache, as a delta or a concrete
 * copy. Cache maps, use counts, tip id and event sequence are shared under dataLock, while
 * tipLockOwned is read and written only under tipLock.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.ibm.ws.ffdc.FFDCFilter;
import com.gartaro.java.util.concurrent.locks.ReentrantReadWriteLock;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.DeltaMap;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.collections.Triple;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.RepositoryConfig;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.schema.snapshotchangedata.AddedItem;
import com.alvilin.schema.snapshotchangedata.ChangedItem;
import com.alvilin.schema.snapshotchangedata.DeletedItem;
import com.alvilin.schema.snapshotchangedata.SnapshotChangeDataDocument;
import com.alvilin.server.core.DBLockHelper;
import com.alvilin.server.ejb.persistence.dao.DependencyPathDAO;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

public class BranchContextImpl implements BranchContext {

  private static final Logger log = Logger.getLogger(BranchContextImpl.class);

  /**
   * Passed to FFDC exception processing in findBaseSnapshot as the reporting class name.
   */
  private static final String CLASS_NAME = BranchContextImpl.class.getName();

  /**
   * Runs every snapshot-loading query in this class; it comes from the registry unless a caller
   * injects one through the two-argument constructor.
   */
  protected final SimpleJdbcTemplate jdbc;

  private static final boolean validateInternalState = false;

  /**
   * Labels passed to the snapshotCount instrumentation so added and evicted contexts are counted
   * separately for delta and concrete kinds.
   */
  private static final String DELTA_TYPE = "Delta";
  private static final String CONCRETE_TYPE = "Concrete";

  /**
   * Resolved once when the class loads; writeAccessWithDBLock sends each persisted write's
   * SnapshotCreatedEvent through it.
   */
  private static final EventAdapter eventAdapter = (EventAdapter)Registry.getInstance().getObject(RegistryConstants.EVENT_ADAPTER);

  /**
   * Read once at class load, so the cache size and delta limits derived from it stay fixed for the
   * life of the JVM.
   */
  private static final RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();

  /**
   * Soft bound on cached contexts per branch: addSnapshot evicts unused entries above it, but the
   * cache may stay larger when every other entry is in use.
   */
  private static final int SNAPSHOT_CACHE_SIZE = repositoryConfig.getSnapshotCacheSizePerBranch();
  
  // Limit the length of the snapshot delta chain.
  private static final int MAX_DELTA_LENGTH = repositoryConfig.getConcreteSnapshotGap();

  /**
   * Looser limit used only by findBaseSnapshot to accept a cached context as a replay base; with a
   * configured gap of 10, bases more than 40 snapshots away are rejected and a full load happens
   * instead.
   */
  private static final int MAX_DB_DELTA_LENGTH = MAX_DELTA_LENGTH * 4;

  /**
   * isDeltaContextPreferred keeps a delta only when its changed entries are fewer than the full
   * entry count divided by this factor.
   */
  private static final int DELTA_SIZE_RATIO_FACTOR = 4;

  // Gap between the sequence numbers of consecutive snapshots
  static final int SNAPSHOT_SEQ_NUM_GAP = 256;

  /**
   * The branch this instance serves; readAccess and writeAccessValidate reject contexts that name
   * any other branch.
   */
  private ID<POType.Branch> branchId;

  /**
   * Serializes writers on this branch inside this VM; dbLockTip adds the database-level lock
   * inside the write transaction.
   */
  private final Lock tipLock = new ReentrantLock();
  
  // These variables are on the tip, so they do not require the dataLock.
  // Viewing and updating them are guarded by the tipLock.
  private boolean tipLockOwned;

  // Protects the internal data structures below (tipSnapshotId, tipEventSequence,
  // snapshots, orderedSnapshotIds, snapshotUseCounts, sentEvents).
  // It's acquired/released in short sections of code.
  private final ReadWriteLock dataLock = new ReentrantReadWriteLock();

  /**
   * Null until the first write commits through this instance; until then callers fall back to the
   * tip id stored on the branch row.
   */
  private ID<POType.Snapshot> tipSnapshotId;

  /**
   * Event sequence of the tip, filled lazily by getTipEventSequence or set directly when a write
   * commits.
   */
  private EventSequence tipEventSequence;   

  // Cache of snapshots, both concrete and delta.
  private Map<ID<POType.Snapshot>, AbstractSnapshotContext> snapshots = CollectionsFactory.newHashMap();
  
  // Ids of the cached snapshots, keyed by the current sequence number of their event sequence.
  private TreeMap<Long, ID<POType.Snapshot>> orderedSnapshotIds = CollectionsFactory.newTreeMap();
  
  /**
   * Reference count per cached context: each acquire adds one and each release removes one, and a
   * cached delta also holds one count on its concrete base. Only entries whose count is zero are
   * eviction candidates. A key is present here exactly when the id is cached.
   */
  private Map<ID<POType.Snapshot>, Integer> snapshotUseCounts = CollectionsFactory.newHashMap();

  // Only successful events are cached here, so if an event is not in this cache then the caller
  // should go to the EM to view the snapshot if necessary
  private Map<Long, SnapshotCreatedEvent> sentEvents = FIFOCache.createFIFOCache(32, false);
  
  // This thread local flag gets flipped from false to true ONLY when the write access
  // transaction is retried.
  private static ThreadLocal<Boolean> threadLocalRetryFlag = new ThreadLocal<Boolean>() {
    // Starts false so isWriteAccessRetry reports false on any thread that is not inside a write
    // transaction attempt.
    protected Boolean initialValue() { return Boolean.FALSE; }
  };

  /**
   * Static and so shared by all branch contexts; within this class it is set to true only by
   * writeAccessWithDBLock when the database tip is not cached, and cleared only through the
   * setter.
   */
  private static boolean mismatchedSnapshotID = false;

  /**
   * Convenience constructor that takes the shared JDBC template from the registry.
   */
  public BranchContextImpl(ID<POType.Branch> branchId) {
	  this(branchId, (SimpleJdbcTemplate)Registry.getInstance().getObject(com.alvilin.server.RegistryConstants.JDBC_TEMPLATE));
  }

  /**
   * Lets callers supply their own template, so the load methods can run against a different data
   * source.
   */
  public BranchContextImpl(ID<POType.Branch> branchId, SimpleJdbcTemplate jdbc) {
	this.branchId = branchId;
    this.jdbc = jdbc;
  }
 
  public static boolean isMismatchedSnapshotID() {
	return mismatchedSnapshotID;
  }

public static void setMismatchedSnapshotID(boolean mismatchedSnapshotID) {
	BranchContextImpl.mismatchedSnapshotID = mismatchedSnapshotID;
  } 
  
  /**
   * Pins the requested snapshot, runs the read callback on it and unpins it. The acquire and the
   * release in the finally block use the same id, so the use count returns to its previous value
   * even when the callback throws. The released context stays cached with a lower count and may
   * later be evicted.
   */
  @Override
  public <A,X extends Exception> A readAccess(
      VersioningContext context,
      final BranchContext.ReadAccessCallback<A,X> callback)
    throws X, AlraNoException {

    // Stops a context belonging to another branch from reading this branch's cache.
    if (!branchId.equals(context.getBranchId())) throw new IllegalArgumentException("passed context has the wrong branch id");

    // A branch-tip request is fixed to a concrete snapshot id here, so the callback keeps seeing
    // the same snapshot even if a writer commits a new tip meanwhile.
    if (context.getType().equals(VersioningContext.Type.BranchTip)) {
      ID<POType.Snapshot> snapshotId = getTipSnapshotId();
      if (snapshotId == null) snapshotId = getBranch().getTipSnapshotId();
      context = VersioningContext.forSnapshot(snapshotId, true);
    }

    if (log.isDebugEnabled()) log.debug(context.getSnapshotId() + " acquired for read");

    // isTipUnderLock is false, so a cache miss is served by a delta replay or by loadSnapshot
    // using the snapshot's sequence number, never by loadTipSnapshot.
    final SnapshotContext tipSnapshotContext = acquireSnapshotContext(context.getSnapshotId(), false);

    try {
      A result;
      if (log.isDebugEnabled()) log.debug("calling read callback with" + context);
      // Measures only the callback's run time; the acquire above, which may load from the
      // database, is outside this period.
      int period = ProcessServerInstrumentations.repositoryReadAccess.begin(context.getSnapshotId());
      try {
        result = callback.withReadAccess(context, tipSnapshotContext);
      } finally {
        ProcessServerInstrumentations.repositoryReadAccess.end(period);
      }
      return result;
    } finally {
      if (log.isDebugEnabled()) log.debug(context.getSnapshotId() + " released after read");
      releaseSnapshotContext(context.getSnapshotId());
    }
  }

  /**
   * Single-phase write: validates, takes tipLock, runs the transactional body and always clears
   * the flag and unlocks. Because tipLock is reentrant, only the thread already holding it can get
   * past lock() while tipLockOwned is true, so the check rejects nested writes from that same
   * thread. Other threads simply wait for the lock.
   */
  @Override
  public <A,X extends Exception> A writeAccess(VersioningContext context,
                                               ID<POType.Snapshot> newSnapshotId,
                                               BranchContext.WriteAccessCallback<A,X> callback)
    throws X, AlraNoException {
    
    // Validation runs before any lock is taken, so a wrong branch or an existing snapshot id fails
    // without blocking other writers.
    writeAccessValidate(context, newSnapshotId);
    
    // Time spent waiting for tipLock is recorded apart from the time it is held, which the period
    // opened further down measures.
    int period = ProcessServerInstrumentations.acquireBranchVMLockPeriod.begin(branchId);
    try {
      tipLock.lock();
    } finally {
      ProcessServerInstrumentations.acquireBranchVMLockPeriod.end(period);
    }
    try {
      if (tipLockOwned) {
        throw new IllegalStateException("Nested call to writeAccess not allowed");
      }

      tipLockOwned = true;

      period = ProcessServerInstrumentations.holdBranchVMLock.begin(branchId);
      try {
        return writeAccessUnderVMLock(newSnapshotId, callback);
      } finally {
        ProcessServerInstrumentations.holdBranchVMLock.end(period);
      }
    } finally {
      tipLockOwned = false;
      tipLock.unlock();
    }
  }

  @Override
  public MultiPhaseWriteAccess newMultiPhaseWriteAccess() {
    // Each call returns a fresh object that carries the lock periods and WriteAccessState for one
    // multi-phase write.
    return new MultiPhaseWriteAccessImpl();
  }

  /**
   * Splits writeAccess into steps the caller drives: acquireVMLock, acquireDBLock, execute,
   * releaseDBLock, then releaseVMLock with the commit outcome. It opens no transaction of its own.
   * state is created in acquireVMLock, so the other steps fail if called before it. releaseVMLock
   * must run once for each successful acquireVMLock, because it is what unlocks tipLock.
   */
  private class MultiPhaseWriteAccessImpl implements MultiPhaseWriteAccess {

    /**
     * A value of -1 means no instrumentation period is open, which makes the release methods safe
     * to call when the matching begin never ran.
     */
    int vmLockPeriod = -1;
    int dbLockPeriod = -1;
    /**
     * Created by acquireVMLock; collects the acquired snapshot ids and the new snapshot and
     * context that releaseVMLock commits or purges.
     */
    WriteAccessState state;

    public void acquireVMLock() {
      int period = ProcessServerInstrumentations.acquireBranchVMLockPeriod.begin(branchId);
      try {
        tipLock.lock();
      } finally {
        ProcessServerInstrumentations.acquireBranchVMLockPeriod.end(period);
      }
      // Unlocks before throwing so the rejected nested call leaves the outer holder's lock count
      // as it was.
      if (tipLockOwned) {
        tipLock.unlock();
        throw new IllegalStateException("Nested call to writeAccess not allowed");
      }
      tipLockOwned = true;
      state = new WriteAccessState();
      vmLockPeriod = ProcessServerInstrumentations.holdBranchVMLock.begin(branchId);
    }

    public void acquireDBLock() {
      // Clears any new snapshot id and mutable context from an earlier attempt; ids already
      // acquired are kept so releaseVMLock still releases them.
      state.reset();
      dbLockTip();
      dbLockPeriod = ProcessServerInstrumentations.holdBranchDBLock.begin();
    }

    /**
     * Calls atStartOfTransaction, then runs the same body as the single-phase path, relying on the
     * database lock taken by acquireDBLock. It does not validate the new snapshot id and does not
     * set the retry flag.
     */
    public <A,X extends Exception> A execute(VersioningContext context,
        ID<POType.Snapshot> newSnapshotId,
        WriteAccessCallback<A, X> callback)
        throws X, AlraNoException {
      callback.atStartOfTransaction();
      return writeAccessWithDBLock(newSnapshotId, state, callback);
    }

    /**
     * Only closes the hold-time measurement and resets it to -1, so a second call does nothing;
     * nothing here calls DBLockHelper.
     */
    public void releaseDBLock() {
      if (dbLockPeriod != -1) {
        ProcessServerInstrumentations.holdBranchDBLock.end(dbLockPeriod);
        dbLockPeriod = -1;
      }
    }

    /**
     * On commit the new tip is installed in memory; otherwise the new snapshot is purged from the
     * caches. Either way the finally block releases every acquired context, clears tipLockOwned
     * and unlocks tipLock, so the branch is not left locked when the in-memory step throws.
     */
    public void releaseVMLock(boolean commit) throws AlraNoException {
      try {
        if (commit) {
          postTransactionInMemoryCommit(state);
        } else {
          postTransactionInMemoryRollback(state);
        }
      } finally {
        for (ID<POType.Snapshot> id : state.getAcquiredSnapshotIds()){
          if (log.isDebugEnabled()) log.debug(id + " released after write in multi-vm");
          releaseSnapshotContext(id);
        }
        tipLockOwned = false;
        tipLock.unlock();
        if (vmLockPeriod != -1) {
          ProcessServerInstrumentations.holdBranchVMLock.end(vmLockPeriod);
          vmLockPeriod = -1;
        }
      }
    }
  }

  /**
   * The read-lock fast path returns the cached sequence. On a miss the sequence is computed from
   * the store with no lock held, and the write-locked block below publishes whichever result
   * arrives first. For example, if two threads miss together, both compute, the first to take the
   * write lock stores its result, and the second discards its own and returns the stored one.
   */
  @Override
  public EventSequence getTipEventSequence() throws AlraNoException {
    dataLock.readLock().lock();
    try {
      if (tipEventSequence != null) return tipEventSequence;
    } finally {
      dataLock.readLock().unlock();
    }

    // If we got here, then we have to refresh this snapshot context from the
    // database in order to calculate the tipEventSequence. Don't hold the lock
    // for too long while doing this.
    
    ID<POType.Snapshot> snapshotId = getTipSnapshotId();
    // No write has committed through this instance yet, so the branch row supplies the tip id.
    if (snapshotId == null) {
      snapshotId = getBranch().getTipSnapshotId();
    }
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
    EventSequence sequence = BranchManager.getEventSequence(snapshot);

    // Since another concurrent refresh may have already finished, we should
    // first check to see if someone else has beaten us, and if so, we should
    // use the results of that computation instead of our own.
    dataLock.writeLock().lock();
    try {
      if (tipEventSequence == null) {
        tipEventSequence = sequence;
      } else {
        sequence = tipEventSequence;
      }
    } finally {
      dataLock.writeLock().unlock();
    }

    return sequence;
  }

  @Override
  public SnapshotCreatedEvent getSnapshotCreatedEvent(long sequence) throws AlraNoException {
    ThunderdomeMarker.todo("THU-2154");
    // Do not refresh from data store for now
    dataLock.readLock().lock();
    try {
      return sentEvents.get(sequence);
    } finally {
      dataLock.readLock().unlock();
    }
  }

  // ==============================================================

  private <A,X extends Exception> A writeAccessUnderVMLock(ID<POType.Snapshot> newSnapshotId,
                                                              BranchContext.WriteAccessCallback<A,X> callback)
    throws X, AlraNoException {

    // Shared by every attempt of the transactional callable. Each attempt resets the new snapshot
    // id and context, but the acquired ids accumulate so the finally block releases each of them
    // once.
    WriteAccessState state = new WriteAccessState(); 
    
    if (log.isDebugEnabled()) log.debug("begin writeAccessUnderVMLock newSnapshot=" + newSnapshotId);
    boolean commit = false;

    try {
      // The first call of the callback is not a retry; every later call is.
      final boolean retry[] = new boolean[1];
      // Runs the body in a new transaction with a long timeout. retry[0] is false only for the
      // first invocation of the callable, so every later invocation reports isRetry as true to
      // writeAccessInTransaction.
      A rc = ProgrammaticTransactionSupport.get().executeWithLongTimeout(Propagation.REQUIRES_NEW, new AlraNoCallable<A, X>() {
        public A call() throws X, AlraNoException {
          boolean thisRetry = retry[0];
          retry[0] = true;
          return writeAccessInTransaction(newSnapshotId, state, callback, thisRetry);
        }
      });
      // Reached only after the transaction call returns normally, so the cached tip changes only
      // after the store has committed.
      postTransactionInMemoryCommit(state);
      commit = true;
      return rc;
    } finally {
      // Any exception, whether from the callback or the transaction, leaves commit false and
      // purges the snapshot that the failed attempt saved.
      if (!commit) {
        postTransactionInMemoryRollback(state);
      }
      for (ID<POType.Snapshot> id : state.getAcquiredSnapshotIds()) {
        if (log.isDebugEnabled()) log.debug(id + " released after write from state");
        releaseSnapshotContext(id);
      }

      if (log.isDebugEnabled()) log.debug("end writeAccessUnderVMLock");
    }
  }

  /**
   * Builds an immutable tip from the committed mutable context. It keeps the tip as a delta when
   * isDeltaContextPreferred allows it, and otherwise makes a concrete copy. It then publishes the
   * tip id, event sequence and sent event under the write lock. A context that was rolled back
   * never reaches state, so nothing happens in that case.
   */
  private void postTransactionInMemoryCommit(WriteAccessState state)
      throws AlraNoException {

    // The write callback finished successfully, so commit the results from the
    // MutableSnapshotContextImpl into a new in memory tip snapshot context and
    // update the tip snapshot id and tip event sequence variables.

    // This isn't necessary for the rollback case because on rollback nothing got
    // committed to the data store.

    MutableSnapshotContextImpl committedContext = state.getMutableSnapshotContext();
    // There will be no context if the mutable context was rolled back

    if (committedContext != null) {
      if (log.isDebugEnabled()) log.debug("creating new tip context from changes");

      dataLock.writeLock().lock();
      AbstractSnapshotContext newTip;

      try {
        // The previous context is the tip acquired in writeAccessWithDBLock; its concrete base is
        // what the length and size limits are measured against.
        AbstractSnapshotContext previousContext = committedContext.getPreviousContext();

        // Keep the new tip as a delta against the concrete context of the previous context
        // when the delta is short and small enough, otherwise make a concrete copy.
        ConcreteSnapshotContext concreteContext =
            previousContext instanceof DeltaSnapshotContext ? ((DeltaSnapshotContext)previousContext).getPreviousConcreteContext()
                : (ConcreteSnapshotContext)previousContext;

        // For example, a concrete context at seq 2560 and a new tip at 3840 give a length of 5
        // snapshots. With 30 changed entries out of 200, 30 < 200/4 = 50, so a delta is kept,
        // provided 5 is within MAX_DELTA_LENGTH.
        if (isDeltaContextPreferred(committedContext, concreteContext)) {
          DeltaSnapshotContext delta = DeltaSnapshotContext.makeFrom(committedContext);
          // acquire the referenced concrete, since the delta uses it
          Integer count = snapshotUseCounts.get(delta.getPreviousConcreteContext().getSnapshotId());
          // A count present means the base is cached; it should be above zero here because the
          // running write holds its own acquire on the current tip.
          if (count == null || count.intValue() == 0) {
            throw new IllegalStateException("Referenced concrete context of referenced delta context should be acquired ref="
                + delta.getPreviousConcreteContext().getSnapshotId()
                + " this="
                + committedContext.getSnapshot().getId());
          }
          if (log.isDebugEnabled()) log.debug(delta.getPreviousConcreteContext().getSnapshotId()
              + " acquired because it is concreted referenced by new tip "
              + committedContext.getSnapshot().getId());
          // The base is cached, so this only increments its count; that extra count keeps the base
          // from eviction while the new delta tip refers to it, and addSnapshot drops it when the
          // delta is evicted.
          acquireSnapshotContext(delta.getPreviousConcreteContext().getSnapshotId(), false);
          newTip = delta;
          ProcessServerInstrumentations.snapshotCount.delta(1, DELTA_TYPE);
        } else {
          // A concrete copy holds no reference to the previous context, so no base count is taken.
          newTip = ConcreteSnapshotContext.concreteCopyOf(committedContext);
          ProcessServerInstrumentations.snapshotCount.delta(1, CONCRETE_TYPE);
        }

        // Set the tip as the new context we just created, updating all relevant
        // in-memory meta information
        tipSnapshotId = newTip.getSnapshotId();
        tipEventSequence = newTip.getEventSequence();
        // The new tip starts at zero because no reader holds it yet; addSnapshot never evicts the
        // id it is adding, so the tip survives this insertion.
        snapshotUseCounts.put(tipSnapshotId, 0);
        addSnapshot(tipSnapshotId, newTip);

        // Successful events are cached only after the data store commit and the
        // in-memory snapshot context updates.
        sentEvents.put(tipEventSequence.getCurrent(), committedContext.getSnapshotCreatedEvent());

      } finally {
        dataLock.writeLock().unlock();
      }
      if (log.isDebugEnabled()) log.debug("created new tip context delta=" + (newTip instanceof DeltaSnapshotContext));
    }
  }

  /**
   * Purges the snapshot the failed attempt saved from both client-side caches, so a later lookup
   * of that id goes back to the store. The id is null when the attempt failed before the snapshot
   * was saved.
   */
  private void postTransactionInMemoryRollback(WriteAccessState state) throws AlraNoException {

    // In the transaction rollback case, we need to purge any snapshots we were trying to create
    // from the lookaside list.  The data store transaction rolled back so they don't
    // exist and we don't want them to exist after the failure.
    ID<POType.Snapshot> snapshotId = state.getNewSnapshotId();
    if (snapshotId != null) {
      SnapshotContextFIFOCachedServerResultWithLookaside.removeSnapshot(snapshotId);
      SnapshotFactory.getInstance().removeFromCache(snapshotId);
    }
  }

  // ==============================================================

  private <A,X extends Exception>
  A writeAccessInTransaction(ID<POType.Snapshot> newSnapshotId,
                                     WriteAccessState state,
                                     BranchContext.WriteAccessCallback<A,X> callback,
                                     boolean isRetry)
    throws X, AlraNoException {

    // The previous flag is saved and restored in the finally block, so code running after this
    // attempt on the thread sees the value it had before.
    boolean old = threadLocalRetryFlag.get().booleanValue();
    try {
      threadLocalRetryFlag.set(isRetry);
      if (log.isDebugEnabled()) log.debug("begin writeAccessInTransaction snapshotId=" + newSnapshotId);

      if (log.isDebugEnabled()) log.debug("calling atStartOfTransaction callback");
      // Clears the new snapshot id and context left by a failed earlier attempt, so a retry
      // neither commits nor purges stale values.
      state.reset();
      callback.atStartOfTransaction();

      // The database tip lock is taken inside the transaction and after the in-VM lock, the same
      // order the multi-phase path follows.
      dbLockTip();
      int period = ProcessServerInstrumentations.holdBranchDBLock.begin();
      try {
        return writeAccessWithDBLock(newSnapshotId, state, callback);
      } finally {
        ProcessServerInstrumentations.holdBranchDBLock.end(period);
      }
    } finally {
      threadLocalRetryFlag.set(old);
    }
  }

  
  /**
   * True only while a second or later attempt of the write callable runs on the calling thread.
   */
  public static boolean isWriteAccessRetry() {
    return threadLocalRetryFlag.get().booleanValue();
  }

  private void writeAccessValidate(VersioningContext context, ID<POType.Snapshot> newSnapshotId)
	    throws AlraNoException {
	  
	if (!branchId.equals(context.getBranchId())) throw new IllegalArgumentException("passed context has the wrong branch id");

    // A caller-chosen id must not exist yet; with null, the new Snapshot keeps whatever id it was
    // created with.
    if (newSnapshotId != null && null != SnapshotFactory.getInstance().findQuietlyByPrimaryKey(newSnapshotId)) {
      throw new IllegalArgumentException("Snapshot " + newSnapshotId + " already exists");
    }
  }

  private <A,X extends Exception> 
  A writeAccessWithDBLock(ID<POType.Snapshot> newSnapshotId, WriteAccessState state, BranchContext.WriteAccessCallback<A,X> callback)
    throws X, AlraNoException {

    // Re-reads the branch inside the locked transaction so the tip id compared below is the
    // committed one.
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId, false);
    ID<POType.Snapshot> currentDBTipSnapshotId = branch.getTipSnapshotId();

    ID<POType.Snapshot> currentVMTipSnapshotId = getTipSnapshotId(); // can be null when we start
    // A null in-memory tip, meaning no write has committed through this instance, skips the check;
    // any other difference from the database tip aborts the write.
    if (currentVMTipSnapshotId != null && !currentVMTipSnapshotId.equals(currentDBTipSnapshotId)) {
      ThunderdomeMarker.todo("THU-2154");
      throw new UnsupportedOperationException("In memory representation does not match DB. Either running clustered repository server, or post-transaction in-memory state commit failed"
          + " inMemory=" + currentVMTipSnapshotId
          + " db=" + currentDBTipSnapshotId);
    }

    // Flag when the DB tip is not in the snapshot cache
    dataLock.readLock().lock();
    try {
      // Only raises the static flag; the write still goes on and loads the tip below.
      if (currentDBTipSnapshotId != null && snapshots.get(currentDBTipSnapshotId) == null) {
        if (log.isDebugEnabled()) log.debug("currentDBTipSnapshotId=" + currentDBTipSnapshotId + " is not in cache");
        mismatchedSnapshotID = true;
      }
    } finally {
      dataLock.readLock().unlock();
    }

    // create a new snapshot to be the new tip
    Snapshot newSnapshot = createNewTipSnapshot();
    // The caller's id replaces the default before the first save, so the row is created under the
    // requested id.
    if (newSnapshotId != null) newSnapshot.setId(newSnapshotId);

    // Saved before the callback runs, so the new snapshot exists inside the transaction; rollback
    // purges it from the caches.
    SnapshotFactory.getInstance().save(newSnapshot);

    if (log.isDebugEnabled()) log.debug(currentDBTipSnapshotId + " acquired because it is current tip and we're writing");
    // With isTipUnderLock true, a cache miss loads the live rows through loadTipSnapshot, and a
    // null tip id on a branch without snapshots makes acquireSnapshotContext generate a fresh id.
    AbstractSnapshotContext currentDBTipSnapshotContext = acquireSnapshotContext(currentDBTipSnapshotId, true);
    // Takes the id the context was actually cached under, which differs from the database value
    // when a fresh id was generated, so the later release matches the acquire.
    currentDBTipSnapshotId = currentDBTipSnapshotContext.getSnapshotId();
    // Recorded at once so the context is released after the transaction even if the callback
    // throws.
    state.addAcquiredSnapshotId(currentDBTipSnapshotId);
    
    VersioningContext context = VersioningContext.forSnapshot(newSnapshot.getId(), true);
    state.setNewSnapshotId(newSnapshot.getId());

    // The mutable context layers the callback's changes over the acquired tip, using the new
    // snapshot's id and sequence number.
    MutableSnapshotContextImpl mutableContext = new MutableSnapshotContextImpl(branchId, newSnapshot.getId(), newSnapshot.getSeqNum(),
        currentDBTipSnapshotContext, newSnapshot);

    A rc;
    if (log.isDebugEnabled()) log.debug("calling write callback with" + context);
    rc = callback.withWriteAccess(context, mutableContext);
    // If the callback marked the context as rolled back, no metadata is written, no event is sent
    // and state gets no context, so the in-memory tip stays unchanged.
    if (!mutableContext.isRollback()) {
      writeSnapshot(mutableContext);
      SnapshotCreatedEvent event = mutableContext.getSnapshotCreatedEvent();
      if (event == null) throw new IllegalStateException("A non-rolled back writeAccess must set a SnapshotCreatedEvent");
      if (log.isDebugEnabled()) log.debug("sending event " + event);
      // The event is sent before the transaction commits; sentEvents receives it only after the
      // in-memory commit.
      eventAdapter.sendEvent(event);
      state.setMutableSnapshotContext(mutableContext);
    }
    return rc;
  }

  // This is used to collect things that we might throw away on retry of the write transaction.
  // On retryable exceptions, whatever has happened in the transaction would have been rolled back
  // in the data store, so purge it from the in-memory snapshot store
  private class WriteAccessState {

    /**
     * Set only when the callback did not roll back; postTransactionInMemoryCommit does nothing
     * while it is null.
     */
    private MutableSnapshotContextImpl mutableSnapshotContext;
    /**
     * Set as soon as the new snapshot is saved, so a rollback knows which id to purge.
     */
    private ID<POType.Snapshot> newSnapshotId;
    /**
     * Not cleared by reset, because each entry still holds a use count that must be released once.
     */
    private List<ID<POType.Snapshot>> acquiredSnapshotIds =
      CollectionsFactory.newArrayList();

    public List<ID<POType.Snapshot>> getAcquiredSnapshotIds() {
      return acquiredSnapshotIds;
    }

    public void addAcquiredSnapshotId(ID<POType.Snapshot> acquiredSnapshotId) {
      acquiredSnapshotIds.add(acquiredSnapshotId);
    }

    public MutableSnapshotContextImpl getMutableSnapshotContext() {
      return mutableSnapshotContext;
    }

    public void setMutableSnapshotContext(MutableSnapshotContextImpl mutableSnapshotContext) {
      this.mutableSnapshotContext = mutableSnapshotContext;
    }

    public ID<POType.Snapshot> getNewSnapshotId() {
      return newSnapshotId;
    }

    public void setNewSnapshotId(ID<POType.Snapshot> newSnapshotId) {
      this.newSnapshotId = newSnapshotId;
    }

    /**
     * Keeps acquiredSnapshotIds for the reason given on that field.
     */
    public void reset() {
      newSnapshotId = null;
      mutableSnapshotContext = null;
    }
  };

  // ==============================================================

  private AbstractSnapshotContext acquireSnapshotContext(ID<POType.Snapshot> snapshotId, boolean isTipUnderLock)
    throws AlraNoException {

    // Fast path: a cached id only gets its count raised; the write lock is needed because the
    // count changes.
    if (snapshotId != null) {
      dataLock.writeLock().lock();
      try {
        AbstractSnapshotContext rc = snapshots.get(snapshotId);
        if (rc != null) {
          incrementUsageCount(snapshotId);
          return rc;
        }
      } finally {
        dataLock.writeLock().unlock();
        if (log.isDebugEnabled()) log.debug("acquire context " + snapshotId);
      }
    }

    // Slow path, run without dataLock: first try to replay a delta from a cached base near the
    // target, then fall back to a full load. A null id is allowed only for the tip under lock, and
    // it gets a freshly generated id.
    AbstractSnapshotContext context = null;
    AbstractSnapshotContext baseContext = null;
    try {
      if (snapshotId != null) {
        baseContext = findBaseSnapshot(snapshotId);
        if (baseContext != null) {
          context = loadDeltaSnapshot(snapshotId, baseContext);
        }
      }

      if (context == null) {
        if (snapshotId == null) {
          assert isTipUnderLock;
          snapshotId = TWUUID.newID(POType.Snapshot);
        }

        if (isTipUnderLock) {
          context = loadTipSnapshot(snapshotId);
        } else {
          context = loadSnapshot(snapshotId);
        }
      }

      // Rechecks under the write lock because another thread may have loaded the same id
      // meanwhile; the loser discards its load and takes a count on the cached one.
      dataLock.writeLock().lock();
      try {
        AbstractSnapshotContext rc = snapshots.get(snapshotId);
        if (rc != null) {
          incrementUsageCount(snapshotId);
          return rc;
        }

        // addSnapshot skips the id being added when it looks for eviction victims, so the count it
        // has not stored yet is never read.
        addSnapshot(snapshotId, context);
        // The new entry starts with one count, owned by this caller.
        snapshotUseCounts.put(snapshotId, 1);

        if (context instanceof DeltaSnapshotContext) {
          // A cached delta keeps its concrete base alive by holding one count on it; addSnapshot
          // drops that count when the delta is evicted.
          incrementUsageCount(((DeltaSnapshotContext)context).getPreviousConcreteContext().getSnapshotId());
          ProcessServerInstrumentations.snapshotCount.delta(1, DELTA_TYPE);
        } else {
          ProcessServerInstrumentations.snapshotCount.delta(1, CONCRETE_TYPE);
        }
        
        return context;
      } finally {
        dataLock.writeLock().unlock();
      }
    } finally {
      // Releases the temporary count findBaseSnapshot took on the base. This runs whatever path
      // was taken, including when a concrete copy was made or another thread's context won.
      if (baseContext != null) {
        releaseSnapshotContext(baseContext.getSnapshotId());
      }
      if (log.isDebugEnabled()) log.debug("acquire context " + snapshotId);
    }
  }

  /**
   * Picks a cached context to replay from: the nearest cached sequence number below the target, or
   * failing that, the nearest above it. The base is rejected when its concrete context is more
   * than MAX_DB_DELTA_LENGTH snapshots away. On success the base is returned with an extra count
   * that the caller must release.
   */
  private AbstractSnapshotContext findBaseSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {
    Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
    // A missing snapshot is reported to FFDC with the id as data, then rethrown to the caller.
    if (snapshot == null) {
      IllegalArgumentException e = new IllegalArgumentException("Starting snapshot does not exist");
      FFDCFilter.processException(e, CLASS_NAME, "findBaseSnapshot", this, new Object[] { snapshotId });
      throw e;
    }
    long seqNum = snapshot.getSeqNum();
    dataLock.writeLock().lock();
    try {
      AbstractSnapshotContext lastContext = null;

      // For example, with cached seqs 512 and 2048 and a target of 1024, lowerKey gives 512. With
      // only 2048 cached and a target of 256, higherKey gives 2048, which is then replayed
      // backwards.
      Long lastSeq = orderedSnapshotIds.lowerKey(seqNum);
      if (lastSeq == null) {
        lastSeq = orderedSnapshotIds.higherKey(seqNum);
      }
      if (lastSeq != null) {
        lastContext = snapshots.get(orderedSnapshotIds.get(lastSeq));
      }
      if (lastContext == null) return null;

      // Given the seqNum of the target snapshot, determine which concrete snapshot
      // will be the output of a delta replay for the context referenced by "last"
      ConcreteSnapshotContext concreteContext =
          lastContext instanceof DeltaSnapshotContext ? ((DeltaSnapshotContext)lastContext).getPreviousConcreteContext()
            : (ConcreteSnapshotContext)lastContext;
          long concreteSeqNum = concreteContext.getEventSequence().getCurrent();

          // Distance in snapshots from the base's concrete context. For example, target 5120 and
          // concrete 2560 give (5120 - 2560) / 256 = 10; the sign is dropped below so backward
          // replays are limited the same way.
          long deltaLength = (seqNum - concreteSeqNum) / SNAPSHOT_SEQ_NUM_GAP;
          if (Math.abs(deltaLength) > MAX_DB_DELTA_LENGTH) {    // arbitrary but big
            if (log.isDebugEnabled()) log.debug("deltaLength=" + deltaLength + " exceeds max=" + MAX_DB_DELTA_LENGTH);
            return null;
          }

          // Returned counted so it cannot be evicted while the delta is being built.
          incrementUsageCount(lastContext.getSnapshotId());
          return lastContext;
    } finally {
      dataLock.writeLock().unlock();
    }
  }

  /**
   * Caller must hold the dataLock write lock. A missing count means the id is not cached, and that
   * is treated as a broken invariant.
   */
  private void incrementUsageCount(ID<POType.Snapshot> snapshotId) {
   Integer count = snapshotUseCounts.get(snapshotId);
         if (count == null) throw new IllegalStateException("Expected a usage count for snapshot " + snapshotId);
         if (log.isDebugEnabled()) log.debug("  " + snapshotId + " increment usage count to " + (count.intValue() + 1));
         snapshotUseCounts.put(snapshotId, count.intValue() + 1);
  }

  /**
   * Caller must hold the dataLock write lock. The context is indexed by its current sequence
   * number, then one unused entry is evicted per pass until the size is within bounds. Each pass
   * restarts the iteration in ascending seq order, so a concrete base that an evicted delta just
   * released can be chosen in a later pass. For example, with a limit of 3 and entries at 256
   * (count 1), 512 (count 0), 768 and 1024 (new), the entry at 512 is evicted.
   */
  private void addSnapshot(ID<POType.Snapshot> snapshotId, AbstractSnapshotContext context) {
    snapshots.put(snapshotId, context);
    orderedSnapshotIds.put(context.getEventSequence().getCurrent(), snapshotId);
    while (snapshots.size() > SNAPSHOT_CACHE_SIZE) {
      // Evict the unused snapshot with the lowest sequence number, never the one just added.
      boolean found = false;
      Iterator<ID<POType.Snapshot>> it = orderedSnapshotIds.values().iterator();
      while (it.hasNext()) {
        ID<POType.Snapshot> candidate = it.next();
        if (!snapshotId.equals(candidate) && 0 == snapshotUseCounts.get(candidate).intValue()) {
          if (log.isDebugEnabled()) log.debug(branchId + " snapshot cache size limit reached; victim=" + candidate);
          it.remove();
          AbstractSnapshotContext removed = snapshots.remove(candidate);
          snapshotUseCounts.remove(candidate);
          if (removed instanceof DeltaSnapshotContext) {
            // if you're removing a delta, you need to decrement the
            // use count of the parent so it can go away too later.
            ID<POType.Snapshot> concrete = ((DeltaSnapshotContext)removed).getPreviousConcreteContext().getSnapshotId();
            snapshotUseCounts.put(concrete, snapshotUseCounts.get(concrete).intValue() - 1);
            ProcessServerInstrumentations.snapshotCount.delta(-1, DELTA_TYPE);
          } else {
            ProcessServerInstrumentations.snapshotCount.delta(-1, CONCRETE_TYPE);
          }
          found = true;
          break;
        }
      }
      // Every other entry is in use, so the cache is left over its limit and the method returns
      // rather than looping forever.
      if (!found) {
        if (snapshots.size() > SNAPSHOT_CACHE_SIZE) {
          log.warn("Server snapshot cache size limit has reached for branch " + branchId);
        }
        return;
      }
    }
  }

  /**
   * Caller must hold the dataLock write lock; throws when the id is not cached.
   */
  private void decrementUsageCount(ID<POType.Snapshot> snapshotId) {
    Integer count = snapshotUseCounts.get(snapshotId);
          if (count == null) throw new IllegalStateException("Expected a usage count for snapshot " + snapshotId);
          if (log.isDebugEnabled()) log.debug("  " + snapshotId + " decrement usage count to " + (count.intValue() - 1));
          snapshotUseCounts.put(snapshotId, count.intValue() - 1);
  }

  /**
   * A held context has a count above zero and is never evicted, so the id is still cached when its
   * holder releases it.
   */
  private void releaseSnapshotContext(ID<POType.Snapshot> snapshotId) {
    dataLock.writeLock().lock();
    try {
      decrementUsageCount(snapshotId);
    } finally {
      dataLock.writeLock().unlock();
      if (log.isDebugEnabled()) log.debug("release context " + snapshotId);
    }
  }

  // ==============================================================

  private ID<POType.Snapshot> getTipSnapshotId() {
    // Uses the read lock because tipSnapshotId is written under the write lock in
    // postTransactionInMemoryCommit.
    dataLock.readLock().lock();
    try {
      return tipSnapshotId;
    } finally {
      dataLock.readLock().unlock();
    }
  }

  private Branch getBranch() throws AlraNoException {
    return BranchFactory.getInstance().findByPrimaryKey(branchId);
  }

  // ==============================================================

  private Snapshot createNewTipSnapshot() throws AlraNoException {
    // Builds the next tip from the branch row without saving it; the sequence number steps by the
    // gap, so a branch tip at 1280 gives a new snapshot at 1536.
    Branch branch = getBranch();

    Snapshot snapshot = new Snapshot();
    snapshot.setBranchId(branch.getId());
    snapshot.setProjectId(branch.getProjectId());
    snapshot.setSeqNum(branch.getTipSeqNum() + SNAPSHOT_SEQ_NUM_GAP);

    return snapshot;
  }

  /**
   * Persists the callback's result in a fixed order. The context first writes its own rows. The
   * snapshot row is then re-read to store the error count and change data. The branch's tip
   * sequence number and id move last, so the branch only points at a snapshot whose rows are
   * already written in this transaction.
   */
  private void writeSnapshot(MutableSnapshotContextImpl context) throws AlraNoException {
    if (log.isDebugEnabled()) log.debug("writing final snapshot metadata");
    int period = ProcessServerInstrumentations.writeSnapshot.begin(context.getSnapshotId());
    try {

      context.writeMetadata();
      context.writeDependencies();
      context.writeReferences();

      // Re-read after the context's writes, then saved with the error counter and change data.
      Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
      Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotDeltas = context.getPOVersionSummariesDeltaMap();

      // Process the error counter

      updateSnapshotErrorCounter(snapshot, poSnapshotDeltas);

      // Update snapshot change data tracking
      String xmlChangeData = getChangeData(poSnapshotDeltas);
      snapshot.setChangeData(xmlChangeData);
      SnapshotFactory.getInstance().save(snapshot);

      // now update the branch's sequence number & the tip pointers
      Branch branch = getBranch();
      // The next createNewTipSnapshot adds the gap to this value.
      branch.setTipSeqNum(snapshot.getSeqNum());
      branch.setTipSnapshotId(snapshot.getId());
      BranchFactory.getInstance().save(branch);

    } finally {
      ProcessServerInstrumentations.writeSnapshot.end(period);
    }
  }

  @SuppressWarnings("unchecked")
  private static void updateSnapshotErrorCounter(Snapshot snapshot, Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotDeltas) throws AlraNoException {
    int errorCounter = 0;
    for (Map.Entry<POType.WithUUID, DeltaMap<ID, POVersionSummary>> entry : poSnapshotDeltas.entrySet()) {
      for (ID id : entry.getValue().keySet()) {
        POVersionSummary summary = entry.getValue().get(id);
        if (summary.isInvalid()) ++errorCounter;
      }
    }
    snapshot.setErrorCounter(errorCounter);
  }

  @SuppressWarnings("unchecked")
  private String getChangeData(Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotDeltas) {
    SnapshotChangeDataDocument xmlDoc =
      SnapshotChangeDataDocument.Factory.newInstance();
    SnapshotChangeDataDocument.SnapshotChangeData scd = xmlDoc.addNewSnapshotChangeData();

    for (Map.Entry<POType.WithUUID, DeltaMap<ID, POVersionSummary>> entry : poSnapshotDeltas.entrySet()) {
      POType.WithUUID type = entry.getKey();
      if (type instanceof POType.IsLibraryItem) {
        DeltaMap<ID, POVersionSummary> deltaMap = entry.getValue();
        for (ID id : deltaMap.getRemovedKeys()) {
          POVersionSummary povs = deltaMap.getOriginalValue(id);
          DeletedItem item = scd.addNewDeletedItem();
          item.setId(ID.toExternalString(id));
          item.setName(povs.getName());
        }
        for (POVersionSummary povs : deltaMap.getReplacedValues().values()) {
          ChangedItem item = scd.addNewChangedItem();
          item.setId(ID.toExternalString(povs.getId()));
          item.setName(povs.getName());
        }
        for (POVersionSummary povs : deltaMap.getAdditionalValues().values()) {
          AddedItem item = scd.addNewAddedItem();
          item.setId(ID.toExternalString(povs.getId()));
          item.setName(povs.getName());
        }
      }
    }

    return xmlDoc.xmlText();
  }

  // ==============================================================

  @SuppressWarnings("unchecked")
  protected AbstractSnapshotContext loadTipSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {

    if (log.isDebugEnabled()) log.debug("load tip snapshot " + snapshotId);
    // Reads the tip's current state: rows with a null end_seq_num are still live. Metadata is read
    // first because PORowMapper attaches each DESCRIPTION from it, and references are read before
    // dependencies because dependency rows are resolved through the reference map. The sequence
    // number comes from the branch row, since the tip id may be freshly generated and have no
    // snapshot row.
    int period = ProcessServerInstrumentations.loadTipSnapshot.begin(snapshotId);
    try {

      final Map<Pair<ID, String>, String> metadata;
      int period2 = ProcessServerInstrumentations.repositoryReadMetadata.begin();
      try {
        final String query =
          "select po_type, po_id, meta_key, po_data" +
            " from lsw_po_metadata" +
            " where branch_id = ?" +
            " and end_seq_num is null";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId)
        };
        metadata = readMetadata(query, args);
      } finally {
        ProcessServerInstrumentations.repositoryReadMetadata.end(period2);
      }

      final List<POVersionSummary> versionSummaries;
      period2 = ProcessServerInstrumentations.repositoryReadSummaries.begin();
      try {
        final String query =
          "select po_type, po_id, po_root_id, po_guid, po_version_id, version_summary_id, po_name, last_modified_by_user_id, last_modified, po_data, valid_state, validation_errs" +
              " from lsw_po_versions" +
              " where branch_id = ?" +
              " and end_seq_num is null";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId)
        };
        versionSummaries = jdbc.query(query, new PORowMapper(metadata), args);
      } finally {
        ProcessServerInstrumentations.repositoryReadSummaries.end(period2);
      }

      final Map<TWUUID, POReference> poReferencesByUUID;
      period2 = ProcessServerInstrumentations.repositoryReadReferences.begin();
      try {
        final String query =
          "select reference_id, dep_path_id, target_type, target_id, target_summary_data" +
              " from lsw_po_reference" +
              " where branch_id = ?" +
              " and end_seq_num is null";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId)
        };
        List<POReference> poReferences = jdbc.query(query, POReferenceRowMapper, args);
        // Keyed by each reference's UUID, which is the form dependency rows store in target_ref.
        poReferencesByUUID = CollectionsFactory.buildMap(poReferences, ExtractPOReferenceUUUID);
      } finally {
        ProcessServerInstrumentations.repositoryReadReferences.end(period2);
      }

      final Collection<PODependency> dependencies;
      period2 = ProcessServerInstrumentations.repositoryReadDependencies.begin();
      try {
        final String query =
          "select source_type, source_id, source_location, target_ref" +
              " from lsw_po_dependency" +
              " where branch_id = ?" +
              " and end_seq_num is null";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId)
        };
        // Fails the whole load if a live dependency names a reference that was not read above.
        dependencies = jdbc.query(query, new PODependencyRowMapper(poReferencesByUUID), args);
      } finally {
        ProcessServerInstrumentations.repositoryReadDependencies.end(period2);
      }

      return new ConcreteSnapshotContext(branchId, snapshotId, getBranch().getTipSeqNum(), versionSummaries, metadata,
          poReferencesByUUID, dependencies);
    } finally {
      ProcessServerInstrumentations.loadTipSnapshot.end(period);
    }
  }

  /**
   * Collects rows into a map keyed by (object id, meta key), reading columns by position in the
   * select order type, id, key, data. A later row with the same pair overwrites an earlier one.
   * The extractor returns null; the result is passed back through the captured map.
   */
  private Map<Pair<ID, String>, String> readMetadata(final String query, final Object[] args) {

    final Map<Pair<ID, String>, String> rc = CollectionsFactory.newHashMap();
    jdbc.getJdbcOperations().query(query, args, new ResultSetExtractor() {
      public Object extractData(ResultSet resultSet)
          throws SQLException, DataAccessException {
        while (resultSet.next()) {
          // The type read from the row is cast to a type with a UUID; other types fail here.
          final ID id = ID.get((POType.WithUUID)POType.fromID(resultSet.getInt(1)), resultSet.getString(2));
          final String key = resultSet.getString(3);
          final String data = DAOHelper.streamToString(resultSet.getBinaryStream(4));
          rc.put(new Pair<ID, String>(id, key), data);
        }
        return null;
      }
    });

    return rc;
  }

  // ==============================================================

  protected AbstractSnapshotContext loadSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {

    if (log.isDebugEnabled()) log.debug("load snapshot " + snapshotId);
    // Loads a past snapshot without a base. A row belongs to a snapshot at seq S when
    // start_seq_num <= S and end_seq_num is null or greater than S. For example, a row valid from
    // 512 to 1024 is visible at 512 and 768 but not at 1024. The load order follows the same
    // dependencies as loadTipSnapshot.
    int period = ProcessServerInstrumentations.loadSnapshot.begin(snapshotId);
    try {

      Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);

      final Map<Pair<ID, String>, String> metadata;
      int period2 = ProcessServerInstrumentations.repositoryReadMetadata.begin();
      try {
        final String query =
          "select po_type, po_id, meta_key, po_data" +
              " from lsw_po_metadata" +
              " where branch_id = ?" +
              " and start_seq_num <= ?" +
              " and (end_seq_num is null or end_seq_num > ?)";
        // The snapshot's sequence number fills the second and third placeholders, the lower bound
        // and the end check.
        final Object[] args = new Object[] {
            ID.getDBValue(branchId), snapshot.getSeqNum(), snapshot.getSeqNum()
        };
        metadata = readMetadata(query, args);
      } finally {
        ProcessServerInstrumentations.repositoryReadMetadata.end(period2);
      }

      final List<POVersionSummary> poVersionSummaries;
      period2 = ProcessServerInstrumentations.repositoryReadSummaries.begin();
      try {
        final String query =
          "select po_type, po_id, po_root_id, po_guid, po_version_id, version_summary_id, po_name, last_modified_by_user_id, last_modified, po_data, valid_state, validation_errs" +
              " from lsw_po_versions" +
              " where branch_id = ?" +
              " and start_seq_num <= ?" +
              " and (end_seq_num is null or end_seq_num > ?)";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId), snapshot.getSeqNum(), snapshot.getSeqNum()
        };
        poVersionSummaries = jdbc.query(query, new PORowMapper(metadata), args);
      } finally {
        ProcessServerInstrumentations.repositoryReadSummaries.end(period2);
      }

      final Map<TWUUID, POReference> poReferencesByUUID;
      period2 = ProcessServerInstrumentations.repositoryReadReferences.begin();
      try {
        final String query =
          "select reference_id, dep_path_id, target_type, target_id, target_summary_data" +
              " from lsw_po_reference" +
              " where branch_id = ?" +
              " and start_seq_num <= ?" +
              " and (end_seq_num is null or end_seq_num > ?)";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId), snapshot.getSeqNum(), snapshot.getSeqNum()
        };
        List<POReference> poReferences = jdbc.query(query, POReferenceRowMapper, args);
        poReferencesByUUID = CollectionsFactory.buildMap(poReferences, ExtractPOReferenceUUUID);
      } finally {
        ProcessServerInstrumentations.repositoryReadReferences.end(period2);
      }

      final Collection<PODependency> dependencies;
      period2 = ProcessServerInstrumentations.repositoryReadDependencies.begin();
      try {
        final String query =
          "select source_type, source_id, source_location, target_ref" +
              " from lsw_po_dependency" +
              " where branch_id = ?" +
              " and start_seq_num <= ?" +
              " and (end_seq_num is null or end_seq_num > ?)";
        final Object[] args = new Object[] {
            ID.getDBValue(branchId), snapshot.getSeqNum(), snapshot.getSeqNum()
        };
        dependencies = jdbc.query(query, new PODependencyRowMapper(poReferencesByUUID), args);
      } finally {
        ProcessServerInstrumentations.repositoryReadDependencies.end(period2);
      }

      // Unlike the tip load, the id and sequence number come from the snapshot row.
      return new ConcreteSnapshotContext(branchId, snapshot.getId(), snapshot.getSeqNum(), poVersionSummaries, metadata,
          poReferencesByUUID, dependencies);

    } finally {
      ProcessServerInstrumentations.loadSnapshot.end(period);
    }
  }

  // ==============================================================

  @SuppressWarnings("unchecked")
  protected AbstractSnapshotContext loadDeltaSnapshot(ID<POType.Snapshot> snapshotId,
                                                      AbstractSnapshotContext baseContext)
    throws AlraNoException {

    // Replays only the rows that changed between the base and the target, then keeps the result as
    // a delta or makes a concrete copy. The window (base, target] selects rows whose start or end
    // lies inside it; rows that did not change there come from the base. For example, with base
    // 512 and target 1024, a row starting at 768 is added, a row ending at 768 is removed, and a
    // row spanning 256 to 2048 is not read.
    int period = ProcessServerInstrumentations.loadDeltaSnapshot.begin(snapshotId);
    try {

      Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);

      long targetSeqNum = snapshot.getSeqNum();
      long baseSeqNum = baseContext.getEventSequence().getCurrent();

      // A base later than the target swaps the bounds so the window stays ascending; negativeDelta
      // then tells the builders to replay in descending order with starts and ends exchanged.
      boolean negativeDelta = baseSeqNum > targetSeqNum;
      if (negativeDelta) {
        long temp = targetSeqNum;
        targetSeqNum = baseSeqNum;
        baseSeqNum = temp;
      }

      Object branchIdDBValue = ID.getDBValue(branchId);

      final DeltaMap<Pair<ID, String>, String> poMetadataDeltas;
      int period2 = ProcessServerInstrumentations.repositoryReadMetadata.begin();
      try {
        final String query =
          "select start_seq_num, end_seq_num, po_type, po_id, meta_key, po_data" +
              " from lsw_po_metadata" +
              " where branch_id = ?" +
              " and ((start_seq_num > ? and start_seq_num <= ?) or (end_seq_num > ? and end_seq_num <= ?))";
        final Object[] args = new Object[] {
            branchIdDBValue, baseSeqNum, targetSeqNum, baseSeqNum, targetSeqNum
        };
        // Metadata deltas come first because the version summary mapper reads descriptions from
        // them.
        Collection<Sequenced> sequencedMetadata = jdbc.query(query, new SequencedMetadataRowMapper(), args);
        poMetadataDeltas = buildMetadataDeltas(sequencedMetadata, baseContext.getPOMetadataMap(), baseSeqNum, targetSeqNum, negativeDelta);
      } finally {
        ProcessServerInstrumentations.repositoryReadMetadata.end(period2);
      }

      final Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotDeltas;
      period2 = ProcessServerInstrumentations.repositoryReadSummaries.begin();
      try {
        final String query =
          "select start_seq_num, end_seq_num, po_type, po_id, po_root_id, po_guid, po_version_id, version_summary_id, po_name, last_modified_by_user_id, last_modified, po_data, valid_state, validation_errs" +
              " from lsw_po_versions" +
              " where branch_id = ?" +
              " and ((start_seq_num > ? and start_seq_num <= ?) or (end_seq_num > ? and end_seq_num <= ?))";
        final Object[] args = new Object[] {
            branchIdDBValue, baseSeqNum, targetSeqNum, baseSeqNum, targetSeqNum
        };
        // Passing the metadata delta map gives each summary the description as of the target, not
        // the base.
        Collection<Sequenced> sequencedVersionSummaries = jdbc.query(query, new SequencedVersionSummaryRowMapper(poMetadataDeltas), args);
        poSnapshotDeltas = buildPOSnapshotDeltas(sequencedVersionSummaries, baseContext.getPOVersionSummariesMap(), baseSeqNum, targetSeqNum, negativeDelta);
      } finally {
        ProcessServerInstrumentations.repositoryReadSummaries.end(period2);
      }

      final DeltaMap<Reference, POReference> poReferenceDeltas;
      final DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltas;
      final DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltasIgnoreDeletes;
      period2 = ProcessServerInstrumentations.repositoryReadReferences.begin();
      try {
        final String query =
          "select start_seq_num, end_seq_num, reference_id, dep_path_id, target_type, target_id, target_summary_data" +
              " from lsw_po_reference" +
              " where branch_id = ?" +
              " and ((start_seq_num > ? and start_seq_num <= ?) or (end_seq_num > ? and end_seq_num <= ?))";
        final Object[] args = new Object[] {
            branchIdDBValue, baseSeqNum, targetSeqNum, baseSeqNum, targetSeqNum
        };
        Collection<Sequenced> sequencedReferences = jdbc.query(query, new SequencedReferenceRowMapper(), args);
        Triple<DeltaMap<Reference, POReference>, DeltaMap<TWUUID, POReference>, DeltaMap<TWUUID, POReference>> refMaps =
          buildReferenceDeltas(sequencedReferences, baseContext.getPOReferenceMap(), baseContext.getPOReferenceByUUIDMap(), baseSeqNum, targetSeqNum, negativeDelta);

        poReferenceDeltas = refMaps.getFirst();
        poReferenceByUUIDDeltas = refMaps.getSecond();
        poReferenceByUUIDDeltasIgnoreDeletes = refMaps.getThird();
      } finally {
        ProcessServerInstrumentations.repositoryReadReferences.end(period2);
      }

      final DeltaMap<ID, Collection<PODependency>> dependenciesDeltas;
      final DeltaMap<ID, Collection<PODependency>> dependentsDeltas;
      period2 = ProcessServerInstrumentations.repositoryReadDependencies.begin();
      try {
        final String query =
          "select start_seq_num, end_seq_num, source_type, source_id, source_location, target_ref" +
              " from lsw_po_dependency" +
              " where branch_id = ?" +
              " and ((start_seq_num > ? and start_seq_num <= ?) or (end_seq_num > ? and end_seq_num <= ?))";
        final Object[] args = new Object[] {
            branchIdDBValue, baseSeqNum, targetSeqNum, baseSeqNum, targetSeqNum
        };
        // Resolved through the map that keeps deleted references, so a dependency that ended
        // inside the window can still find its target even when that reference ended there too.
        Collection<Sequenced> sequencedDependencies =
          jdbc.query(query, new SequencedDependencyRowMapper(poReferenceByUUIDDeltasIgnoreDeletes), args);
        Pair<DeltaMap<ID, Collection<PODependency>>, DeltaMap<ID, Collection<PODependency>>> depMaps =
          buildDependencyDeltas(sequencedDependencies, baseContext.getDependsOnMap(), baseContext.getDependentsMap(), baseSeqNum, targetSeqNum, negativeDelta);

        dependenciesDeltas = depMaps.getFirst();
        dependentsDeltas = depMaps.getSecond();
      } finally {
        ProcessServerInstrumentations.repositoryReadDependencies.end(period2);
      }

      // Uses the same gap as createNewTipSnapshot to bound the snapshot's event sequence.
      EventSequence eventSequence = new EventSequence(snapshot.getSeqNum(),
                                                      snapshot.getSeqNum() + SNAPSHOT_SEQ_NUM_GAP);

      DeltaSnapshotContext deltaContext =
        new DeltaSnapshotContext(branchId, snapshotId, eventSequence,
                                 poSnapshotDeltas,
                                 poMetadataDeltas,
                                 poReferenceDeltas, poReferenceByUUIDDeltas,
                                 dependenciesDeltas, dependentsDeltas,
                                 baseContext);

      // Fall back to a concrete copy when the delta is too long or too large
      if (isDeltaContextPreferred(deltaContext, deltaContext.getPreviousConcreteContext()))
        return deltaContext;
      // A concrete copy keeps no link to the base, which is why acquireSnapshotContext adds a base
      // count only for delta contexts.
      return ConcreteSnapshotContext.concreteCopyOf(deltaContext);
    } finally {
      ProcessServerInstrumentations.loadDeltaSnapshot.end(period);
    }
  }

  /**
   * Two tests, both required. First, the distance in snapshots must be within MAX_DELTA_LENGTH in
   * either direction. Second, the changed entries must be fewer than the total divided by
   * DELTA_SIZE_RATIO_FACTOR. For example, 20 changes out of 100 entries gives 20 < 25, so a delta
   * is kept, while 25 changes would fail. Because of integer division, a total below 4 makes the
   * threshold 0, so no delta is kept then.
   */
  private boolean isDeltaContextPreferred(AbstractSnapshotContext currentContext, ConcreteSnapshotContext concreteContext) {
    long deltaLength =
        currentContext.getEventSequence().getCurrent() -
        concreteContext.getEventSequence().getCurrent();
    deltaLength = deltaLength / SNAPSHOT_SEQ_NUM_GAP;
    if (log.isDebugEnabled()) log.debug("delta length=" + deltaLength + " vs max=" + MAX_DELTA_LENGTH);
    if (Math.abs(deltaLength) > MAX_DELTA_LENGTH)
      return false;

    // Only mutable and delta contexts are handled; the commit path passes a mutable context and
    // the load path passes a delta.
    Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> versionSummaries =
      currentContext instanceof MutableSnapshotContextImpl ? ((MutableSnapshotContextImpl)currentContext).getPOVersionSummariesDeltaMap() :
          ((DeltaSnapshotContext)currentContext).getPOVersionSummariesDeltaMap();

    int deltaSize = 0, concreteSize = 0;
    for (DeltaMap<ID, POVersionSummary> map : versionSummaries.values()) {
      deltaSize += map.getAdditionalValues().size() + map.getReplacedValues().size() + map.getRemovedKeys().size();
      concreteSize += map.size();
    }
    if (log.isDebugEnabled()) log.debug("delta size= " + deltaSize + " vs concrete size=" + concreteSize);
    return deltaSize < concreteSize / DELTA_SIZE_RATIO_FACTOR;
  }

  // ==============================================================

  private static final UnaryFunction<POReference, TWUUID, RuntimeException> ExtractPOReferenceUUUID =
    new UnaryFunction<POReference, TWUUID, RuntimeException>() {
      // Key function for CollectionsFactory.buildMap: the reference id's UUID, matching the
      // target_ref values the dependency mappers look up.
      public TWUUID execute(POReference poReference) throws RuntimeException {
        return ID.getTWUUID(poReference.getId());
      }
    };

  @SuppressWarnings("unchecked")
  private DeltaMap<Pair<ID, String>, String> buildMetadataDeltas(Collection<Sequenced> metadataList,
                                                                 Map<Pair<ID, String>, String> baseMetadata,
                                                                 long windowStartSeqNum, long windowEndSeqNum, boolean reverse) {
    // Starts as a delta over the base metadata. Each endpoint removes ended entries before adding
    // started ones, so a value replaced at one sequence number ends with the new value. For
    // example, if K=A ends at 768 and K=B starts at 768, the replay removes A and then puts B.
    DeltaMap<Pair<ID, String>, String> metadataDeltas = CollectionsFactory.newDeltaMap(baseMetadata);

    TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> sortedSequenced = sortSequenced(metadataList, windowStartSeqNum, windowEndSeqNum, reverse);

    for (Pair<Collection<Sequenced>, Collection<Sequenced>> endpoint : sortedSequenced.values()) {

      Collection<Sequenced> startList = endpoint.getFirst();
      Collection<Sequenced> endList = endpoint.getSecond();

      for (Sequenced<Pair<Pair<ID, String>, String>> element : endList) {
        Pair<Pair<ID, String>, String> metadataEntry = element.getDataObject();
        metadataDeltas.remove(metadataEntry.getFirst());
      }

      for (Sequenced<Pair<Pair<ID, String>, String>> element : startList) {
        Pair<Pair<ID, String>, String> metadataEntry = element.getDataObject();
        metadataDeltas.put(metadataEntry.getFirst(), metadataEntry.getSecond());
      }
    }

    return metadataDeltas;
  }

  @SuppressWarnings("unchecked")
  private Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> buildPOSnapshotDeltas(
    Collection<Sequenced> versionSummaryList,
    Map<POType.WithUUID,Map<ID, POVersionSummary>> baseVersionSummaries,
    long windowStartSeqNum,
    long windowEndSeqNum,
    boolean reverse) {

    // Builds one delta map per object type over the base summaries and applies endpoints in order,
    // removals before additions at each sequence number.
    Map<POType.WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotDeltas =
      CollectionsFactory.newHashMap();

    for (Map.Entry<POType.WithUUID, Map<ID, POVersionSummary>> baseEntry : baseVersionSummaries.entrySet()) {
      poSnapshotDeltas.put(baseEntry.getKey(), CollectionsFactory.newDeltaMap(baseEntry.getValue()));
    }

    TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> sortedSequenced = sortSequenced(versionSummaryList, windowStartSeqNum, windowEndSeqNum, reverse);

    for (Pair<Collection<Sequenced>, Collection<Sequenced>> endpoint : sortedSequenced.values()) {

      Collection<Sequenced> startList = endpoint.getFirst();
      Collection<Sequenced> endList = endpoint.getSecond();

      for (Sequenced<POVersionSummary> element : endList) {
        POVersionSummary versionSummary = element.getDataObject();
        POType.WithUUID poType = versionSummary.getType();

        DeltaMap<ID, POVersionSummary> valueMap = poSnapshotDeltas.get(poType);
        // A type absent from the base has no entries to remove.
        if (valueMap != null) {
          valueMap.remove(versionSummary.getId());
        }
      }

      for (Sequenced<POVersionSummary> element : startList) {
        POVersionSummary versionSummary = element.getDataObject();
        POType.WithUUID poType = versionSummary.getType();

        DeltaMap<ID, POVersionSummary> valueMap = poSnapshotDeltas.get(poType);
        // A type first seen inside the window gets a delta map over an empty base.
        if (valueMap == null) {
          valueMap = CollectionsFactory.newDeltaMap(Collections.<ID, POVersionSummary>emptyMap());
          poSnapshotDeltas.put(poType, valueMap);
        }
        valueMap.put(versionSummary.getId(), versionSummary);
      }
    }

    return poSnapshotDeltas;
  }

  // TODO: refactor into a helper method with build dependency deltas
  private Triple<DeltaMap<Reference, POReference>, DeltaMap<TWUUID, POReference>, DeltaMap<TWUUID, POReference>>
  buildReferenceDeltas(Collection<Sequenced> sequencedReferences,
                       Map<Reference, POReference> basePOReferenceMap,
                       Map<TWUUID, POReference> basePOReferenceByUUIDMap,
                       long windowStartSeqNum, long windowEndSeqNum, boolean reverse) {

    // Maintains three views: by Reference, by UUID, and by UUID without deletions. The last one
    // only receives puts, so the dependency mapper can resolve references that ended within the
    // window.
    DeltaMap<Reference, POReference> poReferenceDeltas =
      CollectionsFactory.newDeltaMap(basePOReferenceMap);
    DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltas =
      CollectionsFactory.newDeltaMap(basePOReferenceByUUIDMap);
    DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltasIgnoreDeletes =
      CollectionsFactory.newDeltaMap(basePOReferenceByUUIDMap);

    TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> sortedSequenced =
      sortSequenced(sequencedReferences, windowStartSeqNum, windowEndSeqNum, reverse);

    for (Pair<Collection<Sequenced>, Collection<Sequenced>> endpoint : sortedSequenced.values()) {
      Collection<Sequenced> startList = endpoint.getFirst();
      Collection<Sequenced> endList = endpoint.getSecond();

      for (Sequenced<POReference> element : endList) {
        POReference poRef = element.getDataObject();
        poReferenceDeltas.remove(poRef.getRef());
        poReferenceByUUIDDeltas.remove(ID.getTWUUID(poRef.getId()));
      }

      for (Sequenced<POReference> element : startList) {
        POReference poRef = element.getDataObject();
        poReferenceDeltas.put(poRef.getRef(), poRef);
        poReferenceByUUIDDeltas.put(ID.getTWUUID(poRef.getId()), poRef);
        poReferenceByUUIDDeltasIgnoreDeletes.put(ID.getTWUUID(poRef.getId()), poRef);
      }
    }

    return new Triple(poReferenceDeltas, poReferenceByUUIDDeltas, poReferenceByUUIDDeltasIgnoreDeletes);
  }

  private Pair<DeltaMap<ID, Collection<PODependency>>, DeltaMap<ID, Collection<PODependency>>>
  buildDependencyDeltas(Collection<Sequenced> sequencedDependencies,
                        Map<ID, Collection<PODependency>> baseDependencies,
                        Map<ID, Collection<PODependency>> baseDependents,
                        long windowStartSeqNum, long windowEndSeqNum, boolean reverse) {

    // Each dependency is indexed twice, by source id for depends-on and by target id for
    // dependents; every start or end updates both maps.
    DeltaMap<ID, Collection<PODependency>> dependenciesDeltas =
      CollectionsFactory.newDeltaMap(baseDependencies);
    DeltaMap<ID, Collection<PODependency>> dependentsDeltas =
      CollectionsFactory.newDeltaMap(baseDependents);

    TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> sortedSequenced =
      sortSequenced(sequencedDependencies, windowStartSeqNum, windowEndSeqNum, reverse);

    for (Pair<Collection<Sequenced>, Collection<Sequenced>> endpoint : sortedSequenced.values()) {
      Collection<Sequenced> startList = endpoint.getFirst();
      Collection<Sequenced> endList = endpoint.getSecond();

      for (Sequenced<PODependency> element : endList) {
        PODependency poDep = element.getDataObject();
        ID sourceId = poDep.getSourceId();
        ID targetId = Reference.getTargetId(poDep.getTargetReference());
        removeDependencyFromDeltaMap(poDep, dependenciesDeltas, sourceId, dependenciesDeltas.get(sourceId));
        removeDependencyFromDeltaMap(poDep, dependentsDeltas, targetId, dependentsDeltas.get(targetId));
      }

      for (Sequenced<PODependency> element : startList) {
        PODependency poDep = element.getDataObject();
        ID sourceId = poDep.getSourceId();
        ID targetId = Reference.getTargetId(poDep.getTargetReference());
        addDependencyToDeltaMap(poDep, dependenciesDeltas, sourceId, dependenciesDeltas.get(sourceId));
        addDependencyToDeltaMap(poDep, dependentsDeltas, targetId, dependentsDeltas.get(targetId));
      }
    }

    return new Pair(dependenciesDeltas, dependentsDeltas);
  }

  /**
   * Works on a copy so the base context's collections stay unchanged. A list that becomes empty
   * removes the key, so no empty entries are left. A missing list means there is nothing to
   * remove. Matching relies on PODependency equality.
   */
  private void removeDependencyFromDeltaMap(PODependency poDep, DeltaMap<ID, Collection<PODependency>> deltaMap,
                                            ID mapKey, Collection<PODependency> depList) {
    if (depList != null) {
      // Don't update the stored list in place; work on a new copy.
      depList = CollectionsFactory.newArrayList(depList);
      depList.remove(poDep);
      if (depList.isEmpty()) {
        deltaMap.remove(mapKey);
      } else {
        deltaMap.put(mapKey, depList);
      }
    }
  }

  /**
   * Copies the current list, or starts an empty one, before adding, for the same reason the
   * removal copies it.
   */
  private void addDependencyToDeltaMap(PODependency poDep, DeltaMap<ID, Collection<PODependency>> deltaMap,
                                       ID mapKey, Collection<PODependency> depList) {
    if (depList == null) {
      depList = CollectionsFactory.newArrayList();
    } else {
      depList = CollectionsFactory.newArrayList(depList);
    }
    depList.add(poDep);
    deltaMap.put(mapKey, depList);
  }

  /**
   * Groups elements by endpoint sequence number, ascending, or descending when reversed. Each
   * element can appear under both its start and its end. Endpoints outside the window are skipped,
   * including Long.MAX_VALUE for rows that are still open.
   */
  private TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>>
  sortSequenced(Collection<Sequenced> unsorted, long windowStartSeqNum, long windowEndSeqNum, boolean reverse) {
    TreeMap<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> sorted =
      reverse ? CollectionsFactory.<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>>
          newTreeMap(Collections.reverseOrder()) : CollectionsFactory.<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>>newTreeMap();

    for(Sequenced element : unsorted) {
      // Register both endpoints of the element that fall inside the window. When
      // replaying in reverse, the order is descending and starts and ends swap roles.
      processSequencedEndpoint(true, reverse, element, sorted, windowStartSeqNum, windowEndSeqNum); // start seq num
      processSequencedEndpoint(false, reverse, element, sorted, windowStartSeqNum, windowEndSeqNum); // end seq num
    }

    return sorted;
  }

  private void processSequencedEndpoint(boolean start, boolean reverse, Sequenced element, Map<Long, Pair<Collection<Sequenced>, Collection<Sequenced>>> map,
                                        long windowStartSeqNum, long windowEndSeqNum) {
    long seqNum = start ? element.getStartSeqNum() : element.getEndSeqNum();

    // The window excludes its lower bound because the base already reflects changes made at that
    // sequence number.
    if (seqNum > windowStartSeqNum && seqNum <= windowEndSeqNum) {

      Pair<Collection<Sequenced>, Collection<Sequenced>> entry = map.get(seqNum);
      if (entry == null) {
        Collection<Sequenced> startedList = CollectionsFactory.newArrayList();
        Collection<Sequenced> endedList = CollectionsFactory.newArrayList();
        entry = new Pair(startedList, endedList);
        map.put(seqNum, entry);
      }
      // First list means added and second means removed. Forward: a start adds and an end removes.
      // Reversed: a start removes and an end adds, undoing the change in reverse.
      Collection<Sequenced> endpointList = (start ^ reverse) ? entry.getFirst() : entry.getSecond(); // XOR
      endpointList.add(element);
    }
  }

  // ===============================================================

  private static class PORowMapper implements ParameterizedRowMapper<POVersionSummary> {

    private static final String COLUMN_PO_TYPE = "po_type";
    private static final String COLUMN_PO_ID = "po_id";
    private static final String COLUMN_PO_ROOT_ID = "po_root_id";
    private static final String COLUMN_PO_GUID = "po_guid";
    private static final String COLUMN_PO_VERSION_ID = "po_version_id";
    private static final String COLUMN_VERSION_SUMMARY_ID = "version_summary_id";
    private static final String COLUMN_PO_NAME = "po_name";
    private static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "last_modified_by_user_id";
    private static final String COLUMN_LAST_MODIFIED = "last_modified";
    private static final String COLUMN_XML = "po_data";
    private static final String COLUMN_VALID_STATE = "valid_state";
    private static final String COLUMN_VALIDATION_ERRS = "validation_errs";

    /**
     * Metadata of the same snapshot view, used only to attach each object's DESCRIPTION entry.
     */
    private Map<Pair<ID, String>, String> metadata;

    public PORowMapper(Map<Pair<ID, String>, String> metadata) {
      this.metadata = metadata;
    }

    /**
     * Reads columns by name, so the select order does not matter.
     */
    public POVersionSummary mapRow(ResultSet rs, int rowNumber) throws SQLException {
      POType type = POType.fromID(rs.getInt(COLUMN_PO_TYPE));
      ID id = ID.get((POType.WithUUID)type, rs.getString(COLUMN_PO_ID));

      TWUUID rootId = TWUUID.fromString(rs.getString(COLUMN_PO_ROOT_ID));
      String guid = rs.getString(COLUMN_PO_GUID);
      TWUUID versionId = TWUUID.fromString(rs.getString(COLUMN_PO_VERSION_ID));
      TWUUID cacheVersionId = TWUUID.fromString(rs.getString(COLUMN_VERSION_SUMMARY_ID));

      String name = rs.getString(COLUMN_PO_NAME);

      ID<POType.User> lastModifiedBy =
          ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID));
      Timestamp lastModified = rs.getTimestamp(COLUMN_LAST_MODIFIED);
      String xml = DAOHelper.streamToString(rs.getBinaryStream(COLUMN_XML));

      String description = metadata.get(new Pair<ID,String>(id, "DESCRIPTION"));

      BigDecimal validState = rs.getBigDecimal(COLUMN_VALID_STATE);
      String validationErrs = DAOHelper.streamToString(rs.getBinaryStream(COLUMN_VALIDATION_ERRS));

      return new POVersionSummary(id, rootId, versionId, cacheVersionId, name, description, guid, lastModified, lastModifiedBy, xml,
          validState, validationErrs);
    }

  }

  private static class PODependencyRowMapper implements ParameterizedRowMapper<PODependency> {

    private static final String COLUMN_SOURCE_TYPE = "source_type";
    private static final String COLUMN_SOURCE_ID = "source_id";
    private static final String COLUMN_SOURCE_LOCATION = "source_location";
    private static final String COLUMN_TARGET_REF = "target_ref";


    /**
     * References of the same load, keyed by UUID, used to turn target_ref into the target's
     * Reference.
     */
    private Map<TWUUID, POReference> referenceMap;

    public PODependencyRowMapper(Map<TWUUID, POReference> referenceMap) {
      this.referenceMap = referenceMap;
    }

    public PODependency mapRow(ResultSet rs, int rowNumber) throws SQLException {
      POType type = POType.fromID(rs.getInt(COLUMN_SOURCE_TYPE));
      ID id = ID.get((POType.WithUUID)type, rs.getString(COLUMN_SOURCE_ID));
      String location = rs.getString(COLUMN_SOURCE_LOCATION);
      TWUUID targetRefUUID = TWUUID.fromString(rs.getString(COLUMN_TARGET_REF));

      POReference ref = referenceMap.get(targetRefUUID);
      if (ref == null) throw new IllegalStateException("Cannot find POReference with id " + targetRefUUID);
      // The dependency stores the target's Reference, not the POReference row.
      return new PODependency(id, location, ref.getRef());
    }

  }

  // ===============================================================

  /**
   * A Spring ParameterizedRowMapper for creating POReference objects. This is meant
   * to be called in a loop to create a list of POReference objects from a
   * SimpleJdbcTemplate.query() call.
   */
  private static ParameterizedRowMapper<POReference> POReferenceRowMapper = new ParameterizedRowMapper<POReference>() {

    private static final String COLUMN_REFERENCE_ID = "reference_id";
    private static final String COLUMN_TARGET_TYPE = "target_type";
    private static final String COLUMN_TARGET_ID = "target_id";
    private static final String COLUMN_XML = "target_summary_data";
    private static final String COLUMN_DEPENDENCY_PATH_ID = "dep_path_id";

    // Builds the Reference from the dependency path looked up through DependencyPathDAO plus the
    // target id, and keeps the summary data as text.
    public POReference mapRow(ResultSet rs, int rowNumber) throws SQLException {
      ID<POType.POReference> id = ID.get(POType.POReference, rs.getString(COLUMN_REFERENCE_ID));
      POType targetType = POType.fromID(rs.getInt(COLUMN_TARGET_TYPE));
      ID targetId = ID.get((POType.WithUUID)targetType, rs.getString(COLUMN_TARGET_ID));
      ID<POType.DependencyPath> depPathId = ID.get(POType.DependencyPath, rs.getBigDecimal(COLUMN_DEPENDENCY_PATH_ID));
      String xml = DAOHelper.streamToString(rs.getBinaryStream(COLUMN_XML));
      Reference ref = new Reference(DependencyPathDAO.getPath(depPathId), targetId);

      return new POReference(id, ref, xml);
    }
  };

  /**
   * Maps a metadata row together with its live range; the entry is ((object id, meta key), data),
   * the shape buildMetadataDeltas unpacks.
   */
  private static class SequencedMetadataRowMapper implements ParameterizedRowMapper<Sequenced> {

    public Sequenced mapRow(ResultSet rs, int rowNumber) throws SQLException {
      long startSeqNum = rs.getLong("start_seq_num");
      long endSeqNum = rs.getLong("end_seq_num");
      // getLong returns 0 for SQL NULL, so an open row gets Long.MAX_VALUE, which lies above any
      // window end and is never replayed as an end.
      if (endSeqNum == 0) endSeqNum = Long.MAX_VALUE;

      ID poId = ID.get((POType.WithUUID)POType.fromID(rs.getInt("po_type")), rs.getString("po_id"));
      String metaKey = rs.getString("meta_key");
      String poData = DAOHelper.streamToString(rs.getBinaryStream("po_data"));

      Pair<Pair<ID, String>, String> metadataEntry =
        new Pair(new Pair(poId, metaKey), poData);

      return new Sequenced(startSeqNum, endSeqNum, metadataEntry);

    }

}

  /**
   * Same mapping as PORowMapper plus the live range; descriptions come from the target's metadata
   * deltas.
   */
  private static class SequencedVersionSummaryRowMapper implements ParameterizedRowMapper<Sequenced> {

    private Map<Pair<ID, String>, String> metadata;

    public SequencedVersionSummaryRowMapper(Map<Pair<ID, String>, String> metadata) {
      this.metadata = metadata;
    }

    public Sequenced mapRow(ResultSet rs, int rowNumber) throws SQLException {
      long startSeqNum = rs.getLong("start_seq_num");
      long endSeqNum = rs.getLong("end_seq_num");
      if (endSeqNum == 0) endSeqNum = Long.MAX_VALUE;

      POType type = POType.fromID(rs.getInt("po_type"));
      ID id = ID.get((POType.WithUUID)type, rs.getString("po_id"));

      TWUUID rootId = TWUUID.fromString(rs.getString("po_root_id"));
      String guid = rs.getString("po_guid");
      TWUUID versionId = TWUUID.fromString(rs.getString("po_version_id"));
      TWUUID cacheVersionId = TWUUID.fromString(rs.getString("version_summary_id"));

      String name = rs.getString("po_name");

      ID<POType.User> lastModifiedBy =
          ID.get(POType.User, rs.getBigDecimal("last_modified_by_user_id"));
      Timestamp lastModified = rs.getTimestamp("last_modified");
      String xml = DAOHelper.streamToString(rs.getBinaryStream("po_data"));

      String description = metadata.get(new Pair<ID,String>(id, "DESCRIPTION"));

      BigDecimal validState = rs.getBigDecimal("valid_state");
      String validationErrs = DAOHelper.streamToString(rs.getBinaryStream("validation_errs"));

      POVersionSummary versionSummary = new POVersionSummary(id, rootId, versionId, cacheVersionId, name, description,
          guid, lastModified, lastModifiedBy, xml, validState,
          validationErrs);

      return new Sequenced(startSeqNum, endSeqNum, versionSummary);
    }

  }

  /**
   * Maps a reference row with its live range, building the Reference the same way as
   * POReferenceRowMapper.
   */
  private static class SequencedReferenceRowMapper implements ParameterizedRowMapper<Sequenced> {

    public Sequenced mapRow(ResultSet rs, int rowNumber) throws SQLException {
      long startSeqNum = rs.getLong("start_seq_num");
      long endSeqNum = rs.getLong("end_seq_num");
      if (endSeqNum == 0) endSeqNum = Long.MAX_VALUE;

      ID<POType.POReference> id = ID.get(POType.POReference, rs.getString("reference_id"));
      POType targetType = POType.fromID(rs.getInt("target_type"));
      ID targetId = ID.get((POType.WithUUID)targetType, rs.getString("target_id"));
      ID<POType.DependencyPath> depPathId = ID.get(POType.DependencyPath, rs.getBigDecimal("dep_path_id"));
      String xml = DAOHelper.streamToString(rs.getBinaryStream("target_summary_data"));
      Reference ref = new Reference(DependencyPathDAO.getPath(depPathId), targetId);
      POReference poRef = new POReference(id, ref, xml);

      return new Sequenced(startSeqNum, endSeqNum, poRef);
    }

  }

  /**
   * Maps a dependency row with its live range, resolving target_ref through the map that keeps
   * deleted references.
   */
  private static class SequencedDependencyRowMapper implements ParameterizedRowMapper<Sequenced> {

    private Map<TWUUID, POReference> referenceMap;

    public SequencedDependencyRowMapper(Map<TWUUID, POReference> referenceMap) {
      this.referenceMap = referenceMap;
    }

    public Sequenced mapRow(ResultSet rs, int rowNumber) throws SQLException {
      long startSeqNum = rs.getLong("start_seq_num");
      long endSeqNum = rs.getLong("end_seq_num");
      if (endSeqNum == 0) endSeqNum = Long.MAX_VALUE;

      POType type = POType.fromID(rs.getInt("source_type"));
      ID id = ID.get((POType.WithUUID)type, rs.getString("source_id"));
      String location = rs.getString("source_location");
      TWUUID targetRefUUID = TWUUID.fromString(rs.getString("target_ref"));

      POReference ref = referenceMap.get(targetRefUUID);
      if (ref == null) throw new IllegalStateException("Cannot find POReference with id " + targetRefUUID);
      PODependency poDep = new PODependency(id, location, ref.getRef());

      return new Sequenced(startSeqNum, endSeqNum, poDep);
    }

  }

  //============================================

  private void dbLockTip() {
    // A false result is treated as the lock row being absent: it is created with a description,
    // then locked again with the second flag set to true.
    if (!DBLockHelper.lock(getTipLockId(branchId), false)){
      log.warn("tip lock for branch " + branchId + " missing... creating");
      DBLockHelper.createLock(getTipLockId(branchId), getTipLockDescription(branchId));
      DBLockHelper.lock(getTipLockId(branchId), true);
    }
  }

  private static final String getTipLockId(ID<POType.Branch> branchId) {
    // Prefixes the branch UUID, so each branch has its own tip lock id.
    return "Tip." + ID.getUUID(branchId);
  }

  private static final String getTipLockDescription(ID<POType.Branch> branchId) {
    return "branch tip lock for " + branchId;
  }

  public Collection<AbstractSnapshotContext> getAllSnapshotContexts() {
    // Exposes every cached context, concrete and delta, held for this branch.
    return snapshots.values();
  }

}
