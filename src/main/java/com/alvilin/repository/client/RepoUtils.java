/*
 * Static helpers for the repository client: localized message bundles, a lookup from item type
 * keys to display names, service wrapper factories, URL helpers and JSNI bridges to the Designer
 * host object on the window. The bridges that call $wnd.Designer need that object to exist, which
 * isRunningInAE checks; displayURL and displayHelpURL use that check to choose between the host
 * and a browser window. All state is static and set once when the class initializes.
 */
package com.alvilin.repository.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.i18n.Messages;
import com.alvilin.repository.client.api.EscortServiceWrapper;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.security.LibraryAuthorizationPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RepoUtils
    extends CommonUtils
{
    public static final String IMAGES_PATH = "com/alvilin/repository/public/images/";
    /**
     * Computed during class initialization by calling the page's own getContextPath function, so
     * that function must be defined before RepoUtils is first used.
     */
    public static final String URL_LOGOUT = getContextPath() + "/ibm_security_logout?logout=Logout&logoutExitPage=welcome.jsp";

    private static Messages messages = null;
    private static Messages helpMessages = null;
    private static Map<String, String> poTypeToDisplayName = new HashMap<String, String>();
    /**
     * Runs after the field initializers; the bundles are created first because the map entries
     * below read their names from messages.
     */
    static
    {
        messages = new Messages("wle_gwt_i18n_RepositoryMessages", "wle_gwt_i18n_RepositoryMessages_default");
        helpMessages = new Messages("wle_gwt_i18n_HelpMessages", "wle_gwt_i18n_HelpMessages_default");
        // Keys are numeric type codes held as strings; each value is a localized name read once
        // here.
        poTypeToDisplayName.put("1", RepoUtils.getMessages().getString("itemTypeTWProcess"));
        poTypeToDisplayName.put("2", RepoUtils.getMessages().getString("itemTypeIC"));
        poTypeToDisplayName.put("3", RepoUtils.getMessages().getString("itemTypeConnector"));
        poTypeToDisplayName.put("4", RepoUtils.getMessages().getString("itemTypeUCA"));
        poTypeToDisplayName.put("7", RepoUtils.getMessages().getString("itemTypeWebService"));
        poTypeToDisplayName.put("11", RepoUtils.getMessages().getString("itemTypeReport"));
        poTypeToDisplayName.put("12", RepoUtils.getMessages().getString("itemTypeTWClass"));
        poTypeToDisplayName.put("13", RepoUtils.getMessages().getString("itemTypeScoreboard"));
        poTypeToDisplayName.put("14", RepoUtils.getMessages().getString("itemTypeTrackingGroup"));
        poTypeToDisplayName.put("15", RepoUtils.getMessages().getString("itemTypeTimingInterval"));
        poTypeToDisplayName.put("20", RepoUtils.getMessages().getString("itemTypeLayout"));
        poTypeToDisplayName.put("21", RepoUtils.getMessages().getString("itemTypeEPV"));
        poTypeToDisplayName.put("24", RepoUtils.getMessages().getString("itemTypeParticipant"));
        poTypeToDisplayName.put("25", RepoUtils.getMessages().getString("itemTypeBPD"));
        poTypeToDisplayName.put("30", RepoUtils.getMessages().getString("itemTypePriority"));
        poTypeToDisplayName.put("31", RepoUtils.getMessages().getString("itemTypeCalendar"));
        poTypeToDisplayName.put("47", RepoUtils.getMessages().getString("itemTypeSLA"));
        poTypeToDisplayName.put("49", RepoUtils.getMessages().getString("itemTypeMetric"));
        poTypeToDisplayName.put("50", RepoUtils.getMessages().getString("itemTypeResourceBundleGroup"));
        poTypeToDisplayName.put("51", RepoUtils.getMessages().getString("itemTypeUserAttributeDefinition"));
        poTypeToDisplayName.put("52", RepoUtils.getMessages().getString("itemTypeSimulation"));
        poTypeToDisplayName.put("53", RepoUtils.getMessages().getString("itemTypeHistoricalScenario"));
        poTypeToDisplayName.put("61", RepoUtils.getMessages().getString("itemTypeFiles"));
        poTypeToDisplayName.put("62", RepoUtils.getMessages().getString("itemTypeEnvironmentVariableSet"));
        poTypeToDisplayName.put("63", RepoUtils.getMessages().getString("itemTypeProjectDefaults"));
    }

    public static Set<String> getItemTypes()
    {
        // The returned set is a view backed by the map, with no set order.
        return poTypeToDisplayName.keySet();
    }

    public native static void openBranchInAE(String branch) /*-{
        $wnd.Designer.openBranch(branch);
    }-*/;

    public native static void openProjectInAE(String project) /*-{
        $wnd.Designer.openProject(project);
    }-*/;

    public native static void openSnapshotInAE(String snapshot) /*-{
        $wnd.Designer.openSnapshot(snapshot);
    }-*/;

    public native static void goToDesigner() /*-{
        $wnd.Designer.goToDesigner();
    }-*/;

    public native static void setShowStartupAssistant(boolean show) /*-{
        $wnd.Designer.setShowStartupAssistant(show);
    }-*/;

    public native static boolean getShowStartupAssistant() /*-{
        return $wnd.Designer.getShowStartupAssistant();
    }-*/;

    /**
     * Loose comparison, so an undefined Designer counts as absent too; the other $wnd.Designer
     * bridges assume this returns true.
     */
    public native static boolean isRunningInAE() /*-{
        return $wnd.Designer != null;
    }-*/;

    public static String formatDate(long d)
    {
        return CommonUtils.formatDate(d);
    }

    public static String formatTime(long time, boolean armyTime)
    {
        return CommonUtils.formatTime(time, armyTime);
    }

    /**
     * Fades the whole repository panel, not the given widget; before Repository has built its
     * panel, nothing happens.
     */
    public static void fade(Widget panel)
    {
        RepositoryPanel repository = Repository.getRepositoryPanel();
        if (repository != null)
        {
            repository.fade();
        }
    }

    public static void unFade(Widget panel)
    {
        RepositoryPanel repository = Repository.getRepositoryPanel();
        if (repository != null)
        {
            repository.unFade();
        }
    }

    public static Messages getMessages()
    {
        return messages;
    }

    public static Messages getHelpMessages()
    {
        return helpMessages;
    }

    /**
     * Unknown keys come back unchanged, so the caller always gets a displayable string.
     */
    public static String getLibraryItemName(String key)
    {
        if (poTypeToDisplayName.containsKey(key))
        {
            return poTypeToDisplayName.get(key);
        }
        else
        {
            return key;
        }

    }

    /**
     * Inside the host the URL goes to the system default browser; otherwise a new browser window
     * opens with the localized title as its window name.
     */
    public static void displayURL(String url)
    {
        if (isRunningInAE())
        {
            displayURLNative(url);
        }
        else
        {
            Window.open(url, getCommonMessages().getString("externalWindowTitle"), "");
        }
    }

    public static void displayHelpURL(String url)
    {
        if (isRunningInAE())
        {
            // The leading slash is added for the host call only; the browser branch uses the URL
            // as given.
            displayHelpURLNative("/" + url);
        }
        else
        {
            Window.open(url, getCommonMessages().getString("externalWindowTitle"), "");
        }
    }

    private native static boolean displayURLNative(String url)
    /*-{
		return $wnd.Designer.openURLInDefaultBrowser(url);
	}-*/;

    public native static boolean displayHelpURLNative(String url)
    /*-{
    	return  $wnd.Designer.openAndDisplayHelpURL(url);
    }-*/;

    public static Widget findParent(Widget widget, String targetClass)
    {
        Widget parent = widget;
        // Compares the fully qualified runtime type name with targetClass; the widget itself is
        // returned if it matches, and null if no ancestor matches.
        while (parent != null && !GWT.getTypeName(parent).equals(targetClass))
        {
            parent = parent.getParent();
        }
        return parent;
    }

    public static ObjectManagementServiceWrapper getObjectManagementService()
    {
        // Each call returns a new wrapper; callers that want to reuse one keep their own.
        return new ObjectManagementServiceWrapper();
    }

    public static EscortServiceWrapper getEscortService()
    {
        return new EscortServiceWrapper();
    }

    public static String getBaseURL()
    {
        String moduleURL = GWT.getModuleBaseURL();
        int end = moduleURL.indexOf("//");
        end += 2;
        end = moduleURL.indexOf('/', end);
        return moduleURL.substring(0, end);
    }

    public static LibraryAuthorizationPolicy getAuthorizationPolicy()
    {
        return LibraryAuthorizationPolicy.Policy.getInstance();
    }

    public static void logout()
    {
        Window.Location.assign(URL_LOGOUT);
    }

    public static String getContextPath()
    {
        return nativeGetContextPath();
    }

    private native static String nativeGetContextPath() /*-{
        return $wnd.getContextPath();
    }-*/;
}
