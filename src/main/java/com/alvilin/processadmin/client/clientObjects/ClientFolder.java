package com.alvilin.processadmin.client.clientObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the admin console's navigation tree, holding folders and pages.
 */
public class ClientFolder extends ClientFolderNode
{
    private List<ClientFolderNode> elements = new ArrayList<ClientFolderNode>();

    public ClientFolder()
    {
    }

    public List<ClientFolderNode> getElements()
    {
        return elements;
    }

    public void setElements(List<ClientFolderNode> elements)
    {
        this.elements = elements;
    }


}
