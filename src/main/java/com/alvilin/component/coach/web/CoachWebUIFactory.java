package com.alvilin.component.coach.web;

import com.alvilin.client.LocaleUtils;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.component.common.web.TWComponentWebUI;
import com.alvilin.component.common.web.TWComponentWebUIFactory;
import com.alvilin.core.config.common.ProcessItemComponentConfig;
import com.alvilin.server.core.Messages;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
  * The factory for CoachWebUI.
  */
 public class CoachWebUIFactory extends TWComponentWebUIFactory {
     /**
       * Version control information
       */
     public static final String fileVersion = "#%#Id#%#";
     /** Initialize my logger */
     private static final Category logCat = Logger.getLogger(CoachWebUIFactory.class.getName());

     /**
      * The name of the web UI factory config parameter for what page to use.
      */
     public static final String DEFAULT_PAGE_CONFIG_NAME = "DefaultPage";

     /**
      * Both fields stay null until setConfig has run; createWebUI passes them on as they are.
      */
     private String componentName = null;
     private String defaultPage = null;


     /**
       * Configure the instance using the component configuration.
       * The DefaultPage parameter of the web UI factory is required.
       *
       * @throws TWComponentException
       */
     @Override
     public void setConfig(ProcessItemComponentConfig config)
             throws TWComponentException {
         if (logCat.isDebugEnabled())
             logCat.debug("setConfig(...)");

         componentName = config.getName();
         // DefaultPage is required; a missing value is logged and then fails configuration.
         defaultPage = config.getWebUiFactory().getParameterValue(DEFAULT_PAGE_CONFIG_NAME);
         if (defaultPage == null) {
             String message = Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "component.coach.web", "3",  new Object[]{ DEFAULT_PAGE_CONFIG_NAME });
             logCat.error(message);
             throw new TWComponentException(message);
         }
     }

     /**
       * Create the instance to manage the Coach.
       * @throws TWComponentException
       */
     @Override
     public TWComponentWebUI createWebUI()
             throws TWComponentException {
         if (logCat.isDebugEnabled())
             logCat.debug("createWebUI()");

         // A new CoachWebUI is built on every call, each using the configured component name.
         return new CoachWebUI(componentName, defaultPage);
     }
 }
