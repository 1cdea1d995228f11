/*
 * Carries the repository's cache limits and two SQL statements as plain bean properties; each
 * getter returns exactly what its setter last stored. ServerConfig creates one with its own
 * construction, so a caller going through ServerConfig.getRepository gets an object whose ints
 * read 0 and whose Strings read null until the configuration sets them.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the versioned store (server/repository): how many branches and snapshots of each
 * branch stay in memory, after how many snapshots a delta gives way to a full copy, and the SQL
 * of the repository's reports.
 */
public class RepositoryConfig implements Serializable
{
    /**
     * The four int limits take no range check here, so 0 or a negative number from the
     * configuration reaches the code that sizes the caches unchanged.
     */
    private int branchContextMaxCacheSize;
    private int snapshotCacheSizePerBranch;
    private int concreteSnapshotGap;
    private int maxCachedObjectsDuringRefactoring;
    /**
     * Both hold String text, null until set.
     */
    private String numberOfServersWithDeploymentsForBranch;
    private String selectToolkitSnapshotsWithDependentProjects;

    public int getBranchContextMaxCacheSize()
    {
        return branchContextMaxCacheSize;
    }

    public void setBranchContextMaxCacheSize(int branchContextMaxCacheSize)
    {
        this.branchContextMaxCacheSize = branchContextMaxCacheSize;
    }

    public int getSnapshotCacheSizePerBranch()
    {
        return snapshotCacheSizePerBranch;
    }

    public void setSnapshotCacheSizePerBranch(int snapshotCacheSizePerBranch)
    {
        this.snapshotCacheSizePerBranch = snapshotCacheSizePerBranch;
    }

    public int getConcreteSnapshotGap()
    {
        return concreteSnapshotGap;
    }

    public void setConcreteSnapshotGap(int concreteSnapshotGap)
    {
        this.concreteSnapshotGap = concreteSnapshotGap;
    }

    public int getMaxCachedObjectsDuringRefactoring()
    {
        return maxCachedObjectsDuringRefactoring;
    }

    public void setMaxCachedObjectsDuringRefactoring(int maxCachedObjectsDuringRefactoring)
    {
        this.maxCachedObjectsDuringRefactoring = maxCachedObjectsDuringRefactoring;
    }

    public String getNumberOfServersWithDeploymentsForBranch()
    {
        return numberOfServersWithDeploymentsForBranch;
    }

    public void setNumberOfServersWithDeploymentsForBranch(String numberOfServersWithDeploymentsForBranch)
    {
        this.numberOfServersWithDeploymentsForBranch = numberOfServersWithDeploymentsForBranch;
    }

    public String getSelectToolkitSnapshotsWithDependentProjects()
    {
        return selectToolkitSnapshotsWithDependentProjects;
    }

    public void setSelectToolkitSnapshotsWithDependentProjects(String selectToolkitSnapshotsWithDependentProjects)
    {
        this.selectToolkitSnapshotsWithDependentProjects = selectToolkitSnapshotsWithDependentProjects;
    }
}
