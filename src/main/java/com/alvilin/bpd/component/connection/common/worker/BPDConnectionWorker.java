package com.alvilin.bpd.component.connection.common.worker;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.core.AlraNoException;

/**
 * Decides whether a token may take a connection (a sequence flow), and does what taking it
 * involves.
 */
public interface BPDConnectionWorker
{
    boolean isEnabled(BPDConnectionWorkerContext context, BPDConnectionModel model) throws AlraNoException;

    void doWork(BPDConnectionWorkerContext context, BPDConnectionModel model) throws AlraNoException;
}
