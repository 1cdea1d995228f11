package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A group whose members follow its constraints, e.g. the members of another group: all of them
 * (constraints set operator 0) or any (1). It belongs to a branch's tip or to a snapshot, and the
 * user group of its name holds its members (DynamicGroupHelper).
 */
public class DynamicGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<DynamicGroupConstraint> constraints = new ArrayList<DynamicGroupConstraint>();
    private BigDecimal dynamicGroupId;
    private String name;
    private ID<POType.Branch> branchId;
    private ID<POType.Snapshot> snapshotId;
    private boolean tip;
    private int constraintsSetOperator;

    public List<DynamicGroupConstraint> getConstraints()
    {
        return constraints;
    }

    public void addConstraint(DynamicGroupConstraint constraint)
    {
        constraint.setGroup(this);
        constraints.add(constraint);
    }

    public BigDecimal getDynamicGroupId() { return dynamicGroupId; }
    public void setDynamicGroupId(BigDecimal dynamicGroupId) { this.dynamicGroupId = dynamicGroupId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public ID<POType.Branch> getBranchId() { return branchId; }
    public void setBranchId(ID<POType.Branch> branchId) { this.branchId = branchId; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }
    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public boolean isTip() { return tip; }
    public void setTip(boolean tip) { this.tip = tip; }

    public int getConstraintsSetOperator() { return constraintsSetOperator; }
    public void setConstraintsSetOperator(int constraintsSetOperator) { this.constraintsSetOperator = constraintsSetOperator; }

    /** The branch's tip or the snapshot the group belongs to, where its constraints' references lead from. */
    public VersioningContext getVersioningContext()
    {
        return tip ? VersioningContext.forTipOfBranch(branchId) : VersioningContext.forSnapshot(snapshotId);
    }
}
