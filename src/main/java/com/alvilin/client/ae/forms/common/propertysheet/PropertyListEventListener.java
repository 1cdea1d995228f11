package com.alvilin.client.ae.forms.common.propertysheet;

import java.util.EventListener;

/**
 * Handles the list requests of a property view (its controller).
 */
public interface PropertyListEventListener extends EventListener
{
    void propertyMemberAddRequested(PropertyListEvent event);

    void propertyMemberRemoveRequested(PropertyListEvent event);

    void propertyMemberMoveUpRequested(PropertyListEvent event);

    void propertyMemberMoveDownRequested(PropertyListEvent event);
}
