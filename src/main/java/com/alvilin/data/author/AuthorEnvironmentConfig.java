package com.alvilin.data.author;

import java.io.Serializable;

/**
 * The authoring environment's settings the designer asks ClientServices for (getAuthorEnvironmentConfig). No setting is defined yet: the designer reads none.
 */
public class AuthorEnvironmentConfig implements Serializable
{
    private static final long serialVersionUID = 1L;
}
