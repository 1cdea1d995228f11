/*
 * Runtime exception for failures in the security provider, optionally wrapping a cause.
 */
package com.alvilin.security;

public class AlraNoSecurityException extends RuntimeException {

   public AlraNoSecurityException(String msg) {
      super(msg);
   }

   public AlraNoSecurityException(String msg, Exception e) {
      super(msg, e);
   }
}
