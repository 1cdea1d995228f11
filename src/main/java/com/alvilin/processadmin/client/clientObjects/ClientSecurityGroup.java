/*
 * Asks getData for the direct members of a security group by the group's external id. The answer
 * is a new object with the same id, whose members list holds the group's users first, then its
 * member groups.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import java.util.ArrayList;
import java.util.List;

/**
 * A security group as a query for its members.
 */
public class ClientSecurityGroup extends AbstractClientObject
{
    private String id;
    /**
     * Starts empty and non-null so the service can add to it.
     */
    private List<ClientPrincipal> members = new ArrayList<ClientPrincipal>();

    public ClientSecurityGroup()
    {
    }

    public ClientSecurityGroup(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public List<ClientPrincipal> getMembers()
    {
        return members;
    }

    public void setMembers(List<ClientPrincipal> members)
    {
        this.members = members;
    }


}
