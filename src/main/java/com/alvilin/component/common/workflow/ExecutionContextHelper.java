/*
 * Stores and loads task execution contexts as Java-serialized blobs through the registry's Spring
 * JDBC template. Saving serializes the context and writes the bytes. Loading reads the first
 * stored row, deserializes it and lets the context restore itself before it is returned.
 */
package com.alvilin.component.common.workflow;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Keeps the execution context of a task's service between its runs, Java-serialized in
 * LSW_TASK_EXECUTION_CONTEXT (schema/workflow.sql).
 */
public final class ExecutionContextHelper
{
    private ExecutionContextHelper()
    {
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return Registry.getInstance().getObject("jdbcTemplate", SimpleJdbcTemplate.class);
    }

    public static void saveTaskExecutionContext(BigDecimal taskId, ExecutionContext context) throws AlraNoException
    {
        byte[] data = serialize(context);
        // Tries an update first and inserts only when no row matched, so repeated saves for a task
        // overwrite its row instead of adding new ones.
        if (jdbc().update("UPDATE LSW_TASK_EXECUTION_CONTEXT SET EXECUTION_CONTEXT = ? WHERE TASK_ID = ?", data, taskId) == 0)
            jdbc().update("INSERT INTO LSW_TASK_EXECUTION_CONTEXT (TASK_ID, EXECUTION_CONTEXT) VALUES (?, ?)", taskId, data);
    }

    /** The task's stored context, or null when it has none. */
    public static ExecutionContext getExecutionContextOfTask(BigDecimal taskId) throws AlraNoException
    {
        List<byte[]> rows = jdbc().getJdbcOperations().queryForList("SELECT EXECUTION_CONTEXT FROM LSW_TASK_EXECUTION_CONTEXT WHERE TASK_ID = ?", byte[].class, taskId);
        // Only the first row is read; when there is no row the result is null rather than an
        // exception.
        return rows.isEmpty() ? null : loadExecutionContext(rows.get(0));
    }

    public static ExecutionContext loadExecutionContext(byte[] data) throws AlraNoException
    {
        if (data == null)
            return null;
        try
        {
            ExecutionContext context = (ExecutionContext) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            // restoreAfterDeserialization runs before the context is returned, so callers only get
            // a restored context. An AlraNoException it throws passes through unwrapped, while
            // stream, class and cast errors are wrapped.
            context.restoreAfterDeserialization();
            return context;
        }
        catch (AlraNoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new AlraNoException("Cannot read the execution context", e);
        }
    }

    private static byte[] serialize(ExecutionContext context) throws AlraNoException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(context);
            // Closing flushes the object stream's buffer into the byte array; reading the bytes
            // before that could give an incomplete blob.
            out.close();
            return bytes.toByteArray();
        }
        catch (Exception e)
        {
            throw new AlraNoException("Cannot write the execution context", e);
        }
    }
}
