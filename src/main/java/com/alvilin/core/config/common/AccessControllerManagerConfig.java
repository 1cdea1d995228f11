package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The user registry modules the access controller manager combines (common/security/accessControllerManager).
 */
public class AccessControllerManagerConfig implements Serializable
{
    private String[] accessController;

    /** Class names, one accessController element each, asked in this order. */
    public String[] getAccessController()
    {
        return accessController;
    }

    public void setAccessController(String[] accessController)
    {
        this.accessController = accessController;
    }
}
