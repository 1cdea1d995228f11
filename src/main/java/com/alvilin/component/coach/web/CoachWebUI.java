/*
 * Builds the data a coach page needs and turns the coach's submitted form back into an action plus
 * variable values for the worker. generateScreen loads the coach and its layout. A layout named
 * CoachDesigner gets the HTML of the coach's CoachDesignerXML resource as a request attribute; any
 * other layout gets a Coach XML element built by addCoachXML. The page is the layout's URL, or the
 * configured default page. processScreen works out the action from the request, then pressedButton
 * runs every parameter through getVariable and returns a CoachWorkerData, after first removing the
 * coach's data object from the session.
 */
package com.alvilin.component.coach.web;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.coach.worker.CoachWorkerData;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.component.common.web.GenerateScreenResult;
import com.alvilin.component.common.web.Id;
import com.alvilin.component.common.web.ProcessScreenResult;
import com.alvilin.component.common.web.TWComponentWebUIImpl;
import com.alvilin.component.common.web.TWWebUIUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.oro.text.PatternCacheLRU;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jdom.Element;

/**
 * Display a Alrano Coach.
 **/
public class CoachWebUI extends TWComponentWebUIImpl {

    /**
     * Only parameters that start with tw_local_ (or the designer form tw#local#) become variables.
     * The selection, boolean and format prefixes below wrap those names, and getVariable strips
     * them or pressedButton looks them up.
     */
    private static final String TW_VARIABLE_PREFIX = "tw_variable_";
    private static final String TW_LOCAL_VARIABLE_PREFIX = "tw_local_";
    /**
     * The coach designer posts names with '#' in place of '_', so this is "tw#local#"; replaceAll
     * swaps every underscore.
     */
    private static final String COACH_DESIGNER_TW_LOCAL_VARIABLE_PREFIX = TW_LOCAL_VARIABLE_PREFIX.replaceAll("_", "#");
    private static final String TABLE_SELECTION_PREFIX = "TBL_SELECTION_LIST_";
    private static final String SELECTION_PREFIX = "MLT_SELECTION_LIST_";
    private static final String BOOLEAN_PREFIX = "BOOLEAN_FOR_";
    /**
     * pressedButton looks these up as a companion parameter named by the prefix plus the full
     * original key, e.g. DATE_FORMAT_FOR_tw_local_due for the key tw_local_due.
     */
    private static final String DATE_FORMAT_PREFIX = "DATE_FORMAT_FOR_";
    private static final String NUMBER_FORMAT_PREFIX = "NUMBER_FORMAT_FOR_";


    /**
     * In CoachDesigner mode, this parameter carries the name of the pressed button, which
     * processScreen decodes into an action.
     */
    private static final String BUTTON_PARAMETER_NAME = "zButtonName";
    /**
     * A shared LRU cache of compiled patterns, used here for the single variable-name pattern.
     */
    private static PatternCacheLRU patterns = new PatternCacheLRU();

    /**
     * Compiled read-only and used with Perl5Matcher.matches, so the whole name must consist of
     * letters, digits, '_' and '#'.
     */
    private static Pattern PROCESS_VARIABLE_PATTERN = patterns.getPattern("[a-zA-Z0-9_#]*", Perl5Compiler.READ_ONLY_MASK);

    /**
     * Version control information
     */
    public static final String fileVersion = "#%#Id#%#";
    /**
     * Initialize my logger
     **/
    private static final Category logCat = Logger.getLogger(CoachWebUI.class.getName());

    /**
     * Request parameter names for the action type and the id of the pressed button.
     */
    public static final String ACT_TYPE = "zActType";
    /**
     * Carries the pressed button's id as an external id string, possibly with a leading '-'.
     */
    public static final String ACT_ID = "zActId";

    /**
     * A layout with this name switches generateScreen to the designer path instead of building the
     * Coach XML.
     */
    private static final String COACH_DESIGNER_LAYOUT_NAME = "CoachDesigner";

    /**
     * Created by CoachWebUIFactory.createWebUI, whose setConfig rejects a missing default page, so
     * defaultPage is non-null when built that way.
     */
    CoachWebUI(String componentName, String defaultPage) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("CoachWebUI(" + componentName + ")");
        }
        setComponentName(componentName);
        this.defaultPage = defaultPage;
    }

    /** The page of a coach whose layout names none. */
    private final String defaultPage;

    /**
     * Leaves either the designer HTML or the Coach XML on the request, then names the page that
     * renders it.
     */
    @Override
    public GenerateScreenResult generateScreen(com.alvilin.component.common.web.Id id, LswRequestWrapper wrapper, HttpServletResponse response)
            throws TWComponentException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("generateScreen(" + id + ",...)");
        }
        //Get the component id from the request
        ID<POType.Component.Coach> coachId = POType.Component.Coach.cast(getComponentId(wrapper));
        //and the data object id
        Coach coach = (Coach) getDataObject(wrapper, id);
        // Lookup failures here come as AlraNoException and are rethrown as TWComponentException,
        // the only checked exception this method declares.
        try {
            // Unlike findPageName, this lookup is not the quiet variant, so a missing layout
            // surfaces as a AlraNoException and is wrapped below.
            Layout coachLayout = LayoutFactory.getInstance().findByPrimaryKey(coach.getVersioningContext(), coach.getLayoutRef());
            // Only the layout name decides the path; the layout URL matters only later, in
            // findPageName.
            if (COACH_DESIGNER_LAYOUT_NAME.equals(coachLayout.getName())) {
                CoachResource resource = null;
                // The first resource whose virtual name is exactly CoachDesignerXML is used; any
                // later ones with the same name are ignored.
                for (CoachResource coachResource : coach.getCoachResources()) {
                    if ("CoachDesignerXML".equals(coachResource.getVirtualName())) {
                        resource = coachResource;
                        break;
                    }
                }
                HttpServletRequest request = wrapper.getRequest();
                if (resource != null) {
                    // The designer page reads the resource's HTML data from this request attribute
                    // rather than from Coach XML.
                    request.setAttribute("com.alvilin.CoachDesignerHTML", resource.getHtmlResourceData());
                } else {
                    // With no matching resource, an error page is still set, so the designer page
                    // always has HTML to show.
                    request.setAttribute("com.alvilin.CoachDesignerHTML", "<html><head><title>ERROR</title></head><body><h1>ERROR : No coach resource with virtual name CoachDesignerHTML</h1></body></html>");
                }
            } else {
                addCoachXML(id, coachId, coach, wrapper, getDebugMode(wrapper));
            }
        } catch (AlraNoException e) {
            throw new TWComponentException(e);
        }
        // The page is found after the request data is set. It uses a second, quiet lookup of the
        // same layout.
        String page = findPageName(coach);
        return new GenerateScreenResult(page);
    }

    /**
     * Returns the layout's URL when set, else defaultPage. For example, a missing layout becomes
     * an empty Layout whose URL is null, so defaultPage is used.
     */
    private String findPageName(Coach coach) {
        Layout layout;
        try {
            // The quiet lookup can return null; an empty Layout then leads to the default page.
            layout = LayoutFactory.getInstance().findQuietlyByPrimaryKey(coach.getVersioningContext(), coach.getLayoutRef());
            if (layout == null) {
                layout = new Layout();
            }
        } catch (AlraNoException ex) {
            // Rethrown unchecked because this method declares no checked exceptions.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
        return layout.getUrl() == null ? defaultPage : layout.getUrl();
    }

    /**
     * Child order in the Coach element is: common header, task element, title, buttons in the
     * coach's order, then resources. The finished element is stored on the request under the name
     * Coach.
     */
    private void addCoachXML(Id id, ID<POType.Component.Coach> coachId, Coach coach, LswRequestWrapper wrapper, int debugMode) throws TWComponentException {
        Collection<CoachResource> coachResources = coach.getCoachResources();
        Collection<CoachButton> coachButtons = coach.getCoachButtons();

        Element e = new Element("Coach");
        e.addContent(makeCommonXMLHeader(id, coachId, debugMode));
        e.addContent(makeTaskElement(id, wrapper));
        //add the title
        e.addContent(TWWebUIUtils.makeElement("title", coach.getTitle()));

        //add the buttons
        for (CoachButton coachButton : coachButtons) {
            e.addContent(makeButtonElement(coachButton));
        }

        //add the resources
        for (CoachResource coachResource : coachResources) {
            e.addContent(makeResourceElement(coachResource));
        }

        //now we have to add this XML to the request so it can be displayed
        TWWebUIUtils.addXMLToRequest(e, "Coach", wrapper);
    }

    /**
     * Builds one button element with its id, seq, label, hint, text and metaData as child
     * elements, plus four boolean flags.
     */
    private Element makeButtonElement(CoachButton button) {
        Element eButton = new Element("button");
        eButton.addContent(TWWebUIUtils.makeElement("id", button.getCoachButtonId()));
        eButton.addContent(TWWebUIUtils.makeElement("seq", button.getSeq()));
        eButton.addContent(TWWebUIUtils.makeElement("label", button.getButtonLabel()));
        eButton.addContent(TWWebUIUtils.makeElement("hint", button.getButtonHint()));
        eButton.addContent(TWWebUIUtils.makeElement("text", button.getButtonText()));
        eButton.addContent(TWWebUIUtils.makeElement("metaData", button.getMetaData()));
        addBooleanAttribute(eButton, "isDisplayed", button.getIsDisplayed());
        addBooleanAttribute(eButton, "isCheckBoxVisible", button.getIsCheckBoxVisible());
        addBooleanAttribute(eButton, "isUncheckAllowed", button.getIsUncheckAllowed());
        addBooleanAttribute(eButton, "isSpecial", button.getIsSpecial());
        // seq is also set as an attribute, so each button carries it both as a child element and
        // as an attribute.
        eButton.setAttribute("seq",button.getSeq().toString());
        return eButton;
    }

    /**
     * The virtual name is written both as an attribute and as a child element, next to the type
     * and the raw resource data.
     */
    private Element makeResourceElement(CoachResource resource) {
        Element eResource = new Element("resource");
        eResource.setAttribute("virtualName", resource.getVirtualName());
        eResource.addContent(TWWebUIUtils.makeElement("virtualName", resource.getVirtualName()));
        eResource.addContent(TWWebUIUtils.makeElement("type", resource.getType()));
        eResource.addContent(TWWebUIUtils.makeElement("resourceData", resource.getResourceData()));
        return eResource;
    }


    /**
     * Every path ends either in an exception or in a single action handed to pressedButton with
     * the coach id.
     */
    @Override
    public ProcessScreenResult processScreen(com.alvilin.component.common.web.Id id, LswRequestWrapper wrapper, HttpServletResponse response, ServletContext servletContext)
            throws TWComponentException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("processScreen(" + id + ",...)");
        }

        CoachWorkerData.Action action;

        //get and verify the action type
        //this is used to allow us to get the variables passed in
        String actType = wrapper.getParameter(ACT_TYPE);
        // A missing zActType fails with message key component.coach.web/2, naming the missing
        // parameter.
        if (actType == null) {
            throw new TWComponentException("component.coach.web", "2", new Object[]{ACT_TYPE});
        }
        // The designer form posts the button as a name in zButtonName; other forms post its id in
        // zActId.
        if (actType.equals("CoachDesigner")) {
            String buttonName = wrapper.getParameter(BUTTON_PARAMETER_NAME);

            action = null;

            if (buttonName != null) {
                if (isAddRowButton(buttonName)) {
                    // The text after the prefix is split on '#' into a variable path. For example,
                    // "_ADD_ROW_order#items" becomes the action for "order.items".
                    action = new CoachWorkerData.AddRow(webNameToAlraNoVariable(buttonName.substring("_ADD_ROW_".length()), "#"));
                } else if (isDeleteRowButton(buttonName)) {
                    // Same decoding as add-row. For example, "_DELETE_ROW_items#2" becomes
                    // "items[2]", since a piece starting with a digit becomes an index.
                    action = new CoachWorkerData.DeleteRow(webNameToAlraNoVariable(buttonName.substring("_DELETE_ROW_".length()), "#"));
                } else if (isSaveEditButton(buttonName)) {
                    action = new CoachWorkerData.SaveEdit();
                } else if (isCancelEditButton(buttonName)) {
                    action = new CoachWorkerData.CancelEdit();
                } else {
                    // Any other name has '#' turned into '_' and is matched exactly against each
                    // button's hint. The first match gives the ButtonPressed action.
                    buttonName = buttonName.replaceAll("#", "_");
                    Coach coach = (Coach) getDataObject(wrapper, id);
                    List<CoachButton> coachButtons = coach.getCoachButtons();
                    for (CoachButton coachButton : coachButtons) {
                        if (buttonName.equals(coachButton.getButtonHint())) {
                            ID<POType.Component.CoachButton> buttonId = coachButton.getId();
                            action = new CoachWorkerData.ButtonPressed(buttonId);
                            break;
                        }
                    }
                }
            }

            // Reached with null when zButtonName is absent or no hint matched.
            if (action == null) {
                throw new TWComponentException("Could not find any parameter in HttpRequest matching a button on the Coach. Button pressed was " + buttonName);
            }
        } else {
            String actId = wrapper.getParameter(ACT_ID);
            if (actId == null) {
                throw new TWComponentException("component.coach.web", "2", new Object[]{ACT_ID});
            }
            // For example, "-123" becomes "123" before it is parsed as an external id.
            if (actId.startsWith("-")) {
                actId = actId.substring(1); // strip off the first character as it will be a "-"
            }
            ID<POType.Component.CoachButton> buttonId = POType.Component.CoachButton.cast(ID.fromExternalString(actId));
            action = new CoachWorkerData.ButtonPressed(buttonId);
        }

        // The coach id comes from the request, the same way generateScreen gets it.
        ID<POType.Component.Coach> coachId = POType.Component.Coach.cast(getComponentId(wrapper));

        //this next call collects the submitted variables and builds the result.
        return pressedButton(actType, id, coachId, action, wrapper);
    }

    /**
     * These four prefix checks return false for null. The order of the checks in processScreen
     * decides which one wins.
     */
    private boolean isCancelEditButton(String buttonName) {
        return buttonName != null && buttonName.startsWith("_CANCEL_EDIT_");
    }

    private boolean isSaveEditButton(String buttonName) {
        return buttonName != null && buttonName.startsWith("_SAVE_EDIT_");
    }

    private boolean isDeleteRowButton(String buttonName) {
        return buttonName != null && buttonName.startsWith("_DELETE_ROW_");
    }

    private boolean isAddRowButton(String buttonName) {
        return buttonName != null && buttonName.startsWith("_ADD_ROW_");
    }

    /**
     * Handle the case where a button was pressed. Legacy V1 checkbox buttons are no longer supported and only
     * produce a warning.
     *
     * @throws TWComponentException
     */
    private ProcessScreenResult pressedButton(String actType, com.alvilin.component.common.web.Id id, ID<POType.Component.Coach> coachId, CoachWorkerData.Action action, LswRequestWrapper wrapper)
            throws TWComponentException {

        //checkbox buttons were only used by V1 coaches
        if (actType.endsWith("Check"))
            logCat.warn("pressedButton(...) detected legacy Coach V1 style checkbox button which is no longer supported");

        //get the map of parameter values
        final Map<String, List<String>> params = wrapper.getParameterMap();
        //process all the parameters

        HashMap<String, String> newValues331 = null;
        // Keyed by Variable.getName, so each name carries its type marker, e.g. "#local.colors"
        // for a multiple selection.
        HashMap<String, String> variablesValues = new HashMap<String, String>();
        for (String key : params.keySet()) {
            List<String> values = params.get(key);
            // getVariable returns null for parameters that are not coach variables, such as
            // zActType or zButtonName, and those are skipped.
            Variable variable = getVariable(key, values);
            if (variable != null) {
                // Pre-Maxwell variables go into a separate map that is created only when the first
                // one appears. It stays null otherwise and is passed as the result's second
                // argument.
                if (variable.isPreMaxwell()) {
                    if (newValues331 == null)
                        newValues331 = new HashMap<String, String>();
                    newValues331.put(variable.getName(), variable.getValue());
                } else {
                    // A date format is checked before a number marker, so a key with both gets
                    // only the date handling. For example, tw_local_due with a format f and value
                    // v becomes name "@local.due" and value "v^f".
                    if (params.containsKey(DATE_FORMAT_PREFIX + key)) {
                        variable.setDateFormat(params.get(DATE_FORMAT_PREFIX + key).get(0));
                    } else if (params.containsKey(NUMBER_FORMAT_PREFIX + key)) {
                        variable.setNumberVariableAttached(true);
                    }
                    variablesValues.put(variable.getName(), variable.getValue());
                }
            }

        }

        //Remove the data object from the session
        wrapper.getRequest().getSession(false).removeAttribute(getWebUISessionKey(id));

        return new ProcessScreenResult(new CoachWorkerData(action, variablesValues), newValues331);
    }

    /**
     * Worked example: "MLT_SELECTION_LIST_tw_local_colors" with values ["", "red", "blue"] loses
     * its prefix and gets type MULTIPLE_SELECTION. The name "tw_local_colors" passes validation
     * and becomes "local.colors". The empty first value is dropped, and the value becomes
     * "red^blue". Returns null for names without a local prefix.
     */
    private Variable getVariable(String webVariableName, List<String> webVariableValues) throws TWComponentException {

        Variable variable = null;
        String multiValueSeparator = " ";
        int type = Variable.NORMAL;
        if (webVariableName.startsWith(TABLE_SELECTION_PREFIX)) {
            webVariableName = webVariableName.substring(TABLE_SELECTION_PREFIX.length());
            type = Variable.TABLE_SELECTION;
            multiValueSeparator = "^";
        } else if (webVariableName.startsWith(SELECTION_PREFIX)) {
            webVariableName = webVariableName.substring(SELECTION_PREFIX.length());
            type = Variable.MULTIPLE_SELECTION;
            multiValueSeparator = "^";
        } else if (webVariableName.startsWith(BOOLEAN_PREFIX)) {
            webVariableName = webVariableName.substring(BOOLEAN_PREFIX.length());
            type = Variable.BOOLEAN_CHOICE;
            multiValueSeparator = " ";
        }

        // Validation runs on the name after any type prefix is removed. A name with any other
        // character raises a TWComponentException with a localized message.
        if (webVariableName.startsWith(COACH_DESIGNER_TW_LOCAL_VARIABLE_PREFIX)) {
            validateVariableName(webVariableName);
            variable = new Variable("local." + webNameToAlraNoVariable(webVariableName.substring(COACH_DESIGNER_TW_LOCAL_VARIABLE_PREFIX.length()), "#"), false);
        } else if (webVariableName.startsWith(TW_LOCAL_VARIABLE_PREFIX)) {
            validateVariableName(webVariableName);
            // Splits on '_'. For example, "tw_local_order_items_0_name" becomes
            // "local.order.items[0].name".
            variable = new Variable("local." + webNameToAlraNoVariable(webVariableName.substring(TW_LOCAL_VARIABLE_PREFIX.length()), "_"), false);
        }
        if (variable != null) {
            variable.setType(type);
            // a check box posts after the false that the coach's page posts for it unticked: the last value is the one chosen
            if (type == Variable.BOOLEAN_CHOICE)
                webVariableValues = webVariableValues.subList(webVariableValues.size() - 1, webVariableValues.size());
            // a multiple select's choices follow the empty value that the coach's page posts for it: with none chosen, an empty list
            if (type == Variable.MULTIPLE_SELECTION && webVariableValues.get(0).isEmpty())
                webVariableValues = webVariableValues.subList(1, webVariableValues.size());
            // One value is used as is. Several values are joined with the separator: a space for
            // normal and boolean variables, '^' for selections. An empty list gives "".
            if (webVariableValues.size() == 1) {
                variable.setValue(webVariableValues.get(0));
            } else {
                StringBuffer sb = new StringBuffer(128);
                for (int i = 0; i < webVariableValues.size(); i++) {
                    String s = webVariableValues.get(i);
                    if (i > 0) {
                        sb.append(multiValueSeparator);
                    }
                    sb.append(s);
                }
                variable.setValue(sb.toString());
            }
            // The request wrapper escapes the values when the server escapes user input; the variable gets the text as
            // typed (the cross-site scripting filter leaves tw#local# fields so, and the coach's form escapes it).
            if (TWConfiguration.getInstance().getServer().isEscapeUserInput())
                variable.setValue(StringEscapeUtilities.xssUnEscapeString(variable.getValue()));
        }
        return variable;
    }

    /**
     * Builds a dotted path with bracketed indexes. For example, "a#1#b" split on "#" gives
     * "a[1].b": a digit-led piece adds no dot, and every other piece after the first is preceded
     * by '.'. splitOn is a regular expression, and a name with no separator is returned unchanged.
     */
    private String webNameToAlraNoVariable(String webName, String splitOn) {
        String[] pieces = webName.split(splitOn);
        if (pieces.length == 1) {
            return webName;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pieces.length; i++) {
            String piece = pieces[i];
            if (Character.isDigit(piece.charAt(0))) {
                sb.append('[');
                sb.append(piece);
                sb.append(']');
            } else {
                if (i > 0) {
                    sb.append('.');
                }
                sb.append(piece);
            }
        }
        return sb.toString();
    }

    /**
     * Verifies that the variable name contains only alphabetic, numeric,
     * underscore and '#' characters.
     */
    private void validateVariableName(String key) throws TWComponentException {
        // matches() requires the whole key to match, not just a prefix of it.
        Perl5Matcher matcher = new Perl5Matcher();
        if (!matcher.matches(key, PROCESS_VARIABLE_PATTERN)) {
            throw new TWComponentException(Messages.getMessage("component.coach.web.CoachWebUI.process_variables_must_contain_only_letters_digits_and_underscores", LocaleUtils.getCurrentUserLocale(), new Object[]{key}));
        }
    }

    /**
     * Override this to deal with how Coaches are implemented and standard Coach error handling procedure.
     */
    @Override
    protected Object getDataObject(LswRequestWrapper wrapper, com.alvilin.component.common.web.Id id)
            throws TWComponentException {
        // The override only acts when the inherited lookup fails. It then reports according to the
        // task's state.
        try {
            return super.getDataObject(wrapper, id);
        } catch (TWComponentException e) {
            //The data object could not be found; report based on the status of the task.
            String taskStatus = null;
            try {
                // Only a task id can be checked against a task; any other id fails at once.
                if (!(id instanceof Id.TaskId)) {
                    throw new TWComponentException("The id is not instance of Id.TaskId " + id);
                }
                // The task is fetched by the string form of the id's value, and its status is
                // compared below.
                taskStatus = TaskUtil.getTask(id.getValue().toString()).getStatus();
            } catch (AlraNoException twe) {
                throw new TWComponentException(twe);
            }
            // Status "32" yields message component.common.web/10; any other status ends in the
            // IllegalStateException below.
            if ("32".equals(taskStatus)) {
                throw new TWComponentException("component.common.web", "10", new Object[]{});
            }
            // An unchecked exception carrying a localized logged-out message, not a
            // TWComponentException.
            throw new IllegalStateException(UIMessages.getMessage("component.coach.web.CoachWebUI.you_have_been_automatically_logged_out_for_security_reasons", LocaleUtils.getCurrentUserLocale(), new Object[]{}));
        }
    }

    /**
     * This is a class to store a Coach variable that has been grouped with its value to make it easier to build a Map that can be used
     * by the process. This is because Coaches can have multiple values for what is essentially one variable. For example,
     * a selection list will have multiple values.
     */
    private static class Variable {
        /**
         * Set by getVariable from the parameter prefix; getName turns each code into a leading
         * marker on the name.
         */
        private static final int NORMAL = 0;
        private static final int MULTIPLE_SELECTION = 1;
        private static final int TABLE_SELECTION = 2;
        private static final int BOOLEAN_CHOICE = 3;
        /**
         * The name of the variable.
         */
        private String name;
        /**
         * The value of the variable.
         */
        private String value;
        /**
         * Is this a pre-Maxwell variable.
         */
        private boolean isPreMaxwell;
        /**
         * Stays NORMAL unless getVariable finds a selection or boolean prefix.
         */
        private int type = NORMAL;
        /**
         * When set, getValue appends it after '^'. This holds for every type, not just NORMAL.
         */
        private String dateFormat;
        /**
         * Set by pressedButton when a NUMBER_FORMAT_FOR_ companion parameter exists; it changes
         * only the name marker.
         */
        private boolean numberVariableAttached = false;

        public Variable(String name, boolean preMaxwell) {
            this.isPreMaxwell = preMaxwell;
            this.name = name;
        }

        public boolean isPreMaxwell() {
            return isPreMaxwell;
        }

        /**
         * Markers: '&' for a number, '@' for a date format (only on NORMAL, with number checked
         * first), '#' for a multiple selection, '$' for a table selection, '%' for a boolean.
         */
        public String getName() {
            switch (type) {
                case NORMAL:
                    if (numberVariableAttached) {
                        return "&" + name;
                    } else if (dateFormat != null) {
                        return "@" + name;
                    } else {
                        return name;
                    }
                case MULTIPLE_SELECTION:
                    return "#" + name;
                case TABLE_SELECTION:
                    return "$" + name;
                case BOOLEAN_CHOICE:
                    return "%" + name;
                default:
                    return name;
            }
        }

        void setType(int type) {
            this.type = type;
        }

        /**
         * For example, value "v" with date format "f" returns "v^f"; with no format, the value is
         * returned unchanged.
         */
        public String getValue() {
            if (dateFormat != null) {
                return value + "^" + dateFormat;
            }
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public boolean isNumberVariableAttached() {
            return numberVariableAttached;
        }

        public void setNumberVariableAttached(boolean numberVariableAttached) {
            this.numberVariableAttached = numberVariableAttached;
        }
    }

}
