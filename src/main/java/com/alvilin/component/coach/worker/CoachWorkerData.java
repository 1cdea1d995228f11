package com.alvilin.component.coach.worker;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.worker.WorkerData;

import java.io.Serializable;
import java.util.Map;

/**
 * What a coach's form posts back: the action taken (a button pressed, a row added or deleted, an
 * edit saved or cancelled) and the posted values by variable name ("local.name", with a type
 * marker in front for numbers, dates, booleans and selections).
 */
public class CoachWorkerData implements WorkerData
{
    private static final long serialVersionUID = 1L;

    private final Action action;
    private final Map<String, String> variables;

    public CoachWorkerData(Action action, Map<String, String> variables)
    {
        this.action = action;
        this.variables = variables;
    }

    public Action getAction()
    {
        return action;
    }

    public Map<String, String> getVariables()
    {
        return variables;
    }

    public String toString()
    {
        return "CoachWorkerData[" + action + ", " + variables + "]";
    }

    public interface Action extends Serializable
    {
    }

    public static class ButtonPressed implements Action
    {
        private static final long serialVersionUID = 1L;
        private final ID<POType.Component.CoachButton> buttonId;

        public ButtonPressed(ID<POType.Component.CoachButton> buttonId)
        {
            this.buttonId = buttonId;
        }

        public ID<POType.Component.CoachButton> getButtonId()
        {
            return buttonId;
        }
    }

    /** An action on a row of a list variable, named as in a script ("local.items[2]"). */
    public abstract static class RowAction implements Action
    {
        private static final long serialVersionUID = 1L;
        private final String variableName;

        protected RowAction(String variableName)
        {
            this.variableName = variableName;
        }

        public String getVariableName()
        {
            return variableName;
        }
    }

    public static class AddRow extends RowAction
    {
        private static final long serialVersionUID = 1L;

        public AddRow(String variableName)
        {
            super(variableName);
        }
    }

    public static class DeleteRow extends RowAction
    {
        private static final long serialVersionUID = 1L;

        public DeleteRow(String variableName)
        {
            super(variableName);
        }
    }

    public static class SaveEdit implements Action
    {
        private static final long serialVersionUID = 1L;
    }

    public static class CancelEdit implements Action
    {
        private static final long serialVersionUID = 1L;
    }
}
