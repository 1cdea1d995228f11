package com.alvilin.errors;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the runtime errors (RuntimeError) the server records.
 */
public final class RuntimeErrorUtils
{
    private RuntimeErrorUtils()
    {
    }

    /** Where the token stands in its process instance, a line a level from the root down; empty if it is gone. */
    public static List<RuntimeError.TwTraceLine> traceForToken(BPDToken token) throws AlraNoException
    {
        BPDInstance instance = BPDInstanceDAO.loadBPDInstance(token.getBpdInstanceId());
        if (instance != null)
        {
            BPDExecutionContext context = BPDInstanceDAO.getBPDExecutionContext(instance);
            BPDExecutionTreeNode node = context.getExecutionTree().findNodeHavingToken(token);
            if (node != null)
                return node.getTwTrace();
        }
        return new ArrayList<RuntimeError.TwTraceLine>();
    }
}
