/*
 * Reads and writes task narratives with plain SQL, using the JDBC template taken from the registry
 * on each call. A find maps every matching row to a narrative tagged with the requested task id. A
 * save updates first and inserts only when no row was updated.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads and saves the narratives of tasks (LSW_TASK_NARRATIVE).
 */
public class TaskNarrativeFactory
{
    private static final TaskNarrativeFactory instance = new TaskNarrativeFactory();

    public static TaskNarrativeFactory getInstance()
    {
        return instance;
    }

    private static SimpleJdbcTemplate jdbc()
    {
        // The template is looked up again on every call, so the registry must hold it before any
        // narrative is read or saved.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public List<TaskNarrative> findByTaskId(final ID<POType.Task> taskId) throws AlraNoException
    {
        return jdbc().query("select NARRATIVE from LSW_TASK_NARRATIVE where TASK_ID = ?", new ParameterizedRowMapper<TaskNarrative>()
        {
            public TaskNarrative mapRow(ResultSet rs, int row) throws SQLException
            {
                // NARRATIVE is the only selected column, so it is read as column 1; the row index
                // is not used.
                return new TaskNarrative(taskId, rs.getBytes(1));
            }
        }, ID.getBigDecimal(taskId));
    }

    public void save(TaskNarrative narrative) throws AlraNoException
    {
        // An update count of 0 means the task has no narrative row yet, so the insert runs only
        // then.
        if (jdbc().update("update LSW_TASK_NARRATIVE set NARRATIVE = ? where TASK_ID = ?", narrative.getNarrative(),
            ID.getBigDecimal(narrative.getTaskId())) == 0)
            jdbc().update("insert into LSW_TASK_NARRATIVE (TASK_ID, NARRATIVE) values (?, ?)", ID.getBigDecimal(narrative.getTaskId()),
                narrative.getNarrative());
    }
}
