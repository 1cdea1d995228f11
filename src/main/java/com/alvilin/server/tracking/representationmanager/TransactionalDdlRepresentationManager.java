package com.alvilin.server.tracking.representationmanager;

import com.alvilin.core.AlraNoException;

/**
 * The representation manager of a database whose DDL takes part in transactions: every command
 * runs in the caller's transaction.
 */
public class TransactionalDdlRepresentationManager extends RepresentationManager
{
    public TransactionalDdlRepresentationManager(String synchronizationId)
    {
        super(synchronizationId);
    }

    @Override
    protected void executeCommand(String command, boolean isDdl) throws AlraNoException
    {
        executeCommand(command);
    }
}
