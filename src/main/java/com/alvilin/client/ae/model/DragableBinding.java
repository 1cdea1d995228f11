package com.alvilin.client.ae.model;

import com.alvilin.client.delegate.common.TWClassTreeElement;

/**
 * A variable, or a property under it, that can be picked or dragged from a service's variables
 * tree: its dotted binding path (e.g. tw.local.customer.orders[]), its name and its class.
 */
public interface DragableBinding
{
    String getBinding();

    String getName();

    TWClassTreeElement getTWClass();

    boolean isArrayOf();
}
