/*
 * Stores reports in LSW_REPORT, one row per version, along with seven kinds of parts, each kind
 * kept by its own DAO and tied to its report through REPORT_ID. Report columns are mapped by
 * readRow, addColumnNames and addColumnValues. After a load, postLoad queries each part DAO for
 * batches of up to 100 report ids and attaches the parts it finds. saveInternal writes the reports
 * and then their new or changed parts, merging each part's result into its report's result.
 * Removal deletes the parts before the reports. The participant reference goes through the
 * thread's snapshot context from VersionedAccess, so reads and writes need that context set.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.gartaro.langutil.collections.BatchListIterator;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportPart;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.ReportChartDAO;
import com.alvilin.server.ejb.persistence.dao.ReportDatasourceDAO;
import com.alvilin.server.ejb.persistence.dao.ReportEpvLinkDAO;
import com.alvilin.server.ejb.persistence.dao.ReportPageDAO;
import com.alvilin.server.ejb.persistence.dao.ReportRbgLinkDAO;
import com.alvilin.server.ejb.persistence.dao.ReportTGLinkDAO;
import com.alvilin.server.ejb.persistence.dao.ReportVariableDAO;
import com.alvilin.server.ejb.persistence.dao.VersionedPODAO;
import com.alvilin.server.ejb.persistence.dao.VersionedRootPODAO;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * This is the DAO for the Report POs (LSW_REPORT, a row each version), with their parts: pages,
 * data sources, charts, constants and the tracking group, EPV and resource bundle group links,
 * each kind in its own table under the report's id (REPORT_ID), loaded, saved and removed with
 * the report.
 */
public abstract class ReportDAOAutoGen extends VersionedRootPODAO<POType.Report, Report>
{
    /**
     * The LSW_REPORT columns; COLUMN_REPORT_ID is also the column through which each part table
     * points to its report, and is used as the query key in attach and removePOs.
     */
    public static final String COLUMN_REPORT_ID = "REPORT_ID";
    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_GUID = "GUID";
    public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
    public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";
    public static final String COLUMN_PARTICIPANT_REF = "PARTICIPANT_REF";
    public static final String COLUMN_DEFAULT_START_PAGE_ID = "DEFAULT_START_PAGE_ID";

    /**
     * One DAO per kind of part. postLoad, removePOs and saveInternal each go over all seven in the
     * same order: pages, data sources, charts, variables, then the tracking group, EPV and
     * resource bundle group links.
     */
    private final ReportDatasourceDAO reportDatasourceDAO;
    private final ReportPageDAO reportPageDAO;
    private final ReportChartDAO reportChartDAO;
    private final ReportVariableDAO reportVariableDAO;
    private final ReportTGLinkDAO reportTGLinkDAO;
    private final ReportEpvLinkDAO reportEpvLinkDAO;
    private final ReportRbgLinkDAO reportRbgLinkDAO;

    public ReportDAOAutoGen()
    {
        // Takes the shared template that the Registry holds under JDBC_TEMPLATE; the cast fails if
        // some other object is registered there.
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    private ReportDAOAutoGen(SimpleJdbcTemplate jdbc)
    {
        // Builds each part DAO on the same template, so reports and their parts go through one
        // JDBC template.
        this(jdbc, new ReportDatasourceDAO(jdbc), new ReportPageDAO(jdbc), new ReportChartDAO(jdbc), new ReportVariableDAO(jdbc),
            new ReportTGLinkDAO(jdbc), new ReportEpvLinkDAO(jdbc), new ReportRbgLinkDAO(jdbc));
    }

    public ReportDAOAutoGen(SimpleJdbcTemplate jdbc, ReportDatasourceDAO reportDatasourceDAO, ReportPageDAO reportPageDAO, ReportChartDAO reportChartDAO,
        ReportVariableDAO reportVariableDAO, ReportTGLinkDAO reportTGLinkDAO, ReportEpvLinkDAO reportEpvLinkDAO, ReportRbgLinkDAO reportRbgLinkDAO)
    {
        super(jdbc);
        this.reportDatasourceDAO = reportDatasourceDAO;
        this.reportPageDAO = reportPageDAO;
        this.reportChartDAO = reportChartDAO;
        this.reportVariableDAO = reportVariableDAO;
        this.reportTGLinkDAO = reportTGLinkDAO;
        this.reportEpvLinkDAO = reportEpvLinkDAO;
        this.reportRbgLinkDAO = reportRbgLinkDAO;
    }

    public POType.Report getPOType()
    {
        return POType.Report;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_REPORT";
    }

    @Override
    protected String getIdColumnName()
    {
        return COLUMN_REPORT_ID;
    }

    @Override
    protected Report createNewPOInstance()
    {
        return new Report();
    }

    @Override
    protected void readRow(Report po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString(COLUMN_NAME));
        po.setDescription(rs.getString(COLUMN_DESCRIPTION));
        po.setGuid(rs.getString(COLUMN_GUID));
        po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
        // REPORT_ID is read as a string into a report id, while LAST_MODIFIED_BY_USER_ID is read
        // as a decimal.
        po.setReportId(ID.get(POType.Report, rs.getString(COLUMN_REPORT_ID)));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
        po.setDefaultStartPageId(ID.get(POType.ReportPage, rs.getString(COLUMN_DEFAULT_START_PAGE_ID)));
        // PARTICIPANT_REF holds UUID text, resolved to a reference in the thread's snapshot
        // context; when it is null, participantRef stays unset and no context is needed.
        String participantRef = rs.getString(COLUMN_PARTICIPANT_REF);
        if (participantRef != null)
        {
            po.setParticipantRef(VersionedAccess.get().getThreadSnapshotContext().getReference(POType.Participant, TWUUID.fromString(participantRef)));
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        // LAST_MODIFIED is bound as a Timestamp, and any other column that getColumnType knows is
        // cast to String; a column for which it gives -1 binds nothing.
        if (COLUMN_LAST_MODIFIED.equals(colName))
        {
            ps.setTimestamp(index, (Timestamp) value);
        }
        else if (getColumnType(colName) != -1)
        {
            ps.setString(index, (String) value);
        }
    }

    @Override
    protected int getColumnType(String colName)
    {
        // LAST_MODIFIED is the only timestamp column; the seven named columns are VARCHAR, and any
        // other name gives -1.
        if (COLUMN_LAST_MODIFIED.equals(colName))
        {
            return Types.TIMESTAMP;
        }
        if (COLUMN_REPORT_ID.equals(colName) || COLUMN_NAME.equals(colName) || COLUMN_DESCRIPTION.equals(colName) || COLUMN_GUID.equals(colName)
            || COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName) || COLUMN_PARTICIPANT_REF.equals(colName) || COLUMN_DEFAULT_START_PAGE_ID.equals(colName))
        {
            return Types.VARCHAR;
        }
        return -1;
    }

    /** The id column and VERSION_ID are not listed; addColumnValues gives the values in this order. */
    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMN_NAME, COLUMN_DESCRIPTION, COLUMN_GUID, COLUMN_LAST_MODIFIED, COLUMN_LAST_MODIFIED_BY_USER_ID,
            COLUMN_PARTICIPANT_REF, COLUMN_DEFAULT_START_PAGE_ID);
    }

    @Override
    protected void addColumnValues(Report po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getGuid());
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
        // The reference is turned into its stored value through the thread's mutable snapshot
        // context, so a save must run where that context is set.
        values.add(VersionedAccess.get().getThreadMutableSnapshotContext().getDBValue(po.getParticipantRef()));
        values.add(ID.getDBValue(po.getDefaultStartPageId()));
    }

    /** Loads the parts of the reports, at most 100 reports a query, and attaches each to its report. */
    public void postLoad(List<Report> pos) throws AlraNoException
    {
        // Reports are indexed by id so that parts can be matched to them. The ids go in chunks of
        // 100, so 250 reports make chunks of 100, 100 and 50, and each chunk costs one query per
        // kind, seven in all.
        final Map<ID<POType.Report>, Report> posById = CollectionsFactory.buildMap(pos, AbstractPO.getPoToIdFunction());
        final Iterator<List<ID<POType.Report>>> chunks = BatchListIterator.wrapIterator(posById.keySet().iterator(), 100);
        while (chunks.hasNext())
        {
            final List<ID<POType.Report>> poIdChunk = chunks.next();
            attach(reportPageDAO, poIdChunk, posById, Report::getReportPages);
            attach(reportDatasourceDAO, poIdChunk, posById, Report::getReportDatasources);
            attach(reportChartDAO, poIdChunk, posById, Report::getReportCharts);
            attach(reportVariableDAO, poIdChunk, posById, Report::getReportVariables);
            attach(reportTGLinkDAO, poIdChunk, posById, Report::getReportTGLinks);
            attach(reportEpvLinkDAO, poIdChunk, posById, Report::getReportEpvLinks);
            attach(reportRbgLinkDAO, poIdChunk, posById, Report::getReportRbgLinks);
        }
    }

    private static <T extends POType.WithUUID<T>, P extends ReportPart<T>> void attach(VersionedPODAO<T, P> dao, List<ID<POType.Report>> reportIds,
        Map<ID<POType.Report>, Report> posById, Function<Report, List<P>> parts) throws AlraNoException
    {
        // Finds the parts whose REPORT_ID is in the chunk, then sets each one's parent and appends
        // it to the list from the getter. The list must be mutable, and since parts are appended
        // rather than replaced, a second postLoad on the same reports adds them again.
        for (P child : dao.find(Collections.singletonMap(COLUMN_REPORT_ID, reportIds)))
        {
            final Report po = posById.get(child.getReportId());
            child.setParent(po);
            parts.apply(po).add(child);
        }
    }

    /** Removes the parts of the reports first, then the reports. */
    @Override
    public void removePOs(List<ID<POType.Report>> ids) throws AlraNoException
    {
        // In each chunk of 100 ids, every kind of part is removed by REPORT_ID before the
        // superclass removes the report rows for all the ids.
        final Iterator<List<ID<POType.Report>>> chunks = BatchListIterator.wrapIterator(ids.iterator(), 100);
        while (chunks.hasNext())
        {
            final Map<String, List<ID<POType.Report>>> byReport = Collections.singletonMap(COLUMN_REPORT_ID, chunks.next());
            for (VersionedPODAO<?, ?> dao : Arrays.<VersionedPODAO<?, ?>>asList(reportPageDAO, reportDatasourceDAO, reportChartDAO, reportVariableDAO,
                reportTGLinkDAO, reportEpvLinkDAO, reportRbgLinkDAO))
            {
                dao.removeByQuery(byReport);
            }
        }
        super.removePOs(ids);
    }

    @Override
    public void removeByQuery(Map<String, ?> whereMap, String... extraConstraints) throws AlraNoException
    {
        // Finds the matching ids first and goes through removePOs, so the parts of the matched
        // reports are removed as well as the report rows.
        removePOs(findIds(whereMap, extraConstraints));
    }

    /**
     * The reports are written first (a new one gets its id), then the new and changed parts of
     * each, kind by kind, under the report's root id; each part's results go into its report's.
     */
    @Override
    protected void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<Report> pos, List<Map> results,
        Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        // The reports are saved first, so the results and rootIds for each report exist before its
        // parts use them.
        super.saveInternal(userId, saveTimestamp, pos, results, rootIds);
        saveParts(reportPageDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportPages);
        saveParts(reportDatasourceDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportDatasources);
        saveParts(reportChartDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportCharts);
        saveParts(reportVariableDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportVariables);
        saveParts(reportTGLinkDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportTGLinks);
        saveParts(reportEpvLinkDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportEpvLinks);
        saveParts(reportRbgLinkDAO, userId, saveTimestamp, pos, results, rootIds, Report::getReportRbgLinks);
    }

    private static <T extends POType.WithUUID<T>, P extends ReportPart<T>> void saveParts(VersionedPODAO<T, P> dao, ID<POType.User> userId,
        Timestamp saveTimestamp, Collection<Report> pos, List<Map> results, Map<AbstractPO, ID> rootIds, Function<Report, List<P>> parts)
        throws AlraNoException
    {
        // The results are walked in step with pos, one map per report, so results must be at least
        // as long as pos and in the same order. Every part has its parent set, but only new or
        // locally modified parts are saved. For example, if report A has two changed pages and
        // report B has one, the children are [a1, a2, b1] and their parent results are [rA, rA,
        // rB].
        final List<P> children = CollectionsFactory.newArrayList();
        final List<Map> childParentResults = CollectionsFactory.newArrayList();
        final Map<AbstractPO, ID> childRootIds = CollectionsFactory.newHashMap();
        final Iterator<Map> result = results.iterator();
        for (Report po : pos)
        {
            final Map parentResult = result.next();
            // A report's entry in rootIds is used when there is one; otherwise the report's own id
            // is the root id.
            final ID rootId = rootIds == null || rootIds.get(po) == null ? po.getId() : rootIds.get(po);
            for (P child : parts.apply(po))
            {
                child.setParent(po);
                if (child.isNew() || child.isLocallyModified())
                {
                    children.add(child);
                    childParentResults.add(parentResult);
                    childRootIds.put(child, rootId);
                }
            }
        }
        if (!children.isEmpty())
        {
            final List<Map> childResults = dao.save(userId, saveTimestamp, children, childRootIds);
            for (int i = 0; i < children.size(); i++)
            {
                // dao.save is taken to return one map per child, in the order of children. Each
                // map is merged into its report's result, so a later kind with the same keys
                // overwrites an earlier one.
                childParentResults.get(i).putAll(childResults.get(i));
            }
        }
    }

    public String getPOName()
    {
        return "Report";
    }

    /**
     * Always null: reports are not looked up by name here.
     */
    public ID<POType.Report> getIdByName(String name) throws AlraNoException
    {
        return null;
    }

    public String getName(Report po) throws AlraNoException
    {
        return po.getName();
    }
}
