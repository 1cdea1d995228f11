package com.alvilin.bpd.component.flowcomponent.activity.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.worker.workresult.FinishSubBPDTreeNodeWorkResult;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDNetState;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceFixerHelper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;

import org.apache.log4j.Category;

/**
 * Execution node representing a Sub-BPD activity.
 */
@Persisted
public class SubBPDExecutionTreeNode extends BPDExecutionTreeNode {
  /**
   * Persisted node; the fields below, except the transient cache, are part of its serialized
   * state.
   */
  private static final long serialVersionUID = -3067587026118750838L;

  private static final Category logger = Category.getInstance(SubBPDExecutionTreeNode.class);

  /** Reference to process diagram, possibly relative (see {@code isDiagramRefRelativeToParent}). */
  private Reference<POType.BPD> relativeDiagramRef;

  /**
   * If true, relative reference is relative to the parent BPD, so it needs to be prepended with the dependency path
   * to get the reference from root. If false, relative reference is actually relative to the root execution context.
   * It is relevant to figure out the appropriate search strategy in {@link #getDiagramRefFromRoot()}.
   */
  private boolean isDiagramRefRelativeToParent;

  /** Reference to process diagram from root; cached transient value. */
  private transient Reference<POType.BPD> diagramRefFromRoot;

  /**
   * Passes no child iteration model to the parent constructor. The node is then given its own net
   * state and local symbol table, so the sub-process's tokens and variables stay apart from the
   * parent's.
   */
  public SubBPDExecutionTreeNode(BPDExecutionTreeNode parent, BpmnObjectId parentActivityId,
      Reference<POType.BPD> relativeDiagramRef, boolean isDiagramRefRelativeToParent)
      throws AlraNoException {
    super(parent, parentActivityId, null /*childNodesIterationModel*/);
    this.relativeDiagramRef = relativeDiagramRef;
    this.isDiagramRefRelativeToParent = isDiagramRefRelativeToParent;

    setNetState(new BPDNetState(this));

    createLocalSymbolTable();
    assignDefaultValues();
  }

  @Override
  public boolean canContinueWithoutWorkerData() {
    // A null or empty child list both count as no children. The node can go on only once no child
    // remains and its own net state holds no tokens.
    if (getChildren() != null && getChildren().size() != 0) {
      return false;
    }

    BPDNetState netState = (BPDNetState)findNetState();
    return !netState.hasTokens();
  }

  @Override
  public WorkResult doWork(BPDFlowComponentWorkerData workerData) throws AlraNoException {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: doWork()");
    }

    WorkResult result = new FinishSubBPDTreeNodeWorkResult();

    if (logger.isDebugEnabled()) {
      logger.debug("END: doWork(), result = " + result);
    }

    return result;
  }

  @Override
  protected void doCancelJobWithoutChildren() throws AlraNoException {
    /* This work handler does not cancel a job that has no children. */
  }

  @Override
  protected void updateNetStateForCompletedInstance(boolean produceNewTokens, boolean jobCancelled)
      throws AlraNoException {
    // nothing to do
  }

  @Override
  public String getNodeName() throws AlraNoException {
    return Messages.getMessage("bpd.component.flowcomponent.activity.workerSubBPDExecutionTreeNode.nodeName",
        LocaleUtils.getCurrentUserLocale(), new Object[] { getDiagramName() });
  }

  @Override
  protected BigDecimal calculateSubDiagramId() {
    // Derived from the parent, not this node: the execution context maps the parent's sub-diagram
    // id and the parent's flow object id to this node's id.
    return findBPDExecutionContext().getSubDiagramId(getParent().getSubDiagramId(), getParent().getFlowObjectId());
  }

  @Override
  public Reference<POType.BPD> getDiagramRefFromRoot() {
    if (diagramRefFromRoot == null) {
      if (isDiagramRefRelativeToParent) {
        if (ReferenceFixerHelper.resolvesToExistingObject(getParent().getVersioningContext(), relativeDiagramRef)) {
          diagramRefFromRoot = Reference.prepend(getParent().getDependencyPathFromRoot(), relativeDiagramRef);
        }
      } else {
        if (ReferenceFixerHelper.resolvesToExistingObject(getRootVersioningContext(), relativeDiagramRef)) {
          diagramRefFromRoot = relativeDiagramRef;
        }
      }

      // the reference has not been found, so let's attempt to resolve the reference using alternative strategies

      if (diagramRefFromRoot == null) {
        if (logger.isDebugEnabled()) {
          logger.debug("Sub-BPD reference=" + relativeDiagramRef + " relToParent=" + isDiagramRefRelativeToParent +
              " not found under current reference, searching...");
        }

        // By default search from the root only if the reference is not relative to the parent.
        boolean searchRoot = isDiagramRefRelativeToParent ? false : true;

        if (isDiagramRefRelativeToParent) {
          // Check whether the parent's activity for this node refers to the same BPD through a resolvable reference.
          BPDBusinessProcessDiagram diagram = getParent().getDiagramQuietly();
          if (diagram != null) {
            BPDFlowObject flowObject = (BPDFlowObject)diagram.findFlowObjectById(getFlowObjectId());
            if (flowObject != null && flowObject.getComponent() instanceof BPDActivityImpl) {
              BPDActivityImpl activity = (BPDActivityImpl)flowObject.getComponent();
              if (activity.getImplementation() instanceof BPDSubBpdActivity) {
                BPDSubBpdActivity subBpd = (BPDSubBpdActivity)activity.getImplementation();
                // A dynamic sub-process expression lets the lookup fall back to the root context.
                searchRoot = subBpd.usesDynamicSubProcessExpression();
                // The attached process is adopted only when it targets the same BPD id as the
                // stored reference.
                if (subBpd.getAttachedProcessId() != null &&
                    Reference.getTargetId(relativeDiagramRef).equals(Reference.getTargetId(subBpd.getAttachedProcessId()))) {
                  if (ReferenceFixerHelper.resolvesToExistingObject(getParent().getVersioningContext(), subBpd.getAttachedProcessId())) {
                    relativeDiagramRef = subBpd.getAttachedProcessId();
                    diagramRefFromRoot = Reference.prepend(getParent().getDependencyPathFromRoot(), relativeDiagramRef);
                    if (logger.isDebugEnabled()) {
                      logger.debug("Sub-BPD found based on parent activity; new ref = " + relativeDiagramRef);
                    }
                  }
                }
              }
            }
          }
        }

        if (diagramRefFromRoot == null) {
          ID<POType.BPD> bpdId = Reference.getTargetId(relativeDiagramRef);

          // attempt to resolve the sub-BPD reference via a breadth first search among the parent's resources.
          // find the sub-bpd by id, within the parent's context.
          Reference<POType.BPD> newRef = ReferenceHelper.breadthFirstIdSearch(getParent().getVersioningContext(), bpdId);
          // relativeDiagramRef keeps its own mode. In parent-relative mode it stores the reference
          // found under the parent. Otherwise it stores the full path from root, because that
          // field is then read as relative to the root.
          if (newRef != null) {
            diagramRefFromRoot = Reference.prepend(getParent().getDependencyPathFromRoot(),  newRef);
            if (isDiagramRefRelativeToParent) {
              relativeDiagramRef = newRef;
              if (logger.isDebugEnabled()) {
                logger.debug("Sub-BPD found based on search under parent BPD; new ref = " + relativeDiagramRef);
              }
            } else {
              relativeDiagramRef = diagramRefFromRoot;
              if (logger.isDebugEnabled()) {
                logger.debug("Sub-BPD found based on search under parent BPD; new ref from root = " + relativeDiagramRef);
              }
            }

          } else if (searchRoot) {
            // Alternatively search from the root context of the process.
            newRef = ReferenceHelper.breadthFirstIdSearch(getParent().getRootVersioningContext(), bpdId);
            if (newRef != null) {
              relativeDiagramRef = newRef;
              diagramRefFromRoot = newRef;
              // Switches to root-relative mode, so later fallbacks and recalculations do not
              // prepend the parent's dependency path.
              isDiagramRefRelativeToParent = false;
              if (logger.isDebugEnabled()) {
                logger.debug("Sub-BPD found based on search under root context; new ref from root = " + relativeDiagramRef);
              }
            }
          }
        }
      }

      // This result may not resolve to an existing object. It is cached like a found one, so the
      // searches are not repeated on later calls.
      if (diagramRefFromRoot == null) {
        // we couldn't find diagram ref under any of our alternative strategies
        if (logger.isDebugEnabled()) {
          logger.debug("Sub-BPD not found, setting diagramRefFromRoot to best approximation");
        }

        // so, as a last resort, build the reference from the original relative reference
        if (isDiagramRefRelativeToParent) {
          diagramRefFromRoot = Reference.prepend(getParent().getDependencyPathFromRoot(), relativeDiagramRef);
        } else {
          diagramRefFromRoot = relativeDiagramRef;
        }
      }
    }

    return diagramRefFromRoot;
  }

  @Override
  public BPDFlowObject getFlowObject() throws AlraNoException {
    // The flow object id names the activity in the parent's diagram, so the lookup goes through
    // the parent. If that diagram cannot be loaded, the current field is returned unchanged. An id
    // missing from a loaded diagram is an error.
    if (flowObject != null && getFlowObjectId() != null) {
      BPDBusinessProcessDiagram diagram = getParent().getDiagramQuietly();
      if (diagram != null) {
        flowObject = (BPDFlowObject)diagram.findFlowObjectById(getFlowObjectId());
        if (flowObject == null) {
          throw new AlraNoException("Cannot find flow object with id " + getFlowObjectId() + " in diagram " +
              getDiagramName());
        }
      }
    }
    return flowObject;
  }

  @Override
  public BPDFlowObject getFlowObjectQuietly() {
    // Quiet variant: it never throws, and it stores whatever the lookup returns, including null.
    if (flowObject != null && getFlowObjectId() != null) {
      BPDBusinessProcessDiagram diagram = getParent().getDiagramQuietly();
      if (diagram != null) {
        flowObject = (BPDFlowObject)diagram.findFlowObjectById(getFlowObjectId());
      }
    }
    return flowObject;
  }
}
