package com.alvilin.client.ae.util;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;

import org.apache.log4j.Category;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * A util class for controlling the system web browser in order to
 * display individual URLs.
 */
public class BrowserControl
{
  private static final Category logger = Category.getInstance(
          BrowserControl.class);

  private static final String WIN_ID = "Windows";
  private static final String MAC_ID = "Mac";

  /**
   * Find, open, and display the given URL.
   * @param url a <code>String</code> value
   */
  public static void displayURL(String url, String id, String title)
  {
    if (!PlatformUI.isWorkbenchRunning())
    {
      // Started alone (main), with no workbench's browser support: the system's browser command
      // opens the URL.
      try
      {
        Runtime.getRuntime().exec(isWindowsPlatform()
            ? new String[] {"rundll32", "url.dll,FileProtocolHandler", url}
            : new String[] {isMacPlatform() ? "open" : "firefox", url});
      }
      catch (IOException x)
      {
        logger.error("Could not invoke browser " + url, x);
      }
      return;
    }
    IWebBrowser browser = null;
    try
    {
      browser = PlatformUI
        .getWorkbench()
        .getBrowserSupport()
        .createBrowser(
            128,
          id, title, url);
      // createBrowser already receives the url, but openURL is what displays it. new URL throws
      // MalformedURLException for a relative or unparsable string, and that is handled by the
      // catch below.
      browser.openURL(new URL(url));
    }
    catch (Exception x)
    {
      // browser is still null here if createBrowser itself failed.
      logger.error("Could not invoke browser, browser=" + browser, x);
      // Failures are logged and handed to the plugin; callers of displayURL never see an
      // exception.
      AEPlugin.getAEPlugin().handleException(x);
    }
  }

  public static void displayURL(String url)
  {
    // All plain calls share the browser id "ae.browser", unlike task and process launches, which
    // get an id of their own.
    displayURL(url, "ae.browser", Messages.BrowserControl_displayURL_title);
  }

  public static void displayURLWithRedirect(String url)
  {
    //redirect using default server node user
    url = createRedirectURL(ServiceLocator.getDefaultUser(),
            ServiceLocator.getDefaultPassword(), url);
    displayURL(url, "ae.browser", Messages.BrowserControl_displayURL_title);
  }

  public static void startTask(BigDecimal taskId,
          String userName, String password, boolean debug)
  {
    //%26 is the hex encoding of the '&' character
    String ampEscape = "%" + Integer.toHexString('&');//"%26"
    // Integer.toHexString('&') is "26", so the separators are "%26". The task URL is passed as an
    // argument of the redirect URL, and a raw '&' would be read as a separator of that outer URL.
    // For example, task 42 with debug gives
    // process.lsw?zWorkflowState=1%26zTaskId=42%26applicationId=2%26applicationInstanceId=<id>%26zDbg=1.
    String runTaskUrl = "process.lsw?zWorkflowState=1"
            + ampEscape + "zTaskId=" + taskId
            + ampEscape + "applicationId=" + 2
            + ampEscape + "applicationInstanceId=" + AEPlugin.APPLICATION_INSTANCE_ID;

    if (debug)
    {
      runTaskUrl += ampEscape + "zDbg=1";
    }

    //redirect using passed-in login credentials
    String url = createRedirectURL(userName, password, runTaskUrl);

    // Unique browser ID for each launched task.
    displayURL(url, "task." + taskId, Messages.BrowserControl_string_3 + taskId
            + (debug ? Messages.BrowserControl_string_4 : ""));
  }

  /**
   * The given url should build on from what's in
   * TWConfiguration.getAuthoringEnvironment().getRepositoryPrefix().
   * 
   * @param relativeUrl
   */
  public static void displayURLWithProcessCenterRedirect(String relativeUrl) {
    String pcPrefix = TWConfiguration.getInstance().getAuthoringEnvironment()
            .getRepositoryPrefix();
    // This uses the repository prefix and getRedirectUrlWithCredentials, while the other methods
    // use the debug node's images prefix and getRedirectUrlCredentials.
    displayURL(pcPrefix + UtilityAllCore.getRedirectUrlWithCredentials(ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), relativeUrl));
  }

  private static String createRedirectURL(String userName, String password,
          String runTaskUrl)
  {
    // The prefix always comes from the debug server node, even when the credentials passed in are
    // for another user.
    String imagesPrefix = AlraNoLibraryModel.getDebugServerNode()
            .getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();

    String url = imagesPrefix + UtilityAllCore.getRedirectUrlCredentials(
            userName, password, runTaskUrl);
    return url;
  }

  public static void startProcess(VersioningContext context, ID<POType.TWProcess> processId,
          boolean debug)
  {
    startProcess(context, processId, ServiceLocator.getDefaultUser(),
            ServiceLocator.getDefaultPassword(), debug);
  }

  public static void startProcess(VersioningContext context, ID<POType.TWProcess> processId,
          String userName, String password, boolean debug)
  {
    String imagesPrefix = AlraNoLibraryModel.getDebugServerNode()
            .getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();

    //%26 is the hex encoding of the '&' character
    String ampEscape = "%" + Integer.toHexString('&');//"%26"
    // This uses the same %26 encoding as startTask, but with workflow state 5 and a process id
    // plus versioning context instead of a task id.
    String runProcessUrl = "process.lsw?zWorkflowState=5"
            + ampEscape + "zProcessId=" + ID.toExternalString(processId)
            + ampEscape + "zContext=" + VersioningContext.toExternalString(context)
            + ampEscape + "applicationInstanceId=" + AEPlugin.APPLICATION_INSTANCE_ID;
    runProcessUrl += ampEscape + "applicationId=" + 2;

    if (debug)
    {
      runProcessUrl += ampEscape + "zDbg=1";
    }

    //build the redirect url carrying the login credentials
    String url = imagesPrefix + UtilityAllCore.getRedirectUrlCredentials(
            userName, password, runProcessUrl);

    // This fallback title shows the external id; it is replaced by the display name only when the
    // item is found.
    String title = Messages.BrowserControl_string_5
            + ID.toExternalString(processId);

    // The title lookup goes to the repository server node, while the URL is built from the debug
    // server node's prefix.
    TWLibraryItem item = 
      AlraNoLibraryModel.getRepositoryServerNode()
        .findLibraryItem(context, processId);
    if (item != null)
    {
      title = NLS.bind(Messages.BrowserControl_string_2,
              item.getDisplayName());
    }

    // The browser id is per process, so repeated starts of the same process share one browser id.
    displayURL(url, "service." + ID.toExternalString(processId), 
            title + (debug ? Messages.BrowserControl_string_4 : ""));
  }
  
  
  public static void startProcess(BasedReference<POType.TWProcess> processRef, boolean debug) {
    startProcess(processRef, ServiceLocator.getDefaultUser(),
            ServiceLocator.getDefaultPassword(), debug);
  }
  
  public static void startProcess(BasedReference<POType.TWProcess> processRef, String userName,
          String password, boolean debug)
  {
    String imagesPrefix = AlraNoLibraryModel.getDebugServerNode()
            .getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();

    //%26 is the hex encoding of the '&' character
    String ampEscape = "%" + Integer.toHexString('&');//"%26"
    String runProcessUrl = "process.lsw?zWorkflowState=5"
            + ampEscape + "zProcessRef=" + Reference.toExternalString(processRef)
            + ampEscape + "zBaseContext=" + VersioningContext.toExternalString(processRef.getBaseContext())
            + ampEscape + "applicationInstanceId=" + AEPlugin.APPLICATION_INSTANCE_ID;
    runProcessUrl += ampEscape + "applicationId=" + 2;

    if (debug)
    {
      runProcessUrl += ampEscape + "zDbg=1";
    }

    //build the redirect url carrying the login credentials
    String url = imagesPrefix + UtilityAllCore.getRedirectUrlCredentials(
            userName, password, runProcessUrl);

    String title = Messages.BrowserControl_string_5
            + Reference.toExternalString(processRef);

    TWLibraryItem item = 
      AlraNoLibraryModel.getRepositoryServerNode()
        .findLibraryItem(processRef.getBaseContext(), processRef);
    if (item != null)
    {
      title = NLS.bind(Messages.BrowserControl_string_2,
              item.getDisplayName());
    }

    // Unlike the ID overload, this uses the bare reference string as the browser id, with no
    // "service." prefix.
    displayURL(url, Reference.toExternalString(processRef), 
            title + (debug ? Messages.BrowserControl_string_4 : ""));
  }

  /**
   * Generates a properly formed/redirected url to be visited based
   * upon the passed in path, thus allowing URL paths to be displayed
   * in the AE browser, without requiring the user to authenticate.
   * @param path <code>URL</code> to append to the process server base url
   */
  public static void gotoPSUrl(String path, String id, String title) {
    String url = getProcessServerBasedUrl(path);
    displayURL(url, id, title);
  }
  
  /**
   * Opens a swt browser and points it to the process server based
   * url, passed in with <code>path</code>
   * @param path partial url to append to the ps base url
   * @param title title of the browser view
   */
  public static final void gotoPSUrlEmbedded(String path, String title) {
    String url = getProcessServerBasedUrl(path);
    // This needs an active workbench window. getActiveWorkbenchWindow returns null when called off
    // the UI thread.
    SimpleBrowser browser = new SimpleBrowser(
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
        url, title);
    browser.open();
  }
  
  /**
   * Gets the basic process server url w/appropriate credentials
   * embedded. Uses the default server node. <code>path</code> will
   * be appended to this base to form the complete, properly fomrmed url
   * @param path the full or partial url path to append
   * @return the complete url to get 
   */
  private static String getProcessServerBasedUrl(String path) {
    String imagesPrefix = AlraNoLibraryModel.getDebugServerNode()
        .getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
    return imagesPrefix + UtilityAllCore.getRedirectUrlCredentials(
        ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(),
        path);  
  }

  /**
   * Util method to query the platform type
   * @return true if running on a windows platform
   */
  public static boolean isWindowsPlatform()
  {
    String os = System.getProperty("os.name");
    // os.name may be unset. The prefix match is case sensitive, so "Windows 10" matches and
    // "windows" does not.
    if (os != null && os.startsWith(WIN_ID))
      return true;
    else
      return false;
  }

  /**
   * Util method to query the platform type
   * @return <code>true</code> if running on a mac platform
   */
  public static boolean isMacPlatform()
  {
    String os = System.getProperty("os.name");
    if (os != null && os.startsWith(MAC_ID))
      return true;
    else
      return false;
  }

  public static void main(String[] args)
  {
    displayURL("http://www.javaworld.com");
  }
}
