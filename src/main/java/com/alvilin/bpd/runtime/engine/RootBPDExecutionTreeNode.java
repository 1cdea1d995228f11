package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.workresult.BPDThreadCompletedWorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;

/**
 * The top of the execution tree structure; it represents the instance of the BPD process
 * and holds the execution context and the reference to the diagram being run.
 */
@Persisted
public class RootBPDExecutionTreeNode extends BPDExecutionTreeNode
{
   private static final long serialVersionUID = -3067587026118750838L;

   /** The execution context of the BPD instance this root node belongs to. */
   private BPDExecutionContext bpdExecutionContext;

   // Reference to the diagram run by this instance, resolved from the root context.
   private Reference<POType.BPD> diagramRefFromRoot;

   /**
    * Builds the root of a new tree. The node id comes from the context, so bpdExecutionContext
    * must be non-null before super runs.
    */
   RootBPDExecutionTreeNode(Reference<POType.BPD> diagramRefFromRoot, BPDExecutionContext bpdExecutionContext)
      throws AlraNoException
   {
      // The root has no parent, so the first three arguments are null.
      super(null, null, null, bpdExecutionContext.generateExecutionTreeNodeId());
      this.bpdExecutionContext = bpdExecutionContext;
      this.diagramRefFromRoot = diagramRefFromRoot;
      // The net state is bound to this node before the local symbol table is created.
      this.setNetState(new BPDNetState(this));
      createLocalSymbolTable();
   }

   /**
    * The root never runs without worker data.
    */
   public boolean canContinueWithoutWorkerData()
   {
      return false;
   }

   /**
    * The root does no flow work itself; every call reports the thread as completed.
    */
   public WorkResult doWork(BPDFlowComponentWorkerData workerData) throws AlraNoException
   {
      return new BPDThreadCompletedWorkResult();
   }

   public BPDExecutionContext getBpdExecutionContext()
   {
      return bpdExecutionContext;
   }

   /**
    * The root job cannot be cancelled on its own, and any attempt fails with an unchecked
    * exception. Use terminateJob instead.
    */
   protected void doCancelJobWithoutChildren() throws AlraNoException
   {
      throw new RuntimeException("Cannot cancel the RootJob");
   }

   public String getNodeName() throws AlraNoException
   {
      // use the name of the top-level diagram as the name for the root activity
      return Messages.getMessage("bpd.runtime.engine.RootBPDExecutionTreeNode.nodeLabel",
         LocaleUtils.getCurrentUserLocale(), new Object[]{getDiagramName()});
   }

   /**
    * Cancels all children, removes the notifications registered for this node and the tokens of its
    * net state, then sets the execution status to "not started" or "finished".
    */
   public void terminateJob(boolean didNotStart) throws AlraNoException
   {
      // Children go first so the whole subtree is stopped before this node's own notifications and
      // tokens are cleared.
      cancelChildren();
      bpdExecutionContext.removeNotificationsForNode(this);

      BPDNetState netState = (BPDNetState) findNetState();
      netState.removeTokens();
      
      if (didNotStart)
      {
         bpdExecutionContext.setExecutionStatus(5);
      }
      else
      {
         bpdExecutionContext.setExecutionStatus(4);
      }
   }

   /**
    * The root always reports sub-diagram id 1.
    */
   private static final BigDecimal subDiagramId = BigDecimal.valueOf(1);

   protected BigDecimal calculateSubDiagramId()
   {
      return subDiagramId;
   }

   public Reference<POType.BPD> getDiagramRefFromRoot()
   {
      return diagramRefFromRoot;
   }

   /**
    * Package-private, so only engine code can point the root at another diagram reference.
    */
   void setDiagramRefFromRoot(Reference<POType.BPD> referenceFromRoot)
   {
      this.diagramRefFromRoot = referenceFromRoot;
   }
}
