package com.alvilin.servlet.jsptags.context;

/**
 * What a tag offers to the tags nested in it.
 */
public interface Context
{
}
