/*
 * Holds one right of a user to act as another: both users by id, and the start and end of the
 * period as SQL timestamps. UserAssumeFactory fills it from its table and writes it back, keyed on
 * the two user ids rather than on an id of its own.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * The right of a user to act as another user (a row of LSW_USR_ASSUME), from a start to an end
 * time; a bound left null is open.
 */
public class UserAssume extends AbstractPO<POType.UserAssume> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    /**
     * The user who acts; with assumedUserId it forms the key that finds, updates and deletes the
     * row.
     */
    private ID<POType.User> userId;
    private ID<POType.User> assumedUserId;
    /**
     * Either bound may be null; the factory writes each value as it stands.
     */
    private Timestamp startDatetime;
    private Timestamp endDatetime;

    @Override
    public POType.UserAssume getPOType()
    {
        return POType.UserAssume;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public ID<POType.User> getAssumedUserId()
    {
        return assumedUserId;
    }

    public void setAssumedUserId(ID<POType.User> assumedUserId)
    {
        this.assumedUserId = assumedUserId;
    }

    public Timestamp getStartDatetime()
    {
        return startDatetime;
    }

    public void setStartDatetime(Timestamp startDatetime)
    {
        this.startDatetime = startDatetime;
    }

    public Timestamp getEndDatetime()
    {
        return endDatetime;
    }

    public void setEndDatetime(Timestamp endDatetime)
    {
        this.endDatetime = endDatetime;
    }
}
