/*
 * Holds one report and everything stored with it: pages, constants, charts, data sources, and
 * links to tracking groups, exposed process values and resource bundle groups. Each of these is a
 * ReportPart kept in a final list that callers fill through the getters. Two fields are transient
 * and rebuilt on demand: the default page, picked from the page list on first request, and the map
 * of compiled scripts, created on the first setScript. After deserialization both start empty, so
 * the page is picked and the scripts compiled again.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * A report (a library item): its pages (scripts with embedded expressions that render HTML),
 * constants, charts, data sources with their filters, and the exposed process values and
 * resource bundle groups its scripts may read. Compiled page scripts are cached with it.
 */
public class Report extends AbstractLibraryPO<POType.Report> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String guid;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private Reference<POType.Participant> participantRef;
    private ID<POType.ReportPage> defaultStartPageId;
    /**
     * Cache for getDefaultReportPage; it is not serialized and not cleared when the pages or
     * defaultStartPageId change, so set it to null to have the page picked again.
     */
    private transient ReportPage defaultReportPage;
    /**
     * The lists are final and returned as they are: callers add and remove parts directly, and the
     * report keeps no other copy.
     */
    private final List<ReportPage> reportPages = CollectionsFactory.newArrayList();
    private final List<ReportVariable> reportVariables = CollectionsFactory.newArrayList();
    private final List<ReportChart> reportCharts = CollectionsFactory.newArrayList();
    private final List<ReportDatasource> reportDatasources = CollectionsFactory.newArrayList();
    private final List<ReportTGLink> reportTGLinks = CollectionsFactory.newArrayList();
    private final List<ReportEpvLink> reportEpvLinks = CollectionsFactory.newArrayList();
    private final List<ReportRbgLink> reportRbgLinks = CollectionsFactory.newArrayList();
    /**
     * Compiled page scripts by key, made lazily and guarded by the report's own lock through the
     * two synchronized methods.
     */
    private transient Map<String, Object> scripts;

    @Override
    public POType.Report getPOType()
    {
        return POType.Report;
    }

    public void setReportId(ID<POType.Report> id)
    {
        setId(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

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

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    /** The participant the report is exposed to (who may view it). */
    public Reference<POType.Participant> getParticipantRef()
    {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef)
    {
        this.participantRef = participantRef;
    }

    public ID<POType.ReportPage> getDefaultStartPageId()
    {
        return defaultStartPageId;
    }

    public void setDefaultStartPageId(ID<POType.ReportPage> defaultStartPageId)
    {
        this.defaultStartPageId = defaultStartPageId;
    }

    /** The page shown when none is named: the default start page, else the first. */
    public ReportPage getDefaultReportPage()
    {
        if (defaultReportPage == null)
        {
            for (ReportPage page : reportPages)
            {
                // The first page is taken only while nothing is picked yet, and a page whose id
                // equals defaultStartPageId then replaces it. With pages A, B and C and B's id as
                // the default, A is set, B replaces it and C matches nothing, giving B. With no
                // pages the result is null and nothing is cached, so the next call scans again.
                if (page.getId().equals(defaultStartPageId) || defaultReportPage == null)
                    defaultReportPage = page;
            }
        }
        return defaultReportPage;
    }

    public void setDefaultReportPage(ReportPage defaultReportPage)
    {
        this.defaultReportPage = defaultReportPage;
    }

    public List<ReportPage> getReportPages()
    {
        return reportPages;
    }

    public List<ReportVariable> getReportVariables()
    {
        return reportVariables;
    }

    public List<ReportChart> getReportCharts()
    {
        return reportCharts;
    }

    public List<ReportDatasource> getReportDatasources()
    {
        return reportDatasources;
    }

    public List<ReportTGLink> getReportTGLinks()
    {
        return reportTGLinks;
    }

    public List<ReportEpvLink> getReportEpvLinks()
    {
        return reportEpvLinks;
    }

    public List<ReportRbgLink> getReportRbgLinks()
    {
        return reportRbgLinks;
    }

    /** A compiled script cached under the key ("page_" and the page), or null. */
    public synchronized Object getScript(String key)
    {
        return scripts == null ? null : scripts.get(key);
    }

    public synchronized void setScript(String key, Object script)
    {
        // The map is made on the first store, so a report that never compiles a script carries
        // none; a second store under the same key replaces the first.
        if (scripts == null)
            scripts = CollectionsFactory.newHashMap();
        scripts.put(key, script);
    }
}
