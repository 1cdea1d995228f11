package com.alvilin.portal.struts.i18n;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

/**
 * Struts' factory of the portal's message resources (the factory attribute of message-resources
 * in struts-config.xml): each is a TWMessageResources over the portal's resource bundle group.
 */
public class TWMessageResourcesFactory extends MessageResourcesFactory {

    private static final long serialVersionUID = 1L;

    public MessageResources createResources(String config) {
        return new TWMessageResources(this, config, returnNull);
    }
}
