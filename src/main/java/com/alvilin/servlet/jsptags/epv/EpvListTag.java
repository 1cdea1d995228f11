/*
 * Loops a JSP body once for each epv that the current user may see, in the page's versioning
 * context and in the contexts that a breadth-first visit of its dependencies reaches. doStartTag
 * builds the list. When several epvs share a name, it adds a suffix made from project, snapshot
 * and guid. It then sorts the list case-insensitively by that display name and, if a report id is
 * given, keeps only the epvs that the report links to. locateNextEpv moves a shared index through
 * the list, and the EpvContext getters read the entry at that index, so nested tags see the epv of
 * the current pass.
 */
package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextBodyTagSupport;
import com.alvilin.servlet.jsptags.context.EpvContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * <pre>
 * This tag iterates over the epvs the user can see in the current versioning context
 * and its dependencies, optionally restricted to the epvs linked to a report.
 * </pre>
 *
 */
public class EpvListTag extends ContextBodyTagSupport implements EpvContext {

    public static final String fileVersion = "#%#Id#%#";
    private static final Category logCat = Logger.getLogger(EpvListTag.class.getName());
    public static final String TAG_NAME = "EpvList";

    // all tag attributes
    public static final String ATTR_REPORT_ID = "zReportId";
    /**
     * zReportId is the only attribute this tag accepts.
     */
    public static final String ATTRIBUTE_NAMES[] = {ATTR_REPORT_ID};

    /**
     * Holds the report id as an external ID string; null means no report filter.
     */
    private String zReportId = null;

    public void setZReportId( String id ) {
        zReportId = id;
    }

    /**
     * If the setter was not used, falls back to the base class lookup of the zReportId attribute
     * and keeps the result until release.
     */
    public String getZReportId() {
        if ( zReportId == null )
            zReportId = getStringValue( ATTR_REPORT_ID );
        return zReportId;
    }

    // the following are valid after doStartTag
    // is called
    private int index = -1;
    /**
     * Holds the entries in loop order; it is null until doStartTag builds it, and locateNextEpv
     * fails while it is null.
     */
    private List<EpvData> epvs = null;

    /*
    * (non-Javadoc)
    *
    * @see javax.servlet.jsp.tagext.Tag#doStartTag()
    */
    @Override
    public int doStartTag() throws JspException {
        try {
            VersioningContext context = getVersioningContext();
            // An invalid context skips the body without building the list.
            if (VersioningContext.invalid.equals(context)) {
                return SKIP_BODY;
            }

            Report report = null;
            // With no id, report stays null and no report filtering is done.
            if (getZReportId() != null)
                report = ReportFactory.getInstance().findQuietlyByPrimaryKey(getVersioningContext(), POType.Report.cast(ID.fromExternalString(getZReportId())));

            // Collects entries across every visited context; a set does not keep order, so the
            // list is sorted later.
            final Set<EpvData> epvSet = new HashSet<EpvData>();

            final Map<Epv, Reference<POType.Epv>> epvMap = new HashMap<Epv, Reference<POType.Epv>>();
            // Holds the names seen more than once; only these names are disambiguated.
            final Set<String> multipleNameSet = new HashSet<String>();
            // Groups entries by plain name, e.g. two epvs called "Rate" end up in one list of size
            // two.
            final Map<String, List<EpvData>> epvNamesMap = new HashMap<String, List<EpvData>>();
            // One delegate serves the visibility checks in both the visitor and the report filter.
            final RuntimeServicesDelegate delegate = RuntimeServicesDelegateFactory.getInstance().newInstance();

            // Find the epvs visible in this context and its dependencies
            try {
                // The visitor receives each visited context together with the dependency path that
                // leads to it from the starting context.
                ReferenceHelper.breadthFirstVisit(getVersioningContext(), new ReferenceHelper.ContextPredicate() {
                    public boolean visit(DependencyPath path, VersioningContext versioningContext) {
                            List<Epv> epvs;
                            // visit declares no checked exceptions, so lookup failures are wrapped
                            // in AlraNoRuntimeException and caught around the whole visit.
                            try {
                                List<Epv> epvTempList = EpvFactory.getInstance().findAll(versioningContext);
                                epvs = new ArrayList<Epv>(epvTempList.size());
                                for (Epv currentEpv : epvTempList) {
                                    // The reference pairs the path with the epv id, and visibility
                                    // is checked against the starting context rather than the
                                    // visited one.
                                    Reference<POType.Epv> epvRef = new Reference<POType.Epv>(path, currentEpv.getId());
                                    // only check ui flags for snapshot of project in which we started...
                                    if (delegate.itemIsExposedToUser(epvRef, getSessionUid(), getVersioningContext()))
                                        epvs.add(currentEpv);
                                }
                            } catch ( AlraNoException e ) {
                                // AlraNoRuntimeException can be caught and its cause used to give a better error
                                throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
                            }

                        for (Epv e : epvs) {
                            epvMap.put(e, new Reference<POType.Epv>(path, e.getId()));
                            // The display name starts as the plain name; disambiguateNames may
                            // overwrite it.
                            EpvData epvData = new EpvData(new Reference<POType.Epv>(path, e.getId()), e, e.getName());
                            epvSet.add(epvData);
                            // The first holder of a name creates its list; each later holder
                            // appends to it and marks the name as shared.
                            if (epvNamesMap.containsKey(e.getName())) {
                                epvNamesMap.get(e.getName()).add(epvData);
                                multipleNameSet.add(e.getName());
                            } else {
                                List<EpvData> theList = new ArrayList<EpvData>(1);
                                theList.add(epvData);
                                epvNamesMap.put(e.getName(), theList);
                            }
                        }
                        return false;
                    }
                });

            } catch (AlraNoRuntimeException e) {
                // Wrapped lookup failures end up here and are logged with their cause before the
                // tag's own exception.
                logCat.error("Caught runtime exception trying to find epvs", e);
                throwException(logCat, "servlet.jsptags.epv", "2");
            }

            // Runs after the visit, because a suffix depends on knowing every holder of the name.
            disambiguateNames(getVersioningContext(), multipleNameSet, epvNamesMap);

            epvs = new ArrayList<EpvData>(epvSet.size());
            epvs.addAll(epvSet);

            // Sorting uses the display name, so suffixed names order by their suffix, e.g. "Rate
            // (A, S1)" comes before "Rate (A, S2)".
            Collections.sort(epvs, new Comparator<EpvData>() {
                public int compare(EpvData epv1, EpvData epv2) {
                    return epv1.displayName.compareToIgnoreCase(epv2.displayName);
                }
            });

            // Keeps the sorted order and retains an entry when a report link's epv reference
            // equals its reference and the user can see that linked epv.
            if (report != null ) {

                List<ReportEpvLink> reportEpvs = report.getReportEpvLinks();
                List<EpvData> newList = new ArrayList<EpvData>();
                for (int i = 0; i < epvs.size(); i++) {
                    EpvData currentEpv = epvs.get(i);
                    for (Iterator<ReportEpvLink> it = reportEpvs.iterator(); it.hasNext();) {
                        ReportEpvLink link = it.next();
                        if (link.getEpvRef().equals(currentEpv.epvRef))
                            // only check ui flags for snapshot of project in which we started...
                            if (delegate.itemIsExposedToUser(link.getEpvRef(), getSessionUid(), getVersioningContext()))
                                newList.add(currentEpv);
                    }
                }
                epvs = newList;
            }
        }
        catch ( Exception ce ) {
            // Any failure while building the list, including the lookups and permission checks, is
            // turned into the tag's message 2 through throwException.
            ce.printStackTrace();
            throwException( logCat, "servlet.jsptags.epv", "2" );
        }
        // Resetting to -1 lets locateNextEpv's pre-increment give index 0 for the first pass; an
        // empty list skips the body.
        index = -1;
        return locateNextEpv();
    }

    /**
     * Entries whose names are unique keep their plain name.
     */
    private void disambiguateNames(VersioningContext vContext, Set<String> multipleNameSet, Map<String, List<EpvData>> epvNamesMap) throws AlraNoException {
        for (String currentName : multipleNameSet)
            disambiguateSingleName(vContext, epvNamesMap.get(currentName));

    }

    /**
     * Builds a suffix for each holder of one shared name, grouped by project and then by snapshot.
     * Example: three "Rate" epvs, one each in snapshots S1 and S2 of project A and one in project
     * B. Project A counts 2, fewer than the 3 holders, so its entries become "Rate (A, S1)" and
     * "Rate (A, S2)". Project B counts 1, so its entry becomes "Rate (B)".
     */
    private void disambiguateSingleName(VersioningContext vContext, List<EpvData> nameSharers) throws AlraNoException {
        if (nameSharers.size() == 1)
            return;

        Map<ID<POType.Snapshot>, List<EpvData>> snapshotMap = new HashMap<ID<POType.Snapshot>, List<EpvData>>();
        Map<ID<POType.Project>, Map<Snapshot, List<EpvData>>> projectMap = new HashMap<ID<POType.Project>, Map<Snapshot, List<EpvData>>>();

        for (EpvData epvData : nameSharers) {
            // Resolves the entry's dependency path from the starting context to find the snapshot
            // the epv comes from.
            VersioningContext resolvedContext = Reference.resolveQuietly(vContext, epvData.epvRef.getDependencyPath());

            ID<POType.Snapshot> snapId = resolvedContext.getSnapshotId();
            if (snapshotMap.containsKey(snapId)) {
                snapshotMap.get(snapId).add(epvData);
            } else {
                List<EpvData> list = new ArrayList<EpvData>(1);
                list.add(epvData);
                snapshotMap.put(resolvedContext.getSnapshotId(), list);
            }

            // Snapshot objects are the keys of the inner map, so the grouping relies on their
            // equality.
            Snapshot snapObj = SnapshotFactory.getInstance().findByPrimaryKey(resolvedContext.getSnapshotId());
            ID<POType.Project> projectId = snapObj.getProjectId();
            if (projectMap.containsKey(projectId)) {
                if (projectMap.get(projectId).containsKey(snapObj)) {
                    projectMap.get(projectId).get(snapObj).add(epvData);
                } else {
                    List<EpvData> dataList = new ArrayList<EpvData>(1);
                    dataList.add(epvData);
                    projectMap.get(projectId).put(snapObj, dataList);
                }
            } else {
                Map<Snapshot, List<EpvData>> snaps = new HashMap<Snapshot, List<EpvData>>(1);
                List<EpvData> dataList = new ArrayList<EpvData>(0);
                dataList.add(epvData);
                snaps.put(snapObj, dataList);
                projectMap.put(snapObj.getProjectId(), snaps);
            }
        }


        // Each project's suffix depends on how many of the name's holders it contains.
        for (ID<POType.Project> current: projectMap.keySet()) {
            Project currentProject = ProjectFactory.getInstance().findByPrimaryKey(current);
            Map<Snapshot, List<EpvData>> snaps = projectMap.get(current);

            int totalEpvsInProject = 0;
            for (List<EpvData> snapSpecList : snaps.values())
                totalEpvsInProject += snapSpecList.size();

            // Two or more holders in one project need the snapshot name to tell them apart.
            if (totalEpvsInProject > 1) {
                // there are at least 2 epvs in this project so we will have append again
                boolean projectTag = true;
                // When one project contains every holder, the project name adds nothing, so only
                // the snapshot name is shown, e.g. "Rate (S1)".
                if (totalEpvsInProject == nameSharers.size())
                    projectTag = false; // this is the only project with this name

                for (Snapshot snap : snaps.keySet()) {
                    List<EpvData> epvDatas = snaps.get(snap);
                    boolean showNumber = false;
                    // Several holders in the same snapshot also get their guid appended after the
                    // snapshot name.
                    if (epvDatas.size() > 1) {
                        // multiple epvs in one snapshot
                        showNumber = true;
                    }
                    for (EpvData currEpvData : epvDatas) {
                        StringBuffer sb = new StringBuffer(currEpvData.epv.getName());
                        sb.append(" (");
                        if (projectTag) {
                            sb.append(currentProject.getName());
                            sb.append(", ");
                        }
                        sb.append(snap.getName());
                        if (showNumber) {
                            sb.append(", ");
                            sb.append(currEpvData.epv.getGuid());
                        }
                        sb.append(")");
                        currEpvData.displayName = sb.toString();
                    }
                }
            } else {
                // will have a single epv per project
                for (List<EpvData> epvDatas : snaps.values())
                    epvDatas.get(0).displayName = epvDatas.get(0).epv.getName() + " (" + currentProject.getName() + ")";
            }
        }



    }

    /*
    * (non-Javadoc)
    *
    * @see javax.servlet.jsp.tagext.Tag#doEndTag()
    */
    @Override
    public int doEndTag() throws JspException {
        // The rest of the page is evaluated after the tag.
        return EVAL_PAGE;
    }

    /*
    * (non-Javadoc)
    *
    * @see javax.servlet.jsp.tagext.Tag#release()
    */
    @Override
    public void release() {
        // Clears the per-use state so that a reused tag instance starts fresh.
        epvs = null;
        zReportId = null;
        index = -1;
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.ContextBodyTagSupport#doAfterBody()
    */
    public int doAfterBody() throws JspException {
        // Writes out the content of the pass just finished before moving to the next epv.
        writeLastBodyContent( logCat );
        return locateNextEpv();
    }

    // locate the next epv in the list and
    // return SKIP_BODY or EVAL_BODY_AGAIN
    private int locateNextEpv() throws LswTagException {
        // Pre-increment, so an index of -1 becomes 0 on the first call.
        ++index;
        // Reached only when doStartTag did not build the list.
        if ( epvs == null ) {
            throwException( logCat, "servlet.jsptags.epv", "3" );
        }
        if ( index < epvs.size() )
            return EVAL_BODY_AGAIN;
        else
            return SKIP_BODY;
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.context.EpvContext#getEpv()
    */
    public Epv getEpv() throws LswTagException {
        // Valid only during a body pass, while index is inside the list.
        return epvs.get( index ).epv;
    }

    public Reference<POType.Epv> getEpvReference() throws LswTagException {
        return epvs.get( index ).epvRef;
    }

    public String getEpvDisplayName() throws LswTagException {
        return epvs.get( index ).displayName;
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.LswTagSupport#getTagName()
    */
    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    /**
     * Each entry holds the reference used for visibility and report matching, the persisted epv,
     * and the name shown on the page.
     */
    private class EpvData {
        public Reference<POType.Epv> epvRef = null;
        public String displayName = null;
        public Epv epv = null;

        public EpvData(Reference<POType.Epv> epvRef, Epv epv, String displayName) {
            this.epvRef = epvRef;
            this.epv = epv;
            this.displayName = displayName;
        }
    }

}
