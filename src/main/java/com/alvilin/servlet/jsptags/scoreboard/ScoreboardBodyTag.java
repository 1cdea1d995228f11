/*
 * Renders the body of the scoreboard held by the nearest enclosing scoreboard context by
 * evaluating the script stored in that scoreboard's layout and printing the result into the page.
 * doStartTag binds the current HTTP request and the scoreboard as script objects named "request"
 * and "scoreboard", and registers the request model with WebComponentRegistry for the length of
 * the run. It returns SKIP_BODY whenever it does not throw. Script context entry, the registry
 * entry and the runner are per call and are undone in a finally block.
 */
package com.alvilin.servlet.jsptags.scoreboard;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.EmbededJScriptFactory;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.objects.HTTPRequestSCR;
import com.alvilin.core.script.js.objects.ScoreboardScriptable;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.data.HttpRequestModelFactory;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.WebComponentRegistry;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.ScoreboardContext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ScoreboardBodyTag extends ContextTagSupport
{

	public static final Category logCat = Logger.getLogger(ScoreboardBodyTag.class);
	public static final String TAG_NAME = "ScoreboardBody";

	public int doStartTag() throws JspTagException
	{
		// A missing context means the tag sits outside any tag that supplies a scoreboard; that is
		// raised as a localized error rather than rendering nothing.
		ScoreboardContext context = (ScoreboardContext) findEnclosingContext(ScoreboardContext.class);
		if (context == null)
		{
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.InternalErrorNullScoreboardContext", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}));
		}

		Scoreboard scoreboard = context.getScoreboard();
		// A context with no current scoreboard yields no output and no error.
		if (scoreboard == null)
		{
			return SKIP_BODY;
		}

		try
		{
			Layout layout = scoreboard.getLayout();
			JavaScriptRunner jRunner = new JavaScriptRunner(Scope.Type.SCOREBOARD);
			try
			{
				// The script context is entered before any script object is created, because the
				// newObject calls below go through it; the exit in the finally block pairs with
				// this entry.
				JavaScriptContext cx = JavaScriptContext.enter();
				HttpRequestModel requestModel = HttpRequestModelFactory.getInstance().createModel((HttpServletRequest)pageContext.getRequest());

				HTTPRequestSCR req = (HTTPRequestSCR)cx.newObject(jRunner.getScope(), "HTTPRequest");
				req.setRequestModel(requestModel);
				jRunner.putProperty("request", req);
				// The request model is published to the registry only for the span of this script
				// run; the finally block clears it so it does not outlive the tag.
				WebComponentRegistry.set(requestModel);

				ScoreboardScriptable scbd = (ScoreboardScriptable)cx.newObject(jRunner.getScope(), "Scoreboard");
				scbd.setScoreboard(scoreboard);
				jRunner.putProperty("scoreboard", scbd);

                // The execution context uses this tag's versioning context in both of its
                // versioning positions and starts from an empty dependency path.
                JSExecutionContext execContext = new SimpleExecutionContext(this.getVersioningContext(), DependencyPath.EMPTY_PATH, this.getVersioningContext());

                // The layout data is turned into an embedded script and evaluated, and whatever it
                // returns is printed straight into the page output.
                pageContext.getOut().print(jRunner.evalExpression(EmbededJScriptFactory.getEmbededJScript(layout.getLayoutData()), "", execContext));
			}
			// Close the Context and reset the globals
			finally
			{
				// Teardown runs even when evaluation throws: the registry is cleared, then the
				// runner is disposed, then the script context is exited.
				WebComponentRegistry.clear();
				jRunner.dispose();
				JavaScriptContext.exit();
			}
		}
		catch (AlraNoException bde)
		{
			// Errors are mapped three ways: the domain exception is wrapped as is, a write failure
			// gets a localized message, and anything else is reduced to its toString text after
			// its stack trace is printed.
			throw new LswTagException(logCat, bde);
		}
		catch (IOException ioe)
		{
			throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.IOException", LocaleUtils.getCurrentUserLocale(), new Object[]{getTagName()}), ioe);
		}
		catch(Exception e)
		{
			e.printStackTrace();    
			throw new LswTagException(logCat, e.toString());
		}
		return SKIP_BODY;
	}
	
	public String getTagName() {
		 return TAG_NAME;
	}
}
