/*
 * Wraps a search's list of column descriptions and exposes it to scripts as a columns array;
 * scripts cannot construct it themselves.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class TWSearchMetaDataScriptable extends AbstractTypeAwareScriptableObject
{
	private static final String CLASS_NAME = "TWSearchMetaData";

	List<TWSearchColumnMetaDataScriptable> columns;

	public TWSearchMetaDataScriptable()
	{
		super();
		columns = new ArrayList<TWSearchColumnMetaDataScriptable>();
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show through
	 * columns.
	 */
	public TWSearchMetaDataScriptable(List<TWSearchColumnMetaDataScriptable> columns)
	{
		this.columns = columns;
	}

	@Override
	public String getClassName()
	{
		return CLASS_NAME;
	}

	public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
	{
		throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
		                                                     "core.script.js.new_instance_disallowed",
		                                                     CLASS_NAME));
	}

	/**
	 * Calls JSHelper.collectionToJSArray on every read with this object as scope; no array is
	 * cached.
	 */
	public NativeArray jsGet_columns()
	{
		return JSHelper.collectionToJSArray(this.columns, this);
	}
}
