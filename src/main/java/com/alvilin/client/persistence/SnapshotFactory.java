/*
 * Finds, saves and removes snapshot persistent objects through the inherited persistence delegate,
 * always querying with an empty versioning context and a filter object. Default and latest
 * snapshots are resolved differently depending on whether the environment reports itself as a
 * repository: the repository path prefers the tip of the project's default branch, and the other
 * path prefers snapshots carrying the default flag. Branch and project lookups go through the
 * BranchFactory and ProjectFactory singletons, and the tip lookups go back through this factory's
 * own delegate. Saves and removals send a POEvent after the inherited operation succeeds.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByDefaultFlagFilter;
import com.alvilin.server.ejb.persistence.FindByNameAndBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Unversioned factory for POType.Snapshot; most queries pass VersioningContext.none() and differ
 * only in the filter they build.
 */
public class SnapshotFactory extends AbstractUnversionedPOFactory<POType.Snapshot, Snapshot>
{
  /**
   * Created eagerly when the class loads and handed out by getInstance.
   */
  private static final SnapshotFactory instance = new SnapshotFactory();
  private static Category logger = Logger.getLogger(SnapshotFactory.class
      .getName());

  public SnapshotFactory()
  {
    super(true);
  }

  /**
   * Lets callers supply the delegate that every query and save of this instance goes through.
   */
  public SnapshotFactory(PersistenceServicesDelegate psDelegate)
  {
    super(psDelegate, true);
  }

  public static SnapshotFactory getInstance()
  {
    return instance;
  }

  @Override
  protected POType.Snapshot getPOType()
  {
    return POType.Snapshot;
  }

  @Override
  public Snapshot create()
  {
    // Delegates to createSnapshot, so both entry points return a fresh, unsaved Snapshot.
    return createSnapshot();
  }

  public Snapshot createSnapshot()
  {
    return new Snapshot();
  }

  public Snapshot getTipOfBranch(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    Branch branch = (BranchFactory.getInstance()
        .findByPrimaryKey(branchId));
    // Looks up the tip through this instance, so a factory built with its own delegate reads the
    // tip through that delegate.
    return (findByPrimaryKey(branch.getTipSnapshotId()));
  }

  public List<Snapshot> findByBranch(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    // The filter is used unwrapped, so no sort type or archived setting is applied and result
    // order is whatever the delegate returns.
    return psDelegate.findByFilter(VersioningContext.none(), getPOType(),
        new FindByBranchIdFilter(branchId));
  }

  public List<Snapshot> findNamedByProject(ID<POType.Project> projectId)
      throws AlraNoException
  {
    // Combines the project and named-snapshot criteria inside one sorted filter, ordered by
    // sequence number.
    SortedFilter filter = new SortedFilter();
    filter.setSortType(SortedFilter.SortType.Seq_Num);
    filter.addExtraFilter(new FindByProjectIdFilter(projectId));
    filter.addExtraFilter(new FindNamedFilter());
    return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
  }
  
  public Snapshot findByNameInBranch(String snapshotName, ID<POType.Branch> branchId) throws AlraNoException {
    FindByNameAndBranchIdFilter filter = new FindByNameAndBranchIdFilter(branchId, snapshotName);
    // The single result is cast to Snapshot.
    return (Snapshot) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), filter);
  }
  
  /**
   * Returns null when the short name matches no project or no snapshot in it has the name.
   */
  public Snapshot findByNameInProject(String projectShortName, String snapshotName) throws AlraNoException
  {
    Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
    if(project == null){ return null; }
    // No sort type is set, so if several snapshots share the name, which one comes first depends
    // on the filter's default ordering.
    SortedFilter filter = new SortedFilter();
    filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
    filter.addExtraFilter(new FindByNameFilter(snapshotName));
    List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    if (snapshots.size() == 0) {
      return null;
    }
    return snapshots.get(0); // return the first of the resulting snapshots
  }

  public Snapshot findDefaultInProject(String projectShortName)
      throws AlraNoException
  {
    Project project = ProjectFactory.getInstance().findByShortName(
        projectShortName);
    if(project == null){ return null; }
    return findDefaultInProject(project);
  }
  
  /**
   * Null when either the project or its default snapshot is missing; otherwise the context carries
   * the repository flag read here.
   */
  public VersioningContext findDefaultVCInProject(String projectShortName) throws AlraNoException {
    
    Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
    if(project == null) { return null; }
    Snapshot defaultSnapshot = findDefaultInProject(project);
    boolean inRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
    
    return (defaultSnapshot != null) ? VersioningContext.forSnapshot(defaultSnapshot.getId(), inRepository) : null;
    
  }
  
  /**
   * Chooses among four cases: repository without default branch takes the last project snapshot;
   * non-repository without default branch takes the first default-flagged project snapshot;
   * repository with default branch takes that branch's tip; non-repository with default branch
   * takes the first default-flagged snapshot in the branch, then falls back to the first
   * default-flagged one in the project.
   */
  public Snapshot findDefaultInProject(Project project)
      throws AlraNoException
  {
    // Read once up front because both the branch and no-branch paths split on it.
    boolean isRepository = EnvironmentServicesDelegateFactory.getInstance()
        .newInstance().isRepository();

    // Get default branch
    Branch branch = BranchFactory.getInstance().findDefaultBranchInProject(
        project.getShortName());

    Snapshot snapshot = null;

    if (branch == null)
    { // No default branch found
      if (logger.isDebugEnabled())
      {
        logger
            .debug("No default branch found in project, find the default snapshot in project directly.");
      }

      if (isRepository)
      {
        // Take the last snapshot in the project
        FindByProjectIdFilter filter = new FindByProjectIdFilter(project.getId());
        List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        if (snapshots.size() == 0) {
          snapshot = null;
        } else {
          // Plain project filter with no sort, so the last element is the last in the delegate's
          // returned order.
          snapshot = snapshots.get(snapshots.size() - 1);
        }
        
      }
      else
      {
        // Get the unarchived snapshot in this project with the default flag
        SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
        filter.addExtraFilter(new FindByDefaultFlagFilter());
        List<Snapshot> snapshots = psDelegate.findByFilter(
            VersioningContext.none(), getPOType(), filter);
        if (snapshots.size() == 0)
        {
          snapshot = null;
        }
        else
        {
          snapshot = snapshots.get(0);
        }
      }
    }
    else
    {// default branch found
      if (logger.isDebugEnabled())
      {
        logger.debug("Default branch found: " + branch.getBranchId());
      }
      // Failures from getTipOfBranch are not caught here and propagate to the caller.
      if (isRepository)
      {
        // Get the tip snapshot of the default branch
        snapshot = getTipOfBranch(branch.getBranchId());
      }
      else
      {
        // Get the unarchived snapshot in the default branch with the default
        // flag
        SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
        filter.addExtraFilter(new FindByDefaultFlagFilter());
        filter.addExtraFilter(new FindByBranchIdFilter(branch.getBranchId()));

        List<Snapshot> snapshots = psDelegate.findByFilter(
            VersioningContext.none(), getPOType(), filter);

        // A default-flagged snapshot may live outside the default branch; the second query drops
        // the branch criterion to find it.
        if (snapshots.size() == 0)
        { // Snapshot not found in the default branch
          // Get the unarchived snapshot in the project with the default flag
          filter = new SortedFilter();
          filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
          filter.addExtraFilter(new FindByDefaultFlagFilter());
          snapshots = psDelegate.findByFilter(VersioningContext.none(),
              getPOType(), filter);
        }
        if (snapshots.size() == 0)
        { // No default snapshot found
          snapshot = null;
        }
        else
        {
          snapshot = snapshots.get(0);
        }
      }
    }

    return snapshot;
  }

  /**
   * Each shorter overload passes false for the missing flags, so this one includes archived
   * snapshots and sorts ascending by sequence number.
   */
  public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    return findNamedSnapshots(branchId, false);
  }

  public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId,
      boolean excludeArchived) throws AlraNoException
  {
    return findNamedSnapshots(branchId, excludeArchived, false);
  }

  public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId,
      boolean excludeArchived, boolean sortDescending) throws AlraNoException
  {
    return findNamedSnapshots(branchId, excludeArchived, sortDescending, false);
  }

  /**
   * Sorts by original creation time or by sequence number, ascending unless sortDescending is set.
   */
  public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId,
      boolean excludeArchived, boolean sortDescending, boolean sortOriginalCreation) throws AlraNoException
  {
    SortedFilter filter = new SortedFilter();
    if(sortOriginalCreation)
    {
      filter.setSortType(SortedFilter.SortType.Orig_Created_On);
    }
    else
    {
      filter.setSortType(SortedFilter.SortType.Seq_Num);
    }
    
    if(sortDescending)
    {
      filter.setSortOrder(SortedFilter.SortOrder.DESC);
    }
    filter.addExtraFilter(new FindByBranchIdFilter(branchId));
    filter.addExtraFilter(new FindNamedFilter());
    // ArchivedAndUnarchived is set only when archived snapshots are wanted; otherwise the filter's
    // own default filter type decides.
    if (excludeArchived == false)
    {
      filter.setFilterType(SortedFilter.FilterType.ArchivedAndUnarchived);
    }
    return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
  }

  public Snapshot findLatestNamedSnapshot(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    // Relies on the one-argument overload's ascending sequence-number order, so the last element
    // has the highest sequence number; archived snapshots count too.
    List<Snapshot> snapshots = findNamedSnapshots(branchId);
    return (!snapshots.isEmpty()) ? snapshots.get(snapshots.size() - 1) : null;
  }

  /**
   * Find the latest snapshot. For the repository environment, return the tip
   * snapshot of the default branch if it exists; otherwise find the default
   * snapshot of the project. Either way fall back to the latest snapshot
   * based on 'created on'.
   */
  public Snapshot findLatestSnapshot(ID<POType.Project> projectId)
      throws AlraNoException
  {
    Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);

    // Starts as true and stays true if the environment lookup throws, so a failed lookup takes the
    // repository path.
    boolean isRepository = true;

    try
    {
      isRepository = EnvironmentServicesDelegateFactory.getInstance()
          .newInstance().isRepository();
    }
    catch (AlraNoException e)
    {

    }
    if (!isRepository)
    {
      Snapshot snapshot = null;
      try
      {
        // A failure here is only logged at debug level and treated like a missing default
        // snapshot.
        snapshot = findDefaultInProject(project);
      }
      catch (AlraNoException e)
      {
        logger.debug(e.getLocalizedMessage());
      }
      //If there is no default snapshot then just get the latest based on 'created on'.
      return (snapshot != null) ? snapshot : getLatestSnapshot(project);
    }
    else
    { 
      //Repository
      Snapshot defSnapshot = getSnapshotForDefaultBranch(project);
      return defSnapshot != null ? defSnapshot : getLatestSnapshot(project);
    }
  }

  /** An acronym for a new snapshot of the project, unique among its snapshots' acronyms. */
  public String genUniqueSnapshotAcronym(ID<POType.Project> projectId, String name) throws AlraNoException
  {
    // Archived snapshots are included so their acronyms also count as taken across the whole
    // project.
    SortedFilter filter = new SortedFilter();
    filter.setFilterType(SortedFilter.FilterType.ArchivedAndUnarchived);
    filter.addExtraFilter(new FindByProjectIdFilter(projectId));
    return genUniqueAcronym(findByFilter(filter), name);
  }

  /** An acronym for a new snapshot of the branch, unique among the branch's snapshots' acronyms. */
  public String genUniqueSnapshotAcronym(ID<POType.Project> projectId, ID<POType.Branch> branchId, String name) throws AlraNoException
  {
    // Here projectId is not added to the filter; only the branch's snapshots, archived or not, are
    // checked.
    SortedFilter filter = new SortedFilter();
    filter.setFilterType(SortedFilter.FilterType.ArchivedAndUnarchived);
    filter.addExtraFilter(new FindByBranchIdFilter(branchId));
    return genUniqueAcronym(findByFilter(filter), name);
  }

  /**
   * Gathers existing acronyms into a set, so duplicates collapse, and lets
   * BranchFactory.uniqueAcronym derive a name not in it.
   */
  private static String genUniqueAcronym(List<Snapshot> snapshots, String name)
  {
    Set<String> taken = new HashSet<String>();
    for (Snapshot snapshot : snapshots)
    {
      taken.add(snapshot.getAcronym());
    }
    return BranchFactory.uniqueAcronym(name, taken);
  }

  public List<Snapshot> findByFilter(Filter filter) throws AlraNoException
  {
    return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
  }

  /**
   * Same as save, including the event.
   */
  public void internalSave(Snapshot po) throws AlraNoException
  {
    save(po);
  }

  @Override
  public void save(Snapshot po) throws AlraNoException
  {
    // The event type is chosen before super.save runs, so it reflects whether the object was new
    // when save was called: 2 for new, 3 otherwise.
    int type = 3;

    // new snapshots are reported with a different event type
    if (po.isNew())
    {
      type = 2;
    }
    super.save(po);

    // If super.save throws, this line is not reached and no event is sent.
    sendEvent(new POEvent(po.getId(), type));
  }

  @Override
  public void remove(ID<POType.Snapshot> id) throws AlraNoException
  {
    super.remove(id);
    // The event is sent only after the inherited removal returns normally, with the id passed in.
    sendEvent(new POEvent(id, 1));
  }

  @Override
  public void remove(Snapshot po) throws AlraNoException
  {
    super.remove(po);

    sendEvent(new POEvent(po.getId(), 1));
  }

  /**
   * Never throws the checked exception: each failure is logged or swallowed and ends in a fallback
   * or null.
   */
  public VersioningContext findVCInProject(String projShortName)
  {
    // Uses the quiet lookup, so an unknown short name gives a null project that is checked in both
    // branches below.
    Project project = ProjectFactory.getInstance().findQuietlyByShortName(projShortName);
    
    boolean isRepository = true; 
    
    try
    {
      isRepository = EnvironmentServicesDelegateFactory.getInstance()
          .newInstance().isRepository();
    }
    catch(AlraNoException ex)
    {
      
    }
    
    if (!isRepository)
    {
      if (project != null)
      {
        VersioningContext context = null;
        try
        {
          // Looks the project up again by short name, and a failure is logged as a warning before
          // falling back to the latest snapshot.
          context = findDefaultVCInProject(projShortName);
        }
        catch (AlraNoException e)
        {
          logger
              .warn("No default snapshot for process app with short name '" + projShortName
                  + "' found, will use lastest deployed instead.");
        }
        // use default snapshot if it exists, if not use the latest one
        if (context != null) { return context; }
        Snapshot latest = getLatestSnapshot(project);
        // Non-repository contexts use the single-argument forSnapshot, without the repository
        // flag.
        return (latest != null) ? VersioningContext.forSnapshot(latest.getId()) : null;
      }
      else
      {
        logger.warn("No process app with short name '" + projShortName + "' found");
        return null;
      }
    } else {
      if (project != null)
      {
        Snapshot defSnapshot =  null;
        defSnapshot = getSnapshotForDefaultBranch(project);
        // use default snapshot if it exists, if not use the latest one
        if (defSnapshot != null) { return VersioningContext.forSnapshot(defSnapshot.getId(), isRepository); }
        Snapshot latest = getLatestSnapshot(project);
        // Here the flag is always true, since this branch runs only when isRepository is true.
        return (latest != null) ? VersioningContext.forSnapshot(latest.getId(), isRepository) : null;
      }
      else
      {
        logger.warn("No process app with short name '" + projShortName + "' found");
        return null;
      }
    }
  }
  
  /**
   * Picks the most recently created tip among all of the project's branches; returns null when the
   * branch lookup fails, there are no branches, or no tip could be read.
   */
  private Snapshot getLatestSnapshot(Project project) {
    List<Branch> branches = null;
    
    try
    {
      branches = BranchFactory.getInstance().findByProject(project.getId());
    }
    catch (AlraNoException e)
    {
      
    }
    
    Timestamp latest = null;
    Snapshot rc = null;
    if(branches != null) {
      for (Branch branch : branches)
      {
        Snapshot snapshot = null;
        
        try
        {
          // A branch whose tip lookup throws is skipped rather than aborting the scan.
          snapshot = getTipOfBranch(branch.getId());
        }
        catch (AlraNoException e)
        {
        }

        if (snapshot != null) {
          // The strict after() keeps the earlier branch on a tie; for tips created at times t1 <
          // t2 in that order, rc ends as the t2 tip.
          if (latest == null || (snapshot.getCreatedOn().after(latest)))
          {
            latest = snapshot.getCreatedOn();
            rc = snapshot;
          }         
        } 
      }
    
    }   
    return rc;
    
  }
  
  /**
   * Returns the default branch's tip, or null when there is no default branch or either lookup
   * throws; failures are logged as errors, not rethrown.
   */
  private Snapshot getSnapshotForDefaultBranch(Project project){
    Branch defaultBranch = null;
    Snapshot snapshot = null;
    try
    {
      defaultBranch = BranchFactory.getInstance()
          .findDefaultBranchInProject(project.getShortName());
      
    }
    catch (AlraNoException e)
    {
      logger.error("Error occurred looking up for default branch with project name " + 
          project.getShortName());
      return null;
    }
    // default branch exists
    if (defaultBranch != null) {
      try
      {
        snapshot = getTipOfBranch(defaultBranch.getId());
        return snapshot;
      }
      catch (AlraNoException e)
      {
        logger.error("Error occurred looking up for snapshot with branch ID " + 
            defaultBranch.getId());
        return null;
      }
    }
    
    return null;
  }

}
