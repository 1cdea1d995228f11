/*
 * Shared client-side helpers for the console. A static block at class load builds the two message
 * bundles and two code-to-label maps, and the static methods read them. The methods also reach the
 * page-level AdminConsolePanel to fade its overlay, create a new service proxy on each call, and
 * send the browser to the logout page.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.i18n.Messages;
import com.alvilin.processadmin.client.api.ProcessAdminServiceWrapper;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * Static utility methods for the Admin Console UI. These hide the
 * initialization necessary to create instances of various UI objects.
 */
abstract public class AdminConsoleUtils {
    public static final String URL_LOGOUT = "/ProcessAdmin/ibm_security_logout?logout=Logout&logoutExitPage=welcome.jsp";
 
    private static Messages messages = null;
    private static Messages helpMessages = null;

    /**
     * Keyed by service expose type codes written as strings, "1" to "4"; any other code, or null,
     * makes getServiceExposeTypeLabel return null.
     */
    private static Map<String, String> exposeTypeToLabel;

    /**
     * Only the codes "0", "1" and "4" have labels; any other code makes getBPDExposeTypeLabel
     * return null.
     */
    private static HashMap<String, String> exposeBPDTypeToLabel;
    static {
        // Initialize i18n.
        messages = new Messages(
                        "wle_gwt_i18n_ProcessAdminMessages",
                        "wle_gwt_i18n_ProcessAdminMessages_default");

        helpMessages = new Messages(
        		        "wle_gwt_i18n_HelpMessages",
        		        "wle_gwt_i18n_HelpMessages_default");

        // Initialize maps.
        exposeTypeToLabel = new HashMap<String, String>();        
        exposeTypeToLabel.put("1", getMessages().getString("asAdminService"));
        exposeTypeToLabel.put("2", getMessages().getString("asStartableService"));
        exposeTypeToLabel.put("3", getMessages().getString("asPortalPage"));
        exposeTypeToLabel.put("4", getMessages().getString("asURL"));
        
        exposeBPDTypeToLabel  = new HashMap<String, String>();
        exposeBPDTypeToLabel.put("0", getMessages().getString("exposeToStart"));
        exposeBPDTypeToLabel.put("1", getMessages().getString("exposeBusinessMetrics"));
        exposeBPDTypeToLabel.put("4", getMessages().getString("exposePerformanceMetrics"));        
    }
    
    public static String getServiceExposeTypeLabel(String serviceExposeType) {
        return exposeTypeToLabel.get(serviceExposeType);
    }

    public static String getBPDExposeTypeLabel(String bpdExposeType) {
        return exposeBPDTypeToLabel.get(bpdExposeType);
    }
    
    
    public static Messages getMessages() {
        return messages;
    }
    
    public static Messages getHelpMessages() {
        return helpMessages;
    }
    
    /**
     * The fade covers the whole console page rather than the given widget. Nothing happens if
     * ProcessAdmin returns no console panel.
     */
    public static void fade(Widget panel) {
        AdminConsolePanel adminConsole = ProcessAdmin.getAdminConsolePanel();
        if (adminConsole != null) {
            adminConsole.fade();
        }
    }

    /**
     * Hides the page-level overlay; like fade, it does nothing when there is no console panel.
     */
    public static void unFade(Widget panel) {
        AdminConsolePanel adminConsole = ProcessAdmin.getAdminConsolePanel();
        if (adminConsole != null) {
            adminConsole.unFade();
        }
    }

    /**
     * Return the display title for a snapshot.
     * 
     * @param snapshot
     * @return the snapshot's display name.
     */
    public static String getInstalledSnapshotTitle(ClientInstalledSnapshot snapshot) {
        return snapshot.getDisplayName(); 
    }

    /**
     * Return a Process Admin service proxy instance.
     * 
     * @return a new proxy instance on every call.
     */
    public static ProcessAdminServiceWrapper getProcessAdminService() {
        return new ProcessAdminServiceWrapper();
    }

    /**
     * Replaces the current page with the logout URL, whose query string supplies the logout action
     * and the exit page.
     */
    public static void logout() {
        Window.Location.assign(URL_LOGOUT);
    }
}
