package com.alvilin.server;

/**
 * Names of the server's beans in the registry (see com.alvilin.core.Registry).
 */
public interface RegistryConstants
{
    String JDBC_DATASOURCE = "dataSource";
    String JDBC_TEMPLATE = "jdbcTemplate";
    String PROGRAMMATIC_TRANSACTION_SUPPORT = "programmaticTransactionSupport";
    String SECURITY_CONTEXT = "securityContext";
    String VERSIONED_ACCESS = "versionedAccess";
}
