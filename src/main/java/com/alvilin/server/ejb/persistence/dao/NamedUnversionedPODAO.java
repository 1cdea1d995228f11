package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The DAO of an unversioned object with a numeric id and a NAME column: an object saved without
 * an id is added with a new one, one with an id is added or updated as its row is missing or
 * there, and the id is found by name.
 */
public abstract class NamedUnversionedPODAO<T extends POType.WithNumericID<T>, P extends AbstractPO<T> & UnversionedPO & NamedPO>
    extends UnversionedPODAO<T, P>
{
    protected NamedUnversionedPODAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public String getPOName()
    {
        return getPOType().getName();
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
        for (P po : pos)
        {
            if (po.getId() == null)
            {
                po.setId(generateId(getPOType()));
            }
            if (po.getRecordState() == 0)
            {
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<P> pos, List<Map> results)
    {
        for (P po : pos)
        {
            po.setRecordState(0);
        }
    }

    public ID<T> getIdByName(String name) throws AlraNoException
    {
        List<P> pos = find(Collections.singletonMap("NAME", name));
        return pos.isEmpty() ? null : pos.get(0).getId();
    }

    public String getName(P po)
    {
        return po.getName();
    }
}
