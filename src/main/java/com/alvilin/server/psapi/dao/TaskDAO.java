package com.alvilin.server.psapi.dao;

import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;

import java.util.Collection;

/**
 * Lookups of tasks belonging to a BPD instance.
 */
public interface TaskDAO
{
    /**
     * These values are passed as filterType to the four-argument findTasksByBPDInstanceID.
     */
    static final public int FILTERTYPE_ALL = 1;
    static final public int FILTERTYPE_OPEN = 2;

    /**
     * These values are passed as verbosity to the four-argument findTasksByBPDInstanceID.
     */
    static final public int VERBOSITY_ALL = 1;
    static final public int VERBOSITY_NO_NARRATIVE = 2;

    /**
     * return Task object by TaskId
     */
    public Task findTaskByTaskId(long taskId) throws DAOException;

    /**
     * return collection of all Task objects by one BPD Instance ID
     */
    public Collection findTasksByBPDInstanceID(long bpdInstanceId, ColumnSorter colSorter)
        throws DAOException;

    /**
     * return collection of Task objects by one BPD Instance ID
     *
     * @param filterType one of FILTERTYPE_ALL or FILTERTYPE_OPEN
     * @param verbosity one of VERBOSITY_ALL or VERBOSITY_NO_NARRATIVE
     */
    public Collection findTasksByBPDInstanceID(long bpdInstanceId, ColumnSorter colSorter, int filterType, int verbosity)
        throws DAOException;

    public Collection findTasksByBPDInstanceID(long bpdInstanceId) throws DAOException;

    /**
     * return collection of Task objects by one BPD Instance ID and flow object ID
     */
    public Collection findTasksByBPDInstanceIDFlowObjId(long bpdInstanceId, String flowObjectId)
        throws DAOException;

    public Collection findSpecialTasks(long bpdInstanceId, ColumnSorter colSorter)
        throws DAOException;
}
