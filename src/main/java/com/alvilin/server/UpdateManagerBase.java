/*
 * Builds a map from object type to its configured update handlers once, at construction, and fans
 * each save or removal notification for an ID out to the handlers of that ID's type. Subclasses
 * call objectSavedImpl or objectRemovedImpl from their own notification methods. A handler either
 * resets a named server cache or is a class loaded by name and instantiated reflectively.
 */
package com.alvilin.server;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.server.PersistenceServiceHandlerConfig;
import com.alvilin.server.core.cache.ServerCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class for UpdateManager.  This class is used to translate
 * save and object removed events to {@link com.alvilin.server.UpdateHandler}
 */
public class UpdateManagerBase {

    /**
     * Keys are parsed from each config's type name. Each list keeps config order, with cache
     * notifiers before loaded classes. If two configs name the same type, only the later one's
     * list is kept.
     */
    protected Map<POType<?>, List<UpdateHandler>> handlersByType;

    protected UpdateManagerBase(PersistenceServiceHandlerConfig[] handlerConfigs) {
        handlersByType = CollectionsFactory.newHashMapToFit(handlerConfigs.length);

        // Register the cache and object update handlers configured for each type.
        UpdateHandler handler;
        try {
            for (PersistenceServiceHandlerConfig handlerConfig : handlerConfigs) {
                List<UpdateHandler> handlers = new ArrayList<UpdateHandler>();
                String[] cachesToNotify = handlerConfig.getJmsCacheToNotifyOnUpdate();
                if (cachesToNotify != null) {
                    for(String cache : cachesToNotify){
                        handler = new CacheNotifyHandler(cache);
                        handlers.add(handler);
                    }
                }
                String[] objectsToNotify = handlerConfig.getObjectToNotifyOnUpdate();
                if (objectsToNotify != null) {
                    for(String className : objectsToNotify){
                        handler = createUpdateHandler(className);
                        handlers.add(handler);
                    }
                }
                handlersByType.put(POType.fromName(handlerConfig.getType()), handlers);
            }
        } catch (AlraNoException e) {
            // A handler that cannot be created aborts the whole construction as an unchecked
            // exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    protected String getClassName() {
        return getClass().getName();
    }

    protected void objectSavedImpl(ID<POType<?>> poid) {
        List<UpdateHandler> handlers = handlersByType.get(poid.getType());
        // A type with no handlers is ignored. A handler that throws stops the handlers after it.
        if(handlers != null && !handlers.isEmpty()){
            for(UpdateHandler handler : handlers) {
                handler.objectSaved(poid);
            }
        }
    }

    protected void objectRemovedImpl(ID<POType<?>> poid) {
        List<UpdateHandler> handlers = handlersByType.get(poid.getType());
        if(handlers != null && !handlers.isEmpty()){
            for(UpdateHandler handler : handlers) {
                handler.objectRemoved(poid);
            }
        }
    }

    protected UpdateHandler createUpdateHandler(String className) throws AlraNoException {
        try {
            // The class needs an accessible no-argument constructor and must implement
            // UpdateHandler, or the cast fails and is wrapped below.
            Class clazz = Class.forName(className);
            return (UpdateHandler)clazz.newInstance();
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        } catch (Error err) {
            // Errors, such as a failed class initialization, are wrapped too, so they reach the
            // constructor as AlraNoException.
            throw AlraNoException.asAlraNoException(err);
        }
    }

    protected static class CacheNotifyHandler implements UpdateHandler {
        private String cache;

        public CacheNotifyHandler(String cache) {
            this.cache = cache;
        }

        public void objectSaved(ID<POType<?>> poid) {
            notifyCache(poid);
        }

        public void objectRemoved(ID<POType<?>> poid) {
            notifyCache(poid);
        }

        public void notifyCache(ID<POType<?>> poid){
            // The ID is not used, so any save or removal of the type clears the whole named cache.
            ServerCacheManager.resetCache(this.cache);
        }
    }
}
