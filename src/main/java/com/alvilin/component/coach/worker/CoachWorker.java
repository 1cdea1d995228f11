/*
 * Serves a coach form and applies what the user posts back from it. getWebUIData clones the coach,
 * evaluates its title, button texts and resource HTML against the coach's shared compiled-script
 * cache, and wraps the clone in CoachWebUIData. doJobProcessWebData turns the posted variables
 * into one generated script of guarded assignments, list selections and row edits, then runs it
 * with the values bound as parameters. It then either shows the coach again or evaluates the
 * pressed button's expression into the system namespace and completes the step. getEndState then
 * maps that same pressed button to its end state id.
 */
package com.alvilin.component.coach.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.coach.web.CoachWebUIData;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.web.WebUIInteractionData;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.worker.WebWorker;
import com.alvilin.component.common.worker.WorkerData;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.Utilities;
import com.alvilin.server.core.Messages;
import com.alvilin.server.eai.Log;
import com.alvilin.server.ejb.workflow.DebugContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

@Persisted
public class CoachWorker extends WebWorker
{
    public static final long serialVersionUID = -2338732420441707933L;
    private static final Logger log = Logger.getLogger(CoachWorker.class);

    /**
     * An identifier (starting with a letter, underscore or dollar) followed by any number of
     * ".name" or "[digits]" segments, so "order.items[2].price" matches but "a[b]" or "a.b()" does
     * not; every posted name is checked against it before being written into script text.
     */
    private static final Pattern VARIABLE_PATH = Pattern.compile(
            "[\\p{L}_$][\\p{L}\\p{N}_$]*(?:\\.[\\p{L}_$][\\p{L}\\p{N}_$]*|\\[\\d+\\])*");
    /**
     * An optional minus and digits: "5" adds index 5 to the selection, "-3" removes index 3, and
     * tokens such as "S" or "x" do not match.
     */
    private static final Pattern SELECTION_INDEX = Pattern.compile("-?\\d+");

    /**
     * Null-safe, and matches() requires the whole name to fit the pattern, not just a prefix.
     */
    private static boolean isVariablePath(String name)
    {
        return name != null && VARIABLE_PATH.matcher(name).matches();
    }

    /**
     * The flag is read from configuration when Config is first touched (class initialization), not
     * when CoachWorker itself loads.
     */
    private static class Config
    {
        private static final boolean useStringBufferForCoachV1 =
                TWConfiguration.getInstance().getServer().isUseStringBufferForCoachV1();
    }

    protected CoachWorker(String id)
    {
        super(id);
    }

    /**
     * Returns a unique WebUIInteractionData object to be handled at client
     * side
     *
     * @see WebUIInteractionData
     */
    @SuppressWarnings("unchecked")
    protected WebUIInteractionData getWebUIData()
    {
        try
        {
            // The original coach owns the compiled-script cache reused across requests; it keeps
            // its raw template text while the clone below receives the evaluated text.
            Coach coachOrig = (Coach)getComponentPO();
            // Only logs: it warns when no designer XML resource exists and otherwise debug-logs
            // it, without changing the coach.
            checkCoachResources(coachOrig);
            Coach coachSend = (Coach)coachOrig.clonePO();
            ScriptCache<EmbededJScriptWithBuff> preCompiled = coachOrig.getCompiledJSCache();

            // Translate the labels
            coachSend.setCoachId(coachOrig.getCoachId());
            // The title is evaluated through the cache under the fixed key "title".
            coachSend.setTitle(parseComponentValue(preCompiled, coachSend.getTitle(), "title"));

            // Translate the button labels
            List<CoachButton> btns = coachSend.getCoachButtons();
            // Buttons are paired with the original by position, so the clone's list must have the
            // same size and order as the original's.
            List<CoachButton> origbtns = coachOrig.getCoachButtons();
            for (int i = 0; i < btns.size(); i++)
            {
                CoachButton button = btns.get(i);
                button.setId(origbtns.get(i).getId());
                // Each button field gets its own cache key built from the button's external id,
                // e.g. "btnlabel-" plus the id, so compiled texts of different buttons and fields
                // never share an entry.
                button.setButtonLabel(
                        parseComponentValue(preCompiled, button.getButtonLabel(), "btnlabel-"+ID.toExternalString(button.getCoachButtonId())));
                button.setButtonHint(
                        parseComponentValue(preCompiled, button.getButtonHint(), "btnhint-"+ID.toExternalString(button.getCoachButtonId())));
                button.setButtonText(
                        parseComponentValue(preCompiled, button.getButtonText(), "btntext-"+ID.toExternalString(button.getCoachButtonId())));
                // Metadata is optional; a null value is left null instead of being evaluated.
                if (button.getMetaData() != null)
                {
                    button.setMetaData(
                            parseComponentValue(preCompiled, button.getMetaData(), "btnMetaData-"+ID.toExternalString(button.getCoachButtonId())));
                }
            }

            List<CoachResource> res = coachSend.getCoachResources();
            // Resources are paired with the original by position, like the buttons.
            List<CoachResource> origres = coachOrig.getCoachResources();
            for (int i = 0; i < res.size(); i++)
            {
                CoachResource resource = res.get(i);
                resource.setId(origres.get(i).getId());
                // Context parameters are rebuilt for each resource; outside a debug context both
                // keys are present but empty.
                Map<String,String> contextParams = new TreeMap<String, String>();
                DebugContext debugContext = workerContext.getExecutionContext().getDebugContext();
                if (debugContext != null) {
                    contextParams.put("applicationInstanceId", debugContext.getApplicationInstanceId());
                    contextParams.put("applicationId", String.valueOf(debugContext.getApplicationId()));
                } else {
                    contextParams.put("applicationInstanceId", "");
                    contextParams.put("applicationId", "");
                }

                // Cache key for this resource's compiled HTML, e.g. "resourceData-" followed by
                // the resource's external id.
                String coachResourceId = "resourceData-"+ID.toExternalString(resource.getCoachResourceId());
                // isHtmlResource is true for any non-null resource, so a resource is compiled
                // whenever its key is absent; the entry stays in the original coach's cache, so
                // later requests skip the compile.
                if ((isHtmlResource(resource) || Config.useStringBufferForCoachV1)
                        && preCompiled.get(coachResourceId) == null)
                {
                    // Designer XML is turned into HTML before compiling; other resources are
                    // compiled from their stored data as is.
                    EmbededJScriptWithBuff compiled=
                            new EmbededJScriptWithBuff(transformXmlIfNecessary(coachOrig, resource));
                    preCompiled.put(coachResourceId, compiled);
                }
                // Evaluation uses the compiled entry under coachResourceId together with the debug
                // context parameters.
                resource.setHtmlResourceData(parseComponentValue(preCompiled,
                        resource.getHtmlResourceData(), coachResourceId, contextParams));
            }

            return new CoachWebUIData(getComponentName(), getTWComponentId(), coachSend);
        }
        catch (Exception te)
        {
            // Runtime exceptions pass through unchanged; checked ones are rewrapped below with
            // only their message, so the original cause is not attached.
            if (te instanceof RuntimeException)
            {
                throw (RuntimeException) te;
            }
            throw new RuntimeException(te.getMessage());
        }
    }

    private void checkCoachResources(Coach coach)
    {
        List<CoachResource> resources = coach.getCoachResources();
        CoachResource xmlResource = getXmlResource(resources);
        if (xmlResource == null)
        {
            log.warn("No xml resource for coach "+coachIdentifier(coach));
            return;
        }
        if (log.isDebugEnabled())
        {
            log.debug("transformXmlIfNecessary(...) xml is " +xmlResource);
        }
    }

    /**
     * The designed coach's XML (its CoachDesignerXML resource) as the form's HTML, through the coach designer's
     * style sheet (CoachTransformer: the process app's, else the system data's, else the setting's), its embedded
     * scripts evaluated with the form's; any other resource as it is.
     */
    private String transformXmlIfNecessary(Coach coach, CoachResource resource) throws Exception
    {
        // The virtual name comparison is exact and case-sensitive; anything else returns its
        // stored HTML untouched.
        if (!"CoachDesignerXML".equals(resource.getVirtualName()))
            return resource.getHtmlResourceData();
        // The coach's external id is passed to the style sheet as the zComponentId parameter,
        // together with the coach's versioning context and style sheet reference.
        return CoachTransformer.getInstance().transform(resource.getHtmlResourceData(),
                Collections.singletonMap("zComponentId", ID.toExternalString(coach.getCoachId())), coach.getVersioningContext(), coach.getXslRef());
    }

    /**
     * True for every non-null resource.
     */
    private boolean isHtmlResource(CoachResource res) {
        return res != null;
    }

    /**
     * Returns the first resource named exactly "CoachDesignerXML", or null for an empty list or no
     * match.
     */
    private CoachResource getXmlResource(List<CoachResource> resources)
    {
        for (CoachResource resource: resources)
            if ("CoachDesignerXML".equals(resource.getVirtualName()))
                return resource;
        return null;
    }

    private String coachIdentifier(Coach coach)
    {
        // The parent's name identifies the coach in the warning above.
        return coach.getParent().getName();
    }

    /**
     * @see WebWorker#doJobRequestWebInteraction()
     */
    protected TWComponentWorkerResult doJobProcessWebData(WorkerData workerData)
        throws WorkflowManagerException
    {
        try
        {
            Coach coach = (Coach)getComponentPO();
            // workerData must be a CoachWorkerData; any other type fails this cast, and that
            // exception is not caught below.
            CoachWorkerData coachData = (CoachWorkerData)workerData;

            // This first pass over the buttons only debug-logs a cancel button; the button's
            // expression runs later, after the posted values are applied.
            if (coachData.getAction() instanceof CoachWorkerData.ButtonPressed)
            {
                ID<POType.Component.CoachButton> buttonId = ((CoachWorkerData.ButtonPressed)coachData.getAction()).getButtonId();
                for (Iterator<CoachButton> it = coach.getCoachButtons().listIterator(); it.hasNext();)
                {
                    CoachButton button = it.next();
                    if (button.getId().equals(buttonId))
                    {
                        String metadata = button.getMetaData();
                        // A button counts as cancel when its metadata contains
                        // "CoachDesignerIsCancel:true" anywhere.
                        if (metadata != null && metadata.indexOf("CoachDesignerIsCancel:true") > -1)
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug("doJobProcessWebData(...) cancel button "+button.getButtonLabel()+" was pressed");
                            }
                        }
                    }
                }
            }
            else if (coachData.getAction() instanceof CoachWorkerData.CancelEdit)
            {
                // Cancelling applies none of the posted values and shows the coach again.
                return super.doJobRequestWebInteraction();
            }

            // A number that does not convert to its variable's type shows the coach again with this message.
            String invalidValue = null;
            // Create the javascript code we will execute from the submitted variables
            if (coachData.getVariables() != null &&
                coachData.getVariables().size() > 0)
            {
                // Maps generated temporary names to posted values; the script refers to the names,
                // so number, date and text values are bound as parameters instead of written into
                // the script source.
                Map<String,Object> params = CollectionsFactory.newHashMap();
                StringBuffer script = new StringBuffer();
                // Numbers the temporary names __alrano_temp_variable_0, _1 and so on, unique
                // across the whole script.
                int nextVariableId = 0;

                List<String> variableNamesInOrder = CollectionsFactory.newArrayList(coachData.getVariables().keySet());
                // Sorting makes the script order stable; within one prefix a parent path such as
                // "order" sorts before "order.total".
                Collections.sort(variableNamesInOrder);

                // First do all of the values
                for (Iterator<String> iterator = variableNamesInOrder.iterator(); iterator.hasNext();)
                {
                    // Get the variable name and value
                    String variableName = iterator.next();
                    String variableValue = coachData.getVariables().get(variableName);
                    // Strips one type prefix only for the path check, e.g. "&order.total" is
                    // checked as "order.total"; variableName keeps its prefix for the switch
                    // below.
                    String variablePath = "&#@%$".indexOf(variableName.charAt(0)) >= 0
                            ? variableName.substring(1) : variableName;
                    // Names that are not plain variable paths are skipped silently, producing
                    // neither script nor error.
                    if (!isVariablePath(variablePath))
                        continue;

                    // Array selections are handled after all values
                    if (variableName.charAt(0) != '$')
                        switch(variableName.charAt(0))
                        {
                            // '&' marks a number.
                            case '&':
                            {
                                // An empty number is passed on as null
                                variableName = variableName.substring(1);
                                String tempNumberVariableName = "__alrano_temp_variable_"+Integer.toString(nextVariableId++);
                                if ("".equals(variableValue))
                                    variableValue = null;
                                // The target's type is looked up by its full path, "tw." plus the
                                // name.
                                TWClass variableClass = Utilities.classForVariable("tw."+variableName);
                                // On a failed conversion the message is built in the user's locale
                                // from the value and type name; break leaves only the switch, so
                                // later variables are still scripted and the script still runs,
                                // and the last failing value's message wins.
                                if (variableValue != null && !convertsTo(variableClass, variableValue))
                                {
                                    invalidValue = Messages.getMessage("component.coach.worker.CoachWorker.value_not_of_type",
                                            workerContext.getExecutionContext().getUserLocale(), variableValue, variableClass.getName());
                                    break;
                                }
                                // The value is bound as text (or null), and the assignment itself
                                // converts it.
                                params.put(tempNumberVariableName, variableValue);
                                // Each assignment sits in its own try/catch, so one failing path
                                // does not stop the others; its error is swallowed.
                                script.append("try {\n");
                                script.append("tw.");
                                script.append(variableName);
                                script.append(" = ");
                                script.append(tempNumberVariableName);
                                script.append(";\n");
                                script.append("} catch (err) { }\n");
                                break;
                            }
                            // '#' marks a string array whose elements are posted joined with '^'.
                            case '#':
                            {
                                // String Array of Strings
                                String arrayName = "tw."+variableName.substring(1);
                                script.append("try{\n");
                                script.append(arrayName);
                                script.append(" = new tw.object.arrayOf.String();\n");
                                // Indexes follow the split positions, so "a^^c" sets [0] = "a" and
                                // [2] = "c" and leaves [1] unset; String.split also drops trailing
                                // empty pieces.
                                String[] values = variableValue.split("\\^");
                                for (int i = 0; i < values.length; i++)
                                {
                                    String value = values[i].trim();
                                    if (value.length() > 0)
                                    {
                                        script.append(arrayName);
                                        script.append('[');
                                        script.append(Integer.toString(i));
                                        script.append("] = \"");
                                        // Escape the value so it stays inside the string literal
                                        script.append(value.replace("\\", "\\\\").replace("\"", "\\\"")
                                                .replace("\n", "\\n").replace("\r", "\\r"));
                                        script.append("\";\n");
                                    }
                                }
                                script.append("} catch (err) { }\n");
                                break;
                            }
                            // '@' marks a date or time whose value is posted as text, '^', then a
                            // format pattern.
                            case '@':
                            {
                                // Dates come as value^format
                                String[] variableValues = variableValue.split("\\^");
                                if (variableValues.length > 0)
                                {
                                    variableName = variableName.substring(1);
                                    String tempDateVariableName = "__alrano_temp_variable_"+Integer.toString(nextVariableId++);
                                    // do we have a null value
                                    if ("".equals(variableValues[0].trim()))
                                    {
                                        params.put(tempDateVariableName, null);
                                    }
                                    else
                                    {
                                        // Date and time variables are parsed with the format they came down in
                                        TWClass variableClass = Utilities.classForVariable("tw."+variableName);
                                        // Only date and time types are parsed; any other target
                                        // gets the value part as plain text.
                                        if (variableClass.isBaseTypeDate() ||
                                            variableClass.isBaseTypeTime())
                                        {
                                            // The second part is the SimpleDateFormat pattern. A
                                            // missing pattern, or a value that does not fit it,
                                            // throws ParseException, which reaches the caller as a
                                            // WorkflowManagerException.
                                            if (variableValues.length < 2 || "".equals(variableValues[1]))
                                                throw new ParseException(variableValue, 0);
                                            // This SimpleDateFormat uses the JVM's default locale
                                            // and time zone, and parse(String) reads from the
                                            // start of the text and may leave trailing characters
                                            // unread.
                                            params.put(tempDateVariableName,
                                                       new SimpleDateFormat(variableValues[1]).parse(variableValues[0]));
                                        }
                                        else
                                        {
                                            params.put(tempDateVariableName, variableValues[0]);
                                        }
                                    }
                                    // Now generate code to be executed to set the parameter
                                    script.append("try {\n");
                                    script.append("tw.");
                                    script.append(variableName);
                                    script.append(" = ");
                                    script.append(tempDateVariableName);
                                    script.append(";\n");
                                    script.append("} catch (err) { }\n");
                                }
                                break;
                            }
                            // '%' marks a boolean.
                            case '%':
                            {
                                // Booleans are special -- they have THREE states
                                variableValue = variableValue.trim();
                                // A blank value or "#IGNORE#" leaves the variable untouched;
                                // exactly "true" assigns true, and anything else, such as "TRUE"
                                // or "on", assigns false.
                                if (!"".equals(variableValue) && !"#IGNORE#".equals(variableValue))
                                {
                                    script.append("try {\n");
                                    script.append("tw");
                                    script.append('.');
                                    script.append(variableName.substring(1));
                                    script.append(" = ");
                                    if ("true".equals(variableValue))
                                        script.append("true");
                                    else
                                        script.append("false");
                                    script.append(";\n");
                                    script.append("} catch (err) { }\n");
                                }
                                break;
                            }
                            // Names reaching here carry no handled prefix, so the full name is the
                            // path and the value is bound as text.
                            default:
                            {
                                // Hopefully only Strings fall through
                                String tempVariableName = "__alrano_temp_variable_"+Integer.toString(nextVariableId++);
                                params.put(tempVariableName, variableValue);
                                script.append("try {\n");
                                script.append("tw.");
                                script.append(variableName);
                                script.append(" = ");
                                script.append(tempVariableName);
                                script.append(";\n");
                                script.append("} catch (err) { }\n");
                                break;
                            }
                        }
                }
                // Now do all of the list selections of arrays
                for (Iterator<String> iterator = variableNamesInOrder.iterator(); iterator.hasNext();)
                {
                    // Get the variable name and value
                    String variableName = iterator.next();
                    String variableValue = coachData.getVariables().get(variableName);
                    if (variableName.charAt(0) == '$')
                        setArraySelection(variableValue, variableName, script);
                }
                // Now - do any Array Editor menu selections
                if (coachData.getAction() instanceof CoachWorkerData.AddRow)
                {
                    // The row action's name is written as a full path, without the "tw." prefix
                    // the other cases add; an invalid path shows the coach again without running
                    // any script.
                    String varName = ((CoachWorkerData.RowAction)coachData.getAction()).getVariableName();
                    if (!isVariablePath(varName))
                        return super.doJobRequestWebInteraction();
                    script.append(varName);
                    script.append("[");
                    script.append(varName);
                    // Appends a new element of the list's element type at index listLength, then
                    // makes it the only selection: with three rows the new row goes to [3] and
                    // listLength - 1 is then 3.
                    script.append(".listLength] = new tw.object.");
                    TWClass clazz = Utilities.classForVariable(varName+"[]");
                    String className = clazz.getName();
                    script.append(className);
                    script.append(";\n");
                    script.append(varName);
                    script.append(".listClearAllSelected();\n");
                    script.append(varName);
                    script.append(".listAddSelected(");
                    script.append(varName);
                    script.append(".listLength - 1);\n");
                }
                else if (coachData.getAction() instanceof CoachWorkerData.DeleteRow)
                {
                    String varName = ((CoachWorkerData.RowAction)coachData.getAction()).getVariableName();
                    // Deletion needs a name ending in an index: "tw.order.items[2]" becomes
                    // "tw.order.items.removeIndex(2)", and lastIndexOf picks the final bracket so
                    // "a[1].b[2]" becomes "a[1].b.removeIndex(2)".
                    if (!isVariablePath(varName) || !varName.endsWith("]"))
                        return super.doJobRequestWebInteraction();
                    int lastBracket = varName.lastIndexOf("[");
                    // Unlike the assignments, row edits are not wrapped in try/catch.
                    script.append(varName.substring(0, lastBracket));
                    script.append(".removeIndex(");
                    script.append(varName.substring(lastBracket + 1, varName.length() - 1));
                    script.append(");\n");
                }

                // Execute the generated code
                String scriptString = script.toString();
                if (log.isDebugEnabled()) log.debug("Script is "+scriptString);
                // The whole script runs once with params bound, using the coach's compiled-script
                // cache; the script text is passed as both the second and third argument.
                workerContext.getExecutionContext().executeJSScript(coach.getCompiledJSCache(),
                        scriptString, scriptString, params);
            }
            // After a failed number conversion the coach is shown again with the message set on
            // the result data produced by the super call, and null is returned in place of a
            // result.
            if (invalidValue != null)
            {
                super.doJobRequestWebInteraction();
                ((CoachWebUIData) workerContext.getExecutionContext().getRequstedWorkflowManagerResult().getData()).setMessage(invalidValue);
                return null;
            }

            // Now we handle the button presses
            if (coachData.getAction() instanceof CoachWorkerData.ButtonPressed)
            {
                ID<POType.Component.CoachButton> buttonId = ((CoachWorkerData.ButtonPressed)coachData.getAction()).getButtonId();
                for (Iterator<CoachButton> it = coach.getCoachButtons().listIterator(); it.hasNext();)
                {
                    CoachButton button = it.next();
                    // Buttons are matched by getId here, while getEndState matches by
                    // getCoachButtonId.
                    if (button.getId().equals(buttonId))
                    {
                        // now run the code for the button
                        executePressedButtonExpression(coach, button);
                    }
                }
                // A button press completes the step through the superclass with the same worker
                // data.
                return super.doJobProcessWebData(workerData);
            }

            // Any other action, such as a row edit or a plain post, shows the coach again.
            return super.doJobRequestWebInteraction();
        }
        catch (AlraNoException e)
        {
            // Both exception types reach the caller as WorkflowManagerException, including a date
            // that fails its pattern.
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
        catch (ParseException e)
        {
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
    }

    /** Whether the posted text converts to a value of the type, as the symbol table converts it when it is set. */
    private static boolean convertsTo(TWClass variableClass, String value)
    {
        try
        {
            // A null type skips the check and counts as convertible.
            if (variableClass != null)
                variableClass.assertValidValue(SymbolTableObjectHelperRegistry.toSTSupportedObject(value, variableClass, false));
            return true;
        }
        catch (AlraNoException notOfType)
        {
            return false;
        }
    }

    /**
     * Evaluates the coach button expression and stores the result
     * as tw_system.buttonPressed in the system namespace.
     * @param coach  the coach automation
     * @param button the button that was pressed
     * @throws WorkflowManagerException if the buttonexpression cannot be parsed
     */
    private void executePressedButtonExpression(Coach coach, CoachButton button)
        throws WorkflowManagerException
    {
        String buttonPressedExpr = button.getButtonExpression();
        //we want to get the results of the expression ourselves
        String buttonScriptExpResult = workerContext.getExecutionContext().parseComponentValue(coach.getCompiledJSCache(),
                                       buttonPressedExpr, buttonPressedExpr);
        //now set it in the system variable
        String systemVariableKey = "tw_system.buttonPressed".substring("tw_system.".length());
        // Scripts read this back as tw_system.buttonPressed.
        workerContext.getExecutionContext().getSymbolTable().getSystemNamespace().set(systemVariableKey, buttonScriptExpResult);
    }

    private void setArraySelection(String variableValue, String variableName, StringBuffer script)
    {
        // The name still carries its '$' prefix; the path after it must be a plain variable path
        // or nothing is scripted.
        if (!isVariablePath(variableName.substring(1)))
            return;
        List<String> indices = new ArrayList<String>();
        // A value such as "S^2^-0^5" clears all selections, adds 2, removes 0 and adds 5; blank
        // pieces are dropped first.
        String[] indexValues = variableValue.split("\\^");
        for (String i : indexValues)
        {
            String indexValue = i.trim();
            if (indexValue.length() > 0)
                indices.add(indexValue);
        }

        if (indices.size() > 0)
        {
            String arrayName = "tw."+variableName.substring(1);
            script.append("try {\n");
            int startingIndex = 0;
            // "S" clears only in first position; anywhere else it fails SELECTION_INDEX and is
            // skipped.
            if (indices.get(0).equals("S"))
            {
                script.append(arrayName);
                script.append(".listClearAllSelected();\n");
                startingIndex = 1;
            }
            for (int i = startingIndex; i < indices.size(); i++)
            {
                String s = indices.get(i);
                // Tokens that are not signed integers are skipped.
                if (!SELECTION_INDEX.matcher(s).matches())
                    continue;
                script.append(arrayName);
                if (s.startsWith("-"))
                {
                    script.append(".listRemoveSelected(");
                    script.append(s.substring(1));
                }
                else
                {
                    script.append(".listAddSelected(");
                    script.append(s);
                }
                script.append(");\n");
            }
            // One try block covers the whole array, so a failing call skips the rest of that
            // array's selection calls.
            script.append("} catch (err) { }\n");
        }

    }

    /**
     * @see WebWorker#getEndState()
     */
    protected EndState getEndState(WorkerData workerData)
    {
        // Other worker data types are rejected with a message naming the class found.
        if (!(workerData instanceof CoachWorkerData))
        {
            throw new IllegalArgumentException("CoachWorker::geEndState - expected instance of CoachWorkerData but found " +
                    workerData.getClass().getName());
        }

        CoachWorkerData coachWorkerData = (CoachWorkerData)workerData;
        Log.debug(this, "CoachWorker.getEndState, coachWorkerData = " + coachWorkerData);

        Coach coach = (Coach)getComponentPO();
        // The action must be a ButtonPressed, otherwise this cast fails; the end state id is null
        // when no button matches.
        EndState endState = new EndState(getEndStateIdUsingButtonId(coach, ((CoachWorkerData.ButtonPressed)coachWorkerData.getAction()).getButtonId()));
        Log.debug(this, "CoachWorker.getEndState, endState = " + endState);

        return endState;
    }

    /**
     * Returns the end state ID for the specified button ID.
     */
    private String getEndStateIdUsingButtonId(Coach coach, ID<POType.Component.CoachButton> buttonId)
    {
        // Buttons are matched by getCoachButtonId and the first match wins.
        if (coach.getCoachButtons() != null)
        {
            for (CoachButton coachButton : coach.getCoachButtons())
            {
                if (buttonId.equals(coachButton.getCoachButtonId()))
                {
                    return coachButton.getEndStateId();
                }
            }
        }

        // Null when the coach has no button list or no button has the id.
        return null;
    }
}
