/*
 * Wraps the generated environment variable type data access code unchanged, passing both the
 * no-argument and the template constructor straight to the superclass.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.server.ejb.persistence.dao.autogen.EnvironmentVariableTypeDAOAutoGen;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class EnvironmentVariableTypeDAO extends EnvironmentVariableTypeDAOAutoGen {

  public EnvironmentVariableTypeDAO() {
    super();
  }

  @SuppressWarnings("deprecation")
  public EnvironmentVariableTypeDAO(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }

}
