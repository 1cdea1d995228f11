/*
 * Converts JDOM Elements to TWDElement script objects and back, and builds a new element from one
 * or two script arguments.
 */
package com.alvilin.core.script.js.helpers;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWDElement;
import com.alvilin.server.core.Messages;

import java.io.Serializable;

import org.jdom.Element;
import org.mozilla.javascript.Scriptable;

public class XmlElementJSHelper implements JSMapperHelper
{
	@Override
	public Serializable fromJSScriptable(Object jsThis)
	{
		return ((TWDElement)jsThis).getElement();
	}

	@Override
	public Object toJSScriptable(Serializable javaObject, Scriptable scope)
	{
		TWDElement script = JSHelper.newClass(TWDElement.class, scope);
		script.setElement((Element) javaObject);
		return script;
	}

	@Override
	public Object createNewJSInstance(TWClass twClass, Scriptable scope, Object[] params) throws AlraNoException
	{
		Element element;
		// No arguments and more than two arguments are rejected, each with its own localized
		// message.
		if (params==null||params.length == 0)
		{
			throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlElementJSHelper.expected_one_agrument", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}
		if (params.length > 2)
		{
			throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlElementJSHelper.wrong_number_of_arguments", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}
		if (params.length == 1)
		{ // Assume non-namespaced element
			// The argument is converted with toString, so a non-string value becomes its string
			// form as the name.
			element = new Element(params[0].toString());
		}
		else
		{
			// The second argument goes to JDOM's Element(name, uri) constructor, so it is treated
			// as the namespace URI.
			element = new Element(params[0].toString(), params[1].toString());
		}
		return toJSScriptable(element, scope);
	}
}
