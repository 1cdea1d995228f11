package com.alvilin.server.ejb.cache;

import com.alvilin.server.CoreMessageBean;

/**
 * The core of CacheRequestListenerBean: the same cache messages as CacheMessengerCore, handled the
 * same way.
 */
@CoreMessageBean(ejbImplClassName="com.alvilin.server.ejb.cache.CacheRequestListenerBean")
public class CacheRequestListenerCore extends CacheMessengerCore {
}
