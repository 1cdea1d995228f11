package com.alvilin.server.ejb.persistence;

import java.io.Serializable;

/** A criterion for finding persistent objects; the DAO of each type reads the filters it knows. */
public interface Filter extends Serializable
{
}
