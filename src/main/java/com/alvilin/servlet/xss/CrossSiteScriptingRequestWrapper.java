package com.alvilin.servlet.xss;

import com.alvilin.core.StringEscapeUtilities;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Parameter values are escaped each time they are read, and the wrapped request is never changed.
 */
public class CrossSiteScriptingRequestWrapper extends HttpServletRequestWrapper
{
	private Set<String> exclusions = new HashSet<String>();
	
	public CrossSiteScriptingRequestWrapper(HttpServletRequest request, String[] filterExclusions)
	{
		super(request);
		
		// filterExclusions must not be null, because Arrays.asList would throw. Exclusions match
		// whole parameter names exactly.
		exclusions.addAll(Arrays.asList(filterExclusions));
	}

	/**
     *
     * @param value The string to be processed.
     * @return The string after the HTML sanitization and escape process.
     */
	private String processParam(String name, String value)
	{
		// Excluded names, and any name starting with "tw#local#", come back unchanged with no
		// CR/LF stripping or escaping. A null name is never excluded.
		if (exclusions.contains(name) || name != null && name.startsWith("tw#local#"))
		{
			return value;
		}
		
		// CR and LF are removed before escaping, so "a\r\nb" is escaped as "ab".
		return processContent(processCRLF(value));
	}
	
	/**
     * Remove all CRLF characters from the provided content to help prevent HTTP Response Splitting
     * attacks
     *
     * @param content
     * @return The contents with all CRLF characters removed
     */
    private String processCRLF(String content)
    {
        if (content == null)
        {
            return null;
        }
        boolean processingRequired = false;
        char ch;
        int len = content.length();
        // The first pass only scans. When no CR or LF is found, the same string instance is
        // returned without copying.
        for (int i = 0; i < len && !processingRequired; i++)
        {
            ch = content.charAt(i);
            switch (ch)
            {
                case '\r':
                case '\n':
                    processingRequired = true;
                    break;
            }
        }
        if (!processingRequired)
        {
            return content;
        }
        StringBuilder buff = new StringBuilder(content.length());
        for (int i = 0; i < len; i++)
        {
            ch = content.charAt(i);
            switch (ch)
            {
                case '\r':
                case '\n':
                    break;
                default:
                    buff.append(ch);
            }
        }
        return buff.toString();
    }

	/**
     *
     * @param content The string to be processed.
     * @return The string after the processing for prevent cross-site scripting
     *         attacks
     * @see {@link #processParam(String, String)}
     */
	private String processContent(String content)
	{
		if (content == null)
		{
			return null;
		}

		return StringEscapeUtilities.xssEscapeString(content);
	}

	@Override
	public String getParameter(String parameterName)
	{
		return processParam(parameterName, super.getParameter(parameterName));
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map getParameterMap()
	{
		Map<Object, Object> entries = (Map) super.getParameterMap();
		if (entries != null)
		{
			// The copy is edited instead of the wrapped request's map. Values that are single
			// Strings or String arrays are processed, each array into a new array, and values of
			// any other type are passed through as they are.
			Map<Object, Object> copy = new HashMap<Object, Object>(entries);
			for (Map.Entry<Object, Object> entry : copy.entrySet())
			{
				Object value = entry.getValue();
				if (value instanceof String)
				{
					entry.setValue(processParam((String) entry.getKey(), (String) entry.getValue()));
				}
				else if (value instanceof String[])
				{
					String[] values = (String[]) value;
					String[] processed = new String[values.length];
					for (int index = 0;index < values.length;index++)
					{
						processed[index] = processParam((String) entry.getKey(), values[index]);
					}
					entry.setValue(processed);
				}
			}
			entries = copy;
		}

		return entries;
	}

	@Override
	public String[] getParameterValues(String parameterName)
	{
		String[] values = super.getParameterValues(parameterName);
		if (values != null)
		{
			// Each value goes into a new array, so the array from the wrapped request is left as
			// it was.
			String[] copy = new String[values.length];
			for (int index = 0;index < values.length;index++)
			{
				copy[index] = processParam(parameterName, values[index]);
			}
			values = copy;
		}

		return values;
	}
}
