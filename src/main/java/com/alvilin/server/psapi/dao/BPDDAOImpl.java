/*
 * Reads BPD data over JDBC in two ways: one method maps a single BPD row for a process instance,
 * and a static method finds the default version ID of each given BPD ID. Query text comes from the
 * portal configuration. getDefaultVersions fills its templates with a quoted ID list built by
 * flattenIdList and parses rows with DefaultRowMapper. It runs a second query only for the IDs the
 * first one missed, using foundBPDs to tell which IDs already have an answer. BPDRowMapper2 turns
 * a full row into a BPD object for the instance lookup.
 */
package com.alvilin.server.psapi.dao;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LegacyIDHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.ServerTypeUtil;
import com.alvilin.core.Registry;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.psapi.data.BPD;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.RTReferenceDAO;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class BPDDAOImpl implements BPDDAO
{
    private static final Logger log = Logger.getLogger(BPDDAOImpl.class);
    /**
     * The portal configuration and the instance query are read once, when the class is
     * initialized, so this DAO keeps using the query string captured at that moment.
     */
    private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();
    private static final String findBPDByBPDInstanceIdQuery = portalConfig.getFindBpdByBpdInstanceIdQuery();
    /**
     * Each instance fetches the shared JDBC template from the Registry when it is constructed, so
     * the Registry must already hold it by then.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.BPDDAO#findBPDByBPDInstanceId(long)
     */
    @Override
    public BPD findBPDByBPDInstanceId(long bpdInstanceID) throws DAOException
    {
        BPD b = null;
        try
        {
            // The instance ID is bound as a BigDecimal. Only the first mapped row is used, and
            // when no row matches, the method returns null rather than throwing.
            List<BPD> list = this.jdbc.query(findBPDByBPDInstanceIdQuery,
                    new BPDRowMapper2(),
                    new Object[] { new BigDecimal(bpdInstanceID)});
            if(!list.isEmpty())
                b = list.get(0);
        }
        catch (DataAccessException e)
        {
            // Spring's unchecked data access errors are logged and rewrapped as the checked
            // DAOException this method declares.
            log.error(e);
            throw new DAOException(e);
        }
        return b;
    }

    /**
     * For each given BPD ID, return the ID of its default version.
     * BPDs without a match in the first query are looked up again with the instant snapshot query.
     * @param bpds a List of BPD IDs to look up default versions for.
     * @return a list of <BPD ID, default version ID> pairs.
     */
    public static List<Pair<ID<POType.BPD>, TWUUID>> getDefaultVersions(List<ID<POType.BPD>> bpds) throws AlraNoException
    {
        // An empty input returns at once, which also keeps flattenIdList from ever being called
        // with no IDs.
        if (bpds.isEmpty())
            return new LinkedList<Pair<ID<POType.BPD>, TWUUID>>();

        String queryTemplate = TWConfiguration.getInstance().getServer().getPortal().getFindBpdByIdQuery();
        String snapshotFiler;
        // On a repository server the default is the version row with no end sequence number;
        // elsewhere it is the row in the default snapshot. Both filters also require the BPD
        // reference to be marked default.
        if (ServerTypeUtil.isRepository()) // repository filters on the version table
            snapshotFiler = "(br.IS_DEFAULT = 'T' and v.end_seq_num is null)";
        else
            snapshotFiler = "(br.IS_DEFAULT = 'T' and s.is_default = 'T' )";
        // The template's first MessageFormat position receives the quoted ID list and the second
        // receives the snapshot filter.
        String query = StringUtilities.buildQueryMessageFormat(queryTemplate).format(new Object[] {flattenIdList(bpds), snapshotFiler});
        ParameterizedRowMapper<Pair<ID<POType.BPD>, TWUUID>> mapper = new DefaultRowMapper();

        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        List<Pair<ID<POType.BPD>, TWUUID>> result = jdbc.query(query, mapper, new Object[0]);

        // if not all BPDs have a default versioned entry, try the instant snapshot table
        if (result.size() < bpds.size())
        {
            // which BPDs do we still need to get default versions for?
            ArrayList<ID<POType.BPD>> requiredBPDs = new ArrayList<ID<POType.BPD>>(bpds);
            // Removal uses the set of IDs already answered. For input A, B, C where the first
            // query returns rows for A and C, requiredBPDs ends as just B, and only B goes into
            // the instant snapshot query.
            requiredBPDs.removeAll(foundBPDs(result));
            // The size check can trip even when every ID is answered, for example when the input
            // holds the same ID twice and the query returns one row for it; this early return
            // covers that case.
            if (requiredBPDs.isEmpty())
                return result;

            String instQueryTemplate = TWConfiguration.getInstance().getServer().getPortal().getFindBpdByIdInstQuery();
            String instQuery = StringUtilities.buildQueryMessageFormat(instQueryTemplate).format(new Object[]{flattenIdList(requiredBPDs)});

            List<Pair<ID<POType.BPD>, TWUUID>> instResults = jdbc.query(instQuery, mapper, new Object[0]);
            // Fallback rows are appended after the first query's rows, so the result is grouped by
            // which query found each ID, not kept in input order.
            result.addAll(instResults);
        }

        // compare result size with bpd id count
        assert  result.size() == bpds.size() : "Some default BPD names not found. Possibly need to add more search cases.";
        return result;
    }

    /**
     * Collects the BPD ID of each pair into a LinkedHashSet, which drops repeats and keeps the
     * rows' order.
     */
    private static LinkedHashSet<ID<POType.BPD>> foundBPDs(List<Pair<ID<POType.BPD>, TWUUID>> result)
    {
        LinkedHashSet<ID<POType.BPD>> foundBPDs = new LinkedHashSet<ID<POType.BPD>>();
        for(Pair<ID<POType.BPD>, TWUUID> idtwuuidPair : result)
        {
            foundBPDs.add(idtwuuidPair.getFirst());
        }
        return foundBPDs;
    }

    /**
     * Returns a BPD id set as a comma separated string.
     */
    private static String flattenIdList(List<ID<POType.BPD>> bpds)
    {
        StringBuilder sb = new StringBuilder();
        for (ID<POType.BPD> bpdId : bpds)
            sb.append("'").append(ID.getDBValue(bpdId)).append("', ");
        // Drops the trailing comma and space. For two IDs with database values d1 and d2, the
        // builder holds 'd1', 'd2', plus a final comma and space, and trimming two characters
        // leaves 'd1', 'd2'. The list must hold at least one ID so there is a separator to remove.
        sb.setLength(sb.length() - 2);

        return sb.toString();
    }

    private static class DefaultRowMapper implements ParameterizedRowMapper<Pair<ID<POType.BPD>, TWUUID>>
    {

        @Override
        public Pair<ID<POType.BPD>, TWUUID> mapRow(ResultSet resultSet, int row) throws SQLException
        {
            // The bpd_id column is prefixed with the BPD type ID and a dot to form an external ID
            // string, which is parsed and cast to a BPD ID. The version_id column is parsed as a
            // TWUUID.
            ID<POType.BPD> bpdId = POType.BPD.cast(ID.fromExternalString(POType.BPD.getId()+ "."+ resultSet.getString("bpd_id")));
            TWUUID versionId = TWUUID.fromString(resultSet.getString("version_id"));
            return new Pair(bpdId, versionId);
        }
    }

    private static class BPDRowMapper2 implements ParameterizedRowMapper<BPD>
    {
        @Override
        public BPD mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            BPD instance = new BPD();
            // The BPD ID column is read as a UUID-style ID and then converted to the legacy long
            // form that BPD stores.
            instance.setBpdID(LegacyIDHelper.toLong(ID.get((POType.WithUUID)POType.BPD, rs.getString(BPD.COL_BPDID))));
            instance.setDescription(rs.getString(BPD.COL_DESCRIPTION));
            instance.setGUID(rs.getString(BPD.COL_GUID));
            instance.setLstMdfByUserID(rs.getLong(BPD.COL_LAST_MODIFIED_BY_USER_ID));
            instance.setLstMdfDate(rs.getTimestamp(BPD.COL_LAST_MODIFIED));
            instance.setName(rs.getString(BPD.COL_NAME));
            instance.setSnapshotId(ID.get((POType.WithUUID)POType.Snapshot, rs.getString("SNAPSHOT_ID")));
            // Each mapped row makes its own reference lookup through RTReferenceDAO, keyed by the
            // numeric BPD_REF value.
            instance.setBpdReference(RTReferenceDAO.getReference(ID.get((POType.WithNumericID)POType.RTReference, rs.getBigDecimal("BPD_REF"))));
            return instance;
        }
    }
}
