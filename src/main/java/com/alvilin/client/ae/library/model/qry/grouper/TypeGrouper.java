/*
 * Puts each library item into exactly one group named after its kind. Processes are named by
 * service type, assets by asset type, and project defaults get a toolkit label when the library's
 * current project is a toolkit. Anything these branches leave unnamed is looked up in the
 * humanTypeNames table, keyed by export name, and falls back to the raw type string. The static
 * initializer fills the table once, and getHumanTypeName offers the same table lookup for a POType
 * without needing an item.
 */
package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"nls","unchecked", "boxing"})
public class TypeGrouper implements ILibraryGrouper 
{
  private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

  public String getDisplayName ()
  {
    return messages.getString ("Grouper.type");
  }
  
  public List<String> groupItem(TWLibraryItem item)
  {
	    // rc stays null until a branch names the item; the final table lookup relies on that.
	    String rc = null;
	    String typeString = item.getTypeString();
	    // The comparison ignores case. A match makes the code treat the element as a
	    // TWTreeProcessElement, and the cast throws ClassCastException if it is anything else.
	    if (POType.TWProcess.getExportName ().equalsIgnoreCase (typeString))
	    {
	      TWTreeProcessElement element = (TWTreeProcessElement) item.getElement();
	      String processType = element.getProcessType();
	      // A service type not listed below leaves rc null and falls through to the name table.
	      if (processType.equals (TWProcess.ServiceType.INSTALLATION.getType())) 
	      {
	        rc = Messages.TypeGrouper_groupItem_installationService;
	      }
	      else if (processType.equals (TWProcess.ServiceType.AJAX.getType())) 
	      {
	        rc = Messages.TypeGrouper_groupItem_ajaxService;
	      }
	      else if (processType.equals (TWProcess.ServiceType.HUMAN.getType())) 
	      {
	        rc = Messages.TypeGrouper_groupItem_humanService;
	      }
	      else if (processType.equals (TWProcess.ServiceType.INTEGRATION.getType())) 
	      {
	        rc = Messages.TypeGrouper_groupItem_integrationService;
	      }
	      else if (processType.equals (TWProcess.ServiceType.BACKGROUND.getType())) 
	      {
	        // The BACKGROUND service type gets the general system service label.
	        rc = Messages.TypeGrouper_groupItem_generalSystemService;
	      }
	    } 
	    else if (item.getElement ()!=null && item.getElement() instanceof AssetTreeElement)
		  {
	      AssetTreeElement element = (AssetTreeElement) item.getElement();
	      // Asset types are compared by reference. Any asset type other than these three leaves rc
	      // null, so the table decides the name.
	      if (element.getAssetType()==ManagedAsset.AssetType.WEB) 
	      {
	        rc = Messages.TypeGrouper_groupItem_webFile;
	      }
	      else if (element.getAssetType()==ManagedAsset.AssetType.JAR) 
	      {
	        rc = Messages.TypeGrouper_groupItem_serverFile;
	      }
	      else if (element.getAssetType()==ManagedAsset.AssetType.DESIGN) 
	      {
	        rc = Messages.TypeGrouper_groupItem_designFile;
	      }
	    }
	    else if(POType.ProjectDefaults.getExportName ().equalsIgnoreCase (typeString))
	    {
	    	// Toolkit status comes from the project of the library's versioning context on the
	    	// repository server node, not from the item. For a non-toolkit project rc stays null
	    	// and the table supplies the project-defaults label.
	    	VersioningContext versioningContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
			boolean isToolKit = VersioningUtils.getProject(versioningContext).getIsToolkit();
	        if(isToolKit)
	        	rc = messages.getString("Toolkit.Settings");
	    }
	    if (rc==null)
	    {
	      //then either the type was not recognized or we actually don't want to give it a 
	      //custom name
	      String humanName = humanTypeNames.get (typeString);
	      rc = humanName==null ? typeString : humanName;
	    }
	    // The result always holds exactly one group name.
	    return Collections.singletonList (rc);
  }

  // Labels a POType with the same table and raw-name fallback as the last step of groupItem,
  // skipping the process, asset and toolkit refinements.
  public static String getHumanTypeName (POType type)
  {
    String typeString = type.getExportName();
    String humanName = humanTypeNames.get (typeString);
    return humanName==null ? typeString : humanName;
  }
  
  // Maps each POType export name to its localized label; keys must match exactly.
  private static Map<String,String> humanTypeNames;
  // Runs once at class load, before any groupItem or getHumanTypeName call can read the map, and
  // reads the Messages constants at that moment.
  static 
  {
    humanTypeNames = new HashMap<String,String> ();
    humanTypeNames.put (POType.BPD.getExportName(),              Messages.TypeGrouper_humanTypeNames_BPD);
    humanTypeNames.put (POType.Connector.getExportName(),        Messages.TypeGrouper_humanTypeNames_Connector);
    humanTypeNames.put (POType.EnvironmentVariableSet.getExportName(), Messages.TypeGrouper_humanTypeNames_EnvironmentVariableSet);
    humanTypeNames.put (POType.Epv.getExportName(),              Messages.TypeGrouper_humanTypeNames_Epv);
    humanTypeNames.put (POType.ExternalActivity.getExportName(), Messages.TypeGrouper_humanTypeNames_ExternalActivity);
    humanTypeNames.put (POType.HistoricalScenario.getExportName(), Messages.TypeGrouper_humanTypeNames_HistoricalScenario);
    humanTypeNames.put (POType.InfoPathForm.getExportName(),     Messages.TypeGrouper_humanTypeNames_InfoPathForm);
    humanTypeNames.put (POType.IC.getExportName(),        Messages.TypeGrouper_humanTypeNames_IC);
    humanTypeNames.put (POType.Layout.getExportName(),           Messages.TypeGrouper_humanTypeNames_Layout);
    humanTypeNames.put (POType.ManagedAsset.getExportName(),     Messages.TypeGrouper_humanTypeNames_ManagedAsset);
    humanTypeNames.put (POType.Metric.getExportName(),           Messages.TypeGrouper_humanTypeNames_Metric);
    humanTypeNames.put (POType.Participant.getExportName(),      Messages.TypeGrouper_humanTypeNames_Participant);
    // Reached by processes whose service type matched none of the five branches, provided their
    // type string has the same case as the export name.
    humanTypeNames.put (POType.TWProcess.getExportName(),           Messages.TypeGrouper_humanTypeNames_TWProcess);
    humanTypeNames.put (POType.ProjectDefaults.getExportName(),  Messages.TypeGrouper_humanTypeNames_ProjectDefaults);
    humanTypeNames.put (POType.Report.getExportName(),           Messages.TypeGrouper_humanTypeNames_Report);
    humanTypeNames.put (POType.ResourceBundleGroup.getExportName(), Messages.TypeGrouper_humanTypeNames_ResourceBundleGroup);
    humanTypeNames.put (POType.Scoreboard.getExportName(),        Messages.TypeGrouper_humanTypeNames_Scoreboard);
    humanTypeNames.put (POType.SimulationScenario.getExportName(),        Messages.TypeGrouper_humanTypeNames_SimulationScenario);
    humanTypeNames.put (POType.SLA.getExportName(),              Messages.TypeGrouper_humanTypeNames_SLA);
    humanTypeNames.put (POType.TimingInterval.getExportName(),   Messages.TypeGrouper_humanTypeNames_TimingInterval);
    humanTypeNames.put (POType.TrackingGroup.getExportName(),    Messages.TypeGrouper_humanTypeNames_TrackingGroup);
    humanTypeNames.put (POType.TWClass.getExportName(),          Messages.TypeGrouper_humanTypeNames_TWClass);
    humanTypeNames.put (POType.UCA.getExportName(),              Messages.TypeGrouper_humanTypeNames_UCA);
    humanTypeNames.put (POType.UserAttributeDefinition.getExportName(), Messages.TypeGrouper_humanTypeNames_UserAttributeDefinition);
    humanTypeNames.put (POType.WebService.getExportName(),        Messages.TypeGrouper_humanTypeNames_WebService);
  }
}
