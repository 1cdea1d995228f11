/*
 * Adds no behaviour of its own to ReportRbgLinkDAOAutoGen; both constructors only delegate to the
 * superclass.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.server.ejb.persistence.dao.autogen.ReportRbgLinkDAOAutoGen;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class ReportRbgLinkDAO extends ReportRbgLinkDAOAutoGen
{
    public ReportRbgLinkDAO()
    {}

    public ReportRbgLinkDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }
}
