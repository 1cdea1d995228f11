package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;

/**
 * The server's common services: configuration, system properties, primary keys and who is calling,
 * in process or through the CommonServices bean.
 */
public interface CommonServicesDelegate
{
    TWConfiguration getConfiguration(String environment) throws AlraNoException;

    BigDecimal getNextPK(String tableid) throws AlraNoException;

    TWUUID getSystemGuid() throws AlraNoException;

    void setSystemProperty(String key, String value) throws AlraNoException;

    String getSystemProperty(String key) throws AlraNoException;

    void updateRuntimeConfiguration(TWConfiguration config) throws AlraNoException;

    ID<POType.User> getCurrentUserId() throws AlraNoException;
}
