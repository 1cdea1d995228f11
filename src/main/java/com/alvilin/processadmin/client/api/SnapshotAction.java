package com.alvilin.processadmin.client.api;

/**
 * What the administrator does to an installed snapshot.
 */
public enum SnapshotAction
{
    ACTIVATE, DEACTIVATE, MAKE_DEFAULT, UNINSTALL
}
