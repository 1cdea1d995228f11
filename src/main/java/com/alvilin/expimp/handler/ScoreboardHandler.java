/*
 * Round-trips a scoreboard's report links as scoreboardReportLink elements that hold each link's
 * simple properties.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Exports and imports scoreboards: each report they show is a scoreboardReportLink element.
 */
public class ScoreboardHandler extends SimpleExportHandler<POType.Scoreboard, Scoreboard>
{
    public ScoreboardHandler()
    {
        super(ScoreboardFactory.getInstance().getAdapter(), POType.Scoreboard);
    }

    @Override
    protected void exportParts(Scoreboard po, Element element) throws Exception
    {
        for (ScoreboardReportLink link : po.getScoreboardReportLinks())
        {
            exportPart(element, "scoreboardReportLink", link);
        }
    }

    @Override
    protected void readParts(Scoreboard po, Element element) throws Exception
    {
        // A fresh list replaces the scoreboard's links, so after an import it holds only the
        // element's links, in element order; no record state is set on them here.
        List<ScoreboardReportLink> links = new ArrayList<ScoreboardReportLink>();
        for (Object o : element.getChildren("scoreboardReportLink"))
        {
            ScoreboardReportLink link = new ScoreboardReportLink();
            // A link gets only the properties its element has children for; the others keep a new
            // link's starting values.
            readProperties(link, (Element) o);
            links.add(link);
        }
        po.setScoreboardReportLinks(links);
    }
}
