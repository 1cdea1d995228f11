package com.alvilin.server.psapi.dao;

import com.alvilin.psapi.data.Group;

/**
 * The groups known to the server, for the search API's data access objects.
 */
public interface GroupDAO
{
    Group findGroupByID(long groupId);
}
