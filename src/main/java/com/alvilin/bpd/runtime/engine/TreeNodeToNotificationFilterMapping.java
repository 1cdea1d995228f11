/*
 * Holds one execution tree node together with the notification filter registered for it; both are
 * set by the package-private constructor and exposed only through getters, so a mapping does not
 * change after construction.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;

import java.io.Serializable;

/**
 * Pairs an execution tree node with the notification filter registered for it.
 */
@Persisted
public class TreeNodeToNotificationFilterMapping implements Serializable
{
   private static final long serialVersionUID = -3067587026118750838L;

   private BPDExecutionTreeNode treeNode;

   private BPDNotificationFilter filter;

   /**
    * Package-private, so mappings are created from within the engine package; neither argument is
    * checked for null.
    */
   TreeNodeToNotificationFilterMapping(BPDExecutionTreeNode treeNode, BPDNotificationFilter filter)
   {
      super();
      this.treeNode = treeNode;
      this.filter = filter;
   }

   public BPDNotificationFilter getFilter()
   {
      return filter;
   }


   public BPDExecutionTreeNode getTreeNode()
   {
      return treeNode;
   }


}
