package com.alvilin.server.eai.core;

/**
 * Marks the product's own Java integrations (alrano.Queries) that a Java connector step calls by
 * reflection.
 */
public interface InternalAlraNoReflectionConnector
{
}
