package com.alvilin.userorg;

import com.ibm.websphere.security.UserRegistry;

/**
 * Turns the security names of the application server's user registry into the user and group
 * names the server works with.
 */
public interface WSSecurityNameTransformer
{
    String transformUsername(UserRegistry userRegistry, String securityUsername) throws SecurityNameTransformException;

    String transformGroupname(UserRegistry userRegistry, String securityGroupname) throws SecurityNameTransformException;
}
