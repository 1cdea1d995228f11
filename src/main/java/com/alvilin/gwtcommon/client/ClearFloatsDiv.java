package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.HTML;

/**
 * An empty div that ends the floating of the elements before it.
 */
public class ClearFloatsDiv extends HTML
{
    public ClearFloatsDiv()
    {
        setStyleName("clearFloats");
    }
}
