/*
 * Specializes the service search page for a service registry queried over REST, using .* as the
 * wildcard. Pressing search schedules a property query for WSDLService resources whose name
 * matches the query text, passing the stored username and password. Results arrive as a map of
 * resources; their service names are sorted into the list and indexed in resourcesByName.
 * getServiceDetails then turns the selected name back into its resource to build the WSDL content
 * URL, description and service key. It therefore depends on a finished search and a current
 * selection.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.forms.soapconnector.jobs.WSRRRestClientQueryPropertyJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.server.eai.wsrr.RegistryResource;
import com.alvilin.server.eai.wsrr.WebSphereRegistryRestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class FindWSRRServicesPage extends FindServicesPage
{
  public final static String WSRR_PAGE_NAME = Messages.FindWSRRServicesPage_pageName;

  private final static String WSRR_WILDCARD_TOKEN = ".*";

  /**
   * Raw result map from the last completed query job, keyed as that job returns it.
   */
  private Map<String,RegistryResource> resources = new HashMap<String, RegistryResource>();
  /**
   * Maps each listed service name to its resource. It is rebuilt on every search, so
   * getServiceDetails only sees the latest results.
   */
  private Map<String,RegistryResource> resourcesByName = new HashMap<String,RegistryResource>();
  private String username;
  private String password;

  public FindWSRRServicesPage()
  {
    super(WSRR_PAGE_NAME);
    setTitle(WSRR_PAGE_NAME);
    setWildcardToken(WSRR_WILDCARD_TOKEN);
    setMessage(NLS.bind(Messages.FindWSRRServicesPage_message, wildcardToken));
    // Selects the registry branch in createControl; that branch attaches the listener returned by
    // the overridden getSelectionAdapter.
    registryType = 2;
  }

  public ServiceDetails getServiceDetails()
  {
    String serviceName = getSelectedServiceName();
    // The selected name is looked up in the map built by the last search. That resource's WSDL
    // bsrURI serves both to build the content URL and as the service key.
    RegistryResource resource = resourcesByName.get(serviceName);
    String baseRESTRootURL = ((WebServicesExplorerWizard) getWizard()).getRegistryRESTURL();
    ServiceDetails details = new ServiceDetails(serviceName);
    String contentURL = WebSphereRegistryRestClient.constructContentURL(baseRESTRootURL, resource.getWSDLBsrURI());
    details.setWsdlURL(contentURL);
    details.setDescriptions(new String[]
    { resource.getDescription() });
    details.setServiceKey(resource.getWSDLBsrURI());
    return details;
  }

  @Override
  public SelectionAdapter getSelectionAdapter()
  {
    SelectionAdapter wsrrSelectionAdapter = new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        String registryRestURL = ((WebServicesExplorerWizard) getWizard()).getRegistryRESTURL();

        // we return these properties into the resource objects we'll construct
        String propertyName = "name";
        String propertyValue = getQueryString();
        String[] returnProperties =
          {
            "bsrURI",
            "name",
            "description"
            };

        // the query is only treated as a pattern when it contains the wildcard token
        boolean isWildCard = true;
        // A query containing .* is sent with isWildCard true, while a query without it is sent
        // with false. For example, Order.* is sent as a pattern and Order is not. A null query
        // keeps the flag true.
        if (propertyValue != null && !propertyValue.contains(".*"))
        {
          isWildCard = false;
        }
        // Replaced before the job starts, so until results arrive no name resolves in
        // getServiceDetails.
        resourcesByName = new HashMap<String, RegistryResource>();
        WSRRRestClientQueryPropertyJob queryPropertyJob = new WSRRRestClientQueryPropertyJob(Messages.FindWSRRServicesPage_QueryWSDLService, registryRestURL, username, password,
          propertyName, propertyValue, returnProperties, isWildCard, "WSDLService")
        {
          @Override
          protected void doUpdateUI(Map<String, RegistryResource> serverOperationObject)
          {
            resources = serverOperationObject;
            // An empty result still runs the loop below, and updateDataItems then empties the
            // list.
            if (resources.size() == 0) // no results returned
            {
              setErrorMessage(NLS.bind(Messages.FindWSRRServicesPage_NoResults, wildcardToken));
            }
            else
            {
              setErrorMessage(null);
              setMessage(NLS.bind(Messages.FindWSRRServicesPage_message, wildcardToken));
            }

            ArrayList<String> resourceItems = new ArrayList<String>(resources.size());
            Iterator<String> it = resources.keySet().iterator();
            while (it.hasNext())
            {
              RegistryResource registryResource = resources.get(it.next());
              String name = registryResource.getWsdlServiceName();

              // convert resources into their labels for the UI and store back the mapping
              resourceItems.add(name);
              // If two resources share a service name, both appear in the list, but the map keeps
              // only the one visited later in HashMap order.
              resourcesByName.put(name, registryResource);
            }
            // Sorted ignoring case: for example, beta, Alpha becomes Alpha, beta. updateDataItems
            // then selects the first entry.
            Collections.sort(resourceItems, String.CASE_INSENSITIVE_ORDER);
            updateDataItems(resourceItems.toArray(new String[resourceItems.size()]));
          }

          protected void handleException(Throwable e)
          {
            Throwable lowest = ExceptionHandler.findLowestThrowable(e);
            String message = lowest.getMessage();
            // Falls back to the exception class name so the error shows a reason even when the
            // cause has no message.
            if (message == null)
            {
              message = lowest.getClass().getName();
            }
            setErrorMessage(NLS.bind(Messages.FindWSRRServices_FailedToQuery, new String[]
              {message}));
          }
        };
        queryPropertyJob.schedule();
      }
    };

    return wsrrSelectionAdapter;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }
}
