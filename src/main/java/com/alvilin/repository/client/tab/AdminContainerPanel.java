/*
 * Wraps the admin tab as a container with a single child, an AdminTabController registered under
 * ADMIN_PANEL_KEY. That same key is returned as the default panel key, so the only child is also
 * the default.
 */
package com.alvilin.repository.client.tab;

import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.repository.client.tab.admin.AdminTabController;

import java.util.HashMap;
import java.util.Map;

public class AdminContainerPanel extends AbstractContainerPanel
   {
   public final static String ADMIN_PANEL_KEY = "admin panel";

   protected Map<String, AbstractRepositoryPanel> initPanels()
      {
      Map<String, AbstractRepositoryPanel> result = new HashMap<String, AbstractRepositoryPanel>();

      result.put( ADMIN_PANEL_KEY, new AdminTabController() );

      return result;
      }

   protected String getDefaultPanelKey()
      {
      return ADMIN_PANEL_KEY;
      }
   }
