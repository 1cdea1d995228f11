/*
 * Iterates over every enabled scoreboard visible in the current versioning context, in title
 * order, and evaluates its body once per scoreboard. doStartTag loads, filters and sorts the list,
 * then positions on the first entry; doAfterBody writes the finished pass and advances;
 * locateNextScoreboard owns the shared cursor. On each pass the current id, name and title are set
 * as page attributes. The tag also acts as the list and scoreboard context that nested id, name,
 * body and CSS tags read through its getters.
 */
package com.alvilin.servlet.jsptags.scoreboard;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextBodyTagSupport;
import com.alvilin.servlet.jsptags.context.ScoreboardContext;
import com.alvilin.servlet.jsptags.context.ScoreboardListContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ScoreboardListTag extends ContextBodyTagSupport implements ScoreboardListContext, ScoreboardContext
{
    public static final Category logCat = Logger.getLogger(ScoreboardListTag.class);
    public static final String TAG_NAME = "ScoreboardList";

    /**
     * Page attribute names under which each pass exposes the current scoreboard, so the body can
     * read it without nested tags.
     */
    static final String SCOREBOARD_ID = "curScoreboardId";
    static final String SCOREBOARD_NAME = "curScoreboardName";
    static final String SCOREBOARD_TITLE = "curScoreboardTitle";

    /**
     * Starts at -1 because locateNextScoreboard increments before reading, so its first call lands
     * on entry 0.
     */
    private int index = -1;
    private ArrayList scoreboards = null;
    /**
     * The scoreboard of the current pass; every getter below reads it, and it stays null until the
     * first entry is located.
     */
    private Scoreboard scoreboard = null;

    public int doStartTag() throws JspException
    {
        try
        {
            // Each tree element is loaded in full by its id, one lookup per element, and disabled
            // scoreboards are dropped.
            Collection<TWTreeElement<POType.Scoreboard>> scbds = ClientServicesDelegateFactory.getInstance().newInstance().getTWTreeElements(this.getVersioningContext(), POType.Scoreboard);
            scoreboards = new ArrayList();
            for( TWTreeElement<POType.Scoreboard> scoreboardElement : scbds)
            {
                Scoreboard scoreboard = ScoreboardFactory.getInstance().findByPrimaryKey(this.getVersioningContext(), scoreboardElement.getId());
                if (scoreboard.getEnabled()) {
                    scoreboards.add(scoreboard);
                }
            }
        }
        catch (AlraNoException bde)
        {
            throw new LswTagException(logCat, bde);
        }

        // Orders by title, using the name when the title is null; String.compareTo is case
        // sensitive, so "Zeta" sorts before "alpha", and a title of null with name "Alpha" sorts
        // before title "Beta".
        Collections.sort(scoreboards, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    String title1 = ((Scoreboard)o1).getTitle();
                    if (title1 == null)
                    {
                        title1 = ((Scoreboard)o1).getName();
                    }
                    String title2 = ((Scoreboard)o2).getTitle();
                    if (title2 == null)
                    {
                        title2 = ((Scoreboard)o2).getName();
                    }
                    return title1.compareTo(title2);
                }
            }
        );

        // release does not reset the cursor, so it is reset here before every run.
        index = -1;
        // With no enabled scoreboards this returns SKIP_BODY at once and the body is never
        // evaluated.
        return locateNextScoreboard();
    }

    public int doEndTag() throws JspException
    {
        return EVAL_PAGE;
    }

    /**
     * Drops the loaded list and current scoreboard; index is left as is and reset by the next
     * doStartTag.
     */
    public void release()
    {
        scoreboards = null;
        scoreboard = null;
    }

    public int doAfterBody() throws JspException
    {
        // The content of the pass just finished is written before the cursor moves, so output
        // keeps list order.
        writeLastBodyContent(logCat);
        return locateNextScoreboard();
    }

    private int locateNextScoreboard() throws LswTagException
    {
        index++;
        // The list is null only before doStartTag or after release; that is raised as an internal
        // error.
        if (scoreboards == null)
        {
            throw new LswTagException(logCat, Messages.getMessage("servlet.jsptags.scoreboard.InternalErrorNullScoreboards", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
        // With three scoreboards, calls yield index 0, 1 and 2 with EVAL_BODY_AGAIN, then index 3
        // returns SKIP_BODY and the loop ends.
        if (index < scoreboards.size())
        {
            scoreboard = (Scoreboard)scoreboards.get(index);

            pageContext.setAttribute(SCOREBOARD_ID, ID.toExternalString(scoreboard.getScoreboardId()));

            pageContext.setAttribute(SCOREBOARD_NAME, scoreboard.getName());
            String title = scoreboard.getTitle();

            // The title attribute falls back to the name, matching the sort order;
            // getScoreboardTitle returns the raw title, which may be null.
            pageContext.setAttribute(SCOREBOARD_TITLE, title == null ? scoreboard.getName() : title);
            return EVAL_BODY_AGAIN;
        }

        return SKIP_BODY;
    }

    public String getScoreboardTitle()
    {
        return scoreboard.getTitle();
    }

    public String getScoreboardName()
        throws LswTagException
    {
        return scoreboard.getName();
    }

    public String getScoreboardId()
        throws LswTagException
    {
        return ID.toExternalString(scoreboard.getScoreboardId());
    }

    public Scoreboard getScoreboard()
    {
        return scoreboard;
    }

    /** A scoreboard and its layout hold no style sheet of their own: there is none to give. */
    public String getScoreboardCSS()
    {
        return "";
    }

    public String getTagName() {
            return TAG_NAME;
    }
}
