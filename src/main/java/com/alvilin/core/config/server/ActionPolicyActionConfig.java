package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One action of the default action policy (server/portal/defaultActionPolicy/action): its type,
 * an ACTION_* name of com.alvilin.server.api.ActionPolicy, and the roles allowed to execute it;
 * with no role listed every user may.
 */
public class ActionPolicyActionConfig implements Serializable
{
    private String type;
    private String[] role;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String[] getRole()
    {
        return role;
    }

    public void setRole(String[] role)
    {
        this.role = role;
    }
}
