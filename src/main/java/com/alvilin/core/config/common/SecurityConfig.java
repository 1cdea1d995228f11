/*
 * Holds the user registry settings as three independent references with plain getters and setters.
 * Nothing is defaulted, checked or derived, so each value is exactly what was last set.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Settings of the user registry (common/security).
 */
public class SecurityConfig implements Serializable
{
    /**
     * Null until set; no default instance is made here, unlike EventManagerConfig's JNDI holder,
     * so readers get null when nothing was set.
     */
    private AccessControllerManagerConfig accessControllerManager;
    private String securityNameTransformer;
    private LdapOptionsConfig ldapOptions;

    public AccessControllerManagerConfig getAccessControllerManager()
    {
        return accessControllerManager;
    }

    public void setAccessControllerManager(AccessControllerManagerConfig accessControllerManager)
    {
        this.accessControllerManager = accessControllerManager;
    }

    /** Class of the WSSecurityNameTransformer; none for names as they are. */
    public String getSecurityNameTransformer()
    {
        return securityNameTransformer;
    }

    public void setSecurityNameTransformer(String securityNameTransformer)
    {
        this.securityNameTransformer = securityNameTransformer;
    }

    public LdapOptionsConfig getLdapOptions()
    {
        return ldapOptions;
    }

    /**
     * Stored as given; passing null leaves this object with no LDAP options.
     */
    public void setLdapOptions(LdapOptionsConfig ldapOptions)
    {
        this.ldapOptions = ldapOptions;
    }
}
