/*
 * Converts between JDOM Document objects held in Java and the TWDDocument wrapper that scripts
 * use, and builds new documents when a script constructs one. fromJSScriptable unwraps a document,
 * and toJSScriptable wraps one in a new TWDDocument created for the given scope.
 * createNewJSInstance builds a Document from its arguments and then wraps it through
 * toJSScriptable. Errors carry messages localized for the current user's locale.
 */
package com.alvilin.core.script.js.helpers;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWDDocument;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.Serializable;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.Scriptable;

public class XmlDocumentJSHelper implements JSMapperHelper
{
	@Override
	public Serializable fromJSScriptable(Object jsThis)
	{
		return ((TWDDocument)jsThis).getDocument();
	}

	@Override
	public Object toJSScriptable(Serializable javaObject, Scriptable scope)
	{
		TWDDocument script = JSHelper.newClass(TWDDocument.class, scope);
		script.setDocument((Document)javaObject);
		return script;
	}

	@Override
	public Object createNewJSInstance(TWClass twClass, Scriptable scope, Object[] params) throws AlraNoException
	{
		Document document = null;
		// With no arguments, the result is an empty document that has no root element.
		if (params == null || params.length == 0)
		{
			document = new Document((Element)null); 
		}
		else if (params.length != 1)
		{
			throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlDocumentJSHelper.parameter_must_be_string_or_element", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}
		else if (params[0] instanceof Element)
		{
			// JDOM lets an element belong to only one parent, so an element that is a document's
			// root or another element's child is rejected here with a localized message.
			if (( (Element) params[0]).getDocument() != null || ( (Element) params[0]).getParent() != null)
			{
				throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlDocumentJSHelper.already_attached", LocaleUtils.getCurrentUserLocale(), new Object[0]));
			}
			document = new Document((Element) params[0]); 
		}
		else if (params[0] instanceof String)
		{
			String xml = (String)params[0];
			try
			{
				SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
				StringReader in = new StringReader(xml);
				// The string is parsed as XML text by the shared SAX builder.
				document = saxBuilder.build(in);
				in.close();
			}
			catch (Exception e)
			{
				// Some exceptions have no message, so toString is used instead. Both the XML text
				// and the reason go into the localized message, and the exception is kept as the
				// cause.
				String errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
				throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlDocumentJSHelper.string_to_xml_failed", LocaleUtils.getCurrentUserLocale(), new Object[] {xml, errorMessage}), e);
			}
		}
		else
		{
			throw new AlraNoException(Messages.getMessage("core.script.js.helpers.XmlDocumentJSHelper.parameter_must_be_string_or_element", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}
		return toJSScriptable(document, scope);
	}
}
