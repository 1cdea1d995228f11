package com.alvilin.core.security;

/**
 * Accepts any non-empty password other than the user's own name.
 */
public class SimplePasswordChecker implements PasswordChecker
{
    public String checkPassword(String password, String userName)
    {
        if (password == null || password.length() == 0)
        {
            return "The password is empty";
        }
        if (password.equalsIgnoreCase(userName))
        {
            return "The password must differ from the user name";
        }
        return null;
    }
}
