/*
 * Unchecked exception that looks up its message from Messages by key, with optional format
 * arguments, and logs itself at error level to the caller's category. The three shorter
 * constructors pass null for the arguments or the cause to the four-argument one.
 */
package com.alvilin.server.core;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class CoreException extends RuntimeException
{
	public static final String fileVersion = "#%#Id#%#";

	private static final Category logCat = Logger.getLogger(CoreException.class.getName());

	public CoreException(Category cat, String messageKey)
	{
		this(cat, messageKey, null, null);
	}

	public CoreException(Category cat, String messageKey, Object[] args)
	{
		this(cat, messageKey, args, null);
	}

	public CoreException(Category cat, String messageKey, Throwable t)
	{
		this(cat, messageKey, null, t);
	}

	public CoreException(Category cat, String messageKey, Object[] args, Throwable t)
	{
		super(getMessageFromCache(messageKey, args), t);
		// Logging happens in the constructor, so every instance is logged once even if it is never
		// thrown. The cause's stack trace is logged only when a cause is given.
		if (t != null)
		{
			cat.error(getMessage(), t);
		}
		else
		{
			cat.error(getMessage());
		}
	}

	/**
	 * Resolves the message for the given key, or returns the key itself when no message cache is loaded.
	 */
	protected static String getMessageFromCache(String messageKey, Object[] args)
	{
		String message = null;
		if (Messages.cache != null)
		{
			// A null args array selects the single-argument lookup rather than passing null on as
			// format arguments.
			if (args == null)
			{
				message = Messages.getMessage(messageKey);
			}
			else
			{
				message = Messages.getMessage(messageKey, args);
			}
		}
		else
		{
			message = messageKey;
		}
		return message;
	}
}
