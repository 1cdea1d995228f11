package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The task priorities of LSW_PRIORITY, read on the server, highest first; a task without a
 * priority of its own has the default one, Normal.
 */
public class PriorityFactory
{
    private static final PriorityFactory instance = new PriorityFactory();

    public static PriorityFactory getInstance()
    {
        return instance;
    }

    public List<Priority> findAll()
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        return jdbc.query("select PRIORITY_ID, PRIORITY_NAME from LSW_PRIORITY order by RANKING",
            (rs, row) -> new Priority(ID.get(POType.Priority, rs.getBigDecimal(1)), rs.getString(2)));
    }

    public ID<POType.Priority> getDefault()
    {
        return Priority.PRIORITY_ID_NORMAL;
    }
}
