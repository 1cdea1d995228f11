/*
 * Runs a data load in two phases, validation and then storage, and either phase can be sent to a
 * processing queue instead of running inline. doLoad is the entry point. When validation is
 * queued, doLoad enqueues this serializable object and returns LoadResult(false); otherwise it
 * calls resumeLoad. resumeLoad validates if the loader is not yet validated, may enqueue before
 * storing, and otherwise locks tables and stores. Subclasses supply the config, the table locking
 * and the queue number.
 */
package com.alvilin.server.tracking.loader;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.performanceserver.LoaderConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LoaderStrategy implements Serializable {
	public static final long serialVersionUID = 5790785173879444898L;
	private static Logger logger = Logger.getLogger(WLELoggerConstants.PERF_LOAD_LOGGER, "WLEPIIMessages");
	private final static String CLASS_NAME = LoaderStrategy.class.getName();

	// phases of resumeLoad
	private static final int VALIDATING_STATE = 1;
	private static final int LOADING_STATE = 2;
	
	
	/**
	 * Set in the constructor, so it records when this strategy was created, not when any phase
	 * ran.
	 */
	private Date loadStartTime;
	protected Integer maxAttempts;
	protected Boolean queueValidate;
	protected Boolean queueStore;

	protected Loader loader;
	protected Object dataBeingLoaded;
	protected int deadlocks;
	/**
	 * Each LoadResult built by recordFailure is appended here, and getFailures returns this same
	 * list.
	 */
	protected List<LoadResult> failures = new ArrayList<LoadResult>();


	protected LoaderStrategy() {
		loadStartTime = new Date();
	}

	public Object getDataBeingLoaded() {
		return dataBeingLoaded;
	}

	public Date getLoadStartTime() {
		return loadStartTime;
	}

	protected boolean getQueueValidate() {
		// A null field means the flag has not been read yet. The first call reads it from the
		// config and later calls reuse it, so config changes after that are not seen.
		if (queueValidate == null) {
			queueValidate = getLoaderConfig().getValidate().isQueued();
		}
		return queueValidate.booleanValue();
	}

	protected boolean getQueueStore() {
		if (queueStore == null) {
			queueStore = getLoaderConfig().getStore().isQueued();
		}
		return queueStore.booleanValue();
	}


	// the derived class is responsible for providing the LoaderConfig
	protected abstract LoaderConfig getLoaderConfig();

	/**
	 * The derived class is responsible for locking the appropriate table or tables.
	 */
	protected abstract void lockTables();

	public List<LoadResult> getFailures() {
		return failures;
	}

	public LoadResult resumeLoad() throws AlraNoException {
        final String METHOD_NAME = "resumeLoad";
        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: LoaderStrategy.resumeLoad");
        int state = 0;
		LoadResult result;

		try {
			// A loader that is already validated goes straight to locking and storing, so
			// validation is not repeated.
			if (!loader.isValidated()) {
				state = VALIDATING_STATE;
				loader.validate();
				// When storing is queued, the store phase does not run in this call and
				// LoadResult(false) is returned after enqueueing.
				if (getQueueStore()) {
					queueForProcessing();
                    if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: LoaderStrategy.resumeLoad");
                    return new LoadResult(false);
				}
			}
			state = LOADING_STATE;
			// Tables are locked before store is called.
			lockTables();
			loader.store();
			result = new LoadResult(true);
		} catch (Throwable t) {
			// An AlraNoException is rethrown unchanged. Any other Throwable, including the runtime
			// exception thrown by queueForProcessing, is wrapped.
			if (t instanceof AlraNoException) {
				throw (AlraNoException) t;
			} else {
				throw AlraNoException.asAlraNoException(t);
			}
		}

        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: LoaderStrategy.resumeLoad");
        return result;
	}

	protected LoadResult doLoad() throws AlraNoException {
        final String METHOD_NAME = "doLoad";
        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: LoaderStrategy.doLoad");
		LoadResult result;
		if (getQueueValidate()) {
			queueForProcessing();
			result = new LoadResult(false);
		} else {
			result = resumeLoad();
		}
        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: LoaderStrategy.doLoad");
        return result;
	}

	/**
	 * A LoaderException keeps its message key and arguments. Any other Throwable becomes
	 * EXCEPTION_DURING_LOAD, with its class name, its message (possibly null) and its printed
	 * stack trace as arguments.
	 */
	private LoadResult recordFailure(Throwable t) {
		LoadResult result = null;
		if (t instanceof LoaderException) {
			result = new LoadResult(((LoaderException) t).getMessageKey(), ((LoaderException) t).getMessageArguments());
		} else {
			result = new LoadResult("EXCEPTION_DURING_LOAD", new String[] { t.getClass().getName(), t.getMessage(), stackTraceToString(t) });
		}
		failures.add(result);
		return result;
	}

	private String stackTraceToString(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		return sw.toString();
	}

	private void queueForProcessing() {
		try {
			QueueManagerDelegateFactory.getInstance().newInstance().queueForProcessing(this);
		} catch (Exception e) {
			// On failure the error is logged, recorded in failures and rethrown unchecked, so the
			// caller does not continue as if the object had been queued.
			WLELoggerUtils.logError(logger, "QUERY_FOR_PROCESSING", new Object[] { e }, e);
			recordFailure(e);
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	public abstract int getQueueNumber();
}
