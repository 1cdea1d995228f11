/*
 * Builds ProcessSearchEngineImpl instances and their contexts, acting as both the engine factory
 * and the context factory. The no-argument createEngine pairs a new ProcessSearchEngineContextImpl
 * with a new engine config; callers with their own context can pass it to the other createEngine.
 * The engine settings are copied from TWConfiguration each time an engine is created: the
 * case-convert expression comes from the server SQL where section, and every other setting comes
 * from the portal section.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.server.core.pse.ProcessSearchEngine;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;
import com.alvilin.server.core.pse.ProcessSearchEngineContextFactory;
import com.alvilin.server.core.pse.ProcessSearchEngineFactory;
import com.alvilin.server.core.pse.impl.ProcessSearchEngineConfig;
import com.alvilin.server.core.pse.impl.ProcessSearchEngineImpl;

import java.util.logging.Logger;

public class ProcessSearchEngineFactoryImpl implements ProcessSearchEngineFactory, ProcessSearchEngineContextFactory
{
  private static Logger logger = Logger.getLogger(ProcessSearchEngineFactoryImpl.class.getName());

  public ProcessSearchEngineFactoryImpl()
  {
  }

  @Override
  public ProcessSearchEngineContext createEngineContext() throws AlraNoException
  {
    // A new context on every call; its database type is read in the context's constructor.
    return new ProcessSearchEngineContextImpl();
  }

  @Override
  public ProcessSearchEngine createEngine() throws AlraNoException
  {
    // Every engine made this way gets its own fresh context and config.
    return createEngine(createEngineContext());
  }

  @Override
  public ProcessSearchEngine createEngine(ProcessSearchEngineContext context) throws AlraNoException
  {
    // The config is rebuilt for each engine, so engines created at different times can carry
    // different settings.
    return new ProcessSearchEngineImpl(createEngineConfig(), context);
  }

  private ProcessSearchEngineConfig createEngineConfig()
  {
    // TWConfiguration is read here on every engine creation, not once per factory.
    TWConfiguration twConfig = TWConfiguration.getInstance();
    ServerConfig serverConfig = twConfig.getServer();
    ProcessSearchEngineConfig engineConfig = new ProcessSearchEngineConfig();
    // This is the only value taken from the server's SQL where settings rather than from the
    // portal settings.
    engineConfig.setCaseConvertExpression(serverConfig.getSqlWhere().getCaseConvert());
    PortalConfig portalConfig = serverConfig.getPortal();
    engineConfig.setTasksAssignedToGroupsByUser(portalConfig.getTasksAssignedToGroupsByUser());
    engineConfig.setTasksAssignedToGroupsByGroup(portalConfig.getTasksAssignedToGroupsByGroup());
    engineConfig.setPushPredicatesOptimization(portalConfig.isPushPredicatesOptimization());
    engineConfig.setUseConcatenationOptimization(portalConfig.isUseConcatenationOptimization());
    engineConfig.setTasksByGroupFilter(portalConfig.getTasksByGroupFilter());
    engineConfig.setTasksByChildGroupFilter(portalConfig.getTasksByChildGroupFilter());
    engineConfig.setGroupsByUserFilter(portalConfig.getGroupsByUserFilter());
    engineConfig.setChildGroupsByUserFilter(portalConfig.getChildGroupsByUserFilter());
    engineConfig.setGroupUsersByUserFilter(portalConfig.getGroupUsersByUserFilter());
    engineConfig.setChildGroupUsersByUserFilter(portalConfig.getChildGroupUsersByUserFilter());
    // The portal flag is named for the task query, while the engine config stores it under the
    // shorter addSecurityConstraints name.
    engineConfig.setAddSecurityConstraints(portalConfig.isAddSecurityConstraintsInTaskQuery());

    return engineConfig;
  }
}
