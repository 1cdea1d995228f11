package com.alvilin.client.persistence;

/**
 * Where the installation of a snapshot on a process server stands.
 */
public enum InstallationStatus
{
    NOT_INSTALLED, INSTALLING, INSTALLED, FAILED
}
