/*
 * Maps LSW_FAVORITE rows to Favorite objects and back with plain JDBC, through the
 * SimpleJdbcTemplate kept in the Registry. Every query appends its where clause to the one SELECT
 * and turns rows into favorites with MAPPER. Ids go to the database as BigDecimal, while snapshot
 * ids, branch ids and item references go as their external strings. save chooses between update
 * and insert by whether the favorite has an id yet.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads and writes the exposure records of the library items (LSW_FAVORITE), inside the server.
 */
public class FavoriteFactory
{
    private static final FavoriteFactory instance = new FavoriteFactory();

    /**
     * MAPPER reads these columns by position, so their order here must match its getters; adding
     * or moving a column means renumbering the mapper.
     */
    private static final String SELECT = "select FAVORITE_ID, SNAPSHOT_ID, BRANCH_ID, TIP, ITEM_REF, ENABLED, EXPOSED_SERVICE_TYPE,"
        + " EXPOSED_PROCESS_TYPE, CACHED_PROCESS_VERSION_ID from LSW_FAVORITE";

    private static final ParameterizedRowMapper<Favorite> MAPPER = new ParameterizedRowMapper<Favorite>()
    {
        public Favorite mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            Favorite favorite = new Favorite();
            favorite.setId(ID.get(POType.Favorite, rs.getBigDecimal(1)));
            favorite.setSnapshotId(ID.<POType.Snapshot>fromExternalString(rs.getString(2)));
            favorite.setBranchId(ID.<POType.Branch>fromExternalString(rs.getString(3)));
            favorite.setTip(rs.getBoolean(4));
            favorite.setItemRef(Reference.fromExternalString(rs.getString(5)));
            favorite.setEnabled(rs.getBoolean(6));
            favorite.setExposedServiceType(rs.getString(7));
            favorite.setExposedProcessType(rs.getString(8));
            // The version column can be null; a null column value stays a null TWUUID, and save
            // writes a null when there is no version.
            favorite.setCachedProcessVersionId(rs.getString(9) == null ? null : TWUUID.fromString(rs.getString(9)));
            return favorite;
        }
    };

    public static FavoriteFactory getInstance()
    {
        return instance;
    }

    private SimpleJdbcTemplate jdbc()
    {
        // Looked up on each call rather than held in a field; every query and update of this
        // factory goes through it.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public Favorite findByPrimaryKey(ID<POType.Favorite> id) throws AlraNoException
    {
        // FAVORITE_ID is matched as a BigDecimal. When no row matches, the method throws; when
        // several match, only the first is returned.
        List<Favorite> found = jdbc().query(SELECT + " where FAVORITE_ID = ?", MAPPER, ID.getBigDecimal(id));
        if (found.isEmpty())
            throw new AlraNoException("No favorite " + ID.toExternalString(id));
        return found.get(0);
    }

    /** Every favorite, of every snapshot and branch tip. */
    public List<Favorite> findAll() throws AlraNoException
    {
        return jdbc().query(SELECT, MAPPER);
    }

    /** The favorites of the item in every snapshot and branch tip. */
    public List<Favorite> findByItem(Reference item) throws AlraNoException
    {
        // The item is compared by its external string form, which is the same form save writes
        // into ITEM_REF.
        return jdbc().query(SELECT + " where ITEM_REF = ?", MAPPER, Reference.toExternalString(item));
    }

    public void remove(Favorite favorite) throws AlraNoException
    {
        jdbc().update("delete from LSW_FAVORITE where FAVORITE_ID = ?", ID.getBigDecimal(favorite.getId()));
    }

    /** Inserts a new favorite, updates one that has an id. */
    public void save(Favorite favorite) throws AlraNoException
    {
        String version = favorite.getCachedProcessVersionId() == null ? null : favorite.getCachedProcessVersionId().toString();
        if (favorite.getId() != null)
        {
            // An update rewrites only the snapshot, the enabled flag, the exposed types and the
            // cached version; BRANCH_ID, TIP and ITEM_REF keep the values the insert gave them.
            jdbc().update("update LSW_FAVORITE set SNAPSHOT_ID = ?, ENABLED = ?, EXPOSED_SERVICE_TYPE = ?, EXPOSED_PROCESS_TYPE = ?,"
                + " CACHED_PROCESS_VERSION_ID = ? where FAVORITE_ID = ?", ID.toExternalString(favorite.getSnapshotId()), favorite.getEnabled(),
                favorite.getExposedServiceType(), favorite.getExposedProcessType(), version, ID.getBigDecimal(favorite.getId()));
            return;
        }
        // The id comes from the key generator and is set on the favorite before the insert, so
        // after save the caller's object carries its row's id and a later save updates that row.
        favorite.setId(PKGeneratorSingleton.getInstance().getNewId(POType.Favorite));
        jdbc().update("insert into LSW_FAVORITE (FAVORITE_ID, SNAPSHOT_ID, BRANCH_ID, TIP, ITEM_REF, ENABLED, EXPOSED_SERVICE_TYPE,"
            + " EXPOSED_PROCESS_TYPE, CACHED_PROCESS_VERSION_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", ID.getBigDecimal(favorite.getId()),
            ID.toExternalString(favorite.getSnapshotId()), ID.toExternalString(favorite.getBranchId()), favorite.getTip(),
            Reference.toExternalString(favorite.getItemRef()), favorite.getEnabled(), favorite.getExposedServiceType(),
            favorite.getExposedProcessType(), version);
    }
}
