/*
 * Prints the name of the current scoreboard, taken from the nearest enclosing scoreboard list
 * context, and skips the tag body. Inside a ScoreboardListTag it prints the name of the scoreboard
 * for that pass.
 */
package com.alvilin.servlet.jsptags.scoreboard;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.ScoreboardListContext;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ScoreboardNameTag extends ContextTagSupport
{
	public static final Category logCat = Logger.getLogger(ScoreboardNameTag.class);
	public static final String TAG_NAME = "ScoreboardName";

	public int doStartTag() throws JspTagException
	{
		// Only a list context provides the name; without one the tag fails with a localized error
		// naming itself.
		ScoreboardListContext context = (ScoreboardListContext) findEnclosingContext(ScoreboardListContext.class);
		if (context == null)
		{
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.InternalErrorNullScoreboardListContext", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}));
		}

		try
		{
			pageContext.getOut().print(context.getScoreboardName());
		}
		catch (IOException e)
		{
			// Write failures are rethrown with a localized message naming this tag, keeping the
			// cause.
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.IOException", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}), e);
		}
		return SKIP_BODY;
	}
	
	public String getTagName() {
		 return TAG_NAME;
	}
}
