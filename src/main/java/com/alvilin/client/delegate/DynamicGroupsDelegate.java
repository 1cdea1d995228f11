package com.alvilin.client.delegate;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.DynamicGroup;

/**
 * Reads the dynamic group of a group and refreshes its members.
 */
public interface DynamicGroupsDelegate
{
    DynamicGroup retrieveDynamicGroup(UserGroup group) throws AlraNoException;

    void refreshGroupMembership(DynamicGroup group) throws AlraNoException;
}
