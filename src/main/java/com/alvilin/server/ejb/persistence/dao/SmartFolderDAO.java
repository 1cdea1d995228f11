/*
 * Maps SmartFolder objects to LSW_SMART_FOLDER rows holding an owning user id and a name, with
 * readRow, addColumnNames and addColumnValues all using the order USER_ID then NAME. preSave gives
 * an object in record state 0 a new id when it has none and sets its state from whether a row with
 * that id exists. This class defines no postSave and keeps no creation or modification stamps.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The users' smart folders (LSW_SMART_FOLDER).
 */
public class SmartFolderDAO extends UnversionedPODAO<POType.SmartFolder, SmartFolder>
{
    @Override
    public POType.SmartFolder getPOType()
    {
        return POType.SmartFolder;
    }

    public String getPOName()
    {
        return "SmartFolder";
    }

    protected String getTableName()
    {
        return "LSW_SMART_FOLDER";
    }

    protected String getIdColumnName()
    {
        return "SMART_FOLDER_ID";
    }

    @Override
    protected SmartFolder createNewPOInstance()
    {
        return new SmartFolder();
    }

    @Override
    protected void readRow(SmartFolder po, ResultSet rs) throws SQLException
    {
        // USER_ID is read as a BigDecimal and wrapped as a User id.
        po.setUserId(ID.get(POType.User, rs.getBigDecimal("USER_ID")));
        po.setName(rs.getString("NAME"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // Only NAME is textual; USER_ID, and any other column name passed in, is bound as DECIMAL.
        return "NAME".equals(column) ? java.sql.Types.VARCHAR : java.sql.Types.DECIMAL;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, "USER_ID", "NAME");
    }

    @Override
    protected void addColumnValues(SmartFolder po, List<Object> values)
    {
        // Value order matches addColumnNames: user id first, then name.
        values.add(ID.getBigDecimal(po.getUserId()));
        values.add(po.getName());
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<SmartFolder> pos, List<Map> results) throws AlraNoException
    {
        for (SmartFolder po : pos)
        {
            // Objects not in state 0 are left as they are; a state-0 object ends in state 1 when
            // no row with its id is found and in state 3 when one is.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.SmartFolder));
                }
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    public ID<POType.SmartFolder> getIdByName(String name)
    {
        return null;
    }

    public String getName(SmartFolder po)
    {
        return po.getName();
    }
}
