/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.alvilin.gwtcommon.client.security;

public interface AuthorizationPolicy
{
}
