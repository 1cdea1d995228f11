package com.alvilin.server.ejb.persistence;

import java.io.Serializable;

/**
 * A value of a DAO's where map that matches every row whose column is not null (see
 * UnversionedPODAO).
 */
public class NotNull implements Serializable
{
    private static final long serialVersionUID = 1L;
}
