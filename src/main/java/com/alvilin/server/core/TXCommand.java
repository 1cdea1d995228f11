package com.alvilin.server.core;

import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * A piece of work that runs in a transaction: the caller's, or a new one when there is none.
 */
public abstract class TXCommand<T>
{
    protected abstract T doInTransaction() throws AlraNoException;

    private AlraNoCallable<T, AlraNoException> callable()
    {
        return new AlraNoCallable<T, AlraNoException>() {
            public T call() throws AlraNoException {
                return doInTransaction();
            }
        };
    }

    public T execute() throws AlraNoException
    {
        return ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRED, callable());
    }

    /**
     * As execute, but a new transaction that fails on a deadlock is tried again, up to the
     * default retry limit.
     */
    public T executeInDeadlockRetryLoop() throws AlraNoException
    {
        ProgrammaticTransactionSupport support = ProgrammaticTransactionSupport.get();
        return support.execute(new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED),
            support.getDefaultRetryLimit(), callable());
    }
}
