package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * Where versioned objects are read or written: nowhere (none, for unversioned objects), the
 * moving tip of a branch, or one fixed snapshot. A snapshot context may be marked as tip when its
 * snapshot stood for the tip of its branch. Contexts are values: equal contexts read the same
 * content. What a context cannot know by itself (the branch of a snapshot, the tip snapshot of a
 * branch, the target of a project dependency) comes from the Resolver that the program sets.
 */
public final class VersioningContext implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum Type
    {
        None, BranchTip, Snapshot
    }

    /** The lookups a context needs from the repository. */
    public interface Resolver
    {
        ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId);

        ID<POType.Snapshot> getTipSnapshotId(ID<POType.Branch> branchId);

        /** The context the dependency leads to from the given context, or null if it has no such dependency. */
        VersioningContext getDependencyTarget(VersioningContext context, ID<POType.ProjectDependency> dependencyId);
    }

    private static volatile Resolver resolver;

    private static final VersioningContext NONE = new VersioningContext(Type.None, null, null, false, false);

    /** A context that stands for a missing or unreadable one. It equals no other context. */
    public static final VersioningContext invalid = new VersioningContext(Type.None, null, null, false, true);

    private final Type type;
    private final ID<POType.Snapshot> snapshotId;
    private final boolean tip;
    private final boolean isInvalid;
    /** Known for branch tips; looked up on first use for snapshots. */
    private volatile ID<POType.Branch> branchId;

    private VersioningContext(Type type, ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, boolean tip, boolean isInvalid)
    {
        this.type = type;
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.tip = tip;
        this.isInvalid = isInvalid;
    }

    public static void setResolver(Resolver newResolver)
    {
        resolver = newResolver;
    }

    /**
     * The registry sets the resolver in the server; a client that has none asks the server through
     * the same factories, which reach it over the delegates.
     */
    static Resolver getResolver()
    {
        Resolver r = resolver;
        if (r == null)
        {
            r = resolver = new com.alvilin.server.ejb.persistence.versioning.RepositoryResolver();
        }
        return r;
    }

    /** The context the dependency leads to from the given one, or null if it has no such dependency. */
    public static VersioningContext getDependencyTarget(VersioningContext context, ID<POType.ProjectDependency> dependencyId)
    {
        return getResolver().getDependencyTarget(context, dependencyId);
    }

    public static VersioningContext none()
    {
        return NONE;
    }

    public static VersioningContext forTipOfBranch(ID<POType.Branch> branchId)
    {
        if (branchId == null)
        {
            throw new IllegalArgumentException("branchId is null");
        }
        return new VersioningContext(Type.BranchTip, branchId, null, true, false);
    }

    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId)
    {
        return forSnapshot(snapshotId, false);
    }

    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId, boolean tip)
    {
        if (snapshotId == null)
        {
            throw new IllegalArgumentException("snapshotId is null");
        }
        return new VersioningContext(Type.Snapshot, null, snapshotId, tip, false);
    }

    /** The context a process instance runs in: the tip of the snapshot's branch when it runs on tip, else the snapshot. */
    public static VersioningContext forRuntime(ID<POType.Snapshot> snapshotId, boolean tip)
    {
        return tip ? forTipOfBranch(forSnapshot(snapshotId).getBranchId()) : forSnapshot(snapshotId);
    }

    /** The branch's latest (tip) snapshot. */
    public static VersioningContext forLatestSnapshot(ID<POType.Branch> branchId)
    {
        return forLatestSnapshot(branchId, false);
    }

    public static VersioningContext forLatestSnapshot(ID<POType.Branch> branchId, boolean tip)
    {
        VersioningContext context = forSnapshot(getResolver().getTipSnapshotId(branchId), tip);
        context.branchId = branchId;
        return context;
    }

    public static VersioningContext forLatestSnapshotInSameBranch(ID<POType.Snapshot> snapshotId, boolean tip)
    {
        return forLatestSnapshot(forSnapshot(snapshotId).getBranchId(), tip);
    }

    /** A snapshot context stays as it is; a branch tip becomes its current tip snapshot, marked as tip. */
    public static VersioningContext toSnapshot(VersioningContext context)
    {
        switch (context.getType())
        {
            case Snapshot:
                return context;
            case BranchTip:
                return forLatestSnapshot(context.getBranchId(), true);
            default:
                throw new IllegalArgumentException("No snapshot for context " + context);
        }
    }

    public Type getType()
    {
        return type;
    }

    /** The branch; null for none. */
    public ID<POType.Branch> getBranchId()
    {
        if (branchId == null && snapshotId != null)
        {
            branchId = getResolver().getBranchId(snapshotId);
        }
        return branchId;
    }

    /** The snapshot of a snapshot context; null for a branch tip and for none. */
    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public boolean isTip()
    {
        return tip;
    }

    /**
     * "none", "invalid", "B:" and the branch's external id, or "S:" and the snapshot's external id,
     * followed by ":T" for a tip snapshot.
     */
    public static String toExternalString(VersioningContext context)
    {
        if (context.isInvalid)
        {
            return "invalid";
        }
        switch (context.type)
        {
            case BranchTip:
                return "B:" + ID.toExternalString(context.branchId);
            case Snapshot:
                return "S:" + ID.toExternalString(context.snapshotId) + (context.tip ? ":T" : "");
            default:
                return "none";
        }
    }

    /** Reads the form that toExternalString writes; throws IllegalArgumentException for any other string. */
    public static VersioningContext fromExternalString(String externalString)
    {
        if ("none".equals(externalString))
        {
            return NONE;
        }
        if ("invalid".equals(externalString))
        {
            return invalid;
        }
        if (externalString != null && externalString.startsWith("B:"))
        {
            return forTipOfBranch(POType.Branch.cast(ID.fromExternalString(externalString.substring(2))));
        }
        if (externalString != null && externalString.startsWith("S:"))
        {
            String id = externalString.substring(2);
            boolean isTip = id.endsWith(":T");
            if (isTip)
            {
                id = id.substring(0, id.length() - 2);
            }
            return forSnapshot(POType.Snapshot.cast(ID.fromExternalString(id)), isTip);
        }
        throw new IllegalArgumentException("Not an external versioning context: " + externalString);
    }

    /** Branch tips are equal by branch; snapshot contexts by snapshot and tip mark. */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof VersioningContext))
        {
            return false;
        }
        VersioningContext other = (VersioningContext) obj;
        if (type != other.type || tip != other.tip || isInvalid != other.isInvalid)
        {
            return false;
        }
        switch (type)
        {
            case BranchTip:
                return branchId.equals(other.branchId);
            case Snapshot:
                return snapshotId.equals(other.snapshotId);
            default:
                return true;
        }
    }

    @Override
    public int hashCode()
    {
        return toExternalString(this).hashCode();
    }

    @Override
    public String toString()
    {
        return toExternalString(this);
    }

    /** Keeps none() and invalid singletons across serialization. */
    private Object readResolve()
    {
        if (type == Type.None)
        {
            return isInvalid ? invalid : NONE;
        }
        return this;
    }
}
