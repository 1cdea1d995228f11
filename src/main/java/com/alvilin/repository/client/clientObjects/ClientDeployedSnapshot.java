/*
 * Holds one deployment's link to a snapshot: the deployment id and creation value, the snapshot id
 * and name, an instance count and an archived flag, all reached through plain getters and setters.
 * Both constructors start with a zero count and an unarchived state. The full constructor then
 * copies in each value it is given, so only the archived flag keeps its default. The class extends
 * the shared client object base and is serializable, and the no-argument constructor lets a
 * serializer build an empty instance before its fields are filled.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

import java.io.Serializable;

public class ClientDeployedSnapshot extends AbstractClientObject implements Serializable
{
   private String deploymentId;
   private long deploymentCreatedOn;
   private String snapshotId;
   private String snapshotName;
   private int instanceCount;
   private boolean isArchived;

   public ClientDeployedSnapshot()
   {
      // An object built this way has no ids or name until the setters are called.
      instanceCount = 0;
      isArchived = false;
   }

   public String getId()
   {
      return null;
   }

   public ClientDeployedSnapshot( String deploymentId, long deploymentCreatedOn, String snapshotId, String snapshotName, int instanceCount )
   {
      this.instanceCount = 0;
      isArchived = false;

      this.deploymentId = deploymentId;
      this.deploymentCreatedOn = deploymentCreatedOn;
      this.snapshotId = snapshotId;
      this.snapshotName = snapshotName;
      this.instanceCount = instanceCount;
   }

   public String getDeploymentId()
   {
      return deploymentId;
   }

   public void setDeploymentId( String deploymentId )
   {
      this.deploymentId = deploymentId;
   }

   public long getDeploymentCreatedOn()
   {
      return deploymentCreatedOn;
   }

   public void setDeploymentCreatedOn( long deploymentCreatedOn )
   {
      this.deploymentCreatedOn = deploymentCreatedOn;
   }

   public String getSnapshotId()
   {
      return snapshotId;
   }

   public void setSnapshotId( String snapshotId )
   {
      this.snapshotId = snapshotId;
   }

   public String getSnapshotName()
   {
      return snapshotName;
   }

   public void setSnapshotName( String snapshotName )
   {
      this.snapshotName = snapshotName;
   }

   public int getInstanceCount()
   {
      return instanceCount;
   }

   public void setInstanceCount( int instanceCount )
   {
      this.instanceCount = instanceCount;
   }

   public boolean isArchived()
   {
      return isArchived;
   }

   public void setArchived( boolean isArchived )
   {
      this.isArchived = isArchived;
   }
}
