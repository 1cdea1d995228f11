package com.alvilin.data;

import java.io.Serializable;

/**
 * One instruction of how the running instances of an installed snapshot move to a newly installed
 * one; the installation passes them on as it receives them.
 */
public class MigrationInstruction implements Serializable
{
    private static final long serialVersionUID = 1L;
}
