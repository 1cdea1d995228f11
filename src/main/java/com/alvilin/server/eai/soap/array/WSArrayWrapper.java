package com.alvilin.server.eai.soap.array;

/**
 * A generated wrapper of a list in a web service message: it gives the list's elements.
 */
public interface WSArrayWrapper
{
   Object retrieveArray();
}
