package com.alvilin.server.psapi.dao;

import com.alvilin.psapi.data.User;

/**
 * The users known to the server, for the search API's data access objects.
 */
public interface UserDAO
{
    User findUserById(long userId);
}
