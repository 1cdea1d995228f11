/*
 * Describes a serializable object that has an id and an archived flag that can be set and read.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;

public interface Archivable extends Serializable
{
   String getId();

   void setArchived( boolean isArchived );

   boolean isArchived();
}
