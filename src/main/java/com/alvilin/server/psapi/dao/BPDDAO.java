package com.alvilin.server.psapi.dao;

import com.alvilin.psapi.data.BPD;

/**
 * The process (BPD) a process instance runs.
 */
public interface BPDDAO
{
    BPD findBPDByBPDInstanceId(long bpdInstanceID) throws DAOException;
}
