package com.alvilin.gwtcommon.client.clientObjects;

/**
 * A permission on the repository or on a process app, weakest first.
 */
public enum ClientPermission
{
    READ, WRITE, ADMINISTRATION
}
