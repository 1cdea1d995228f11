package com.alvilin.client.ae;

/**
 * Told once the user has logged in to the repository server.
 */
public interface UserLoginListener
{
    void onUserLogin();
}
