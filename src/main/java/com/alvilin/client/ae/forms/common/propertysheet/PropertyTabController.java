package com.alvilin.client.ae.forms.common.propertysheet;

/**
 * The controller of a tab of a property sheet (AbstractPropertyTabController is the base of the
 * generated ones).
 */
public interface PropertyTabController
{
}
