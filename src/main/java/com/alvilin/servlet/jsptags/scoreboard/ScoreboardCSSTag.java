/*
 * Prints the style sheet text supplied by the nearest enclosing scoreboard context and skips the
 * tag body. Inside a ScoreboardListTag that text is always empty, because that class returns "".
 */
package com.alvilin.servlet.jsptags.scoreboard;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.ScoreboardContext;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ScoreboardCSSTag extends ContextTagSupport
{
	public static final Category logCat = Logger.getLogger(ScoreboardCSSTag.class);
	public static final String TAG_NAME = "ScoreboardCSS";

	public int doStartTag() throws JspTagException
	{
		// Without an enclosing scoreboard context there is nothing to print, so the tag fails with
		// a localized error naming itself.
		ScoreboardContext context = (ScoreboardContext) findEnclosingContext(ScoreboardContext.class);
		if (context == null)
		{
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.InternalErrorNullScoreboardContext", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}));
		}

		try
		{
			pageContext.getOut().print(context.getScoreboardCSS());
		}
		catch (IOException e)
		{
			// A failure writing to the page is rethrown with a localized message naming this tag,
			// keeping the cause.
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.IOException", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}), e);
		}

		return SKIP_BODY;
	}

	public String getTagName() {
		 return TAG_NAME;
	}
}
