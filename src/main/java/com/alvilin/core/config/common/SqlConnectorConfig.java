package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * common/sqlConnector: the SQLConnectorListener classes that alrano.SQLConnector tells of each
 * statement it runs, in order (one listenerClassName element each; none: no listeners).
 */
public class SqlConnectorConfig implements Serializable
{
    private String[] listenerClassName;

    public String[] getListenerClassName()
    {
        return listenerClassName;
    }

    public void setListenerClassName(String[] listenerClassName)
    {
        this.listenerClassName = listenerClassName;
    }
}
