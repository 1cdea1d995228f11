/*
 * Reads the database's current time with one JDBC query through the template registered in the
 * Registry. It runs with SUPPORTS propagation, so it joins a caller's transaction if there is one
 * and otherwise runs without one.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.ServerInfoAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.utility.spring.TransactionType;

import java.util.Date;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Facts about the server for the portal-facing API: the time of its database's clock.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeBean")
public class ServerInfoAPIFacadeCore implements ServerInfoAPIFacadeDelegate
{
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Date getDatabaseDate() throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // getTime() keeps only millisecond precision, so a timestamp of 12:00:00.123456789 becomes
        // a Date at 12:00:00.123.
        return new Date(jdbc.getJdbcOperations().queryForObject("select current_timestamp", java.sql.Timestamp.class).getTime());
    }
}
