/*
 * Holds the default policy's actions in an array that starts empty, not null, so callers can loop
 * over it before any setter runs.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The actions of the default action policy (server/portal/defaultActionPolicy).
 */
public class DefaultActionPolicyConfig implements Serializable
{
    private ActionPolicyActionConfig[] action = new ActionPolicyActionConfig[0];

    public ActionPolicyActionConfig[] getAction()
    {
        return action;
    }

    public void setAction(ActionPolicyActionConfig[] action)
    {
        this.action = action;
    }
}
