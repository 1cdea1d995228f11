package com.alvilin.server.core.pse;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.db.DatabaseType;

import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Gives an engine its JDBC template, database type, reference lookup and permission check; every
 * call may throw AlraNoException.
 */
public interface ProcessSearchEngineContext {

    SimpleJdbcTemplate getJdbcTemplate() throws AlraNoException;

    DatabaseType getDatabaseType() throws AlraNoException;

    Reference getReferenceForRTReferenceId(ID<POType.RTReference> rtRefId) throws AlraNoException;

    /**
     * Each permission names a user or a role, either by name or by id.
     */
    boolean checkPermissions(List<ProcessSearchPermission> permissions) throws AlraNoException;
}
