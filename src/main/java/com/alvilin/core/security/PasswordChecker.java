package com.alvilin.core.security;

/**
 * Checks a new password of a user of the internal registry.
 */
public interface PasswordChecker
{
    /**
     * @return null if the password is accepted, else why it is not
     */
    String checkPassword(String password, String userName);
}
