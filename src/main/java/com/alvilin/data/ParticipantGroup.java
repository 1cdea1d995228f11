/*
 * Serializable row holder whose getters and setters only read and store their fields, with no
 * validation or derived values, so the row's consistency rests on whoever fills it.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.io.Serializable;

/**
 * A participant group of a process application as shown to the process admin (a row of
 * LSW_PARTICIPANT_GROUP with its participant's name): the user group that stands for the
 * participant in a snapshot, or on the branch's tip, and whether it is hidden.
 */
public class ParticipantGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Branch> branchId;
    /**
     * Stored independently of snapshotId and branchId; nothing in this class ties the flag to
     * which of those ids is set.
     */
    private boolean tip;
    private ID<POType.Participant> participantId;
    /**
     * Unlike the other identifiers, the participant's version id is a TWUUID, not a kind-typed ID.
     */
    private TWUUID participantVersionId;
    private ID<POType.UserGroup> groupId;
    /**
     * Both boolean fields are primitives, so they read false until set, while every object field
     * reads null.
     */
    private boolean hidden;
    /**
     * Carried next to participantId for display; it is stored as given and never looked up from
     * the id here.
     */
    private String participantName;

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    public boolean isTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public ID<POType.Participant> getParticipantId()
    {
        return participantId;
    }

    public void setParticipantId(ID<POType.Participant> participantId)
    {
        this.participantId = participantId;
    }

    public TWUUID getParticipantVersionId()
    {
        return participantVersionId;
    }

    public void setParticipantVersionId(TWUUID participantVersionId)
    {
        this.participantVersionId = participantVersionId;
    }

    public ID<POType.UserGroup> getGroupId()
    {
        return groupId;
    }

    public void setGroupId(ID<POType.UserGroup> groupId)
    {
        this.groupId = groupId;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public String getParticipantName()
    {
        return participantName;
    }

    public void setParticipantName(String participantName)
    {
        this.participantName = participantName;
    }
}
