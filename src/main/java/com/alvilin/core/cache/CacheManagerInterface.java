package com.alvilin.core.cache;

/**
 * Carries out, on this server, the cache messages that come in over the JMS topic (see
 * com.alvilin.server.ejb.cache.CacheMessengerCore).
 */
public interface CacheManagerInterface
{
    void doResetAll();

    void doReset(String cacheName);

    void turnOn(String cacheName);

    void turnOff(String cacheName);

    /**
     * Another server asks for a description of this server's caches.
     */
    void updateRequest();

    /**
     * A description of another server's cache, sent in answer to an update request.
     */
    void addRemoteInfo(RemoteCache cache);
}
