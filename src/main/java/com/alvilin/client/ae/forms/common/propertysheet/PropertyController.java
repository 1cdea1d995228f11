package com.alvilin.client.ae.forms.common.propertysheet;

/**
 * The PropertyController defines the interface for classes involved in
 * controlling a PropertyView.
 * 
 */
public interface PropertyController extends PropertyTabController
{
    /**
     * Get the model to edit in the form.
     * 
     * @return the model to edit in the form
     */
    public Object getModel();

    /**
     * Get the active Tab of the PropertyView.
     * 
     * @return String - the active Tab
     */
    public String getActiveTab();

    /**
     * Restore the active tab of the AGPropertyView to the given tab name. If no tab with that name exist, then the
     * original active tab is reselected.
     * 
     * @param tabName - the name of the tab
     */
    public void setActiveTabIfExist(String tabName);
}
