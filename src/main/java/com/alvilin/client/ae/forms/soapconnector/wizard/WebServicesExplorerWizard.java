/*
 * A four-page wizard that goes from choosing a registry, either UDDI or WSRR, to finding a service
 * and then showing its details, with nearly all navigation decided in getNextPage. Leaving the
 * registry page checks the connection: for UDDI it builds a proxy and runs a probe lookup, and for
 * WSRR it runs a REST connection check. On failure the wizard stays on the registry page with an
 * error. The proxy, REST URL and credentials stored along the way serve later steps and callers.
 * Finish is allowed only on an error-free details page, and cancelling resets the WSDL URL to the
 * default.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.forms.soapconnector.jobs.WSRRRestClientVerifyConnectionJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.server.eai.wsrr.WebSphereRegistryRestClient;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.uddi4j.UDDIException;

/**
 * The wizard used to query a UDDI database and access a WebService from it.
 */
public class WebServicesExplorerWizard extends Wizard
{
  private UddiProxy proxy;
  /**
   * Starts true; the first getNextPage call from the registry page clears it and returns that same
   * page.
   */
  private boolean openRegistryFlag;
  /**
   * Set after a registry connection succeeds; the next call from a find page then clears it and
   * normally returns that find page instead of advancing.
   */
  private boolean findServicesFlag;
  private boolean cancelled = false;
  
  private String registryRESTURL;
  private String username;
  private String password;
  
  /**
   * Boxed because it is assigned the verify job's Boolean result; it is unboxed in the conditions
   * below.
   */
  private Boolean connectionVerified = Boolean.FALSE;
  
  /**
   * Create a new wizard.
   */
  public WebServicesExplorerWizard()
  {
    super();
    setWindowTitle(Messages.WebServicesExplorerWizard_windowTitle);
    
    openRegistryFlag = true;
  }
  
  public boolean getCancelled() {
    return cancelled;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages()
  {
    // The base getNextPage, used as the fallback, returns the page added after the given one, so
    // this order sets the default sequence.
    addPage(new OpenRegistryPage());
    addPage(new FindServicesPage());
    addPage(new FindWSRRServicesPage());
    addPage(new ServiceDetailsPage());
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish()
  {
    // Nothing is gathered here; callers read the outcome through getWsdlURLString and the other
    // getters after the dialog closes.
    return true;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#canFinish()
   */
  public boolean canFinish()
  {
  // Finish is enabled only while the details page is showing and has no error message.
  if (getContainer().getCurrentPage() instanceof ServiceDetailsPage && getServiceDetailsPage().getErrorMessage() == null) {
    return true;
  }
  else {
    return false;
  }

  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
   */
  public IWizardPage getNextPage(IWizardPage page)
  {
    
    // JFace also calls getNextPage when it evaluates whether Next can be pressed, so the
    // connection checks and flag changes below can run on those calls too.
    if (page instanceof OpenRegistryPage) {

      OpenRegistryPage openRegistryPage = ((OpenRegistryPage)page);
      if (openRegistryFlag) {
        openRegistryFlag = false;
        return openRegistryPage;
      }
      else if (openRegistryPage.getInquiryURL().equals("")) { //$NON-NLS-1$
        openRegistryPage.setErrorMessage(Messages.WebServicesExplorerWizard_errorMessage_1);
        return openRegistryPage;
      }      
      else if (!openRegistryPage.getInquiryURL().equals("")) { //$NON-NLS-1$          
        // Any non-empty URL is marked updated, so the connection check below runs each time the
        // page is left with a URL.
        openRegistryPage.setInquiryURLUpdated(true);                 
      }
      if (!openRegistryPage.isRegistryWSRR() && page instanceof FindWSRRServicesPage) {
        return getServiceDetailsPage();
      }
      // For UDDI, a lookup of a name not expected to exist only tests that the URL answers. On
      // success, the URL is added to the combo, the find page is reset, and findServicesFlag is
      // set.
      if (openRegistryPage.isInquiryURLUpdated() && !openRegistryPage.isRegistryWSRR()) {
        try {
          proxy = UddiProxyFactory.getInstance().newInstanceFor(getOpenRegistryPage().getInquiryURL());
          proxy.findServices("Some-dummy-non-existent-service-name"); //$NON-NLS-1$
          Utils.addValueToInquiryURLCombo(getOpenRegistryPage().getInquiryURL());
          getFindServicesPage().clearPage();          
          getFindServicesPage().setUpdated(false);
          openRegistryPage.setErrorMessage(null);
          findServicesFlag = true;
        }
        catch (Exception e) {
          // Reports the innermost cause, using toString for UDDIException and getMessage for
          // anything else.
          Throwable lowest = ExceptionHandler.findLowestThrowable(e);
          if (lowest instanceof UDDIException)
          {
             openRegistryPage.setErrorMessage(lowest.toString());          
          }
          else
          {
            openRegistryPage.setErrorMessage(lowest.getMessage());
          }
          // The URL stays marked updated, so the next attempt repeats the check.
          openRegistryPage.setInquiryURLUpdated(true);
          return openRegistryPage;
        }
      }
      else if (openRegistryPage.isInquiryURLUpdated() && openRegistryPage.isRegistryWSRR()) {
        // For WSRR, the verified state is reset, and the URL and credentials are stored for the
        // getters.
        connectionVerified = false;
        registryRESTURL = openRegistryPage.getInquiryURL();
        String userName = openRegistryPage.getUserName();
        String password = openRegistryPage.getPassword();
        this.username = userName;
        this.password = password;
        // Without a username, the connection is checked directly. With one, the verify job runs
        // with the credentials.
        if ((username == null) || ("".equals(username))) {
          WebSphereRegistryRestClient wsrrClient = new WebSphereRegistryRestClient(registryRESTURL);
          try {
            wsrrClient.verifyConnection();
            connectionVerified = true;
          }
          catch (Exception e) {
            Throwable lowest = ExceptionHandler.findLowestThrowable(e);
            String message = lowest.getMessage();
            // A null message falls back to the exception's class name, so the error text is not
            // blank.
            if (message == null)
            {
              message = lowest.getClass().getName();
            }
            openRegistryPage.setErrorMessage(NLS.bind(Messages.WSRRRegistry_FailedToConnect, new String[]{message}));
            openRegistryPage.setInquiryURLUpdated(true);
            return openRegistryPage;
          }
        }
        else {
          // On success, doUpdateUI records the result, resets the WSRR find page, and adds the URL
          // to the combo only if it was verified. handleException shows the error and keeps the
          // URL marked updated.
          WSRRRestClientVerifyConnectionJob verifyConnectionJob = new WSRRRestClientVerifyConnectionJob(registryRESTURL, userName, password) {
            protected void doUpdateUI(Boolean serverOperationObject)
            {
              connectionVerified = serverOperationObject;
              getFindWSRRServicesPage().clearPage();
              getFindWSRRServicesPage().setUpdated(false);
              openRegistryPage.setErrorMessage(null);
              if (connectionVerified)
              {
                Utils.addValueToInquiryURLCombo(openRegistryPage.getInquiryURL());
              }
              findServicesFlag = true;
            }
            protected void handleException(Throwable e)
            {
              Throwable lowest = ExceptionHandler.findLowestThrowable(e);
              String message = lowest.getMessage();
              if (message == null)
              {
                message = lowest.getClass().getName();
              }
              openRegistryPage.setErrorMessage(NLS.bind(Messages.WSRRRegistry_FailedToConnect, new String[]{message}));
              openRegistryPage.setInquiryURLUpdated(true);
            }
          };
          try {
            verifyConnectionJob.executeOnTheSameThread(new NullProgressMonitor());
          }
          catch (Exception e) {
            Throwable lowest = ExceptionHandler.findLowestThrowable(e);
            String message = lowest.getMessage();
            if (message == null)
            {
              message = lowest.getClass().getName();
            }
            openRegistryPage.setErrorMessage(NLS.bind(Messages.WSRRRegistry_FailedToConnect, new String[]{message}));
            openRegistryPage.setInquiryURLUpdated(true);
            return openRegistryPage;
          }
        }
      }
      
      // Also reached when the URL was not re-checked but an earlier check verified the connection.
      if (connectionVerified && openRegistryPage.isRegistryWSRR()) {
        findServicesFlag = true;
        Utils.addValueToInquiryURLCombo(openRegistryPage.getInquiryURL());
        return getFindWSRRServicesPage();
      }
      
      // For UDDI, control falls through to the base getNextPage, which returns FindServicesPage,
      // the page added next.
      if (getOpenRegistryPage().isRegistryWSRR()) {
        return getFindWSRRServicesPage();
      }   
    }       
    if (page instanceof FindServicesPage) {

      FindServicesPage findServicePage = (FindServicesPage)page;
      if (page instanceof FindWSRRServicesPage) {
       if (!getOpenRegistryPage().isRegistryWSRR() && page instanceof FindWSRRServicesPage) {
        return getServiceDetailsPage();
       }
       getOpenRegistryPage().setInquiryURLUpdated(false);
       // The first call after a connection returns the page with its error cleared, unless a
       // search has already been done.
       if (findServicesFlag) {
         findServicesFlag = false;
         findServicePage.setErrorMessage(null);
         if (!findServicePage.isUpdated()) {
           return findServicePage;
         }
       }
       // Advancing needs both a completed search and a selected service name; otherwise the page
       // shows an error.
       if (!findServicePage.isUpdated() ||
           findServicePage.getSelectedServiceName() == null) {
          findServicePage.setErrorMessage(Messages.WebServicesExplorerWizard_errorMessage_2);
          return findServicePage;
       }        
      }          

      // For WSRR, the WSRR find page is kept until a search has been done and a service is
      // selected.
      if (getOpenRegistryPage().isRegistryWSRR() && (!findServicePage.isUpdated() || findServicePage.getSelectedServiceName() == null)) {
          return getFindWSRRServicesPage();
      }
      
      getOpenRegistryPage().setInquiryURLUpdated(false);

       // For UDDI, the first call after a connection returns the find page itself, whatever its
       // search state.
       if (findServicesFlag && !getOpenRegistryPage().isRegistryWSRR()) {
         findServicesFlag = false;
         findServicePage.setErrorMessage(null);
         return findServicePage;
       }    

       if (!findServicePage.isUpdated() ||
              findServicePage.getSelectedServiceName() == null) {
             findServicePage.setErrorMessage(Messages.WebServicesExplorerWizard_errorMessage_2);
             return findServicePage;
       }
      // For WSRR, control falls to the base getNextPage, which returns ServiceDetailsPage because
      // it was added right after FindWSRRServicesPage.
      if (!getOpenRegistryPage().isRegistryWSRR() && findServicePage.isUpdated()) {
        return getServiceDetailsPage();
      }
    }
    else if (page instanceof ServiceDetailsPage) {

      // Details are fetched only when none are loaded or their name differs from the current
      // selection, so repeated calls reuse them.
      ServiceDetailsPage detailsPage = (ServiceDetailsPage)page;
      if (getOpenRegistryPage().isRegistryWSRR()) {
        if (((ServiceDetailsPage)page).getServiceDetails() == null || !((ServiceDetailsPage)page).getServiceDetails().getName().equals(getFindWSRRServicesPage().getSelectedServiceName())) { 
          try {          
            detailsPage.setServiceDetails(getFindWSRRServicesPage().getServiceDetails());
          }
          catch (Exception e) {
            detailsPage.setErrorMessage(e.getMessage());
            // Returning null means there is no next page, so Next is unavailable while the error
            // is shown.
            return null;
          }
        }
      }
      else {        
        try {
          if (detailsPage.getServiceDetails() == null || !detailsPage.getServiceDetails().getName().equals(getFindServicesPage().getSelectedServiceName())) {
            // Uses the proxy created by the last successful UDDI check.
            detailsPage.setServiceDetails(proxy.getServiceDetails(getFindServicesPage().getSelectedServiceName()));
          }
        }
        catch (Exception e) {
          Throwable lowest = ExceptionHandler.findLowestThrowable(e);
          if (lowest instanceof UDDIException)
          {
             detailsPage.setErrorMessage(lowest.toString());
          }
          else
          {
            detailsPage.setErrorMessage(lowest.getMessage());
          }
          return null;
        }
      }
    }

    return super.getNextPage(page);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.wizard.Wizard#performCancel()
   */
  public boolean performCancel()
  {
    // The URL is cleared first, so getWsdlURLString called after a cancel returns the default.
    getServiceDetailsPage().flushWsdlURLString();
    cancelled = true;
    return super.performCancel();
  }

  /**
   * Get the UDDI proxy this wizard is using.
   */
  UddiProxy getUddiProxy()
  {
    return proxy;
  }

  /**
   * Get the WSDL URL string
   */
  public String getWsdlURLString()
  {
    return getServiceDetailsPage().getWsdlURLString();
  }

  private OpenRegistryPage getOpenRegistryPage()
  {
    // Pages are found by their page-name constants; ServiceDetailsPage uses its title constant as
    // its name.
    return (OpenRegistryPage)getPage(OpenRegistryPage.PAGE_NAME);
  }

  private FindServicesPage getFindServicesPage()
  {
    return (FindServicesPage)getPage(FindServicesPage.PAGE_NAME);
  }

  private ServiceDetailsPage getServiceDetailsPage()
  {
    return (ServiceDetailsPage)getPage(ServiceDetailsPage.PAGE_NAME);
  }

  private FindWSRRServicesPage getFindWSRRServicesPage()
  { 
    return (FindWSRRServicesPage)getPage(FindWSRRServicesPage.WSRR_PAGE_NAME);
    
  }

  public boolean getIsRegistryWSRR() {
    return getOpenRegistryPage().isRegistryWSRR();
  }
  
  /**
   * Stays null until a WSRR connection check has run.
   */
  public String getRegistryRESTURL() {
    return registryRESTURL;
  }
  
  public String getUsername() {
    return username;
  }
  
  public String getPassword() {
    return password;
  }

  /**
   * A value set here is replaced from the registry page the next time a WSRR check runs.
   */
  public void setUsername(String username) {
    this.username = username;
  }
  
  public void setPassword(String password) {
    this.password = password;
  }

}
