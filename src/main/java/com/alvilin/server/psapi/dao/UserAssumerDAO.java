package com.alvilin.server.psapi.dao;

import com.alvilin.psapi.data.UserAssumer;

import java.util.List;

/**
 * Who may act for whom (LSW_USR_ASSUME): the rights a user granted, and those in force for a user.
 */
public interface UserAssumerDAO
{
    boolean insertUserAssumer(UserAssumer userAssumer);

    boolean deleteAllUserAssumerForUserID(long userId);

    /** Replaces the rights the user granted. */
    boolean updateUserAssumer(long userId, UserAssumer[] userAssumers);

    List findGrantedAssumersByUserID(long userId);

    /** The rights in force today that let others act for the user. */
    List findAssumersByUserID(long userId);
}
