package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.server.ejb.persistence.dao.autogen.ProjectDependencyDAOAutoGen;

/**
 * The toolkit dependencies of process apps and toolkits (LSW_PROJECT_DEPENDENCY, one row a version).
 */
public class ProjectDependencyDAO extends ProjectDependencyDAOAutoGen
{
}
