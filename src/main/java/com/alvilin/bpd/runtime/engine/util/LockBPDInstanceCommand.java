package com.alvilin.bpd.runtime.engine.util;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.TXCommand;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Work on a process instance that no one else may do at the same time: in a transaction, the
 * instance's row of LSW_BPD_INSTANCE is locked, then doExecuteDuringLock runs; the lock goes with
 * the transaction.
 */
public abstract class LockBPDInstanceCommand
{
    private final BPDInstanceId instanceId;

    public LockBPDInstanceCommand(BPDInstanceId instanceId)
    {
        this.instanceId = instanceId;
    }

    protected abstract Object doExecuteDuringLock() throws AlraNoException;

    public Object execute() throws AlraNoException
    {
        return new TXCommand<Object>()
        {
            protected Object doInTransaction() throws AlraNoException
            {
                SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
                jdbc.getJdbcOperations().queryForList("SELECT BPD_INSTANCE_ID FROM LSW_BPD_INSTANCE WHERE BPD_INSTANCE_ID = ? FOR UPDATE", instanceId.getData());
                return doExecuteDuringLock();
            }
        }.execute();
    }
}
