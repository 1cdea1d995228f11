package com.alvilin.processadmin.client.clientObjects;

/**
 * A page of the admin console's navigation tree: a JSP at a link, or a tool of the console by its GWT class.
 */
public class ClientFolderItem extends ClientFolderNode
{
    private String link;
    private String gwtClass;
    private boolean jsp;

    public ClientFolderItem()
    {
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getGwtClass()
    {
        return gwtClass;
    }

    public void setGwtClass(String gwtClass)
    {
        this.gwtClass = gwtClass;
    }

    public boolean isJsp()
    {
        return jsp;
    }

    public void setJsp(boolean jsp)
    {
        this.jsp = jsp;
    }


}
