package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the portal (server/portal in the configuration file). Its SQL queries are String
 * properties, which com.alvilin.utility.db.Constants reads by property name.
 */
public class PortalConfig implements Serializable
{
}
