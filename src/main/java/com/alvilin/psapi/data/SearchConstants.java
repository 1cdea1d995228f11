package com.alvilin.psapi.data;

/**
 * Constants shared by the callers of the process search API; the API's delegate carries them.
 */
public interface SearchConstants
{
}
