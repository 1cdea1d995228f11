/*
 * Starts a subprocess and fills in its defaults. The constructor resolves the subprocess's start
 * item and hands it, with the variables to assign, to the inherited continue-with-item action.
 * performAction runs that action, then resolves input parameters through the execution context. It
 * then runs the expression of each local variable that has a default as script and stores the
 * result in the context. Failures in the default steps are reported as item errors.
 */
package com.alvilin.component.common.workflow.action;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.component.common.workflow.WorkflowProcessItemException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Continues execution with a subprocess.  The starting process item of the
 * subprocess is determined and execution continues from there.  Its input
 * parameters that the variables to assign do not give, and its local
 * variables, that have a default value are initialized.
 */
public class ContinueWithSubProcessWMAction extends ContinueWithProcessItemWMAction
{
    private static final Category logCat = Logger.getLogger(ContinueWithSubProcessWMAction.class);

    /**
     * Subprocess definition whose parameters, variables and expression cache are read in
     * performAction.
     */
    private TWProcess process;

    /**
     * Passed to the superclass and again to each input-parameter default lookup.
     */
    private HashMap variablesToAssign;


    public ContinueWithSubProcessWMAction(Reference<POType.TWProcess> processRef, TWProcess process, HashMap variablesToAssign)
        throws AlraNoException
    {
        // The start item id comes from a static helper because it must be known before super runs,
        // and super must come first in a constructor. A null id therefore fails construction, not
        // execution.
        super(1, processRef, getStartingProcessItemId(process), variablesToAssign);
        this.process = process;
        this.variablesToAssign = variablesToAssign;
    }

    /**
     * Throws a localized error naming the process when its start item has no id.
     */
    private static ID<POType.ProcessItem> getStartingProcessItemId(TWProcess process) throws AlraNoException
    {
        ID<POType.ProcessItem> startingProcessItemId = process.getStartProcessItem().getId();

        if (startingProcessItemId == null)
        {
            throw new AlraNoException(Messages.getMessage("component.subprocess.worker.attached_process_starting_process_item_is_null",
                                                               LocaleUtils.getCurrentUserLocale(),
                                                               process.getName()));
        }

        return startingProcessItemId;
    }

    public void performAction(ExecutionContext execContext) throws WorkflowManagerException
    {
        if (logCat.isDebugEnabled())
            logCat.debug("ContinueWithSubProcessWMAction.performAction()");

        try
        {
            // The inherited continue-with-item step runs before any defaults are applied.
            super.performAction(execContext);

            // initialize input parameters not mapped, then local variables defined in the subprocess
            try
            {
                for (TWProcessParameter parameter : process.getProcessParameters())
                {
                    if (parameter.isInputParameter())
                        execContext.resolveDefaultInputParameterValue(process, parameter, null, variablesToAssign);
                }
                for (Iterator iterator = process.getProcessVariables().iterator(); iterator.hasNext();)
                {
                    TWProcessVariable processVariable = (TWProcessVariable) iterator.next();
                    if (processVariable.getHasDefault())
                    {
                        String defaultValue = processVariable.getDefaultValue();
                        // The default expression text is passed twice along with the process's
                        // cached expressions, and the script result is converted back from its
                        // script form before it is stored.
                        Object calculatedValue = JSMapperHelperRegistry.fromJSScriptable(execContext.executeJSScript(
                            process.getParameterAndVariableExpressionsCache(), defaultValue, defaultValue));
                        // Locals are stored under a prefixed name, so a variable "count" becomes
                        // "local.count". Each value is stored before the next variable's script
                        // runs.
                        execContext.setParameter("local." + processVariable.getName(), calculatedValue);
                    }
                }
            }
            catch (Throwable e)
            {
                // Any failure, including Errors, becomes an item-type workflow error that carries
                // the cause.
                throw new WorkflowProcessItemException(WorkflowProcessItemException.TYPE_ITEM, e);
            }
        }
        catch (WorkflowProcessItemException e)
        {
            // Only item errors are caught here, and they are rethrown unchanged; other workflow
            // errors from the superclass leave through the throws clause.
            throw e;
        }
    }
}
