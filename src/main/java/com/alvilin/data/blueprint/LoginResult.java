package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.util.List;

/**
 * How a login to the external modelling service ended: logged in, refused (with the message to
 * show), or to be repeated with one of several accounts.
 */
public class LoginResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum Status
    {
        OK, FAILED, MULTI_ACCOUNT
    }

    private Status status;
    private String statusMessage;
    private List<String> accounts;
    private String account;

    public Status getStatus()
    {
        return status;
    }

    public void setStatus(Status status)
    {
        this.status = status;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage)
    {
        this.statusMessage = statusMessage;
    }

    public List<String> getAccounts()
    {
        return accounts;
    }

    public void setAccounts(List<String> accounts)
    {
        this.accounts = accounts;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }
}
