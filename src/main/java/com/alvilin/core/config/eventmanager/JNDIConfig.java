package com.alvilin.core.config.eventmanager;

import java.io.Serializable;

/**
 * The JNDI environment the event manager's JMS objects are looked up in: one env entry a property.
 */
public class JNDIConfig implements Serializable
{
    private JNDIEnvConfig[] env = new JNDIEnvConfig[0];

    public JNDIEnvConfig[] getEnv()
    {
        return env;
    }

    public void setEnv(JNDIEnvConfig[] env)
    {
        this.env = env;
    }
}
