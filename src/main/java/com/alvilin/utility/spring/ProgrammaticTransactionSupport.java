/*
 * Runs a callable under a requested Spring propagation behaviour, choosing between a new
 * transaction, suspension of the current one, no transaction, or joining the current one. execute
 * first probes the transaction manager with a SUPPORTS status to learn whether a transaction is
 * active, then needsNewTransaction picks the path and rejects NEVER or MANDATORY mismatches. A new
 * transaction gets a default timeout when none is set. It is driven either through a
 * callback-preferring manager or by explicit getTransaction, commit and rollback, and is repeated
 * up to a retry limit when the failure looks like a deadlock or concurrency failure.
 * Instrumentation counters record each attempt, commit, rollback and retry.
 */
package com.alvilin.utility.spring;

import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;

import org.apache.log4j.Logger;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.support.CallbackPreferringPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Utility class designed to simplify programmatic use of Spring transactions.
 * 
 */
public class ProgrammaticTransactionSupport {

    private static final Logger logger = Logger.getLogger(ProgrammaticTransactionSupport.class);

    /**
     * Sentinel: executeInNewTransaction replaces it with defaultRetryLimit. On the paths that
     * start no transaction it is not positive, so it draws no warning.
     */
    public static final int UNSPECIFIED_RETRY_LIMIT = -1;

    private final PlatformTransactionManager txManager;

    /**
     * Counts retries, not attempts: a limit of 2 allows up to three runs of the callable when
     * every failure is a concurrency failure.
     */
    private final int defaultRetryLimit;
    /**
     * Applied only to new transactions whose definition has no positive timeout.
     */
    private final int defaultTimeoutSeconds;
    private final int defaultLongTimeoutSeconds;
    
    // Used only to log the database process id of new transactions
    private final static SimpleJdbcTemplate jdbcTemplate = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /**
     * The manager passed here is used for every transaction this instance probes, starts or
     * suspends.
     */
    public ProgrammaticTransactionSupport(PlatformTransactionManager txManager, int defaultRetryLimit,
            int defaultTimeoutSeconds, int defaultLongTimeoutSeconds) {
        super();
        this.txManager = txManager;
        this.defaultRetryLimit = defaultRetryLimit;
        this.defaultTimeoutSeconds = defaultTimeoutSeconds;
        this.defaultLongTimeoutSeconds = defaultLongTimeoutSeconds;
    }

    /**
     * Looks up the shared instance in the Registry. Nothing here creates one if none is
     * registered.
     */
    public static ProgrammaticTransactionSupport get() {
        return (ProgrammaticTransactionSupport) Registry.getInstance().getObject(
                RegistryConstants.PROGRAMMATIC_TRANSACTION_SUPPORT);
    }

    public int getDefaultRetryLimit() {
        return defaultRetryLimit;
    }

    public int getDefaultTimeoutSeconds() {
        return defaultTimeoutSeconds;
    }
    
	public int getDefaultLongTimeoutSeconds() {
		return defaultLongTimeoutSeconds;
	}
    

    // See execute() for details
    public <A, X extends Throwable> A execute(Propagation propagation, AlraNoCallable<A, X> callable)
            throws X, AlraNoException {
        // A fresh definition carries no positive timeout, so a new transaction started from it
        // gets defaultTimeoutSeconds.
        return execute(new DefaultTransactionDefinition(propagation.value()), UNSPECIFIED_RETRY_LIMIT, callable);
    }
 
    // See execute() for details
    // Same as execute(Propagation, ...) but uses the default long timeout
    public <A, X extends Throwable> A executeWithLongTimeout(Propagation propagation, AlraNoCallable<A, X> callable)
    		throws X, AlraNoException {
    	DefaultTransactionDefinition definition = new DefaultTransactionDefinition(propagation.value());
    	// If the long timeout is 0 or negative, executeInNewTransaction replaces it with
    	// defaultTimeoutSeconds anyway.
    	definition.setTimeout(getDefaultLongTimeoutSeconds());
    	return execute(definition, UNSPECIFIED_RETRY_LIMIT, callable);
    }

    public <A, X extends Throwable> A execute(TransactionDefinition transactionDefinition,
                                              AlraNoCallable<A, X> callable) throws X, AlraNoException {
        return execute(transactionDefinition, UNSPECIFIED_RETRY_LIMIT, callable);
    }

    // See execute() for details
    public <A, X extends Throwable> A execute(TransactionDefinition transactionDefinition,
                                              int retryLimit,
                                              AlraNoCallable<A, X> callable) throws X, AlraNoException {
        // SUPPORTS joins a current transaction but never starts one, so hasTransaction tells
        // whether one is active. The cast relies on the manager returning a
        // DefaultTransactionStatus.
        TransactionStatus initialTransaction = txManager.getTransaction(new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_SUPPORTS));
        boolean inTransaction = ((DefaultTransactionStatus) initialTransaction).hasTransaction();
        // The probe status is completed at once either way. Committing a participating status
        // leaves the outer transaction to its owner, whereas rolling it back would mark that
        // transaction rollback-only under Spring's default settings.
        if (!inTransaction) {
            txManager.rollback(initialTransaction);
        } else {
            txManager.commit(initialTransaction);
        }
        int propagationBehavior = transactionDefinition.getPropagationBehavior();

        if (logger.isTraceEnabled()) {
            logger.trace("execute begins in=" + inTransaction + " def=" + transactionDefinition
                    + " retry=" + retryLimit);
        }
        // Cleared on any exception, so the finally block logs success only for normal returns.
        boolean ok = true;
        try {
            // A new transaction is created for REQUIRED when there is no
            // current transaction, and always for REQUIRES_NEW.
            if (needsNewTransaction(inTransaction, propagationBehavior))
            {

                if (logger.isTraceEnabled()) {
                    logger.trace("  needs new transaction");
                }
                return executeInNewTransaction(transactionDefinition, retryLimit, callable);
            } else {

                // Logged because a positive timeout only has an effect on a transaction this
                // method begins itself.
                if (transactionDefinition.getTimeout() > 0) {
                    logger.warn(Messages.getMessage("utility.spring.timeout", new Object [] { transactionDefinition, transactionDefinition}));
                    // The timeout is not applied here
                }

                // A positive limit has no effect on these paths. The request is only counted and
                // logged.
                if (retryLimit > 0) {
					// Retry only makes sense for new transactions
		            CommonServerInstrumentations.invalidDeadlockRetryRequestPoint.record();
                    logger.warn(Messages.getMessage("utility.spring.retry", new Object [] { transactionDefinition, transactionDefinition, retryLimit}));
                }

				// Either we are in a transaction and NOT_SUPPORTED was
				// requested, so it has to be suspended, or we run without
				// a transaction, or we run in the existing one.
                if (inTransaction && Propagation.NOT_SUPPORTED.value() == propagationBehavior) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("  needs transaction suspension");
                    }
                    // The current transaction stays suspended for the whole run of the callable.
                    return executeNotSupported(callable);
                } else if (!inTransaction) {
                    // We are not in a transaction and none is to be created.
                    if (logger.isTraceEnabled()) {
                        logger.trace("  not in transaction");
                    }                    
                    return executeWithNoTransaction(callable);
                } else {
                    if (logger.isTraceEnabled()) {
                        logger.trace("  already in transaction");
                    }
                }

                // In existing transaction
                return executeInExistingTransaction(callable);
            }
        } catch (Throwable t) {
            // Reached by failures from the callable, from the transaction manager, and by the
            // IllegalStateException that needsNewTransaction raises for NEVER or MANDATORY
            // mismatches.
            ok = false;
            if (logger.isDebugEnabled())
                logger.debug("execute ended with exception", t);
            // Rethrows keeping the type. RuntimeException, Error and AlraNoException pass
            // through as is; anything else is cast to X, which is unchecked at runtime.
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;

            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            if (t instanceof AlraNoException) {
                throw (AlraNoException) t;
            }
            // Unchecked cast: because generics are erased, the throwable leaves with its own
            // runtime type even when it is not an X.
            throw (X) t;
        } finally {
            if (ok && logger.isTraceEnabled()) {
                logger.trace("execute ended successfully");
            }
        }
    }

    /**
     * Inside a transaction, NEVER throws and only REQUIRES_NEW needs a new one. Outside, MANDATORY
     * throws and REQUIRED or REQUIRES_NEW need one. Every other behaviour, for example SUPPORTS or
     * NESTED, returns false and runs in the current transaction, suspended, or with none.
     */
    private boolean needsNewTransaction(boolean inExistingTransaction, int requestedPropagation) {
        if (inExistingTransaction) {
            if (Propagation.NEVER.value() == requestedPropagation) {
                throw new IllegalStateException("Transaction attribute NEVER, but there is a current transaction");
            }
            return Propagation.REQUIRES_NEW.value() == requestedPropagation;
        } else {
            if (Propagation.MANDATORY.value() == requestedPropagation) {
                throw new IllegalStateException("Transaction attribute MANDATORY,"
                        + " but there's no current transaction");
            }
            return (Propagation.REQUIRED.value() == requestedPropagation
                    || Propagation.REQUIRES_NEW.value() == requestedPropagation);

        }
    }

	/**
	 * Runs the callable in its own transaction and retries while shouldRetry accepts the failure.
	 * For example, with retryLimit 2 and three deadlocks in a row, retryCount becomes 1 and then 2
	 * (both retried), then 3 > 2, so the third failure is rethrown. A limit of 0 means a single
	 * attempt.
	 */
	protected <A, X extends Throwable> A executeInNewTransaction(
			TransactionDefinition transactionDefinition, int retryLimit,
			AlraNoCallable<A, X> callable) throws Throwable {
		int retryCount = 0;

		// Only UNSPECIFIED_RETRY_LIMIT takes the configured default. Other values, including 0 and
		// other negatives, are used as given.
		if (retryLimit == UNSPECIFIED_RETRY_LIMIT) {
			retryLimit = defaultRetryLimit;
		}
		
        // if we will retry, then start with the retry instrumentation
        if (retryLimit > 0) {
            CommonServerInstrumentations.dbTransactionWithRetry.record();
        } else {
            CommonServerInstrumentations.dbTransactionWithoutRetry.record();
        }

		// Each pass is one attempt. The loop exits only by returning a result or throwing.
		for (;;) {
			Throwable lastThrowable;
			if (logger.isTraceEnabled()) {
				logger.trace("  attempt " + (1 + retryCount));
			}

			// the first attempt is not a retry, each subsequent attempt is
			if (retryCount > 0) {
				CommonServerInstrumentations.deadlockRetryPoint.record();
			}

			// Copied per attempt, so filling in the timeout never changes the caller's definition.
			DefaultTransactionDefinition newTransactionDefinition = new DefaultTransactionDefinition(
					transactionDefinition);

			// Spring's default timeout is -1, so any non-positive value counts as unset and gets
			// defaultTimeoutSeconds.
			if (newTransactionDefinition.getTimeout() <= 0) {
				newTransactionDefinition
						.setTimeout(getDefaultTimeoutSeconds());
			}

			// Each attempt opens its own measured period, closed in the finally block whether the
			// attempt returned, failed or will be retried.
			int period = CommonServerInstrumentations.dbTransaction.begin();
			try {
				// Callback-preferring managers begin, commit and roll back themselves, so the
				// callable must run inside their callback. Other managers are driven by hand in
				// the else branch.
				if (txManager instanceof CallbackPreferringPlatformTransactionManager) {

					try {
						return (A) ((CallbackPreferringPlatformTransactionManager) txManager)
								.execute(newTransactionDefinition,
										new TransactionCallback() {

											public Object doInTransaction(
													TransactionStatus status) {
												try {
													logSPID();
													Object result = callable
															.call();
													// A transaction flagged rollback-only without an
													// exception is treated as a failure, so the caller
													// never receives a result whose work was discarded.
													if (status
															.isRollbackOnly()) {
														throw new IllegalStateException(
																"Transaction is marked rolled back but did not throw exception");
													}
													// we leave directly as long as no
													// exception was thrown
													CommonServerInstrumentations.dbTransactionCommit
															.record();
													return result;
												} catch (RuntimeException e) {
													throw e;
												} catch (Error e) {
													throw e;
												} catch (Throwable e) {
													// doInTransaction cannot throw checked exceptions,
													// so they leave wrapped in this runtime exception
													// and are unwrapped in the catch below. The cast
													// holds because RuntimeException and Error are
													// caught first.
													throw new CheckedExceptionWrapper(
															(Exception) e);
												}
											}
										});
					} catch (Throwable t) {
						if (t instanceof CheckedExceptionWrapper) {
							t = t.getCause();
						}

						if (logger.isDebugEnabled()) {
							logger.debug(
									"  exception in transaction, caused rollback",
									t);
						}
						CommonServerInstrumentations.dbTransactionRollback
								.record();
						// Kept for the retry decision after the finally block. Successful attempts
						// have already returned.
						lastThrowable = t; // save for use after finally block
					}

				} else {
					TransactionStatus newTransaction = null;

					try {
						newTransaction = txManager
								.getTransaction(newTransactionDefinition);
						logSPID();
						A result = callable.call();
						// This IllegalStateException is caught below like any other failure, so
						// the transaction is rolled back.
						if (newTransaction.isRollbackOnly()) {
							throw new IllegalStateException(
									"Transaction is marked rolled back but did not throw exception");
						}
						CommonServerInstrumentations.dbTransactionCommit.record();
						// The commit counter is recorded before this call, so a failing commit is
						// counted as both commit and rollback. A commit-time failure is handled by
						// the catch below and can be retried.
						txManager.commit(newTransaction);
						return result; // we leave directly as long as no
						// exception was thrown
					} catch (Throwable t) {
						if (logger.isDebugEnabled())
							logger
									.debug(
											"  exception in transaction, caused rollback",
											t);
						CommonServerInstrumentations.dbTransactionRollback
								.record();
						try {
							// newTransaction is still null if getTransaction itself failed, and
							// already completed if commit itself failed.
							if (newTransaction != null && !newTransaction.isCompleted()) {
								txManager.rollback(newTransaction);
							}
						} catch (Throwable rollbackException) {
							logger
									.error(
											"  "
													+ Messages
															.getMessage("utility.spring.rollbackFail"),
											rollbackException);
							// A failed rollback ends the loop at once, without retry. It replaces
							// the original failure, with the rollback error as cause.
							throw new IllegalStateException("rollback failed",
									rollbackException);
						}
						lastThrowable = t;
					}

				}
			} finally {
				// NOTE: nothing can be recorded after this
				CommonServerInstrumentations.dbTransaction.end(period);
			}

			// Evaluated after the measured period has closed, so each retry starts a new period.
			boolean retryNeeded = shouldRetry(lastThrowable);
			retryCount++;

			if (logger.isDebugEnabled() && retryNeeded) {
				logger.debug("  was concurrency failure, retry="
						+ (retryCount <= retryLimit));
			}

			// Stops when the failure is not retryable or the retries are used up. retryCount is
			// incremented first, so with limit 1 the second failure gives 2 > 1 and is thrown.
			if (!retryNeeded || retryCount > retryLimit) {
				if (retryNeeded && retryCount > retryLimit) {
					CommonServerInstrumentations.deadlockRetryLimitReachedPoint
							.record();

					logger
							.warn("  "
									+ Messages
											.getMessage("utility.spring.exceedRetry")
									+ retryLimit);
				}
				throw lastThrowable;
			}
		}
	}

    /**
     * Suspends the current transaction by starting a NOT_SUPPORTED scope through the manager, then
     * runs the callable inside that scope.
     */
    protected <A, X extends Throwable> A executeNotSupported(final AlraNoCallable<A, X> callable)
            throws Throwable {
        final TransactionDefinition newTransactionDefinition = new DefaultTransactionDefinition(
                        TransactionDefinition.PROPAGATION_NOT_SUPPORTED);

        if (txManager instanceof CallbackPreferringPlatformTransactionManager) {
            
            try {
                return (A) ((CallbackPreferringPlatformTransactionManager) txManager)
                                .execute(newTransactionDefinition,
                                                new TransactionCallback() {

                                                    public Object doInTransaction(
                                                                    TransactionStatus status) {
                                                        try {
                                                            return callable
                                                                            .call();
                                                        } catch (RuntimeException e) {
                                                            throw e;
                                                        } catch (Error e) {
                                                            throw e;
                                                        } catch (Throwable e) {
                                                            throw new CheckedExceptionWrapper(
                                                                            (Exception) e);
                                                        }
                                                    }
                                                });
            } catch (Throwable t) {
                if (t instanceof CheckedExceptionWrapper) {
                    t = t.getCause();
                }
                throw t;
            }
        
        } else {
            // Called outside the try, so if suspension fails there is no status to complete.
            final TransactionStatus newTransaction = txManager
                    .getTransaction(newTransactionDefinition);
            try {
                return callable.call();
            } finally {
                // Completing the NOT_SUPPORTED status, even on success, ends the scope so the
                // manager resumes the suspended transaction. No transactional work is undone by
                // it.
                txManager.rollback(newTransaction);
            }
        }
    }

    /**
     * Overridable hook. Here it just calls the callable, as does executeInExistingTransaction; the
     * two differ only in whether a transaction is bound at the time.
     */
    protected <A, X extends Throwable> A executeWithNoTransaction(AlraNoCallable<A, X> callable) throws X, AlraNoException {
        return callable.call();
    }

    protected <A, X extends Throwable> A executeInExistingTransaction(AlraNoCallable<A, X> callable) throws X, AlraNoException {
        return callable.call();
    }

    /**
     * Overridable retry policy, consulted after each failed attempt in a new transaction. By
     * default only concurrency failures are retried.
     */
    protected boolean shouldRetry(Throwable t) {
        return isConcurrencyFailure(t);
    }

    /**
     * 
     * @param t
     *            a throwable, likely the one that caused a failure to commit a
     *            transaction.
     * @return true if the failure appears to be caused by a concurrency failure
     *         and false otherwise.
     * 
     *         Today this is implemented by checking for a
     *         ConcurrencyFailureException (thrown by spring), DB2
     *         SQL0911NDeadlock exception (-911), a DB2 SQL0913NDeadlock
     *         exception (-913) or any message mentioning a deadlock.
     * 
     */
    public static boolean isConcurrencyFailure(Throwable t) {
        // The checks below apply to the throwable that ExceptionHandler.findLowestThrowable
        // returns, not to the one passed in.
        t = ExceptionHandler.findLowestThrowable(t);
        if (t instanceof ConcurrencyFailureException) {
            return true;
        }

        String message = t.getMessage();
        // toString adds the class name to the message, so, for example, an exception class whose
        // name contains Deadlock matches even when its message is null.
        String toString = t.toString();

        // This is a bit brittle and could be improved by using some of the
        // vendor specific interfaces.
        return  containsDeadlockExceptionText(message) ||
                containsDeadlockExceptionText(toString);
    }

    private static boolean containsDeadlockExceptionText(String s)
    {
        boolean containsDeadlockExceptionText = false;
        if (s != null)
        {
            // Lower-cased so any capitalisation of the marker texts matches, for example "SQLCODE:
            // -913" is found as "sqlcode: -913".
            s = s.toLowerCase();
            if (s.indexOf("deadlock") >= 0 || // generic deadlock message
                s.indexOf("sqlcode: -911") >= 0 ||  // db2 deadlock
                s.indexOf("sqlcode: -913") >= 0)    // db2 deadlock
            {
                containsDeadlockExceptionText = true;
            }
        }

        return containsDeadlockExceptionText;
    }

    /**
     * Carries a checked exception out of a TransactionCallback. Both callback paths unwrap it with
     * getCause before rethrowing or deciding on a retry.
     */
    private final static class CheckedExceptionWrapper extends RuntimeException {
        public CheckedExceptionWrapper(Exception e) {
            super(e);
        }
    }
    
    /**
     * Runs inside the new transaction, after it begins and before the callable. The query is read
     * from configuration on every call, and a null or blank query skips the lookup. Any failure
     * only produces a warning.
     */
    private void logSPID() {
        if (logger.isDebugEnabled()) { /* don't need to get the spid if we're not going to do anything with it */
            try {
                String sql = TWConfiguration.getInstance().getServer().getDbProcessIdSql();
                if (sql != null && sql.trim().length() > 0) {
                    int spid = jdbcTemplate.queryForInt(sql);
                    logger.debug("spid = " + spid);
                }
            } catch (Exception e) { // swallow exception; we don't want to throw
                                    // any errors from here
                logger.warn(Messages.getMessage("utility.spring.exp"), e);
            }
        }
    }

}
