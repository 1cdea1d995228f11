package com.alvilin.server.tracking.loader;

import com.alvilin.core.AlraNoException;

/** Validates and stores one piece of tracking data or definition (see LoaderStrategy). */
public interface Loader
{
    void validate() throws LoaderException, AlraNoException;

    boolean isValidated();

    void store() throws LoaderException, AlraNoException;
}
