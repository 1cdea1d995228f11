/*
 * Lets an object read and replace its permission list; the bounded type parameter appears in no
 * method.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;

import java.util.List;

public interface HasPermissions< T extends AbstractClientObject >
{
   List<ClientPermission> getPermissions();

   void setPermissions( List<ClientPermission> permissions );
}
