/*
 * Runs at web application startup: fetches the "transactionManager" object from the Registry
 * singleton and calls afterPropertiesSet on it only when it is a JtaTransactionManager, to finish
 * its setup.
 */
package com.alvilin.servlet;

import com.alvilin.core.Registry;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.jta.JtaTransactionManager;

public class RegistryInitializer implements ServletContextListener {

  public void contextInitialized(final ServletContextEvent p_evt) {
    final PlatformTransactionManager pTxMgr = Registry.getInstance().getObject("transactionManager", PlatformTransactionManager.class);
    // A null lookup result fails instanceof, so it is skipped.
    if (pTxMgr instanceof JtaTransactionManager) {
      ((JtaTransactionManager) pTxMgr).afterPropertiesSet();
    }
  }

  public void contextDestroyed(final ServletContextEvent p_evt) {
  }
}
