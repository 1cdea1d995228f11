package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The server's inbound web service settings (server/webservices): the XSL template that turns a
 * web service into the source of its Axis class, the jars of the class path that compiles it, and
 * the guest user that unprotected web services run as (its password encrypted or not).
 */
public class WebServicesServerConfig implements Serializable
{
    private String templateFile;
    private String compilerClasspath = "";
    private String guestUser;
    private String guestUserPassword;
    private boolean guestPasswordEncrypted;

    public String getTemplateFile()
    {
        return templateFile;
    }

    public void setTemplateFile(String templateFile)
    {
        this.templateFile = templateFile;
    }

    public String getCompilerClasspath()
    {
        return compilerClasspath;
    }

    public void setCompilerClasspath(String compilerClasspath)
    {
        this.compilerClasspath = compilerClasspath;
    }

    public String getGuestUser()
    {
        return guestUser;
    }

    public void setGuestUser(String guestUser)
    {
        this.guestUser = guestUser;
    }

    public String getGuestUserPassword()
    {
        return guestUserPassword;
    }

    public void setGuestUserPassword(String guestUserPassword)
    {
        this.guestUserPassword = guestUserPassword;
    }

    public boolean isGuestPasswordEncrypted()
    {
        return guestPasswordEncrypted;
    }

    public void setGuestPasswordEncrypted(boolean guestPasswordEncrypted)
    {
        this.guestPasswordEncrypted = guestPasswordEncrypted;
    }
}
