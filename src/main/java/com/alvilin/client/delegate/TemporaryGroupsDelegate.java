package com.alvilin.client.delegate;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Creates the temporary group of a set of users (found again for the same users) and deletes it.
 */
public interface TemporaryGroupsDelegate
{
    UserGroup createTemporaryGroup(UserGroup group, List<Object> userIds) throws AlraNoException;

    void deleteTemporaryGroup(ID<POType.UserGroup> groupId) throws AlraNoException;
}
