package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.server.ejb.persistence.dao.autogen.ReportVariableDAOAutoGen;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The generated DAO of the report's part, as the report's DAO takes it.
 */
public class ReportVariableDAO extends ReportVariableDAOAutoGen
{
    public ReportVariableDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }
}
