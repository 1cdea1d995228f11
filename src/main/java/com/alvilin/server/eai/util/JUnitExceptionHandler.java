package com.alvilin.server.eai.util;

import com.alvilin.server.eai.engine.BeanSerializationException;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * This helper class is to be called when junit code encounters
 * some exception.  It will elimiante un-needed exception rewrapping
 * and failure logging that clutters up all the source code.
 *
 */
public class JUnitExceptionHandler
{

	private static final Category cat = Logger.getLogger(JUnitExceptionHandler.class
			.getName());


	/**
	 * This method takes a exception detail and unwraps it to figure out the
	 * proper error information to be displayed.  AssertionFailedErrors are
	 * rethrown, all other exceptions are logged and cause the test to fail.
	 * @param theError The exception that needs to be processed.
	 * @throws AssertionFailedError that is rethrown.
	 */
	public static void handleException(Throwable theError) throws AssertionFailedError
	{
		try
		{
			// Rethrowing lets the catch clauses pick by runtime type. AssertionFailedError must
			// stay ahead of the Throwable clause.
			throw theError;
		}
		catch (RemoteException re)
		{
			//remove unnecessary wrapper exceptions and then process the resulting exception.
			if (re.detail != null)
				handleException(re.detail);
			else
				logExceptionAndFail("Remote Exception.", re.detail);
		}
		catch (EJBException ejbe)
		{
			// Uses the cause exception when present, else the EJBException; its message starts the failure text.
			Exception cause = ejbe.getCausedByException() != null ? ejbe.getCausedByException() : ejbe;
			logExceptionAndFail("Unexpected EJB Exception caused by: "
								+ cause.getMessage(),
								cause);
		}
		catch (BeanSerializationException bse)
		{
			//remove unnecessary wrapper exceptions and then process the resulting exception.
			if (bse.getCause() != null)
				handleException(bse.getCause());
			else
				logExceptionAndFail("BeanSerializationException.", bse.getCause());
		}
		catch (AssertionFailedError afe)
		{
			//rethrow assertions as they will be caught by jUnit
			throw afe;
		}
		catch (Throwable t)
		{
			// Each path ends in logExceptionAndFail or a rethrow, so this method never returns
			// normally.
			logExceptionAndFail("Unexpected Error.", t);
		}
	}


	/**
	 * This method failes the current assertion and logs the exception
	 * to prevent cluttered test code.
	 * @param message the description of the failure for the test results
	 * @param t an exception that is associated with the error
	 */
	public static void logExceptionAndFail(String message, Throwable t)
	{
		// The stack trace is logged here and printed again below.
		cat.error(message, t);
		if (cat.isDebugEnabled())
		{
			cat.debug(message);
		}
		if (t != null)
		{
			t.printStackTrace();
		}
		// Assert.fail throws AssertionFailedError. The text is the message followed by t's
		// toString, or "null".
		Assert.fail(message + t);
	}
}
