/*
 * Reads PFS_VIEW rows through TrackingStore's template and maps each row to a View with one
 * stateless row mapper that both queries share. The single instance from getInstance holds no
 * state.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/** Reads the views of PFS_VIEW (the representation manager's templates write them). */
public class ViewFactory
{
    private static final ViewFactory instance = new ViewFactory();

    /**
     * Null columns give null fields through TrackingStore's readers; TABLE_NAME and column lists
     * are not read here.
     */
    private static final ParameterizedRowMapper<View> MAPPER = new ParameterizedRowMapper<View>() {
        public View mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            View view = new View();
            view.setId(TrackingStore.number(POType.Perf.View, rs, "VIEW_ID"));
            view.setName(rs.getString("NAME"));
            view.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            view.setTableId(TrackingStore.number(POType.Perf.Table, rs, "TABLE_ID"));
            view.setViewType(TrackingStore.integer(rs, "VIEW_TYPE"));
            return view;
        }
    };

    public static ViewFactory getInstance()
    {
        return instance;
    }

    public List<View> findAll()
    {
        // Ordering by VIEW_ID keeps the result stable from call to call.
        return TrackingStore.jdbc().query("select * from PFS_VIEW order by VIEW_ID", MAPPER);
    }

    public View findByPrimaryKey(ID<POType.Perf.View> id)
    {
        // A null id binds as NULL, and "= NULL" matches no row in SQL, so the result is null. If
        // several rows match, only the first is returned.
        List<View> found = TrackingStore.jdbc().query("select * from PFS_VIEW where VIEW_ID = ?", MAPPER, TrackingStore.db(id));
        return found.isEmpty() ? null : found.get(0);
    }
}
