/*
 * Holds one library scoreboard's settings as a persistent object: name, description, titles, GUID
 * and modification time, references to a layout and a participant, and an ordered list of report
 * links. The layout is resolved lazily from its reference through LayoutFactory and cached in a
 * transient field, and setLayoutRef clears that cache so a changed reference is read again. The
 * report link list is one final list that setScoreboardReportLinks refills in place, so anyone
 * holding the list from getScoreboardReportLinks sees the new contents.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;
import java.util.List;

/**
 * A scoreboard (a library item): a page that its layout's script renders, showing the reports
 * it links in their order, to the participant it is exposed to, while it is enabled.
 */
public class Scoreboard extends AbstractLibraryPO<POType.Scoreboard> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String guid;
    private Timestamp lastModified;
    /**
     * A newly created scoreboard starts enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private String title;
    private String reportTitle;
    private String alertTitle;
    private Reference<POType.Layout> layoutRef;
    private Reference<POType.Participant> participantRef;
    /**
     * Final and never replaced, and the getter hands out this live list, so changes a caller makes
     * to it alter the scoreboard directly.
     */
    private final List<ScoreboardReportLink> scoreboardReportLinks = CollectionsFactory.newArrayList();
    /**
     * Cache of the resolved layout. It is transient, so it is null after deserialization, and
     * getLayout then resolves it again from layoutRef.
     */
    private transient Layout layout;

    @Override
    public POType.Scoreboard getPOType()
    {
        return POType.Scoreboard;
    }

    public ID<POType.Scoreboard> getScoreboardId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the same value as getName, so a scoreboard without a name has a null display name.
     */
    public String getDisplayName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getReportTitle()
    {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle)
    {
        this.reportTitle = reportTitle;
    }

    public String getAlertTitle()
    {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle)
    {
        this.alertTitle = alertTitle;
    }

    public Reference<POType.Layout> getLayoutRef()
    {
        return layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> layoutRef)
    {
        this.layoutRef = layoutRef;
        // Drops the cached layout so that the next getLayout call resolves the new reference
        // instead of returning the layout of the old one.
        this.layout = null;
    }

    /** The layout the scoreboard renders with, read in the scoreboard's versioning context. */
    public Layout getLayout() throws AlraNoException
    {
        // A lookup happens only when nothing is cached and a reference is set. With a null
        // reference the method returns null without a lookup, and a thrown AlraNoException leaves
        // the cache empty.
        if (layout == null && layoutRef != null)
        {
            layout = LayoutFactory.getInstance().findByPrimaryKey(getVersioningContext(), layoutRef);
        }
        return layout;
    }

    /** The participant the scoreboard is exposed to. */
    public Reference<POType.Participant> getParticipantRef()
    {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef)
    {
        this.participantRef = participantRef;
    }

    public List<ScoreboardReportLink> getScoreboardReportLinks()
    {
        return scoreboardReportLinks;
    }

    /** Shows the reports of the list, in its order (the scoreboard editor's list sets them). */
    public void setScoreboardReportLinks(List<ScoreboardReportLink> scoreboardReportLinks)
    {
        // Copies the argument first because it may be this scoreboard's own list from
        // getScoreboardReportLinks, and clear would then empty it before addAll ran. A null
        // argument throws from the ArrayList constructor before anything is cleared.
        List<ScoreboardReportLink> links = new java.util.ArrayList<ScoreboardReportLink>(scoreboardReportLinks);
        this.scoreboardReportLinks.clear();
        this.scoreboardReportLinks.addAll(links);
    }
}
