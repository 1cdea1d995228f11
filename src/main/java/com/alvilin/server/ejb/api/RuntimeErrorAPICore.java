/*
 * Stores and reads runtime error records through a Spring JDBC template, with every SQL statement
 * taken from the runtime error API configuration. The three finder methods run their query and
 * pass rows to populateRuntimeError, which builds a RuntimeError from named columns and turns
 * trace blobs into UTF-8 strings via strFromBlob. insertError binds a RuntimeError to fourteen
 * positional parameters under a freshly allocated key, and deleteError removes a row by ID.
 * Checked failures inside the JDBC callbacks are rethrown as AlraNoRuntimeException. getInstance
 * returns an eagerly created shared instance.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.CommonServicesDelegate;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.RuntimeErrorAPIConfig;
import com.alvilin.data.RuntimeError;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.RTReferenceDAO;
import com.alvilin.utility.spring.TransactionType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.RuntimeErrorAPIBean")
public class RuntimeErrorAPICore implements RuntimeErrorAPIDelegate
{
    private static final Logger logger = Logger.getLogger(RuntimeErrorAPICore.class);
    /**
     * Table name passed to getNextPK to allocate the primary key for inserted rows; the SQL itself
     * comes from configuration.
     */
    private static final String RUNTIME_ERROR_TABLE = "LSW_RUNTIME_ERROR";

    /**
     * Column labels read by populateRuntimeError, so the configured select queries must return
     * columns with these names.
     */
    private static final String COL_ERROR_ID = "ERROR_ID";
    private static final String COL_TIP = "TIP";
    private static final String COL_SNAPSHOT_ID = "SNAPSHOT_ID";
    private static final String COL_ERROR_MESSAGE = "ERROR_MESSAGE";
    private static final String COL_LOGGED = "LOGGED";
    private static final String COL_INSTANCE_ID = "BPD_INSTANCE_ID";
    private static final String COL_TASK_ID = "TASK_ID";
    private static final String COL_SOURCE_REF = "SOURCE_REF";
    private static final String COL_SOURCE_GUID = "SOURCE_GUID";
    private static final String COL_SOURCE_NAME = "SOURCE_NAME";
    private static final String COL_SOURCE_ITEM = "SOURCE_ITEM";
    private static final String COL_SOURCE_SUBITEM = "SOURCE_SUBITEM";
    private static final String COL_JAVA_TRACE = "JAVA_TRACE";
    private static final String COL_JS_TRACE = "JS_TRACE";
    private static final String COL_TW_TRACE = "TW_TRACE";

    private static final RuntimeErrorAPICore instance = new RuntimeErrorAPICore();
    /**
     * Source of every SQL statement run here, so the configured queries and the parameter
     * positions bound below must agree.
     */
    private static final RuntimeErrorAPIConfig config = TWConfiguration.getInstance().
        getServer().getRuntimeErrorApi();
    /**
     * Fetched from the registry whenever an instance is constructed, including the shared one
     * created during class initialization.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().
        getObject(RegistryConstants.JDBC_TEMPLATE);
    
    public static RuntimeErrorAPICore getInstance()
    {
        return instance;
    }
    
    @TransactionType(propagation = Propagation.REQUIRED)
    public RuntimeError[] findAllErrors() throws AlraNoException
    {
        // Runs the configured find-all query and maps every row with populateRuntimeError.
        return (RuntimeError[]) jdbc.getJdbcOperations().query(config.getFindAllErrorsQuery(), new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                try
                {
                    // An empty result set yields an empty array, not null.
                    List<RuntimeError> result = new ArrayList<RuntimeError>();
                    while (rs.next())
                    {
                        RuntimeError doc = populateRuntimeError(rs);
                        result.add(doc);
                    }
                    return result.toArray(new RuntimeError[result.size()]);
                } 
                catch (Exception e)
                {
                    // Checked failures from row mapping, such as reading a trace blob, are
                    // rethrown unchecked so the extractor's declared exceptions still hold.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }                
            }
        });
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public RuntimeError findErrorByInstanceId(final ID<POType.BPDInstance> instanceId) throws AlraNoException
    {
        // The instance ID is bound in its BigDecimal form, the same form insertError writes.
        return (RuntimeError) jdbc.getJdbcOperations().query(config.getFindErrorByInstanceIdQuery(), new Object[] { ID.getBigDecimal(instanceId) },
        new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                // Only the first row is mapped, and a missing row is logged and raised as an
                // unchecked error rather than returning null.
                if(!rs.next())
                {
                    logger.error("There is no error for instance id = " + instanceId);
                    throw new AlraNoRuntimeException("There is no error for instance id = " + instanceId);
                }
                
                try
                {
                    return populateRuntimeError(rs);
                } 
                catch (Exception e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public RuntimeError findErrorById(final long errId) throws AlraNoException
    {
        // Same contract as findErrorByInstanceId, keyed by the error's own primary key.
        return (RuntimeError) jdbc.getJdbcOperations().query(config.getFindErrorByIdQuery(), new Object[] { errId }, new ResultSetExtractor()
        {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException
            {
                if(!rs.next())
                {
                    logger.error("There is no error for id = " + errId);
                    throw new AlraNoRuntimeException("There is no error for id = " + errId);
                }
                
                try
                {
                    return populateRuntimeError(rs);
                } 
                catch (Exception e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    /**
     * REQUIRES_NEW asks for a separate transaction, so the error row can be committed
     * independently of how the caller's transaction ends.
     */
    @TransactionType(propagation = Propagation.REQUIRES_NEW)
    public void insertError(final RuntimeError err) throws AlraNoException
    {
        jdbc.getJdbcOperations().execute(config.getInsertErrorQuery(), new PreparedStatementCallback()
        {
            public Object doInPreparedStatement(PreparedStatement stmt) throws SQLException, DataAccessException
            {
                try
                {
                    CommonServicesDelegate csDelegate = CommonServicesDelegateFactory.getInstance().newInstance();
                    // A fresh key is taken for each insert from the common services key generator
                    // for the runtime error table.
                    long errId = csDelegate.getNextPK(RUNTIME_ERROR_TABLE).longValue();
                    // Parameter positions 1 to 14 must follow the column order of the configured
                    // insert query.
                    stmt.setLong(1, errId);
                    stmt.setString(2, DAOHelper.booleanToChar(err.isTip()));
                    stmt.setObject(3, ID.getDBValue(err.getSnapshotId()));
                    stmt.setString(4, err.getErrorMessage());
                    stmt.setBigDecimal(5, ID.getBigDecimal(err.getInstanceId()));
                    stmt.setBigDecimal(6, ID.getBigDecimal(err.getTaskId()));
                    // The source reference parameter takes the BPD reference when one is set, and
                    // otherwise the process reference.
                    if(err.getBpdRef() != null)
                        stmt.setObject(7, ID.getDBValue(RTReferenceDAO.getId(err.getBpdRef())));
                    else
                        stmt.setObject(7, ID.getDBValue(RTReferenceDAO.getId(err.getProcessRef())));
                    stmt.setString(8, err.getSourceGuid());
                    stmt.setString(9, err.getSourceName());
                    stmt.setString(10, err.getSourceItem());
                    stmt.setString(11, err.getSourceSubItem());
                    
                    // Each trace is stored as UTF-8 bytes, and a null trace becomes an SQL NULL of
                    // type LONGVARBINARY.
                    if(err.getJavaTrace() != null)
                    {
                        final byte bytes[]=err.getJavaTrace().getBytes("UTF-8");
                        stmt.setBytes(12, bytes);
                    }
                    else
                    {
                        stmt.setNull(12, Types.LONGVARBINARY);
                    }
                    if(err.getJsTrace() != null)
                    {
                        final byte bytes[]=err.getJsTrace().getBytes("UTF-8");
                        stmt.setBytes(13, bytes);
                    }
                    else
                    {
                        stmt.setNull(13, Types.LONGVARBINARY);
                    }
                    if(err.getTwTrace() != null)
                    {
                        // The presence check uses the trace object, but what gets stored is its
                        // string form.
                        final byte bytes[]=err.getTwTraceString().getBytes("UTF-8");
                        stmt.setBytes(14, bytes);
                    }
                    else
                    {
                        stmt.setNull(14, Types.LONGVARBINARY);
                    }
                    
                    stmt.executeUpdate();
                    return null;
                } 
                catch (Exception e)
                {
                    // Any failure here, whether key allocation, encoding or the update itself,
                    // leaves as an unchecked AlraNoRuntimeException.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }

            }
            
        });
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteError(final long errId) throws AlraNoException
    {
        jdbc.getJdbcOperations().execute(config.getDeleteErrorQuery(), new PreparedStatementCallback()
        {
            public Object doInPreparedStatement(PreparedStatement stmt) throws SQLException, DataAccessException
            {
                // The affected row count is ignored, so deleting an unknown ID completes without
                // error.
                stmt.setLong(1, errId);
                stmt.executeUpdate();
                return null;
            }
            
        });
    }

    /**
     * Maps only the current row and does not move the cursor, so the caller must have positioned
     * it with next().
     */
    private RuntimeError populateRuntimeError(ResultSet rs) throws Exception
    {
        RuntimeError err = new RuntimeError();
        err.setErrorId(rs.getLong(COL_ERROR_ID));
        err.setSnapshotId(ID.get(POType.Snapshot, rs.getString(COL_SNAPSHOT_ID)));
        // TIP holds a character and is turned back into a boolean by DAOHelper, the reverse of
        // booleanToChar in insertError.
        err.setTip(DAOHelper.charToBoolean(rs.getString(COL_TIP)));
        err.setErrorMessage(rs.getString(COL_ERROR_MESSAGE));
        err.setTimestamp(rs.getTimestamp(COL_LOGGED));
        // Instance, task and source reference IDs are read as BigDecimal and wrapped in typed IDs.
        err.setInstanceId(ID.get(POType.BPDInstance, rs.getBigDecimal(COL_INSTANCE_ID)));
        err.setTaskId(ID.get(POType.Task, rs.getBigDecimal(COL_TASK_ID)));
        err.setSourceGuid(rs.getString(COL_SOURCE_GUID));
        err.setSourceRef(RTReferenceDAO.getReference(ID.get(POType.RTReference, rs.getBigDecimal(COL_SOURCE_REF))));
        err.setSourceItem(rs.getString(COL_SOURCE_ITEM));
        err.setSourceName(rs.getString(COL_SOURCE_NAME));
        err.setSourceSubItem(rs.getString(COL_SOURCE_SUBITEM));
        // All three trace columns go through strFromBlob, so a trace that insertError wrote as
        // NULL reads back as an empty string.
        err.setJavaTrace(strFromBlob(rs.getBlob(COL_JAVA_TRACE)));
        err.setJsTrace(strFromBlob(rs.getBlob(COL_JS_TRACE)));
        err.setTwTraceString(strFromBlob(rs.getBlob(COL_TW_TRACE)));

        return err;
    }

    private String strFromBlob(Blob blob) throws SQLException, IOException
    {
        // A null blob yields an empty string, not null.
        if(blob == null)
            return "";

        InputStream is = blob.getBinaryStream(); 
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int dataLength = 0; 

        // Copies the stream in 256-byte chunks until read returns -1, so a 600-byte blob is read
        // as 256, 256 and 88 bytes and then decoded as UTF-8.
        while ((dataLength = is.read(buff)) >= 0)
        {
          os.write(buff, 0, dataLength);
        }
        return os.toString("UTF-8");
    }
    
    public String formatMessage(String key, String[] params) throws AlraNoException
    {
        // Passes the key and parameters unchanged to UtilityAllCore for formatting.
        return UtilityAllCore.formatMessage(key, params);
    }
}
