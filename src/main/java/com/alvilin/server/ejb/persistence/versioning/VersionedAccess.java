package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.RegistryConstants;

/**
 * Abstract utility for implementing database reads and writes against live, versioned data.
 */
public abstract class VersionedAccess
{
  /**
   * Passed to the writeAccess overload that takes it, so the caller can supply the
   * SnapshotCreatedEvent broadcast when a branch tip changes.
   */
  public interface CustomSnapshotCreatedEventProvider
  {
    public SnapshotCreatedEvent getCustomSnapshotCreatedEvent() throws AlraNoException;
  }

  /**
   * Unversioned fallback. readAccess and the first two writeAccess overloads run work directly on
   * the calling thread, but only for the VersioningContext.none() context. Every other member
   * throws UnsupportedOperationException, except isRetry, which reports false.
   */
  public static class Stub extends VersionedAccess
  {
    public VersioningContext getThreadVersioningContext() {
      throw new UnsupportedOperationException();
    }
    public SnapshotContext getThreadSnapshotContext() {
      throw new UnsupportedOperationException();
    }
    public MutableSnapshotContext getThreadMutableSnapshotContext() {
      throw new UnsupportedOperationException();
    }
    public <A, X extends Exception> A readAccess(VersioningContext context, AlraNoCallable<A, X> work) throws X, AlraNoException {
      // Calling equals on none() rather than on context means a null context never causes a
      // NullPointerException; under the equals contract it compares unequal and falls through to
      // the throw.
      if (VersioningContext.none().equals(context)) {
        return work.call();
      }
      throw new UnsupportedOperationException("Read access to unversioned scope requires a none() context");
    }
    public <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> work) throws X, AlraNoException {
      if (VersioningContext.none().equals(context)) {
        return work.call();
      }
      throw new UnsupportedOperationException("Write access to unversioned scope requires a none() context");
    }
    public <A, X extends Exception> A writeAccess(VersioningContext context, ID<POType.Snapshot> newSnapshotId, AlraNoCallable<A, X> work) throws X, AlraNoException {
      // Under none() the requested snapshot id is ignored and no snapshot is created.
      if (VersioningContext.none().equals(context)) {
        return work.call();
      }
      throw new UnsupportedOperationException("Write access to unversioned scope requires a none() context");
    }
    public <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> work, CustomSnapshotCreatedEventProvider provider) throws X, AlraNoException {
      throw new UnsupportedOperationException();
    }
    public <A, X extends Exception> ID<POType.Branch> createNewBranch(BranchCreationDetails details, AlraNoCallable<A, X> work) throws X, AlraNoException {
      throw new UnsupportedOperationException();
    }
    public <A, X extends Exception> ID<POType.Snapshot> createNewSnapshot(ID<POType.Branch> branchId, ID<POType.Snapshot> newTipId, AlraNoCallable<A, X> work) throws X, AlraNoException {
      throw new UnsupportedOperationException();
    }
    public <A, X extends Exception> A mutateInSingleTransaction(AlraNoCallable<A, X> work, ID<POType.Branch>... branchIds) throws X, AlraNoException {
      throw new UnsupportedOperationException();
    }
    public EventSequence getTipEventSequence(ID<POType.Branch> branchId) {
      throw new UnsupportedOperationException();
    }
    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long tipSequenceNumber) throws AlraNoException {
      throw new UnsupportedOperationException();
    }
    public boolean isRetry() {
      return false;
    }
  }

  /**
   * The first call triggers loading of InstanceHolder, so the registry lookup is deferred until
   * then and, by the JVM class-initialisation rules, happens exactly once even under concurrent
   * first calls.
   */
  public static VersionedAccess get() {
    return InstanceHolder.instance;
  }

  private static class InstanceHolder
  {
    /**
     * Fixed after class initialisation; a later change to the registry entry is not seen by get().
     */
    private static final VersionedAccess instance;

    static {
      // If this block throws, InstanceHolder fails to initialise and every later get() fails with
      // NoClassDefFoundError instead of retrying the lookup.
      Registry registry = Registry.getInstance();
      // A registered object that is not a VersionedAccess fails here with a ClassCastException
      // during class initialisation.
      instance = (VersionedAccess)registry.getObject(RegistryConstants.VERSIONED_ACCESS);
    }
  }

  /**
   * @return the branch context of the current thread (do not modify it!)
   */
  public abstract VersioningContext getThreadVersioningContext();

  /**
   * This is a convenience method: it is the same as calling
   * <code>get().getThreadVersioningContext().getCurrentView().getSnapshot()</code>
   *
   * @return a non-null snapshot context object
   */
  public abstract SnapshotContext getThreadSnapshotContext();

  /**
   * This is a convenience method: it is the same as calling
   * <code>get().getThreadVersioningContext().getCurrentView().getSnapshot().asMutableSnapshotContext()</code>
   *
   * @return a non-null mutable snapshot context object
   */
  public abstract MutableSnapshotContext getThreadMutableSnapshotContext();

  /**
   * This method can be used by CRUD services that aren't branch-aware to access versioned data in the context of
   * a branch. The caller chooses the branch in which to access data, and simultaneously chooses the state of the
   * branch being read (the snapshot tip, or the previous version of the snapshot, or an empty state which
   * reflects only the immutable model).
   * Note that while a variety of transaction types will bind the current thread to its branch, this method can
   * be used from any transaction type, and works equally well in a transactionless scope.
   *
   * @param <A> the return value type of 'work'
   * @param <X> the exception type (extends Exception) that admissibly can be thrown from 'work'
   * @param context the view of data in which work is performed
   * @param work the work to perform
   * @return the return value of work
   * @throw X if work throws X
   * @throw RuntimeException in general, any RuntimeException may be thrown  if work throws it
   */
  public abstract <A, X extends Exception> A readAccess(VersioningContext context, AlraNoCallable<A, X> work)
    throws X, AlraNoException;

  /**
   * This method can be used by CRUD services that aren't branch-aware to update versioned data in the context of
   * a branch. The caller chooses only the branch in which to make changes. The branch tip will be read from,
   * updates will be applied to the data, and the tip will then be advanced to reflect all the updates.
   * <p>
   * This method accesses the data in the current transaction scope, if any.
   *
   * @param <A> the return value type of 'work'
   * @param <X> the exception type (extends Exception) that admissibly can be thrown from 'work'
   * @param context the branch in which work is performed, and the atomic unit of versioned data
   * @param work the work to perform
   * @return the return value of work
   * @throw X if work throws X
   * @throw RuntimeException in general, any RuntimeException may be thrown  if work throws it
   */
  public abstract <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> work)
    throws X, AlraNoException;

  /**
   * This method can be used by CRUD services that aren't branch-aware to update versioned data in the context of
   * a branch. The caller chooses only the branch in which to make changes. The branch tip will be read from,
   * updates will be applied to the data, and the tip will then be advanced to reflect all the updates.
   * <p>
   * This method creates a new transaction scope. If one exists already, an exception is thrown.
   *
   * @param <A> the return value type of 'work'
   * @param <X> the exception type (extends Exception) that admissibly can be thrown from 'work'
   * @param context the branch in which work is performed, and the atomic unit of versioned data
   * @param newTipId the id to use for a tip snapshot created during this work (if applicable)
   * @param work the work to perform
   * @return the return value of work
   * @throw X if work throws X
   * @throw RuntimeException in general, any RuntimeException may be thrown  if work throws it
   */
  public abstract <A, X extends Exception> A writeAccess(VersioningContext context, ID<POType.Snapshot> newTipId, AlraNoCallable<A, X> work)
    throws X, AlraNoException;

  /**
   * This method can be used by CRUD services that aren't branch-aware to update versioned data in the context of
   * a branch. The caller chooses only the branch in which to make changes. The branch tip will be read from,
   * updates will be applied to the data, and the tip will then be advanced to reflect all the updates.
   * <p>
   * This method accesses the data in the current transaction scope, if any.
   *
   * @param <A> the return value type of 'work'
   * @param <X> the exception type (extends Exception) that admissibly can be thrown from 'work'
   * @param context the branch in which work is performed, and the atomic unit of versioned data
   * @param work the work to perform
   * @param eventProvider the callback to use to obtain events broadcast for any modifications that occur to branch tips
   * @return the return value of work
   * @throw X if work throws X
   * @throw RuntimeException in general, any RuntimeException may be thrown  if work throws it
   */
  public abstract <A, X extends Exception> A writeAccess(VersioningContext context, AlraNoCallable<A, X> work, CustomSnapshotCreatedEventProvider eventProvider)
    throws X, AlraNoException;

  /**
   * Creates a new, empty branch from a snapshot. New snapshot, tips, and branches are created,
   * using a read-only transaction scope for all data access. The branch tip is not thread bound,
   * and can be used to write data via versioned access afterwards
   * @param details the details of the branch to create
   * @param work the work to perform
   * @return the id of the created branch
   */
  public abstract <A, X extends Exception> ID<POType.Branch> createNewBranch(BranchCreationDetails details, AlraNoCallable<A, X> work)
    throws X, AlraNoException;

  /** Creates a snapshot for an existing branch. Create the snapshot, then bind the current thread to
  * the branch tip, with a new transaction scope, and do the specified work.
  * Note that this operation can commit: the read-only scope commits at the end of this method, and then
  * a new writable scope is established.
  * The branch tip is not thread bound,  after this new scope has committed. It can be used to write
  * data via versioned access afterwards. <code>work</code> can consist of further versioned writes.
  * @param branchId the id of the branch to which the tip will be added.
  * @param snapshotId the id for the snapshot that will be the new tip
  * @param work a piece of code to be run after committing the current transaction and creating a new snapshot with the supplied id.
  * @returns tip snapshot created during work
  */
  public abstract <A, X extends Exception> ID<POType.Snapshot> createNewSnapshot(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, AlraNoCallable<A, X> work)
    throws X, AlraNoException;

  /**
   * Executes the work in an environment where the branches are all available for write,
   * and then issues an EventSequence for all of the branches.
   * This is writeAccess except that when the tip is updated, its tip snapshot ID is also appended in the sequence
   * for as many snapshot ID generators as there are branches.  The net effect is that the same snapshot id
   * is used for all generators, in addition to whatever snapshot ids are created in the event.
   *
   * @param <A> the return value type of 'work'
   * @param <X> the exception type (extends Exception) that admissibly can be thrown from 'work'
   * @param work the work to perform
   * @param branchIds the branches that should be made available for write
   * @return the return value of work
   * @throw X if work throws X
   * @throw RuntimeException in general, any RuntimeException may be thrown  if work throws it
   */
  public abstract <A,X extends Exception> A mutateInSingleTransaction(AlraNoCallable<A, X> work, ID<POType.Branch>... branchIds)
    throws X, AlraNoException;

  /**
   * @return the last event broadcast for the given branch tip, null if no committed transaction has altered the branch
   */
  public abstract EventSequence getTipEventSequence(ID<POType.Branch> branchId) throws AlraNoException;

  /**
   * @return the event, if any, that triggered a given snapshot's creation
   */
  public abstract SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long tipSequenceNumber) throws AlraNoException;

  public abstract boolean isRetry();
}
