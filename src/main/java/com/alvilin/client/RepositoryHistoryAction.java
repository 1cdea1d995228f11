package com.alvilin.client;

import com.alvilin.client.persistence.common.AbstractPO;

import java.io.Serializable;

/**
 * One entry of a process app's history before it is saved: what was done (its action type, the
 * number the history tables and screens read: an object created 0, modified 1, archived 3,
 * restored 4, workspaces enabled 5 and disabled 6, a member added 7 and removed 8, a snapshot installed
 * 9 and uninstalled 10, import 11, export 12), to which object, and whether it succeeded.
 */
public abstract class RepositoryHistoryAction implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum ActionType
    {
        OBJECT_CREATED(0), OBJECT_MODIFIED(1), ARCHIVED(3), UN_ARCHIVED(4), WORKSPACES_ENABLED(5),
        WORKSPACES_DISABLED(6), USER_ADDED(7), USER_REMOVED(8), INSTALLED(9), UN_INSTALLED(10), IMPORT(11), EXPORT(12);

        private final int value;

        ActionType(int value)
        {
            this.value = value;
        }

        public int asInt()
        {
            return value;
        }
    }

    public enum ActionResult
    {
        SUCCESS, FAILURE;

        public boolean success()
        {
            return this == SUCCESS;
        }
    }

    private final ActionType actionType;
    private ActionResult actionResult = ActionResult.SUCCESS;
    private AbstractPO targetPO;
    private String targetItemName;
    private String errorDescription;

    protected RepositoryHistoryAction(ActionType actionType)
    {
        this.actionType = actionType;
    }

    public ActionType getActionType()
    {
        return actionType;
    }

    public ActionResult getActionResult()
    {
        return actionResult;
    }

    public void setActionResult(ActionResult actionResult)
    {
        this.actionResult = actionResult;
    }

    public AbstractPO getTargetPO()
    {
        return targetPO;
    }

    public void setTargetPO(AbstractPO targetPO)
    {
        this.targetPO = targetPO;
    }

    public String getTargetItemName()
    {
        return targetItemName;
    }

    public void setTargetItemName(String targetItemName)
    {
        this.targetItemName = targetItemName;
    }

    public String getErrorDescription()
    {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription)
    {
        this.errorDescription = errorDescription;
    }

    public static class ImportAction extends RepositoryHistoryAction
    {
        private static final long serialVersionUID = 1L;

        public ImportAction()
        {
            super(ActionType.IMPORT);
        }
    }

    public static class ExportAction extends RepositoryHistoryAction
    {
        private static final long serialVersionUID = 1L;

        public ExportAction()
        {
            super(ActionType.EXPORT);
        }
    }

    /** Any other action, done to the target: a process app, one of its workspaces or snapshots. */
    public static class ChangeAction extends RepositoryHistoryAction
    {
        private static final long serialVersionUID = 1L;

        public ChangeAction(ActionType actionType, AbstractPO targetPO)
        {
            super(actionType);
            setTargetPO(targetPO);
        }
    }
}
