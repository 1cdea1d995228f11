/*
 * Caches, at class load, whether the Org Management product is enabled, as reported by a client
 * services delegate, and exposes it as a query and a guard.
 */
package com.alvilin.core;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;

public class OrgManagementSKU {

    private static boolean enabled;

    static {
        try {
            enabled = ClientServicesDelegateFactory.getInstance().newInstance().isOrgManagementSKUEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure counts as disabled.
            enabled = false;
        }
    }

    private OrgManagementSKU() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void assertSKUEnabled() {
        if (!enabled) {
            throw new RuntimeException("The Org Management product is not enabled. The required license is not installed.");
        }
    }

}
