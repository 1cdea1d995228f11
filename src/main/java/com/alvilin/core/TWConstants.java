package com.alvilin.core;

import java.math.BigDecimal;

/**
 * Constants shared by the designer and the server. A service's variable belongs to a namespace:
 * its own (tw.local) or the exposed process values (tw.epv).
 */
public class TWConstants
{
    public static final BigDecimal LOCAL_NAMESPACE_ID = new BigDecimal(1);
    public static final BigDecimal EPV_NAMESPACE_ID = new BigDecimal(2);
}
