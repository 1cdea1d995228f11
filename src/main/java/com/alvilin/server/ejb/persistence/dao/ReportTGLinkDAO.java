package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.server.ejb.persistence.dao.autogen.ReportTGLinkDAOAutoGen;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The generated DAO of the report's part, as the report's DAO takes it.
 */
public class ReportTGLinkDAO extends ReportTGLinkDAOAutoGen
{
    public ReportTGLinkDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }
}
