package com.alvilin.web.performanceserver.util;

import com.alvilin.client.delegate.DataTransferDelegate;
import com.alvilin.client.delegate.DataTransferDelegateFactory;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * This class manages the scheduling of the data transfer.
 */

public class DataTransferScheduleManager implements ServletContextListener {
	
	private static final Logger logger =
		Logger.getLogger(DataTransferScheduleManager.class);
	
	

	/**
	 * Maintain a reference to the inner timer instance.
	 */
	private Timer timer;
	
	/**
	 * Maintain a reference to the thread pool running the transfers.
	 */
	private ThreadPoolExecutor executor;
	
	/**
	 * Is the WAR file deployed?
	 */
	private static boolean deployed = false;
	
	/**
	 * Product name for logging.
	 */
	private static final String s_productName =
		BuildIdentifier.getDescription() + " Performance Server";

	/**
	 * Called when the web application starts up.
	 */
	public void contextInitialized(ServletContextEvent event) {
		
		if (logger.isInfoEnabled()) {
			logger.info(s_productName + " attempting to start...");
		}
		
		// Do not allow more than one instance of this class per
		// AlraNo Server hence per JVM.
		if (deployed) {
			if (logger.isInfoEnabled()) {
				logger.info(s_productName + " is already started.");
			}
			return;
		}
		
		// The flag is static, so a second listener instance in the same class loader returns early
		// above. contextDestroyed does not clear it, so a later contextInitialized in that class
		// loader also returns early.
		deployed = true;
		
		// Pool parameters; the execution interval comes from the TWConfig
		int initialThreads = 1;
		// One worker and a SynchronousQueue with DiscardPolicy: if a transfer is still running
		// when the timer fires, that tick is silently dropped rather than queued, so transfers
		// never overlap or pile up.
		int maximumThreads = 1;
		// In minutes; it is passed as keepAliveTime * 60 seconds, so an idle worker ends after 180
		// seconds.
		int keepAliveTime = 3;
		// The configured interval is in seconds and the Timer takes milliseconds; for example, 30
		// becomes 30000. It is used as both the first delay and the period.
		int intervalBetweenExecutions =
			TWConfiguration.getInstance().getPerformanceServer().getTransferExecutionInterval() * 1000;

		// Create a thread pool to run the task as needed.
		final ThreadPoolExecutor executor =
			new ThreadPoolExecutor(
					initialThreads,
					maximumThreads,
					keepAliveTime * 60,
					TimeUnit.SECONDS,
					new SynchronousQueue(),
					new DataTransferThreadFactory(Executors.defaultThreadFactory()),
					new ThreadPoolExecutor.DiscardPolicy());
		this.executor = executor;
		
		timer = new Timer();
		
	    /*
	     * Load Data Transfer Delegate
	     */
	    final DataTransferDelegate delegate = DataTransferDelegateFactory.getInstance().newInstance();
	    
		// Create a new TimerTask that launches the data transfer
		// task into the thread pool.
		timer.scheduleAtFixedRate(
				new TimerTask() {
					public void run() {
						
						
						if (logger.isDebugEnabled()) {
							logger.debug("TimerTask.run()");
						}

						// The timer thread only hands the work off, so a long transfer runs on the
						// pool thread and does not hold up the Timer.
						executor.execute(
								new Runnable() {
									public void run() {
										try {
											/*
											 * We loop to move any more loadTraces/tracking data to the main database
											 * when the volume of loadtraces/tracking data received is great.
											 */
											boolean transferMoreData = true;
											// Keeps transferring while transferData reports more
											// data. A AlraNoException ends this tick's loop,
											// and the next tick starts again.
											while (transferMoreData) {
												transferMoreData = delegate.transferData();
											}
										}
										catch (AlraNoException e) {
											logger.error("AlraNoException", e);
										}
										
									}
								});
					}
				},
				intervalBetweenExecutions,
				intervalBetweenExecutions);

		if (logger.isInfoEnabled()) {
			logger.info(s_productName + " started successfully.");
		}
		
	}
	
	
	/**
	 * Called when the web application shuts down.
	 */
	public void contextDestroyed(ServletContextEvent event) {

		if (logger.isInfoEnabled()) {
			logger.info(s_productName + " attempting to stop.");
		}
		
		if (timer != null) {
			// This stops further ticks only; a transfer already handed to the executor is not
			// interrupted here.
			timer.cancel();
		}
		
		if (executor != null) {
			executor.shutdown();
		}
		
		if (logger.isInfoEnabled()) {
			logger.info(s_productName + " stopped successfully.");
		}
		
	}
	
	
	
	/**
	 * Thread factory capturing the role of the created thread.
	 */
	static class DataTransferThreadFactory implements ThreadFactory {
		final AtomicInteger dtThreadNumber = new AtomicInteger(1);
		ThreadFactory factory = null;

		DataTransferThreadFactory(ThreadFactory f) {
			if (f == null) {
				throw new NullPointerException("Must specify a thread factory");
			}
			factory = f;
		}

		public Thread newThread(Runnable r) {
			Thread t = factory.newThread(r);
			// Threads are numbered per factory from 1, giving "DataTransfer Thread #1", "#2", and
			// so on.
			t.setName("DataTransfer Thread #" + dtThreadNumber.getAndIncrement());
			return t;
		}
	}
	
	
	
}
