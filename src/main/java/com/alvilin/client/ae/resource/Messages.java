/*
 * Supplies translatable texts as public static String fields that Eclipse NLS fills once, when the
 * class is initialized. The static block at the end passes the bundle name and this class to NLS.
 * NLS reads the matching properties files and copies each key's value into the field whose name
 * equals that key. Callers read the fields directly, so a field and its key must stay spelled
 * alike. getString adds a lookup by field name at run time through reflection, and returns the
 * name itself when no declared field matches.
 */
package com.alvilin.client.ae.resource;

import java.lang.reflect.Field;

import org.eclipse.osgi.util.NLS;

/**
 * The class is final and its constructor private, so it is never instantiated or subclassed and
 * all its state is static. Because it extends NLS, callers can reach the inherited static helpers,
 * such as NLS.bind, through the name Messages as well. NLS.initializeMessages fills only fields
 * that are public, static and not final. BUNDLE_NAME is private, so it is skipped. A message field
 * made non-public or non-static here would stay null and its key would go unmatched.
 */
public final class Messages extends NLS {
    /**
     * The dotted name is looked up through the class loader of Messages as
     * com/alvilin/client/ae/resource/messages.properties. Locale files such as
     * messages_de.properties or messages_de_CH.properties sit beside it. Moving the properties
     * files or this class to another package means updating this constant as well. The trailing
     * marker only tells the Eclipse string externalization check not to flag this literal as text
     * that needs translating.
     */
    private static final String BUNDLE_NAME = "com.alvilin.client.ae.resource.messages"; //$NON-NLS-1$

    //=========================================================================
    // Constructors

    private Messages() {
        // cannot synthesize
    }


    //=========================================================================
    // Attributes

    public static String CommonName_untitled;
    /**
     * CommonLabel_none and CommonLabel_listOf are separate keys from similar names elsewhere, such
     * as AbstractSelectorEditor_none, TabController_none and
     * ParameterMappingLabelEditor_mapModel_listOf. NLS matches whole names only, so each needs its
     * own entry in the properties file even when the texts read the same.
     */
    public static String CommonLabel_none;
    public static String CommonLabel_listOf;

    /**
     * Each Button_label_ field is filled from the key of the identical name. The declaration list
     * near the end adds Button_label and a Button_text_ series, including Button_text_select,
     * Button_text_browse and Button_text_clear. Those are different keys from Button_label_select,
     * Button_label_browse and Button_label_clear, so changing one text leaves the matching other
     * untouched.
     */
    public static String Button_label_select;
    public static String Button_label_new;
    public static String Button_label_browse;
    public static String Button_label_addInput;
    public static String Button_label_addOutput;
    public static String Button_label_clear;
    public static String Button_label_copyToClipboard;
    public static String Button_label_ok;
    /**
     * Button_label_more_1 and Button_label_more_2 are two independent keys. Suppose a caller
     * builds such a name for getString from a counter of 3. It gets back the string
     * Button_label_more_3 itself, because no field of that name is declared and getDeclaredField
     * throws.
     */
    public static String Button_label_more_1;
    public static String Button_label_more_2;

    /**
     * The Table_column_ family continues in the declaration list near the end, which adds
     * Table_column alone and names such as Table_column_step and Table_column_owner. Where a field
     * is declared makes no difference to NLS. It gathers the declared fields of the class before
     * reading the bundle and then matches them by name.
     */
    public static String Table_column_property;
    public static String Table_column_value;
    public static String Table_column_name;
    public static String Table_column_new;
    public static String Table_column_source;
    public static String Table_column_error;
    public static String Table_column_date;
    public static String Table_column_key;
    public static String Table_column_default;
    public static String Table_column_version;
    /**
     * Table_column_filename and Table_column_lastModifiedDate differ in their use of capitals.
     * Keys are matched case-sensitively. A bundle line written as Table_column_fileName would
     * therefore leave this field at the NLS missing-message text and count as an unmatched key.
     */
    public static String Table_column_filename;
    public static String Table_column_description;
    public static String Table_column_type;
    public static String Table_column_modifiedBy;
    public static String Table_column_lastModifiedDate;

    /**
     * Dialog_title_question and Dialog_title_paste join Dialog_title_info, Dialog_title_error and
     * Dialog_title_warning in the list near the end. The five share a prefix by naming only, and
     * NLS loads each one on its own.
     */
    public static String Dialog_title_question;
    public static String Dialog_title_paste;

    /**
     * NextAvailableName_text holds the raw text from the bundle. If that text carries NLS-style
     * placeholders such as {0}, the caller must pass it through NLS.bind. Nothing in this class
     * substitutes arguments, and getString returns the same unformatted value as a direct field
     * read.
     */
    public static String NextAvailableName_text;

    public static String Adaptor_additionalText;

    /**
     * The Action_name_ fields for copy, cut, delete and paste sit beside Menu_cut, Menu_copy,
     * Menu_paste and Menu_delete in the list near the end. Those are separate keys, so editing one
     * set in a properties file leaves the other set as it was.
     */
    public static String Action_name_copy;
    public static String Action_name_createControlPoint;
    public static String Action_name_deleteControlPoint;
    public static String Action_name_cut;
    public static String Action_name_delete;
    public static String Action_name_paste;
    /**
     * The four move names differ only in Down or Up and in Lane or Pool.
     * MoveDownLaneCommand_label, MoveDownPoolCommand_label, MoveUpLaneCommand_label and
     * MoveUpPoolCommand_label further down are four more distinct keys, not aliases of these.
     */
    public static String Action_name_moveDownLane;
    public static String Action_name_moveDownPool;
    public static String Action_name_moveUpLane;
    public static String Action_name_moveUpPool;

    /**
     * DateEditor_label_days, DateEditor_label_hours and DateEditor_label_minutes are three keys.
     * Other groups hold their own unit words, for example the DistributionChartFigure_ and
     * ConditionSentence_time_ groups below and the
     * ModifyTaskDueDateIncrementTypeComboContentProvider_ names in the list. None of these fields
     * reads another.
     */
    public static String DateEditor_label_days;
    public static String DateEditor_label_hours;
    public static String DateEditor_label_minutes;
    /**
     * The DueDateEditor_ keys follow the DateEditor_ ones but have their own prefix. Renaming a
     * field must be repeated in the base properties file and in every locale variant. Otherwise
     * the renamed field falls back to the missing-message text, and the old key no longer matches
     * any field.
     */
    public static String DueDateEditor_usePriority;
    public static String DueDateEditor_after;
    public static String DueDateEditor_custom;

    /**
     * ParametersAdapter_input, ParametersAdapter_output and ParametersAdapter_unknown pair with
     * ParametersAdapter_BPVariable in the list near the end. NLS fills each field independently,
     * so a missing key for one of the four leaves the other three with their proper texts.
     */
    public static String ParametersAdapter_input;
    public static String ParametersAdapter_output;
    public static String ParametersAdapter_unknown;

    /**
     * Each wizard and page name in this block is one key. Values are plain strings assigned during
     * class initialization and never read from the bundle again. An edit to a properties file
     * therefore shows only after the class is loaded anew.
     */
    public static String CreateNewSmartFolderWizard_windowTitle;
    public static String EditSmartFolderWizard_windowTitle;
    public static String SmartFolderWizardPage_title;
    public static String SmartFolderWizardPage_description;

    /**
     * CreateActivitySLAAction_SLAName keeps an upper-case segment at its end. NLS compares keys
     * character by character, so the properties entry must use the same capital letters.
     */
    public static String CreateActivitySLAAction_SLAName;

    /**
     * CreateNewSLAMainPage_comboDisplayValues is one String field. NLS stores each key's value as
     * a single string, so any structure inside that text is left for the caller to take apart.
     */
    public static String CreateNewSLAMainPage_comboDisplayValues;
    public static String CreateNewSLAMainPage_setting_Display;

    /**
     * The SmartFolderEditor_ group and the SmartFolderFilterEditor_ and
     * SmartFolderFilterValueEditor_ groups that follow differ only by a middle segment. getString
     * matches the whole name. For example, getString("SmartFolderEditor_dialog_title") finds
     * nothing and returns that name, because the declared field is
     * SmartFolderFilterEditor_dialog_title.
     */
    public static String SmartFolderEditor_toolkit_label;
    public static String SmartFolderEditor_button_liveWidget;
    public static String SmartFolderEditor_button_sharedWidget;
    public static String SmartFolderEditor_button_includeWidget;
    public static String SmartFolderEditor_setting_display;

    public static String SmartFolderFilterEditor_listSelectionDialog_message;
    public static String SmartFolderFilterEditor_dialog_title;
    public static String SmartFolderFilterEditor_filterComboValues;
    /**
     * The displayedFilters series runs from _1 to _14 with no gaps, fourteen fields in all. Code
     * that asks getString for SmartFolderFilterEditor_displayedFilters_ plus a number gets a
     * loaded text for 1 to 14. For 0 or 15 it gets the bare name, since those fields do not exist.
     */
    public static String SmartFolderFilterEditor_displayedFilters_1;
    public static String SmartFolderFilterEditor_displayedFilters_2;
    public static String SmartFolderFilterEditor_displayedFilters_3;
    public static String SmartFolderFilterEditor_displayedFilters_4;
    public static String SmartFolderFilterEditor_displayedFilters_5;
    public static String SmartFolderFilterEditor_displayedFilters_6;
    public static String SmartFolderFilterEditor_displayedFilters_7;
    public static String SmartFolderFilterEditor_displayedFilters_8;
    public static String SmartFolderFilterEditor_displayedFilters_9;
    public static String SmartFolderFilterEditor_displayedFilters_10;
    public static String SmartFolderFilterEditor_displayedFilters_11;
    public static String SmartFolderFilterEditor_displayedFilters_12;
    public static String SmartFolderFilterEditor_displayedFilters_13;
    public static String SmartFolderFilterEditor_displayedFilters_14;

    /**
     * The two radio button names end in _is and _isNot. The match is case-sensitive, so a key
     * ending in _isnot would be a different, undeclared key and would not reach the second field.
     */
    public static String SmartFolderFilterValueEditor_radioButton_is;
    public static String SmartFolderFilterValueEditor_radioButton_isNot;
    public static String SmartFolderFilterValueEditor_dialogTitle;
    public static String SmartFolderFilterValueEditor_jobName;

    /**
     * LibraryElementListEditor_unknown is one of several fields ending in _unknown, next to
     * ParametersAdapter_unknown and ServiceDetails_unknown. Each must exist in the bundle under
     * its own full name; there is no shared fallback key.
     */
    public static String LibraryElementListEditor_column;
    public static String LibraryElementListEditor_unknown;

    /**
     * Both AbstractSelectorEditor_ fields are null until the static block finishes. No caller can
     * observe that state: the JVM completes class initialization before any other class reads a
     * static field of Messages. A second thread that touches the class during initialization waits
     * until it is done.
     */
    public static String AbstractSelectorEditor_validationError;
    public static String AbstractSelectorEditor_none;

    /**
     * Fields ending in _jobName occur under many prefixes, such as here,
     * SnapshotSelectorPopup_jobName and AddSnapshotJob_jobName. There is no shared job name key,
     * so each prefix needs its own line in the properties file.
     */
    public static String POEventComboDynamicContentProvider_jobName;
    public static String POEventComboDynamicContentProvider_nameList;

    /**
     * TrackedFieldViewerPopup_nodeLabel_ runs from 1 to 3. A locale file that translates only
     * nodeLabel_1 still gives nodeLabel_2 and nodeLabel_3 their base-file texts. NLS fills each
     * field from the most specific file that defines its key.
     */
    public static String TrackedFieldViewerPopup_groupName;
    public static String TrackedFieldViewerPopup_nodeLabel_1;
    public static String TrackedFieldViewerPopup_nodeLabel_2;
    public static String TrackedFieldViewerPopup_nodeLabel_3;

    /**
     * KTableCellEditorSelectParticipant_toolkit_label here and
     * KTableCellEditorSelectParticipant_button further down share a prefix but are declared far
     * apart. NLS ignores position. Declaring one name twice would not compile, so a key can never
     * map to two fields.
     */
    public static String KTableCellEditorSelectParticipant_toolkit_label;

    public static String TaskRoutingEditor_laneText;;
    /**
     * TaskRoutingEditor_ holds one of the larger prefix blocks in this part, running from laneText
     * to string_2, nineteen fields. The four button tooltips (add, remove, up and down) are
     * separate keys. No field here is computed from another, so two fields showing the same words
     * still need two property lines.
     */
    public static String TaskRoutingEditor_topText;
    public static String TaskRoutingEditor_fakeElement_name;
    public static String TaskRoutingEditor_conditionsSection;
    public static String TaskRoutingEditor_addVarButton_tooltip;
    public static String TaskRoutingEditor_removeVarButton_tooltip;
    public static String TaskRoutingEditor_upConditionButton_tooltip;
    public static String TaskRoutingEditor_downConditionButton_tooltip;
    public static String TaskRoutingEditor_removeConditionButton_tooltip;
    public static String TaskRoutingEditor_addColumnHyperlink_text;
    public static String TaskRoutingEditor_detailsSection_text;
    public static String TaskRoutingEditor_defaultText_1;
    public static String TaskRoutingEditor_defaultText_2;
    public static String TaskRoutingEditor_defaultText_3;
    public static String TaskRoutingEditor_verticalAlign_label;
    public static String TaskRoutingEditor_headerCell_adv;
    public static String TaskRoutingEditor_headerCell_assignTo;
    /**
     * string_1 and string_2 are just numbered keys to this class. A lookup through getString for
     * TaskRoutingEditor_string_3 returns that name unchanged, because no such field is declared.
     */
    public static String TaskRoutingEditor_string_1;
    public static String TaskRoutingEditor_string_2;

    /**
     * AssetDataPropertyEditor_helpText is a single value. NLS reads the file with properties
     * syntax, where a line ending closes the value unless it is escaped with a backslash. A long
     * text that spans several lines in the file must therefore use those continuations.
     */
    public static String AssetDataPropertyEditor_helpText;

    /**
     * AbstractLineConditionEditor_NONE is upper case after the underscore, unlike
     * CommonLabel_none. getString("AbstractLineConditionEditor_none") finds no field and returns
     * its argument, because the comparison is case-sensitive.
     */
    public static String AbstractLineConditionEditor_NONE;
    public static String AbstractLineConditionEditor_defaultLabel;

    public static String DatePicker_tooltip;

    /**
     * These are three ParticipantMemberTWTree_button_ keys. The TWTable_Button_ and TWTree_Button_
     * groups below use a capital B and are separate keys; no fallback exists between similarly
     * worded names.
     */
    public static String ParticipantMemberTWTree_button_addUser;
    public static String ParticipantMemberTWTree_button_addGroup;
    public static String ParticipantMemberTWTree_button_remove;

    /**
     * RangeSlider_rangeText and RangeSlider_valueText come back from getString with exactly the
     * value a direct field read gives. getString reads the field itself through Field.get rather
     * than going back to the bundle.
     */
    public static String RangeSlider_rangeText;
    public static String RangeSlider_valueText;

    /**
     * SnapshotWarning_snapshotName and SnapshotWarning_Show_WorkSpace further down share the
     * prefix SnapshotWarning_, with different capitals after it. Each is looked up exactly as
     * written.
     */
    public static String SnapshotWarning_snapshotName;

    /**
     * UserStatusProvider_tooltip_ runs from 1 to 5, five fields. Adding a sixth takes a new
     * declaration here plus a key of the same name in the base properties file. With only the
     * field, NLS sets it to its missing-message text rather than null.
     */
    public static String UserStatusProvider_tooltip_1;
    public static String UserStatusProvider_tooltip_2;
    public static String UserStatusProvider_tooltip_3;
    public static String UserStatusProvider_tooltip_4;
    public static String UserStatusProvider_tooltip_5;

    /**
     * The numbered error names in this block attach the digit directly, as in
     * OrphanedWarning_errorMsg1. Most numbered keys elsewhere put an underscore before the digit.
     * A caller composing names for getString must follow each family's exact form.
     */
    public static String DataMapping_errorMsg;
    public static String DataMapping_infoPathErrorMsg;
    public static String DuplicateNameError_errorMsg;
    public static String MaxNameLengthError_errorMsg;
    public static String OrphanedWarning_errorMsg1;
    public static String OrphanedWarning_errorMsg2;
    public static String SelfLoopWarning_errorMsg;
    public static String SplitsAndJoins_errorMsg;
    /**
     * StartEventError_errorMsg1 to errorMsg3 are three fields.
     * getString("StartEventError_errorMsg_1") would not find the first of them, because the
     * declared name has no underscore before the digit.
     */
    public static String StartEventError_errorMsg1;
    public static String StartEventError_errorMsg2;
    public static String StartEventError_errorMsg3;
    /**
     * SimpleValidationEngine_jobName and ConnectedFlowObjectsValidator_notConnected sit in this
     * block without sharing a prefix with their neighbours. Blank-line groups in this class are
     * layout only and mean nothing to NLS.
     */
    public static String SimpleValidationEngine_jobName;
    public static String ConnectedFlowObjectsValidator_notConnected;

    /**
     * ActivityUtils_messageDialog_ alternates title and message for 1 and 2, four fields. The
     * shared number ties a title to a message by naming only. Nothing here enforces that a _1
     * title is used with the _1 message.
     */
    public static String ActivityUtils_messageDialog_title_1;
    public static String ActivityUtils_messageDialog_message_1;
    public static String ActivityUtils_messageDialog_title_2;
    public static String ActivityUtils_messageDialog_message_2;

    /**
     * BrowserControl_string_ runs from 1 to 5, and with the title field makes six. NLS loads each
     * file through java.util.Properties from a byte stream. Characters outside ISO 8859-1 must
     * therefore appear in the file as backslash-u escapes, or they come out garbled in these
     * fields.
     */
    public static String BrowserControl_displayURL_title;
    public static String BrowserControl_string_1;
    public static String BrowserControl_string_2;
    public static String BrowserControl_string_3;
    public static String BrowserControl_string_4;
    public static String BrowserControl_string_5;

    public static String ImageUtils_AlraNoException_1;
    public static String ImageUtils_AlraNoException_2;

    /**
     * InfoPathControl_messageDialog_ has one title and one message. The messageDialog_title and
     * messageDialog_message pattern repeated across prefixes is a naming habit, not a lookup rule.
     * NLS and getString compare only whole names.
     */
    public static String InfoPathControl_messageDialog_title;
    public static String InfoPathControl_messageDialog_message;

    /**
     * SimpleBrowser_button_close, like the other single-field prefixes around it, depends on one
     * line of the properties files. If that line is absent from every locale file and the base
     * file, the field holds the missing-message text and callers receive that.
     */
    public static String SimpleBrowser_button_close;

    public static String LoadUcaDetailsJob_jobName;

    public static String AddSnapshotJob_jobName;

    /**
     * StartBPDJob_ has eight fields: jobName, text_1 and text_2, two title and message pairs, and
     * toggleMessage. The _1 and _2 numbering restarts for each suffix, so StartBPDJob_text_1 and
     * StartBPDJob_messageDialog_title_1 are unrelated keys.
     */
    public static String StartBPDJob_jobName;
    public static String StartBPDJob_text_1;
    public static String StartBPDJob_text_2;
    public static String StartBPDJob_messageDialog_title_1;
    public static String StartBPDJob_messageDialog_message_1;
    public static String StartBPDJob_messageDialog_title_2;
    public static String StartBPDJob_messageDialog_message_2;
    public static String StartBPDJob_messageDialog_toggleMessage;

    /**
     * RepositoryServerNodeImpl_jobName_ runs from 1 to 5, and backgroundTask_ below also runs from
     * 1 to 5. The matching numbers are only a naming pattern; NLS fills each of the ten fields
     * alone.
     */
    public static String RepositoryServerNodeImpl_jobName_1;
    public static String RepositoryServerNodeImpl_jobName_2;
    public static String RepositoryServerNodeImpl_jobName_3;
    public static String RepositoryServerNodeImpl_jobName_4;
    public static String RepositoryServerNodeImpl_jobName_5;
    
    public static String RepositoryServerNodeImpl_backgroundTask_1;
    public static String RepositoryServerNodeImpl_backgroundTask_2;
    public static String RepositoryServerNodeImpl_backgroundTask_3;
    public static String RepositoryServerNodeImpl_backgroundTask_4;
    public static String RepositoryServerNodeImpl_backgroundTask_5;

    /**
     * The message dialog keys under RepositoryServerNodeImpl_ give one title, one message and
     * buttonLabel_1 to _3. SaveAllDialog_ below has the same shape with its own five keys, so the
     * two sets never share texts, even where they read alike.
     */
    public static String RepositoryServerNodeImpl_messageDialog_title;
    public static String RepositoryServerNodeImpl_messageDialog_message;
    public static String RepositoryServerNodeImpl_messageDialog_buttonLabel_1;
    public static String RepositoryServerNodeImpl_messageDialog_buttonLabel_2;
    public static String RepositoryServerNodeImpl_messageDialog_buttonLabel_3;

    public static String SaveAllDialog_title;
    public static String SaveAllDialog_message;
    public static String SaveAllDialog_buttonLabel_1;
    public static String SaveAllDialog_buttonLabel_2;
    public static String SaveAllDialog_buttonLabel_3;

    /**
     * ServerNodeImpl_backgroundTask_1 has no _2. ServerNodeImpl_ is a different prefix from
     * RepositoryServerNodeImpl_, so getString("ServerNodeImpl_backgroundTask_2") returns its
     * argument unchanged rather than borrowing the longer family's text.
     */
    public static String ServerNodeImpl_backgroundTask_1;

    /**
     * Callers read these fields straight from the class. The fields are not final, so they are not
     * compile-time constants and are never inlined into calling classes. A changed bundle text
     * therefore reaches callers without recompiling them.
     */
    public static String TWServerJob_messageDialog_title;
    public static String TWServerJob_messageDialog_message;

    /**
     * AuthoringAuthorizationImpl_errorMessage_ runs from 1 to 7 without gaps, seven fields. There
     * is no errorMessage_0 or errorMessage_8. getString returns such names unchanged, so a
     * computed index outside 1 to 7 yields the name rather than a message.
     */
    public static String AuthoringAuthorizationImpl_errorMessage_1;
    public static String AuthoringAuthorizationImpl_errorMessage_2;
    public static String AuthoringAuthorizationImpl_errorMessage_3;
    public static String AuthoringAuthorizationImpl_errorMessage_4;
    public static String AuthoringAuthorizationImpl_errorMessage_5;
    public static String AuthoringAuthorizationImpl_errorMessage_6;
    public static String AuthoringAuthorizationImpl_errorMessage_7;

    /**
     * OrganizationExpressionSentenceAdapter_ has optionText_1 and _2, command_1 to _4 and text_1
     * to _4, ten fields. Each numbered series restarts at 1 and is independent of the others.
     */
    public static String OrganizationExpressionSentenceAdapter_optionText_1;
    public static String OrganizationExpressionSentenceAdapter_optionText_2;
    public static String OrganizationExpressionSentenceAdapter_command_1;
    public static String OrganizationExpressionSentenceAdapter_command_2;
    public static String OrganizationExpressionSentenceAdapter_command_3;
    public static String OrganizationExpressionSentenceAdapter_command_4;
    public static String OrganizationExpressionSentenceAdapter_text_1;
    public static String OrganizationExpressionSentenceAdapter_text_2;
    public static String OrganizationExpressionSentenceAdapter_text_3;
    public static String OrganizationExpressionSentenceAdapter_text_4;

    /**
     * OrganizationExpressionRuleAdapter_text_ runs from 1 to 17. command_1 and _2 and expression_1
     * to _6 follow, so this prefix has 17 + 2 + 6 = 25 fields in all, each needing its own key.
     */
    public static String OrganizationExpressionRuleAdapter_text_1;
    public static String OrganizationExpressionRuleAdapter_text_2;
    public static String OrganizationExpressionRuleAdapter_text_3;
    public static String OrganizationExpressionRuleAdapter_text_4;
    public static String OrganizationExpressionRuleAdapter_text_5;
    public static String OrganizationExpressionRuleAdapter_text_6;
    public static String OrganizationExpressionRuleAdapter_text_7;
    public static String OrganizationExpressionRuleAdapter_text_8;
    public static String OrganizationExpressionRuleAdapter_text_9;
    public static String OrganizationExpressionRuleAdapter_text_10;
    public static String OrganizationExpressionRuleAdapter_text_11;
    public static String OrganizationExpressionRuleAdapter_text_12;
    public static String OrganizationExpressionRuleAdapter_text_13;
    public static String OrganizationExpressionRuleAdapter_text_14;
    public static String OrganizationExpressionRuleAdapter_text_15;
    public static String OrganizationExpressionRuleAdapter_text_16;
    public static String OrganizationExpressionRuleAdapter_text_17;
    public static String OrganizationExpressionRuleAdapter_command_1;
    public static String OrganizationExpressionRuleAdapter_command_2;
    public static String OrganizationExpressionRuleAdapter_expression_1;
    public static String OrganizationExpressionRuleAdapter_expression_2;
    public static String OrganizationExpressionRuleAdapter_expression_3;
    public static String OrganizationExpressionRuleAdapter_expression_4;
    public static String OrganizationExpressionRuleAdapter_expression_5;
    public static String OrganizationExpressionRuleAdapter_expression_6;

    /**
     * OptimizerPreferencesPage_ declares six fields: a radio group label, labelValues_1 and
     * labelValues_2, one label and two field labels. The two labelValues entries are separate
     * strings; this class does not split any value into a list.
     */
    public static String OptimizerPreferencesPage_radioGroup_label;
    public static String OptimizerPreferencesPage_radioGroup_labelValues_1;
    public static String OptimizerPreferencesPage_radioGroup_labelValues_2;
    public static String OptimizerPreferencesPage_label ;
    public static String OptimizerPreferencesPage_field_label_1;
    public static String OptimizerPreferencesPage_field_label_2;

    public static String AlraNoPreferencePage_description;

    /**
     * A key in a properties file with no field here does no harm to loading. NLS skips it, and
     * getString cannot reach it either, because getString looks only at declared fields.
     */
    public static String ValidationErrorView_copyItem_text;
    public static String ValidationErrorView_columnName;

    public static String ChangesList_nextPageFigure_name;

    /**
     * DependencyPopup_ has addDependency and changeDependency. The popup prefixes that follow
     * (ParticipantMembersPopup_, ProjectPopup_ and SnapshotSelectorPopup_) are separate key
     * families with no shared entries.
     */
    public static String DependencyPopup_addDependency;
    public static String DependencyPopup_changeDependency;

    public static String ParticipantMembersPopup_jobName_1;
    public static String ParticipantMembersPopup_jobName_2;

    /**
     * ProjectPopup_title_1 and ProjectPopup_title_2 plus one jobName make three fields. The
     * numbers are independent of every other _1 and _2 in this class.
     */
    public static String ProjectPopup_title_1;
    public static String ProjectPopup_title_2;
    public static String ProjectPopup_jobName;

    public static String SnapshotSelectorPopup_jobName;
    public static String SnapshotSelectorPopup_text;

    /**
     * BrowserCanvas_ spreads over five blank-line groups: windowTitle, text_1 to _5, jobName_1 to
     * _3, a messageBox text and message, and four childItem names. That is 1 + 5 + 3 + 2 + 4 = 15
     * fields.
     */
    public static String BrowserCanvas_windowTitle;

    public static String BrowserCanvas_text_1;
    public static String BrowserCanvas_text_2;
    public static String BrowserCanvas_text_3;
    public static String BrowserCanvas_text_4;
    public static String BrowserCanvas_text_5;

    public static String BrowserCanvas_jobName_1;
    public static String BrowserCanvas_jobName_2;
    public static String BrowserCanvas_jobName_3;

    public static String BrowserCanvas_messageBox_text;
    public static String BrowserCanvas_messageBox_message;

    public static String BrowserCanvas_childItem_library;
    public static String BrowserCanvas_childItem_toolkits;
    public static String BrowserCanvas_childItem_blueprints;
    public static String BrowserCanvas_childItem_smartFolders;

    /**
     * LeftSideSlider_drawText stands alone. The Graphics_draw_ names in the list near the end are
     * different keys despite similar wording.
     */
    public static String LeftSideSlider_drawText;

    /**
     * LibraryCollaborationPreferencesPage_field_label is a single key.
     * LibraryDecorationPreferencesPage_ below has label_1 to _4 and field_1 to _6, ten fields,
     * numbered separately for label and field.
     */
    public static String LibraryCollaborationPreferencesPage_field_label;
    
    public static String LibraryDecorationPreferencesPage_label_1;
    public static String LibraryDecorationPreferencesPage_label_2;
    public static String LibraryDecorationPreferencesPage_label_3;
    public static String LibraryDecorationPreferencesPage_label_4;
    public static String LibraryDecorationPreferencesPage_field_1;
    public static String LibraryDecorationPreferencesPage_field_2;
    public static String LibraryDecorationPreferencesPage_field_3;
    public static String LibraryDecorationPreferencesPage_field_4;
    public static String LibraryDecorationPreferencesPage_field_5;
    public static String LibraryDecorationPreferencesPage_field_6;

    /**
     * TypeGrouper_humanTypeNames_ has one field per suffix, 25 in all, from BPD to WebService. The
     * suffixes keep their capitals, for example SLA, IC and UCA, and the bundle keys must match
     * letter for letter.
     */
    public static String TypeGrouper_humanTypeNames_BPD;
    public static String TypeGrouper_humanTypeNames_Connector;
    public static String TypeGrouper_humanTypeNames_EnvironmentVariableSet;
    public static String TypeGrouper_humanTypeNames_Epv;
    public static String TypeGrouper_humanTypeNames_ExternalActivity;
    public static String TypeGrouper_humanTypeNames_HistoricalScenario;
    public static String TypeGrouper_humanTypeNames_InfoPathForm;
    public static String TypeGrouper_humanTypeNames_IC;
    public static String TypeGrouper_humanTypeNames_Layout;
    public static String TypeGrouper_humanTypeNames_ManagedAsset;
    public static String TypeGrouper_humanTypeNames_Metric;
    public static String TypeGrouper_humanTypeNames_Participant;
    public static String TypeGrouper_humanTypeNames_TWProcess;
    public static String TypeGrouper_humanTypeNames_ProjectDefaults;
    public static String TypeGrouper_humanTypeNames_Report;
    public static String TypeGrouper_humanTypeNames_ResourceBundleGroup;
    public static String TypeGrouper_humanTypeNames_Scoreboard;
    public static String TypeGrouper_humanTypeNames_SimulationScenario;
    public static String TypeGrouper_humanTypeNames_SLA;
    public static String TypeGrouper_humanTypeNames_TimingInterval;
    public static String TypeGrouper_humanTypeNames_TrackingGroup;
    public static String TypeGrouper_humanTypeNames_TWClass;
    public static String TypeGrouper_humanTypeNames_UCA;
    public static String TypeGrouper_humanTypeNames_UserAttributeDefinition;
    public static String TypeGrouper_humanTypeNames_WebService;
    /**
     * TypeGrouper_groupItem_ adds eight names, from installationService to designFile.
     * AEResources_displayNames_ further down covers similar words under another prefix, and the
     * two families do not fall back on each other.
     */
    public static String TypeGrouper_groupItem_installationService;
    public static String TypeGrouper_groupItem_ajaxService;
    public static String TypeGrouper_groupItem_humanService;
    public static String TypeGrouper_groupItem_integrationService;
    public static String TypeGrouper_groupItem_generalSystemService;
    public static String TypeGrouper_groupItem_webFile;
    public static String TypeGrouper_groupItem_serverFile;
    public static String TypeGrouper_groupItem_designFile;

    /**
     * SnapshotModel_jobName_1 and _2 are distinct from SnapshotSelectorPopup_jobName and
     * AddSnapshotJob_jobName elsewhere; three prefixes, three separate sets of keys.
     */
    public static String SnapshotModel_jobName_1;
    public static String SnapshotModel_jobName_2;

    public static String AlraNoLibraryModel_errorMessage_1;
    public static String AlraNoLibraryModel_errorMessage_2;
    public static String AlraNoLibraryModel_errorMessage_3;
    public static String AlraNoLibraryModel_messageDialg_title_1;
    public static String AlraNoLibraryModel_messageDialg_title_2;
    public static String AlraNoLibraryModel_messageDialg_message;

    /**
     * SendDefinitionsAction_ gives a jobName, two dialog titles and a taskName, four fields. There
     * is no message key under this prefix, so a name such as
     * SendDefinitionsAction_messageDialog_message_1 passed to getString comes back unchanged.
     */
    public static String SendDefinitionsAction_jobName;
    public static String SendDefinitionsAction_messageDialog_title_1;
    public static String SendDefinitionsAction_messageDialog_title_2;
    public static String SendDefinitionsAction_taskName;

    /**
     * DeleteSmartFolderAction_warningMessage is declared before warningTitle. Declaration order
     * has no effect on NLS, which matches by name, so reordering fields changes nothing at run
     * time.
     */
    public static String DeleteSmartFolderAction_warningMessage;
    public static String DeleteSmartFolderAction_warningTitle;

    /**
     * GettingStartedAction_, SaveAllAction_, ViewRepositoryAction_, ViewSnapshotAction_ and
     * ViewWebHelpAction_ each pair a description key with a text key: ten fields under five
     * prefixes.
     */
    public static String GettingStartedAction_description;
    public static String GettingStartedAction_text;

    /**
     * LibraryCopyToMenuAction_jobName_1 to _3 and LibraryMoveToMenuAction_jobName_1 to _3 below
     * have the same shape. Each is its own key, so adding a text to one set does not make it
     * available to the other.
     */
    public static String LibraryCopyToMenuAction_jobName_1;
    public static String LibraryCopyToMenuAction_jobName_2;
    public static String LibraryCopyToMenuAction_jobName_3;

    public static String LibraryCopyToTipAction_jobName;

    /**
     * LibraryDeleteAction_ is the widest library action family: title_1 to _4, toggleMessage_1,
     * message_1 to _7 and jobName, 4 + 1 + 7 + 1 = 13 fields. toggleMessage has only the _1 entry,
     * so toggleMessage_2 through getString yields the name.
     */
    public static String LibraryDeleteAction_title_1;
    public static String LibraryDeleteAction_title_2;
    public static String LibraryDeleteAction_title_3;
    public static String LibraryDeleteAction_title_4;
    public static String LibraryDeleteAction_toggleMessage_1;
    public static String LibraryDeleteAction_message_1;
    public static String LibraryDeleteAction_message_2;
    public static String LibraryDeleteAction_message_3;
    public static String LibraryDeleteAction_message_4;
    public static String LibraryDeleteAction_message_5;
    public static String LibraryDeleteAction_message_6;
    public static String LibraryDeleteAction_message_7;
    public static String LibraryDeleteAction_jobName;

    public static String LibraryDuplicateAction_jobName;

    public static String LibraryMoveToMenuAction_jobName_1;
    public static String LibraryMoveToMenuAction_jobName_2;
    public static String LibraryMoveToMenuAction_jobName_3;

    /**
     * LibraryOpenAction_ and ServerDisconnectAction_ further down follow the same title, message
     * and toggleMessage pattern. They are still six different keys.
     */
    public static String LibraryOpenAction_title;
    public static String LibraryOpenAction_message;
    public static String LibraryOpenAction_toggleMessage;

    /**
     * LibraryPasteAction_updateUI_message has capitals inside a segment. Properties keys allow
     * such names freely. The only constraint comes from the Java side: a key can reach a field
     * only if it is also a valid Java identifier, so a key with a dot or hyphen never matches
     * anything here.
     */
    public static String LibraryPasteAction_jobName;
    public static String LibraryPasteAction_updateUI_message;
    public static String LibraryPasteAction_title;

    public static String LibraryRenameAction_jobName;
    public static String LibraryRenameAction_label;
    public static String LibraryRenameAction_text;

    public static String LibraryRevertAction_jobName;

    /**
     * NameSnapshotAction_ has eight fields: three dialog keys, message_1 and _2, name_text, text
     * and description.
     */
    public static String NameSnapshotAction_dialog_title;
    public static String NameSnapshotAction_dialog_message;
    public static String NameSnapshotAction_dialog_initialValue;
    public static String NameSnapshotAction_message_1;
    public static String NameSnapshotAction_message_2;
    public static String NameSnapshotAction_name_text;
    public static String NameSnapshotAction_text;
    public static String NameSnapshotAction_description;

    public static String SaveAllAction_description;
    public static String SaveAllAction_text;

    public static String ServerDisconnectAction_title;
    public static String ServerDisconnectAction_message;
    public static String ServerDisconnectAction_toggleMessage;

    /**
     * TakeSnapshotAction_ alternates title and message for 1 to 3, then adds initialValue_1, seven
     * fields. A title and message numbered alike are linked only by name.
     */
    public static String TakeSnapshotAction_title_1;
    public static String TakeSnapshotAction_message_1;
    public static String TakeSnapshotAction_title_2;
    public static String TakeSnapshotAction_message_2;
    public static String TakeSnapshotAction_title_3;
    public static String TakeSnapshotAction_message_3;
    public static String TakeSnapshotAction_initialValue_1;
    
    public static String ViewRepositoryAction_description;
    public static String ViewRepositoryAction_text;
    
    public static String ViewSnapshotAction_description;
    public static String ViewSnapshotAction_text;

    public static String ViewWebHelpAction_description;
    public static String ViewWebHelpAction_text;

    /**
     * LibraryNamePropertyValidator_validation_ runs from 1 to 6, six fields. If a locale file
     * leaves out one of them, only that one falls back to the base file's text; the other five
     * keep the locale's texts.
     */
    public static String LibraryNamePropertyValidator_validation_1;
    public static String LibraryNamePropertyValidator_validation_2;
    public static String LibraryNamePropertyValidator_validation_3;
    public static String LibraryNamePropertyValidator_validation_4;
    public static String LibraryNamePropertyValidator_validation_5;
    public static String LibraryNamePropertyValidator_validation_6;

    /**
     * RolesViewerPopup_jobName_1 and _2 have the same shape as ParticipantMembersPopup_jobName_1
     * and _2 above, yet they are separate keys.
     */
    public static String RolesViewerPopup_jobName_1;
    public static String RolesViewerPopup_jobName_2;

    public static String SaveAsDialog_shellText;

    public static String AlraNoLibraryUtils_title;
    public static String AlraNoLibraryUtils_message;

    public static String AlraNoRODecorator_suffix;
    public static String AlraNoTrackingDecorator_suffix;

    /**
     * SLAObject_documentation_1 and _2 are followed by TWEnvironmentNamespace_documentation_1 to
     * _3. Documentation keys are numbered per prefix. The APIDoc_ fields near the end use a _desc
     * suffix instead of numbers.
     */
    public static String SLAObject_documentation_1;
    public static String SLAObject_documentation_2;

    public static String TWEnvironmentNamespace_documentation_1;
    public static String TWEnvironmentNamespace_documentation_2;
    public static String TWEnvironmentNamespace_documentation_3;

    /**
     * TWEnvironmentVarProto_description and TWResourceBundleGroupProto_description end alike but
     * are two keys, filled independently.
     */
    public static String TWEnvironmentVarProto_description;

    public static String TWResourceBundleGroupProto_description;

    public static String PersonaContentProvider_outPrint;

    public static String TWIntroPart_labelText;
    public static String TWIntroPart_title;

    /**
     * DistributionChartFigure_ has singular and plural names for day, hour, min and sec, eight
     * fields. This class has no method that picks one of them by a count, so a caller holding a
     * number must choose the field itself.
     */
    public static String DistributionChartFigure_day;
    public static String DistributionChartFigure_days;
    public static String DistributionChartFigure_hour;
    public static String DistributionChartFigure_hours;
    public static String DistributionChartFigure_min;
    public static String DistributionChartFigure_mins;
    public static String DistributionChartFigure_sec;
    public static String DistributionChartFigure_secs;

    /**
     * ValidatorView_section_ has error, warning and recommendation, three fields.
     */
    public static String ValidatorView_section_error;
    public static String ValidatorView_section_warning;
    public static String ValidatorView_section_recommendation;

    /**
     * ProcessAppSettings_name and ToolkitSettings_name are single keys. ProcessAppSettingsEditor_
     * further down is a separate prefix with ten keys of its own.
     */
    public static String ProcessAppSettings_name;
    public static String ToolkitSettings_name;

    /**
     * The three CreateNew...AssetPage_ prefixes each give a title and a description, six fields in
     * all.
     */
    public static String CreateNewDesignAssetPage_title;
    public static String CreateNewDesignAssetPage_description;

    public static String CreateNewJavaAssetPage_title;
    public static String CreateNewJavaAssetPage_description;

    public static String CreateNewWebAssetPage_title;
    public static String CreateNewWebAssetPage_description;

    /**
     * The three managed asset job names share only the _jobName suffix; each is a separate key.
     */
    public static String CreateManagedAssetJob_jobName;
    public static String DownloadAssetDataJob_jobName;
    public static String UpdateManagedAssetJob_jobName;

    public static String EmptyExecutionStatePage_text;

    public static String ExternalActivityAdapter_label;

    /**
     * ExternalActivityEditor_ spans three places in the class: these two fields and the groups
     * further down. Its file names differ in case from the ManagedAssetEditor_ ones. For example,
     * ExternalActivityEditor_fileSize sits beside ManagedAssetEditor_filesize, and
     * ExternalActivityEditor_mimeType beside ManagedAssetEditor_mIMEType.
     */
    public static String ExternalActivityEditor_title;
    public static String ExternalActivityEditor_message;

    public static String RuntimeErrorView_action_text;

    /**
     * The three dependency action job names are independent keys, each needing its own line in
     * every properties file that should translate it.
     */
    public static String IgnoreNewDependencyAction_jobName;
    public static String RemoveDependencyAction_jobName;
    public static String UpgradeLatestDependencyAction_jobName;

    /**
     * BasicBPDTemplate_ has six fields, from poolName to endNode. ServiceTemplate_startNode and
     * ServiceTemplate_endNode in the list share the suffixes but are separate keys.
     */
    public static String BasicBPDTemplate_poolName;
    public static String BasicBPDTemplate_poolDocumentation;
    public static String BasicBPDTemplate_participantName;
    public static String BasicBPDTemplate_systemName;
    public static String BasicBPDTemplate_startNode;
    public static String BasicBPDTemplate_endNode;

    public static String PropertyController_color;

    /**
     * TrackedFieldHelper_ has a title, a message and a toggleMessage, three fields.
     */
    public static String TrackedFieldHelper_title;
    public static String TrackedFieldHelper_message;
    public static String TrackedFieldHelper_toggleMessage;

    public static String LaneController_title;
    public static String LaneController_message;

    /**
     * BPDExecutionStatusPage_ has eight fields here.
     * BPDExecutionStatusPage_treeView_errorsNodeLabel after the mockup section is a ninth with the
     * same prefix, declared apart.
     */
    public static String BPDExecutionStatusPage_status;
    public static String BPDExecutionStatusPage_title_1;
    public static String BPDExecutionStatusPage_message_1;
    public static String BPDExecutionStatusPage_text;
    public static String BPDExecutionStatusPage_input;
    public static String BPDExecutionStatusPage_actionName;
    public static String BPDExecutionStatusPage_actionDescription;
    public static String BPDExecutionStatusPage_label;

    public static String BPDInstanceList_label_1;
    public static String BPDInstanceList_label_2;

    /**
     * JavaScriptExecutionView_ has four fields: documentText, jobName, text and tooltip.
     */
    public static String JavaScriptExecutionView_documentText;
    public static String JavaScriptExecutionView_jobName;
    public static String JavaScriptExecutionView_text;
    public static String JavaScriptExecutionView_tooltip;

    /**
     * BPDEventActionAdapter_label_ runs from 1 to 6. BPDTrackingAdapter_label has no number, and
     * BPDDataFiltersAdapter_label_ below runs from 1 to 17.
     */
    public static String BPDEventActionAdapter_label_1;
    public static String BPDEventActionAdapter_label_2;
    public static String BPDEventActionAdapter_label_3;
    public static String BPDEventActionAdapter_label_4;
    public static String BPDEventActionAdapter_label_5;
    public static String BPDEventActionAdapter_label_6;

    public static String BPDTrackingAdapter_label;

    public static String BPDDataFiltersAdapter_label_1;
    public static String BPDDataFiltersAdapter_label_2;
    public static String BPDDataFiltersAdapter_label_3;
    public static String BPDDataFiltersAdapter_label_4;
    public static String BPDDataFiltersAdapter_label_5;
    public static String BPDDataFiltersAdapter_label_6;
    public static String BPDDataFiltersAdapter_label_7;
    public static String BPDDataFiltersAdapter_label_8;
    public static String BPDDataFiltersAdapter_label_9;
    public static String BPDDataFiltersAdapter_label_10;
    public static String BPDDataFiltersAdapter_label_11;
    public static String BPDDataFiltersAdapter_label_12;
    public static String BPDDataFiltersAdapter_label_13;
    public static String BPDDataFiltersAdapter_label_14;
    public static String BPDDataFiltersAdapter_label_15;
    public static String BPDDataFiltersAdapter_label_16;
    public static String BPDDataFiltersAdapter_label_17;

    public static String TrackedFieldData_jobName;

    /**
     * DocumentDialog_ has errorMessage_2 as its only numbered key, while AddDocumentDialog_ below
     * has errorMessage_1, _3 and _4. The numbers run across the two prefixes, so
     * getString("AddDocumentDialog_errorMessage_2") finds no field and returns that name.
     */
    public static String DocumentDialog_documentDescription;
    public static String DocumentDialog_documentType;
    public static String DocumentDialog_fileLabel;
    public static String DocumentDialog_urlLabel;
    public static String DocumentDialog_errorMessage_2;

    public static String AddDocumentDialog_text;
    public static String AddDocumentDialog_title;
    public static String AddDocumentDialog_message;
    public static String AddDocumentDialog_documentLabel;
    public static String AddDocumentDialog_errorMessage_1;
    public static String AddDocumentDialog_errorMessage_3;
    public static String AddDocumentDialog_errorMessage_4;

    /**
     * AddDocumentVersionDialog_ has shell text, title and message plus errorMessage_1 and _2, five
     * fields.
     */
    public static String AddDocumentVersionDialog_shellText;
    public static String AddDocumentVersionDialog_shellTitle;
    public static String AddDocumentVersionDialog_shellMessage;
    public static String AddDocumentVersionDialog_errorMessage_1;
    public static String AddDocumentVersionDialog_errorMessage_2;

    /**
     * DocumentDetailsDialog_ has seven fields: text, two title and message pairs, and add and
     * delete button labels.
     */
    public static String DocumentDetailsDialog_text;
    public static String DocumentDetailsDialog_title_1;
    public static String DocumentDetailsDialog_message_1;
    public static String DocumentDetailsDialog_button_add;
    public static String DocumentDetailsDialog_button_delete;
    public static String DocumentDetailsDialog_title_2;
    public static String DocumentDetailsDialog_message_2;

    /**
     * AutoMapPropertiesCommand_ has a title and a message. AutoMapServicePropertiesCommand_ in the
     * list is another family with three keys of its own.
     */
    public static String AutoMapPropertiesCommand_title;
    public static String AutoMapPropertiesCommand_message;

    /**
     * ChangeMessageTriggerUCA_ alternates title and message for 1 and 2, four fields.
     */
    public static String ChangeMessageTriggerUCA_title_1;
    public static String ChangeMessageTriggerUCA_message_1;
    public static String ChangeMessageTriggerUCA_title_2;
    public static String ChangeMessageTriggerUCA_message_2;

    /**
     * DeleteLaneCommand_title_2 has no _1 partner in this class. A lookup of
     * DeleteLaneCommand_title_1 through getString returns the name unchanged.
     */
    public static String DeleteLaneCommand_title_2;
    public static String DeleteLaneCommand_message;

    /**
     * The command labels in this block make eight fields. MoveFlowObjectCommand_ alone has a title
     * and a message instead of a label.
     */
    public static String MoveAttachedEventCommand_label;
    public static String MoveDownLaneCommand_label;
    public static String MoveDownPoolCommand_label;
    public static String MoveFlowObjectCommand_title;
    public static String MoveFlowObjectCommand_message;
    public static String MoveUpLaneCommand_label;
    public static String MoveUpPoolCommand_label;
    public static String NudgeBPDItemCommand_label;

    /**
     * PasteCommand_warning_ runs from 1 to 9, nine fields. PasteCommand_text_copyOf and
     * PasteCommand_text_copyOf_2 are distinct keys; there is no PasteCommand_text_copyOf_1.
     */
    public static String PasteCommand_warning_1;
    public static String PasteCommand_warning_2;
    public static String PasteCommand_warning_3;
    public static String PasteCommand_warning_4;
    public static String PasteCommand_warning_5;
    public static String PasteCommand_warning_6;
    public static String PasteCommand_warning_7;
    public static String PasteCommand_warning_8;
    public static String PasteCommand_warning_9;
    public static String PasteCommand_text_copyOf;
    public static String PasteCommand_text_copyOf_2;

    public static String BPDEditorClipboardData_description;

    /**
     * CutOrCopyBPDItemAction_message_ runs from 1 to 6.
     * CutOrCopyServiceItemAction_messageDialog_message_1 to _4 in the list are separate keys.
     */
    public static String CutOrCopyBPDItemAction_message_1;
    public static String CutOrCopyBPDItemAction_message_2;
    public static String CutOrCopyBPDItemAction_message_3;
    public static String CutOrCopyBPDItemAction_message_4;
    public static String CutOrCopyBPDItemAction_message_5;
    public static String CutOrCopyBPDItemAction_message_6;

    /**
     * GenerateReportActionDelegate_ has five fields: message_1, jobName, text_1 and two
     * subtaskName keys. message_1 and text_1 have no _2 partners.
     */
    public static String GenerateReportActionDelegate_message_1;
    public static String GenerateReportActionDelegate_jobName;
    public static String GenerateReportActionDelegate_text_1;
    public static String GenerateReportActionDelegate_subtaskName_1;
    public static String GenerateReportActionDelegate_subtaskName_2;

    /**
     * RunBPDAction_ has a title, a message and a toggleMessage. RunBPDTaskCommand_ below pairs
     * titles and messages numbered 1 and 2.
     */
    public static String RunBPDAction_title;
    public static String RunBPDAction_message;
    public static String RunBPDAction_toggleMessage;

    public static String SaveBPDAsImageActionDelegate_jobName;

    public static String BPDEditorContextMenuProvider_menu;

    public static String TypeAheadControl_jobName;

    /**
     * RuntimeErrorDialog_ has five fields: title_1 without a _2, message, shellText, and text_1
     * and _2.
     */
    public static String RuntimeErrorDialog_title_1;
    public static String RuntimeErrorDialog_message;
    public static String RuntimeErrorDialog_shellText;
    public static String RuntimeErrorDialog_text_1;
    public static String RuntimeErrorDialog_text_2;

    public static String RunBPDTaskCommand_title_1;
    public static String RunBPDTaskCommand_message_1;
    public static String RunBPDTaskCommand_title_2;
    public static String RunBPDTaskCommand_message_2;

    /**
     * ConditionSentence_ is the largest single-line family here, 64 fields from label_scope to
     * time_countN. It opens with eight label_ names, from scope to trueFalse; the rest drop the
     * label_ segment.
     */
    public static String ConditionSentence_label_scope;
    public static String ConditionSentence_label_KPI;
    public static String ConditionSentence_label_activities;
    public static String ConditionSentence_label_startTime;
    public static String ConditionSentence_label_condition;
    public static String ConditionSentence_label_comparedWith;
    public static String ConditionSentence_label_kindOfThreshold;
    public static String ConditionSentence_label_trueFalse;
    /**
     * The ConditionSentence_ comparison words, such as moreThan, above, lessThan, below,
     * greaterThan and equalTo, are each a separate key. Pairs such as pAbove and pAboveThreshold
     * read alike by name yet are translated independently.
     */
    public static String ConditionSentence_or;
    public static String ConditionSentence_threshold;
    public static String ConditionSentence_pAbove;
    public static String ConditionSentence_pBelow;
    public static String ConditionSentence_percentage;
    public static String ConditionSentence_value;
    public static String ConditionSentence_moreThan;
    public static String ConditionSentence_above;
    public static String ConditionSentence_lessThan;
    public static String ConditionSentence_below;
    public static String ConditionSentence_selectKPI;
    public static String ConditionSentence_activity;
    public static String ConditionSentence_activities;
    public static String ConditionSentence_participantGroup;
    public static String ConditionSentence_participantGroups;
    public static String ConditionSentence_process;
    public static String ConditionSentence_processes;
    public static String ConditionSentence_selectItemType;
    public static String ConditionSentence_timingInterval;
    public static String ConditionSentence_timingIntervals;
    public static String ConditionSentence_addTypeString;
    public static String ConditionSentence_removeTypeString;
    /**
     * ConditionSentence_option_1 to _3 are three fields, numbered independently of the other
     * option and text series in the class.
     */
    public static String ConditionSentence_option_1;
    public static String ConditionSentence_option_2;
    public static String ConditionSentence_option_3;
    public static String ConditionSentence_greaterThan;
    public static String ConditionSentence_equalTo;
    public static String ConditionSentence_pAboveThreshold;
    public static String ConditionSentence_pBelowThreshold;
    public static String ConditionSentence_valueAboveThreshold;
    public static String ConditionSentence_valueBelowThreshold;
    public static String ConditionSentence_expectedThresholdValue;
    public static String ConditionSentence_maximumThresholdValue;
    public static String ConditionSentence_minimumThresholdValue;
    /**
     * The time_ names time_1day, time_1hour and time_1minute contain a digit. They are valid
     * identifiers because the digit is not the first character of the whole name. A key that began
     * with a digit could never have a field.
     */
    public static String ConditionSentence_time_1day;
    public static String ConditionSentence_time_days;
    public static String ConditionSentence_time_1hour;
    public static String ConditionSentence_time_hours;
    public static String ConditionSentence_time_1minute;
    public static String ConditionSentence_time_minutes;
    public static String ConditionSentence_time_thisHour;
    public static String ConditionSentence_time_hour;
    public static String ConditionSentence_time_today;
    public static String ConditionSentence_time_day;
    public static String ConditionSentence_time_thisWeek;
    public static String ConditionSentence_time_week;
    public static String ConditionSentence_time_weeks;
    public static String ConditionSentence_time_thisMonth;
    public static String ConditionSentence_time_month;
    public static String ConditionSentence_time_months;
    /**
     * time_last, time_lastNHours through time_lastNMonths, and time_countN close the
     * ConditionSentence_ prefix. Whether a value takes an argument is decided by its properties
     * text, and a caller must then run it through NLS.bind.
     */
    public static String ConditionSentence_time_last;
    public static String ConditionSentence_time_lastNHours;
    public static String ConditionSentence_time_lastNDays;
    public static String ConditionSentence_time_lastNWeeks;
    public static String ConditionSentence_time_lastNMonths;
    public static String ConditionSentence_time_countN;

    /**
     * ConsequenceSentence_text_ runs from 1 to 5. TriggerSentence_text_ below runs from 1 to 26,
     * the longest numbered series declared one per line.
     */
    public static String ConsequenceSentence_text_1;
    public static String ConsequenceSentence_text_2;
    public static String ConsequenceSentence_text_3;
    public static String ConsequenceSentence_text_4;
    public static String ConsequenceSentence_text_5;

    /**
     * TriggerSentence_text_1 to _26 need 26 keys in the base file. If one key is missing, say _13,
     * only that field gets the missing-message text; _12 and _14 load normally.
     */
    public static String TriggerSentence_text_1;
    public static String TriggerSentence_text_2;
    public static String TriggerSentence_text_3;
    public static String TriggerSentence_text_4;
    public static String TriggerSentence_text_5;
    public static String TriggerSentence_text_6;
    public static String TriggerSentence_text_7;
    public static String TriggerSentence_text_8;
    public static String TriggerSentence_text_9;
    public static String TriggerSentence_text_10;
    public static String TriggerSentence_text_11;
    public static String TriggerSentence_text_12;
    public static String TriggerSentence_text_13;
    public static String TriggerSentence_text_14;
    public static String TriggerSentence_text_15;
    public static String TriggerSentence_text_16;
    public static String TriggerSentence_text_17;
    public static String TriggerSentence_text_18;
    public static String TriggerSentence_text_19;
    public static String TriggerSentence_text_20;
    public static String TriggerSentence_text_21;
    public static String TriggerSentence_text_22;
    public static String TriggerSentence_text_23;
    public static String TriggerSentence_text_24;
    public static String TriggerSentence_text_25;
    public static String TriggerSentence_text_26;

    /**
     * AEResources_displayNames_ has 26 fields, from service to processAppSettings. AEResources_new
     * and AEResources_createNew close the prefix.
     */
    public static String AEResources_displayNames_service;
    public static String AEResources_displayNames_integrationDefinition;
    public static String AEResources_displayNames_connector;
    public static String AEResources_displayNames_undercoverAgent;
    public static String AEResources_displayNames_webService;
    public static String AEResources_displayNames_variableType;
    public static String AEResources_displayNames_report;
    public static String AEResources_displayNames_scoreBoard;
    public static String AEResources_displayNames_trackingGroup;
    public static String AEResources_displayNames_timingInterval;
    public static String AEResources_displayNames_layout;
    public static String AEResources_displayNames_exposedProcessValue;
    public static String AEResources_displayNames_businessProcessDefinition;
    public static String AEResources_displayNames_participantGroup;
    public static String AEResources_displayNames_microsoftOfficeInfoPath2003Form;
    public static String AEResources_displayNames_keyPerformanceIndicator;
    public static String AEResources_displayNames_serviceLevelAgreement;
    public static String AEResources_displayNames_simulationAnalysisScenario;
    public static String AEResources_displayNames_historicalAnalysisScenario;
    public static String AEResources_displayNames_localizationResource;
    public static String AEResources_displayNames_externalActivity;
    public static String AEResources_displayNames_userAttributeDefinition;
    public static String AEResources_displayNames_processOrgChart;
    public static String AEResources_displayNames_managedAsset;
    public static String AEResources_displayNames_environmentVariables;
    public static String AEResources_displayNames_processAppSettings;
    public static String AEResources_new;
    public static String AEResources_createNew;

    /**
     * MPBPDEditor_, BPDAttachServiceModel_, BPDAttachServiceParametersPage_ and
     * AbstractComboJSEditor_ share this block. BPDAttachServiceParametersPage_ continues in the
     * list near the end with pageName, title and message.
     */
    public static String MPBPDEditor_pageText;
    public static String MPBPDEditor_selectVariable;
    public static String BPDAttachServiceModel_error_activityName;
    public static String BPDAttachServiceModel_error_newServiceName;
    public static String BPDAttachServiceModel_error_oldServiceId;
    public static String BPDAttachServiceParametersPage_inputs;
    public static String BPDAttachServiceParametersPage_outputs;
    public static String AbstractComboJSEditor_scriptToggle;
    public static String AbstractComboJSEditor_scriptToggle_tooltip;

    public static String JavaClassSelectorPopup_retrieve_title;

    public static String LibraryElement_wizard_not_lombardi_title;
    public static String LibraryElement_wizard_not_lombardi_message;

    /**
     * MultiSelectorEditor_dlg_select and MultiSelectorEditor_button_select are two of several
     * select names; TemplatePointyHashPropertyEditor_button_select,
     * DataFilterTrackedVarBinding_button_select and ParticipantDefinitionEditor_button_select
     * follow. Each is its own key.
     */
    public static String MultiSelectorEditor_dlg_select;
    public static String MultiSelectorEditor_button_select;

    /**
     * ServerURLPropertyEditor_job_check_url and ServerURLPropertyEditor_warn_file_not_found use
     * underscores inside the suffix. NLS and getString treat underscores as ordinary characters,
     * so each is still one whole-name key.
     */
    public static String ServerURLPropertyEditor_job_check_url;
    public static String ServerURLPropertyEditor_warn_file_not_found;

    public static String TemplatePointyHashPropertyEditor_button_select;

    /**
     * TrackingPointGUIDPropertyEditor_ has four fields; button_Generate carries a capital that the
     * properties key must repeat.
     */
    public static String TrackingPointGUIDPropertyEditor_button_Generate;
    public static String TrackingPointGUIDPropertyEditor_dialog_message;
    public static String TrackingPointGUIDPropertyEditor_dialog_title;
    public static String TrackingPointGUIDPropertyEditor_job_text;

    /**
     * BPDScenarioSelector_ has four fields: cancel and ok buttons, a name label and shell text.
     */
    public static String BPDScenarioSelector_cancelButton;
    public static String BPDScenarioSelector_okButton;
    public static String BPDScenarioSelector_label_name;
    public static String BPDScenarioSelector_shell_text;

    public static String DataFilterTrackedVarBinding_button_select;

    public static String KTableCellEditorSelectParticipant_button;

    public static String ParticipantDefinitionEditor_widget_role;
    public static String ParticipantDefinitionEditor_button_select;

    /**
     * LabelPropertyEditor_ has three fields here and a fourth, LabelPropertyEditor_appendedColons,
     * near the end of the single-line declarations.
     */
    public static String LabelPropertyEditor_label_LabelPropertyEditor_subclass;
    public static String LabelPropertyEditor_tooltiptext_javascript_quotes;
    public static String LabelPropertyEditor_tooltiptext_javascript_embedded;

    /**
     * PropertyTextActionSupport_action_ has three fields: select_all, undo and redo.
     */
    public static String PropertyTextActionSupport_action_select_all;
    public static String PropertyTextActionSupport_action_undo;
    public static String PropertyTextActionSupport_action_redo;

    /**
     * TWTable_Button_ and TWTree_Button_ each hold Up, Down, Add and Remove, eight fields. The
     * identical suffixes do not link the two families.
     */
    public static String TWTable_Button_Up;
    public static String TWTable_Button_Down;
    public static String TWTable_Button_Add;
    public static String TWTable_Button_Remove;

    public static String TWTree_Button_Up;
    public static String TWTree_Button_Down;
    public static String TWTree_Button_Add;
    public static String TWTree_Button_Remove;

    /**
     * ServerSelector_Remote_Server_Disconnect_ has Message and Title, with capitals in every
     * segment that the keys must match.
     */
    public static String ServerSelector_Remote_Server_Disconnect_Message;
    public static String ServerSelector_Remote_Server_Disconnect_Title;

    /**
     * ServerSnapshot_ has five fields with capitalized segments, such as Job_Get_Named_Snapshot
     * and Job_Get_Var_Server. A properties key must repeat each capital to reach its field.
     */
    public static String ServerSnapshot_ViewingTipText;
    public static String ServerSnapshot_AlraNoException;
    public static String ServerSnapshot_Job_Get_Named_Snapshot;
    public static String ServerSnapshot_Job_Get_Var_Server;
    public static String ServerSnapshot_Error_Set_Debug_Node ;

    public static String SnapshotWarning_Show_WorkSpace;

    /**
     * TWAbstractEditor_ has Error_Update_Listener here and a title and message pair just below,
     * three fields in all.
     */
    public static String TWAbstractEditor_Error_Update_Listener;

    public static String TWAbstractEditor_Variables_Not_Support_Title;
    public static String TWAbstractEditor_Variables_Not_Support_Message;

    public static String TWEditor_Partname_Missing;
    public static String TWEditor_Partname_Read_Only;

    /**
     * UserStatusPopupShell_ has four fields, each with capitalized segments after the prefix.
     */
    public static String UserStatusPopupShell_Recently_Saved;
    public static String UserStatusPopupShell_No_Item_Open;
    public static String UserStatusPopupShell_Currently_Editing;
    public static String UserStatusPopupShell_Currently_Viewing;

    /**
     * Common_ has nine fields, from common to defaultValue. They have no link to the CommonLabel_
     * or CommonName_ fields above.
     */
    public static String Common_common;
    public static String Common_name;
    public static String Common_systemid;
    public static String Common_modified;
    public static String Common_documentation;
    public static String Common_variableType;
    public static String Common_isList;
    public static String Common_hasDefault;
    public static String Common_defaultValue;

    public static String EnvironmentVariableSetEditor_foo;

    /**
     * ExternalActivityEditor_category_ runs from 1 to 3, beside customProperties, parameters and
     * parametersDetails.
     */
    public static String ExternalActivityEditor_customProperties;
    public static String ExternalActivityEditor_parameters;
    public static String ExternalActivityEditor_parametersDetails;
    public static String ExternalActivityEditor_category_1;
    public static String ExternalActivityEditor_category_2;
    public static String ExternalActivityEditor_category_3;

    /**
     * ManagedAssetEditor_ has five fields. Compare the case of filesize and mIMEType with the
     * ExternalActivityEditor_ names just below; each spelling is its own key.
     */
    public static String ManagedAssetEditor_fileModified;
    public static String ManagedAssetEditor_filesize;
    public static String ManagedAssetEditor_mIMEType;
    public static String ManagedAssetEditor_characterEncoding;
    public static String ManagedAssetEditor_file;

    public static String ExternalActivityEditor_fileModified;
    public static String ExternalActivityEditor_fileSize;
    public static String ExternalActivityEditor_mimeType;
    public static String ExternalActivityEditor_characterEncoding;
    public static String ExternalActivityEditor_file;

    /**
     * MetricEditor_ has five fields. unit_values is a single string like every other field, not
     * derived from unit.
     */
    public static String MetricEditor_details;
    public static String MetricEditor_unit;
    public static String MetricEditor_unit_values;
    public static String MetricEditor_rollupKPI;
    public static String MetricEditor_rollupMultiplier;

    /**
     * ParticipantEditor_ has ten fields. capacity_values and members_values are strings of their
     * own, not computed from capacity or members.
     */
    public static String ParticipantEditor_simulationProperties;
    public static String ParticipantEditor_capacity;
    public static String ParticipantEditor_capacity_values;
    public static String ParticipantEditor_groupCapacity;
    public static String ParticipantEditor_availability;
    public static String ParticipantEditor_efficiency;
    public static String ParticipantEditor_costPerHour;
    public static String ParticipantEditor_members;
    public static String ParticipantEditor_select;
    public static String ParticipantEditor_members_values;

    /**
     * UserAttributeDefinitionEditor_ has fourteen fields, three of which end in _values:
     * obtainValue_values, provider_values and obtainPossibleValue_values.
     */
    public static String UserAttributeDefinitionEditor_type;
    public static String UserAttributeDefinitionEditor_variableType;
    public static String UserAttributeDefinitionEditor_obtainValue;
    public static String UserAttributeDefinitionEditor_source;
    public static String UserAttributeDefinitionEditor_obtainValue_values;
    public static String UserAttributeDefinitionEditor_provider;
    public static String UserAttributeDefinitionEditor_provider_values;
    public static String UserAttributeDefinitionEditor_attributeName;
    public static String UserAttributeDefinitionEditor_lombardiService;
    public static String UserAttributeDefinitionEditor_obtainPossibleValue;
    public static String UserAttributeDefinitionEditor_obtainPossibleValue_values;
    public static String UserAttributeDefinitionEditor_value;
    public static String UserAttributeDefinitionEditor_list;
    public static String UserAttributeDefinitionEditor_assignValues_text;

    /**
     * SLAEditor_ has eight fields, with targetType_values beside targetType.
     */
    public static String SLAEditor_details;
    public static String SLAEditor_targetType;
    public static String SLAEditor_targetType_values;
    public static String SLAEditor_trigger;
    public static String SLAEditor_condition;
    public static String SLAEditor_consequence;
    public static String SLAEditor_exposing;
    public static String SLAEditor_exposeToView;

    // ======= begin mockup messages =======
    public static String mockups_step;

    /**
     * mockups_common, mockups_name and mockups_documentation load the same way as Common_common,
     * Common_name and Common_documentation. The section markers are plain comments and change
     * nothing for NLS.
     */
    public static String mockups_common;
    public static String mockups_name;
    public static String mockups_documentation;

    public static String mockups_behavior;
    public static String mockups_save_execution_context;
    public static String mockups_systemid;

    public static String mockups_implementation;
    public static String mockups_chosen_implementation;
    public static String mockups_modified;

    public static String mockups_parameters;
    public static String mockups_parameters_details;
    public static String mockups_preAndPost;

    public static String mockups_data_mapping;
    public static String mockups_input_mapping;
    public static String mockups_output_mapping;

    /**
     * mockups_ConnectorEditorMockup_ has seven fields. The mockups_ prefix also appears in the
     * list near the end, outside the marked section, with names such as mockups_binding and
     * mockups_script.
     */
    public static String mockups_ConnectorEditorMockup_soapconnector_usage;
    public static String mockups_ConnectorEditorMockup_discovery;
    public static String mockups_ConnectorEditorMockup_wsdl_uri;
    public static String mockups_ConnectorEditorMockup_WebService_parameter_name;
    public static String mockups_ConnectorEditorMockup_WebService_type;
    public static String mockups_ConnectorEditorMockup_lombardi_parameter_name;
    public static String mockups_ConnectorEditorMockup_default_value;

    public static String mockups_IntegrationDefinitionEditorMockup_connector;
    public static String mockups_IntegrationDefinitionEditorMockup_integration_usage;
    public static String mockups_IntegrationDefinitionEditorMockup_value;

    /**
     * mockups_LineMockup_ has four fields, including button_values beside button.
     */
    public static String mockups_LineMockup_line;
    public static String mockups_LineMockup_nameVisible;
    public static String mockups_LineMockup_button;
    public static String mockups_LineMockup_button_values;

    /**
     * mockups_ModifyTaskMockup_ has eight fields, with type_values and newPriority_values beside
     * type and newPriority.
     */
    public static String mockups_ModifyTaskMockup_attachedService;
    public static String mockups_ModifyTaskMockup_taskModifications;
    public static String mockups_ModifyTaskMockup_useOtherTask;
    public static String mockups_ModifyTaskMockup_details;
    public static String mockups_ModifyTaskMockup_type;
    public static String mockups_ModifyTaskMockup_type_values;
    public static String mockups_ModifyTaskMockup_newPriority;
    public static String mockups_ModifyTaskMockup_newPriority_values;

    public static String mockups_PrePostMockup_preExecAndCustomConfig;
    public static String mockups_PrePostMockup_script;
    public static String mockups_PrePostMockup_postExec;

    /**
     * mockups_ReportEditorMockup_ has 25 fields, from overview to filtering.
     */
    public static String mockups_ReportEditorMockup_overview;
    public static String mockups_ReportEditorMockup_report;
    public static String mockups_ReportEditorMockup_version;
    public static String mockups_ReportEditorMockup_author;
    public static String mockups_ReportEditorMockup_modificationDate;
    public static String mockups_ReportEditorMockup_linkedTrackingGroups;
    public static String mockups_ReportEditorMockup_resources;
    public static String mockups_ReportEditorMockup_exposedProcessValues;
    public static String mockups_ReportEditorMockup_designingReport;
    public static String mockups_ReportEditorMockup_designingReport_text;
    public static String mockups_ReportEditorMockup_playbackAndScoreBords;
    public static String mockups_ReportEditorMockup_playbackAndScoreBords_text;
    public static String mockups_ReportEditorMockup_pages;
    public static String mockups_ReportEditorMockup_detail;
    public static String mockups_ReportEditorMockup_content;
    public static String mockups_ReportEditorMockup_charts;
    public static String mockups_ReportEditorMockup_chart;
    public static String mockups_ReportEditorMockup_binding;
    public static String mockups_ReportEditorMockup_datasources;
    public static String mockups_ReportEditorMockup_integraton;
    public static String mockups_ReportEditorMockup_ics;
    public static String mockups_ReportEditorMockup_transformation;
    public static String mockups_ReportEditorMockup_transformationParameters;
    public static String mockups_ReportEditorMockup_photoshop;
    public static String mockups_ReportEditorMockup_filtering;

    /**
     * mockups_ResourceEditorMockup_ has eight fields, from version to category.
     */
    public static String mockups_ResourceEditorMockup_version;
    public static String mockups_ResourceEditorMockup_author;
    public static String mockups_ResourceEditorMockup_layout;
    public static String mockups_ResourceEditorMockup_image;
    public static String mockups_ResourceEditorMockup_params;
    public static String mockups_ResourceEditorMockup_transformationScript;
    public static String mockups_ResourceEditorMockup_JSPRelativeURL;
    public static String mockups_ResourceEditorMockup_category;

    /**
     * mockups_ScoreboardEditorMockup_ has eleven fields, from system to selectedAlerts.
     */
    public static String mockups_ScoreboardEditorMockup_system;
    public static String mockups_ScoreboardEditorMockup_enabled;
    public static String mockups_ScoreboardEditorMockup_layout;
    public static String mockups_ScoreboardEditorMockup_scoreboardTitle;
    public static String mockups_ScoreboardEditorMockup_lookAndFeelOverride;
    public static String mockups_ScoreboardEditorMockup_reports;
    public static String mockups_ScoreboardEditorMockup_reportDefinitionTitle;
    public static String mockups_ScoreboardEditorMockup_selectedReports;
    public static String mockups_ScoreboardEditorMockup_alerts;
    public static String mockups_ScoreboardEditorMockup_sendAlertTitle;
    public static String mockups_ScoreboardEditorMockup_selectedAlerts;

    /**
     * mockups_ServiceEditorMockup_ has 39 fields, from overview to defaultValue, the largest
     * family in the marked section.
     */
    public static String mockups_ServiceEditorMockup_overview;
    public static String mockups_ServiceEditorMockup_report;
    public static String mockups_ServiceEditorMockup_version;
    public static String mockups_ServiceEditorMockup_author;
    public static String mockups_ServiceEditorMockup_linkedTrackingGroups;
    public static String mockups_ServiceEditorMockup_resources;
    public static String mockups_ServiceEditorMockup_exposedProcessValues;
    public static String mockups_ServiceEditorMockup_designingReport;
    public static String mockups_ServiceEditorMockup_designingReport_text;
    public static String mockups_ServiceEditorMockup_runningAndTesting;
    public static String mockups_ServiceEditorMockup_runningAndTesting_text;
    public static String mockups_ServiceEditorMockup_diagram;
    public static String mockups_ServiceEditorMockup_variables;
    public static String mockups_ServiceEditorMockup_coaches;
    public static String mockups_ServiceEditorMockup_coach;
    public static String mockups_ServiceEditorMockup_pageTitle;
    public static String mockups_ServiceEditorMockup_layout;
    public static String mockups_ServiceEditorMockup_content;
    public static String mockups_ServiceEditorMockup_contentDetails;
    public static String mockups_ServiceEditorMockup_contentArea;
    public static String mockups_ServiceEditorMockup_contentArea_values;
    public static String mockups_ServiceEditorMockup_contentType;
    public static String mockups_ServiceEditorMockup_contentType_values;
    public static String mockups_ServiceEditorMockup_textContent;
    public static String mockups_ServiceEditorMockup_buttons;
    public static String mockups_ServiceEditorMockup_buttonDetails;
    public static String mockups_ServiceEditorMockup_button;
    public static String mockups_ServiceEditorMockup_checkbox;
    public static String mockups_ServiceEditorMockup_uncheck;
    public static String mockups_ServiceEditorMockup_text;
    public static String mockups_ServiceEditorMockup_hint;
    public static String mockups_ServiceEditorMockup_label;
    public static String mockups_ServiceEditorMockup_scripts;
    public static String mockups_ServiceEditorMockup_coachForm;
    public static String mockups_ServiceEditorMockup_formHeader;
    public static String mockups_ServiceEditorMockup_variableDetails;
    public static String mockups_ServiceEditorMockup_htmlName;
    public static String mockups_ServiceEditorMockup_required;
    public static String mockups_ServiceEditorMockup_defaultValue;

    public static String mockups_SwitchComponentProperty_nameVisible;
    public static String mockups_SwitchComponentProperty_gatewayType;
    public static String mockups_SwitchComponentProperty_datewayType_values;
    public static String mockups_SwitchComponentProperty_lines;

    /**
     * mockups_TimingIntervalEditorMockup_ has seven fields, from system to endPoints.
     */
    public static String mockups_TimingIntervalEditorMockup_system;
    public static String mockups_TimingIntervalEditorMockup_performanceSystemID;
    public static String mockups_TimingIntervalEditorMockup_startPoints;
    public static String mockups_TimingIntervalEditorMockup_calculateFrom;
    public static String mockups_TimingIntervalEditorMockup_labelForTrueValue;
    public static String mockups_TimingIntervalEditorMockup_labelForFalseValue;
    public static String mockups_TimingIntervalEditorMockup_endPoints;

    /**
     * TrackingGroupEditorMockup_ has no mockups_ prefix although it sits inside the marked
     * section. Its six keys are named as declared, and so are the TrackingPointComponentProperty_,
     * VarTypeEditorMockup_ and WebServicesDefinitionEditorMockup_ groups below.
     */
    public static String TrackingGroupEditorMockup_system;
    public static String TrackingGroupEditorMockup_performanceDataWarehouseSystemID;
    public static String TrackingGroupEditorMockup_enabled;
    public static String TrackingGroupEditorMockup_trackedFields;
    public static String TrackingGroupEditorMockup_fieldDetails;
    public static String TrackingGroupEditorMockup_type;

    public static String TrackingPointComponentProperty_externalId;
    public static String TrackingPointComponentProperty_trackingGroup;
    public static String TrackingPointComponentProperty_photoShop;
    public static String TrackingPointComponentProperty_trackAs;

    /**
     * VarTypeEditorMockup_ has thirteen fields, from variableType to isArray.
     */
    public static String VarTypeEditorMockup_variableType;
    public static String VarTypeEditorMockup_systemName;
    public static String VarTypeEditorMockup_version;
    public static String VarTypeEditorMockup_author;
    public static String VarTypeEditorMockup_modificationDate;
    public static String VarTypeEditorMockup_typeDefinition;
    public static String VarTypeEditorMockup_variableType_values;
    public static String VarTypeEditorMockup_typeExplain_default;
    public static String VarTypeEditorMockup_usingVariables;
    public static String VarTypeEditorMockup_usingVariables_text;
    public static String VarTypeEditorMockup_variableParameters;
    public static String VarTypeEditorMockup_parameterDetail;
    public static String VarTypeEditorMockup_isArray;

    /**
     * WebServicesDefinitionEditorMockup_ has eight fields, from systemName to attachedService.
     */
    public static String WebServicesDefinitionEditorMockup_systemName;
    public static String WebServicesDefinitionEditorMockup_protected;
    public static String WebServicesDefinitionEditorMockup_wSDLURI;
    public static String WebServicesDefinitionEditorMockup_webServiceDefinitionUsage;
    public static String WebServicesDefinitionEditorMockup_operations;
    public static String WebServicesDefinitionEditorMockup_operationDetail;
    public static String WebServicesDefinitionEditorMockup_operationName;
    public static String WebServicesDefinitionEditorMockup_attachedService;
    // ======= end mockup messages =======

    public static String BPDExecutionStatusPage_treeView_errorsNodeLabel;

    /**
     * VariablesView_ has eight fields over three blank-line groups: two content descriptions,
     * three group labels and three evaluate keys.
     */
    public static String VariablesView_defaultContentDescription;
    public static String VariablesView_contentDescription;

    public static String VariablesView_globalGroupLabel;
    public static String VariablesView_localGroupLabel;
    public static String VariablesView_systemGroupLabel;

    public static String VariablesView_evaluateVariableValue;
    public static String VariablesView_evaluateVariableJob;
    public static String VariablesView_evaluateVariableError;

    /**
     * ExecutionStatusErrorDecorator_errorSuffix sits beside
     * ExecutionStatusTokenDecorator_tokenSuffix1 and 2. The list near the end adds
     * ExecutionStatusTokenDecorator_decorate_suffix under the same prefix.
     */
    public static String ExecutionStatusErrorDecorator_errorSuffix;
    public static String ExecutionStatusTokenDecorator_tokenSuffix1;
    public static String ExecutionStatusTokenDecorator_tokenSuffix2;

    /**
     * BPDVariablesPageView_ has twenty fields here and five more further down: value,
     * exposedProcessValue, searchAlias, trackThisField and trackedShortName, 25 in all.
     */
    public static String BPDVariablesPageView_addPrivate;
    public static String BPDVariablesPageView_linkEpv;
    public static String BPDVariablesPageView_details;
    public static String BPDVariablesPageView_remove;
    public static String BPDVariablesPageView_moveUp;
    public static String BPDVariablesPageView_isList;
    public static String BPDVariablesPageView_name;
    public static String BPDVariablesPageView_performanceTracking;
    public static String BPDVariablesPageView_businessDataSearch;
    public static String BPDVariablesPageView_alrano5BusinessDataSearch;
    public static String BPDVariablesPageView_hasDefault;
    public static String BPDVariablesPageView_defaultValue;
    public static String BPDVariablesPageView_variables;
    public static String BPDVariablesPageView_variableSearch;
    public static String BPDVariablesPageView_variableTracking;
    public static String BPDVariablesPageView_variableType;
    public static String BPDVariablesPageView_documentation;
    public static String BPDVariablesPageView_visibleInSearch;
    public static String BPDVariablesPageView_availableInSearch;
    public static String BPDVariablesPageView_moveDown;

    /**
     * ProcessAppSettingsEditor_ has two keys ending in _defaultRequiredText, one for the name and
     * one for the acronym; each loads independently.
     */
    public static String ProcessAppSettingsEditor_commonSection;
    public static String ProcessAppSettingsEditor_processAppName;
    public static String ProcessAppSettingsEditor_processAppName_defaultRequiredText;
    public static String ProcessAppSettingsEditor_processAppAcronym;
    public static String ProcessAppSettingsEditor_processAppAcronym_defaultRequiredText;
    public static String ProcessAppSettingsEditor_processAppAcronym_tooltip;
    public static String ProcessAppSettingsEditor_processAppDescription;
    public static String ProcessAppSettingsEditor_defaultsSection;
    public static String ProcessAppSettingsEditor_defaultXslRef;
    public static String ProcessAppSettingsEditor_defaultCssRef;

    /**
     * ActivityPropertySheetView_ has 95 fields here, from processAutoMapInputProperties to
     * conditionScript, and one more, simulationScenario, declared further down: 96 in all.
     */
    public static String ActivityPropertySheetView_processAutoMapInputProperties;
    public static String ActivityPropertySheetView_processAutoMapOutputProperties;
    public static String ActivityPropertySheetView_serviceAutoMapInputProperties;
    public static String ActivityPropertySheetView_serviceAutoMapOutputProperties;
    public static String ActivityPropertySheetView_externalActivityAutoMapInputProperties;
    public static String ActivityPropertySheetView_externalActivityAutoMapOutputProperties;
    public static String ActivityPropertySheetView_implementation;
    public static String ActivityPropertySheetView_preAndPost;
    public static String ActivityPropertySheetView_step;
    public static String ActivityPropertySheetView_presentation;
    public static String ActivityPropertySheetView_presentation_choice;
    public static String ActivityPropertySheetView_presentationColor;
    public static String ActivityPropertySheetView_presentationColor_values;
    public static String ActivityPropertySheetView_presentationIcon;
    public static String ActivityPropertySheetView_url;
    public static String ActivityPropertySheetView_simulation;
    public static String ActivityPropertySheetView_dataMapping;
    public static String ActivityPropertySheetView_advanced;
    public static String ActivityPropertySheetView_behavior;
    public static String ActivityPropertySheetView_inputMapping;
    public static String ActivityPropertySheetView_outputMapping;
    public static String ActivityPropertySheetView_common;
    public static String ActivityPropertySheetView_dataSourceMapping;
    public static String ActivityPropertySheetView_officeDocumentDetails;
    public static String ActivityPropertySheetView_postAssignments;
    public static String ActivityPropertySheetView_preAssignments;
    public static String ActivityPropertySheetView_scriptObject;
    public static String ActivityPropertySheetView_resources;
    public static String ActivityPropertySheetView_executionTime;
    public static String ActivityPropertySheetView_value;
    public static String ActivityPropertySheetView_systemId;
    public static String ActivityPropertySheetView_customCalendar;
    public static String ActivityPropertySheetView_calendar;
    public static String ActivityPropertySheetView_cancelRemainingInstances;
    public static String ActivityPropertySheetView_cleanState;
    public static String ActivityPropertySheetView_selectedScenario;
    public static String ActivityPropertySheetView_documentName;
    public static String ActivityPropertySheetView_taskPaneTitle;
    public static String ActivityPropertySheetView_taskPaneTypeName;
    public static String ActivityPropertySheetView_documentation;
    public static String ActivityPropertySheetView_dueIn;
    public static String ActivityPropertySheetView_timeSchedule;
    public static String ActivityPropertySheetView_timezone;
    public static String ActivityPropertySheetView_holidaySchedule;
    public static String ActivityPropertySheetView_dynamicSubProcess;
    public static String ActivityPropertySheetView_distributionType;
    public static String ActivityPropertySheetView_ignoreConflicts;
    public static String ActivityPropertySheetView_dataSource;
    public static String ActivityPropertySheetView_narrative;
    public static String ActivityPropertySheetView_customPriority;
    public static String ActivityPropertySheetView_priority;
    public static String ActivityPropertySheetView_routing;
    /**
     * routing, routingValues and RoutingTabName differ in case and suffix. RoutingTabName starts
     * with a capital after the underscore and must be spelled that way in the bundle.
     */
    public static String ActivityPropertySheetView_routingValues;
    public static String ActivityPropertySheetView_RoutingTabName;
    public static String ActivityPropertySheetView_subject;
    public static String ActivityPropertySheetView_icon;
    public static String ActivityPropertySheetView_isTransactional;
    public static String ActivityPropertySheetView_loopCondition;
    public static String ActivityPropertySheetView_loopTypeValues;
    public static String ActivityPropertySheetView_loopMaximum;
    public static String ActivityPropertySheetView_loopType;
    public static String ActivityPropertySheetView_complexFlowCondition;
    public static String ActivityPropertySheetView_multiInstanceLooping;
    public static String ActivityPropertySheetView_flowCondition;
    public static String ActivityPropertySheetView_flowConditionValues;
    public static String ActivityPropertySheetView_ordering;
    public static String ActivityPropertySheetView_orderingValues;
    public static String ActivityPropertySheetView_name;
    public static String ActivityPropertySheetView_helpTopic;
    public static String ActivityPropertySheetView_rules;
    public static String ActivityPropertySheetView_script;
    public static String ActivityPropertySheetView_simulateNestedProcess;
    public static String ActivityPropertySheetView_discussionForum;
    public static String ActivityPropertySheetView_usersToInviteToForum;
    public static String ActivityPropertySheetView_initialMessageToPost;
    public static String ActivityPropertySheetView_forumThreadTitle;
    public static String ActivityPropertySheetView_startQuantity;
    public static String ActivityPropertySheetView_simpleLooping;
    public static String ActivityPropertySheetView_nestedProcessSimulation;
    public static String ActivityPropertySheetView_nestedProcessSimulationScenario;
    public static String ActivityPropertySheetView_transactionType;
    public static String ActivityPropertySheetView_transactionTypeValues;
    public static String ActivityPropertySheetView_sharepointCollaborationDetails;
    public static String ActivityPropertySheetView_taskHeader;
    public static String ActivityPropertySheetView_prioritySettings;
    public static String ActivityPropertySheetView_assignTo;
    public static String ActivityPropertySheetView_assignTo_values;
    public static String ActivityPropertySheetView_userDistribution;
    public static String ActivityPropertySheetView_userDistribution_values;
    public static String ActivityPropertySheetView_expression;
    public static String ActivityPropertySheetView_binding;
    public static String ActivityPropertySheetView_condition;
    public static String ActivityPropertySheetView_conditionObject;
    public static String ActivityPropertySheetView_isConditional;
    public static String ActivityPropertySheetView_conditionScript;

    /**
     * LanePropertySheetView_ has nine fields, with color_values beside color.
     */
    public static String LanePropertySheetView_step;
    public static String LanePropertySheetView_color;
    public static String LanePropertySheetView_color_values;
    public static String LanePropertySheetView_behavior;
    public static String LanePropertySheetView_common;
    public static String LanePropertySheetView_defaultLaneParticipantGroup;
    public static String LanePropertySheetView_documentation;
    public static String LanePropertySheetView_name;
    public static String LanePropertySheetView_isSystemLane;

    /**
     * PoolPropertySheetView_ has seven fields, from behavior to autotrackingName.
     */
    public static String PoolPropertySheetView_behavior;
    public static String PoolPropertySheetView_common;
    public static String PoolPropertySheetView_enableAutotracking;
    public static String PoolPropertySheetView_documentation;
    public static String PoolPropertySheetView_trackingGroups;
    public static String PoolPropertySheetView_name;
    public static String PoolPropertySheetView_autotrackingName;

    /**
     * EventPropertySheetView_ has 57 fields, from ucaOutputMapping to receiveUpgrade.
     */
    public static String EventPropertySheetView_ucaOutputMapping;
    public static String EventPropertySheetView_ucaOutputCorrelation;
    public static String EventPropertySheetView_loadTrackingGroup;
    public static String EventPropertySheetView_implementation;
    public static String EventPropertySheetView_implementation_values;
    public static String EventPropertySheetView_preAndPost;
    public static String EventPropertySheetView_step;
    public static String EventPropertySheetView_simulation;
    public static String EventPropertySheetView_simulationScenario;
    public static String EventPropertySheetView_attachedEventDetails;
    public static String EventPropertySheetView_common;
    public static String EventPropertySheetView_exceptionProperties;
    public static String EventPropertySheetView_shouldBeSetInCode;
    public static String EventPropertySheetView_messageTrigger;
    public static String EventPropertySheetView_postAssignments;
    public static String EventPropertySheetView_preAssignments;
    public static String EventPropertySheetView_attachedEventSimulationOptions;
    public static String EventPropertySheetView_firingDelay;
    public static String EventPropertySheetView_timerProperties;
    public static String EventPropertySheetView_trackingProperties;
    public static String EventPropertySheetView_attachedUca;
    public static String EventPropertySheetView_selectedScenario;
    public static String EventPropertySheetView_customDate;
    public static String EventPropertySheetView_closeAttachedActivity;
    public static String EventPropertySheetView_consumeMessage;
    public static String EventPropertySheetView_documentation;
    public static String EventPropertySheetView_durableSubscription;
    public static String EventPropertySheetView_message;
    public static String EventPropertySheetView_distributionType;
    public static String EventPropertySheetView_performanceServerId;
    public static String EventPropertySheetView_icon;
    public static String EventPropertySheetView_eventIsSimulatedInThisScenario;
    public static String EventPropertySheetView_firingDelayElapsed;
    public static String EventPropertySheetView_activityComplete;
    public static String EventPropertySheetView_forThisPercentageOfActivities;
    public static String EventPropertySheetView_condition;
    public static String EventPropertySheetView_name;
    public static String EventPropertySheetView_nameVisible;
    /**
     * fireBasedOnNestedProcessException here and fireBasedOnNestedProcessExceptions a few lines
     * below differ only by a final s. They are two keys, and each needs its own line in the
     * bundle.
     */
    public static String EventPropertySheetView_fireBasedOnNestedProcessException;
    public static String EventPropertySheetView_processUpgradeTo;
    public static String EventPropertySheetView_triggerOn;
    public static String EventPropertySheetView_triggerOn_values;
    public static String EventPropertySheetView_beforeAfterDifference;
    public static String EventPropertySheetView_repeatable;
    public static String EventPropertySheetView_processUpgradeFrom;
    public static String EventPropertySheetView_firingCondition;
    public static String EventPropertySheetView_fireBasedOnNestedProcessExceptions;
    public static String EventPropertySheetView_toleranceInterval;
    public static String EventPropertySheetView_trackingGroup;
    public static String EventPropertySheetView_useBusinessCalendar;
    public static String EventPropertySheetView_errorCode;
    public static String EventPropertySheetView_infoPathForm_section;
    public static String EventPropertySheetView_infoPathForm_attachedForm;
    public static String EventPropertySheetView_infoPathForm_dataSource;
    public static String EventPropertySheetView_infoPathForm_offlineOnly;
    public static String EventPropertySheetView_sendUpgrade;
    public static String EventPropertySheetView_receiveUpgrade;

    /**
     * GatewayPropertySheetView_ has nineteen fields, from implementation to conditionText.
     */
    public static String GatewayPropertySheetView_implementation;
    public static String GatewayPropertySheetView_postAssignments;
    public static String GatewayPropertySheetView_preAndPost;
    public static String GatewayPropertySheetView_preAssignments;
    public static String GatewayPropertySheetView_step;
    public static String GatewayPropertySheetView_simulation;
    public static String GatewayPropertySheetView_behavior;
    public static String GatewayPropertySheetView_decisions;
    public static String GatewayPropertySheetView_simulationScenario;
    public static String GatewayPropertySheetView_gatewayType;
    public static String GatewayPropertySheetView_gatewayTypeValues;
    public static String GatewayPropertySheetView_outgoingFlowPercentages;
    public static String GatewayPropertySheetView_selectedScenario;
    public static String GatewayPropertySheetView_documentation;
    public static String GatewayPropertySheetView_icon;
    public static String GatewayPropertySheetView_name;
    public static String GatewayPropertySheetView_common;
    public static String GatewayPropertySheetView_nameVisible;
    public static String GatewayPropertySheetView_conditionText;

    /**
     * LinePropertySheetView_ has eighteen fields, from line to minimum.
     */
    public static String LinePropertySheetView_line;
    public static String LinePropertySheetView_behavior;
    public static String LinePropertySheetView_assignment;
    public static String LinePropertySheetView_range;
    public static String LinePropertySheetView_thresholdSettings;
    public static String LinePropertySheetView_timeRange;
    public static String LinePropertySheetView_common;
    public static String LinePropertySheetView_assignmentType;
    public static String LinePropertySheetView_value;
    public static String LinePropertySheetView_condition;
    public static String LinePropertySheetView_documentation;
    public static String LinePropertySheetView_lineType;
    public static String LinePropertySheetView_lineTypeValues;
    public static String LinePropertySheetView_name;
    public static String LinePropertySheetView_nameVisible;
    public static String LinePropertySheetView_expected;
    public static String LinePropertySheetView_maximum;
    public static String LinePropertySheetView_minimum;

    /**
     * MilestonePropertySheetView_ has three fields: documentation, common and name.
     */
    public static String MilestonePropertySheetView_documentation;
    public static String MilestonePropertySheetView_common;
    public static String MilestonePropertySheetView_name;

    public static String LinkedEpvPropertyView_attachedEpvs;

    /**
     * KPITab_ has thirteen fields, from keyPerformanceIndicator to value.
     */
    public static String KPITab_keyPerformanceIndicator;
    public static String KPITab_assignment;
    public static String KPITab_assignmentType;
    public static String KPITab_thresholdSettings;
    public static String KPITab_thresholdSettings_noSetting_desc;
    public static String KPITab_kpiUsage;
    public static String KPITab_kpis;
    public static String KPITab_useDefaultAssignments;
    public static String KPITab_useDefaultThresholds;
    public static String KPITab_expected;
    public static String KPITab_maximum;
    public static String KPITab_minimum;
    public static String KPITab_value;
    /**
     * ActivityPropertySheetView_simulationScenario is declared far from the rest of its prefix.
     * Position has no effect, since NLS matches by name over all declared fields.
     */
    public static String ActivityPropertySheetView_simulationScenario;
    public static String BPDNotePropertyView_common;
    public static String BPDNotePropertyView_common_documentation;
    public static String BPDOfficePageView_microsoftSharepointproperties;
    public static String BPDOfficePageView_microsoftSharepointproperties_url;
    public static String BPDOfficePageView_microsoftSharepointproperties_username;
    public static String BPDOfficePageView_microsoftSharepointproperties_password;
    public static String BPDOfficePageView_microsoftSharepointproperties_workspacename;
    public static String BPDOfficePageView_microsoftSharepointForum;
    public static String BPDOfficePageView_enableSharePointIntegration;
    public static String BPDOfficePageView_instanceSiteTemplate;
    /**
     * BPDOverViewPageView_ fields run through this stretch and into the tab-indented lines below.
     * Tabs or spaces make no difference to the compiler or to NLS.
     */
    public static String BPDOverViewPageView_name;
    public static String BPDOverViewPageView_systemId;
    public static String BPDOverViewPageView_modified;
    public static String BPDOverViewPageView_documentation;
    public static String BPDOverViewPageView_modelingTheProcess;
    public static String BPDOverViewPageView_instanceName;
    public static String BPDOverViewPageView_exposePerformanceMetrics;
    public static String BPDOverViewPageView_dueIn;
    public static String BPDOverViewPageView_enableTracking;
	public static String BPDOverViewPageView_enableCriticalPathManagement;
    public static String BPDTrackingPageView_autoTrackedFields;
    public static String BPDVariablesPageView_value;
    public static String BPDVariablesPageView_exposedProcessValue;
    public static String BPDOfficePageView_sharepointAdvancedSection_createworkspace;
    public static String BPDOfficePageView_sharepointAdvancedSection_parentname;
    public static String BPDOfficePageView_sharepointAdvancedSection_parenttemplate;
    public static String BPDOfficePageView_sharepointAdvancedSection_workspacetemplate;
    public static String BPDOfficePageView_sharepointAdvancedSection_workspace_desc;
    public static String BPDOfficePageView_sharepointAdvancedSection_locale;
    public static String BPDOfficePageView_sharepointAdvancedSection_values;
    public static String BPDOfficePageView_sharepointAdvancedSection;
    public static String BPDOverViewPageView_advanced_dueDate;
	public static String BPDOverViewPageView_advanced_instanceNameExpression;
	public static String BPDOverViewPageView_advanced_isTrackingEnabled;
	public static String BPDOverViewPageView_workSchedule;
	public static String BPDOverViewPageView_workSchedule_timeSchedule;
	public static String BPDOverViewPageView_workSchedule_timeZone;
	public static String BPDOverViewPageView_workSchedule_holidaySchedule;
	public static String BPDOverViewPageView_exposing;
	public static String BPDOverViewPageView_exposing_exposeToStart;
	public static String BPDOverViewPageView_exposing_exposeBusinessData;
   	public static String BPDVariablesPageView_searchAlias;
   	public static String BPDVariablesPageView_trackThisField;
   	public static String BPDVariablesPageView_trackedShortName;
	public static String BPDOverViewPageView_common;
	public static String BPDOverViewPageView_advanced;
	/**
	 * APIDoc_ has eleven fields here, all ending in _desc. APIDoc_resource_ns_desc in the list
	 * near the end is a twelfth.
	 */
	public static String APIDoc_env_ns_desc;
	public static String APIDoc_pg_ns_desc;
	public static String APIDoc_epv_desc;
	public static String APIDoc_env_var_ns_desc;
	public static String APIDoc_sla_ns_desc;
	public static String APIDoc_toolkit_ns_desc;
	public static String APIDoc_epv_ns_desc;
	public static String APIDoc_local_ns_desc;
	public static String APIDoc_epv_object_desc;
	public static String APIDoc_epv_var_obj_desc;
	public static String APIDoc_obj_ns_desc;
    /**
     * PriorityEditor_default and BPDOverViewPageView_timezone_default share the _default suffix
     * only; they are separate keys.
     */
    public static String PriorityEditor_default;
    public static String BPDOverViewPageView_timezone_default;
    /**
     * VariableAdapter_getLabel_Tracked and VariableAdapter_getLabel_List are two keys with
     * capitalized last segments.
     */
    public static String VariableAdapter_getLabel_Tracked;
    public static String VariableAdapter_getLabel_List;
    /**
     * CommonLabel_true and CommonLabel_false are Strings filled from the bundle. Nothing in this
     * class converts them to or from boolean values.
     */
    public static String CommonLabel_true;
	public static String CommonLabel_false;
    public static String LabelPropertyEditor_appendedColons;

    /**
     * AnalysisReportsView_ has ten fields: a menu key, text and toolTipText for each of four
     * actions, and browser_text.
     */
    public static String AnalysisReportsView_reports_menuMgr;
    public static String AnalysisReportsView_exportToExcelAction_text;
    public static String AnalysisReportsView_exportToExcelAction_toolTipText;
    public static String AnalysisReportsView_exportToHtmlAction_text;
    public static String AnalysisReportsView_exportToHtmlAction_toolTipText;
    public static String AnalysisReportsView_removeAction_text;
    public static String AnalysisReportsView_removeAction_toolTipText;
    public static String AnalysisReportsView_removeAllAction_text;
    public static String AnalysisReportsView_removeAllAction_toolTipText;
    public static String AnalysisReportsView_browser_text;

  /**
   * One declaration introduces every remaining field, separated by commas and closed by the
   * semicolon on its last line. They all share the public static String modifiers, so NLS fills
   * them just like the single declarations above. The time series are Day_1 to Day_7, Hour_1 to
   * Hour_24 with no Hour_0, twelve names from Minute_0 to Minute_55 in steps of 5, and Month_1 to
   * Month_12. Minute_7 is not declared, so getString("Minute_7") returns "Minute_7", while
   * getString("Minute_5") returns the loaded text.
   */
  public static String Menu_cut, Menu_copy, Menu_paste, Menu_delete,
      Button_label, Button_text_select, Button_text_discover,
      Button_text_browse, Button_text_view, Button_text_cancel,
      Button_text_generateType, Button_text_searchServices, Button_text_isDisplayed, Button_text_haveCheckbox, Button_text_canUncheck,
      Button_text_back, Button_text_forward, Button_text_stop,
      Button_text_postpone, Button_text_help, Button_text_clear,
      Property_labelAndValue, Table_column,
      Table_column_visibility, Table_column_displayText,
      Table_column_columnPrefix, Table_column_step, Table_column_service,
      Table_column_condition, Table_column_owner, Table_column_bpdInstanceName, Table_column_bpdInstanceId, Table_column_text_unknow, Table_column_text_none, Table_column_unknownColumn,
      Dialog_title_info, Dialog_title_error, Dialog_title_warning,
      FormText_text_none,
      Graphics_draw_repeating, Graphics_draw_customHTML,
      Graphics_draw_unnamed, Graphics_draw_image,
      Graphics_draw_fileAttachment, Graphics_draw_unknownControl,
      Graphics_draw_header, Graphics_draw_option_1, Graphics_draw_option_2,
      Graphics_draw_chartToSeePreview, Graphics_draw_updatingChartPreview,
      Selection_noSelection, Selection_single, Selection_multiple,
      ServiceTemplate_startNode, ServiceTemplate_endNode,
      CoachDesignCanvasController_messageDialog_title,
      CoachDesignCanvasController_messageDialog_message_1,
      CoachDesignCanvasController_messageDialog_message_2,
      ControlTypeConstants_controlType_inputText,
      ControlTypeConstants_controlType_outputText,
      ControlTypeConstants_controlType_singleSelect,
      ControlTypeConstants_controlType_multiSelect,
      ControlTypeConstants_controlType_boolean,
      ControlTypeConstants_controlType_table,
      ControlTypeConstants_controlType_customHTML,
      ControlTypeConstants_controlType_buttonGroup,
      ControlTypeConstants_controlType_dateSelector,
      ControlTypeConstants_controlType_report,
      ControlTypeConstants_controlType_userRoleInputText,
      ControlTypeConstants_controlType_documentAttachment,
      ControlTypeConstants_controlType_documentViewer,
      ControlTypeConstants_controlType_image,
      ControlTypeConstants_controlType_fileAttachment, DesignPage_design,
      DesignPage_preview, PreviewCoachPage_errorEmptyCoach,
      PreviewCoachPage_exceptionRenderHTML, CoachVariableBindingEditor_select,
      CoachVariableBindingEditor_clear,
      ControlCustomizationTabView_toolkitLabel,
      ControlCustomizationTabView_createLabelOverride,
      ControlCustomizationTabView_createControlOverride,
      FormView_transformCoachXML, ControlIdComboContentProvider_chooseAControl,
      ControlIdComboContentProvider_noLabel,
      VisibilityDataModel_dependsOnGroup,
      VisibilityDataModel_dependsOnControl,
      VisibilityDataModel_customVisibility,
      UsersRolesComboContentProvider_userAndRoles,
      UsersRolesComboContentProvider_users,
      UsersRolesComboContentProvider_roles,
      VisibilityComboContentProvider_editableFullAccess,
      VisibilityComboContentProvider_requiredFullAccess,
      VisibilityComboContentProvider_disabledReadOnlyAccess,
      VisibilityComboContentProvider_hiddenNoAccess, FormTitleShape_header,
      IntegrationDefinitionEditor_refreshParameters,
      TestIntegrationDefinitionDelegate_messageDialogWithToggle_title,
      TestIntegrationDefinitionDelegate_messageDialogWithToggle_message,
      TestIntegrationDefinitionDelegate_messageDialogWithToggle_toggleMessage,
      IntegrationDefinitionTestDialog_testButtonLabel,
      IntegrationDefinitionTestDialog_testIntegrationDefinition,
      IntegrationDefinitionTestDialog_testIntegrationDefinitionResults,
      IntegrationDefinitionTestDialog_integrationDefinitionTestResults,
      CreateIntegrationDefinitionJob_createIntegrationDefinition,
      TestIntegrationDefinitionJob_testIntegrationDefinition,
      ParametersAdapter_BPVariable,
      LoadClassMethodsJob_loadClassMethods, OrgChartMPEditor_overview, OrgChartMPEditor_addUnit,
      OrgChartMPEditor_processOrgChart,
      OrgChartMPEditor_messageDialog_title,
      OrgChartMPEditor_messageDialog_message,
      AlraNoLibraryModel_uniqueName_prefix,
      CreateNewOrgChartWizard_creatingDiagramModel,
      CreateNewOrgChartWizard_filter, ReflectionConnectorEditorView_editorName,
      CoachLayoutEditorView_editorName,
      OrgChartOverviewEditorPageView_editorName,
      ScoreboardLayoutEditorView_editorName, RuleGridModel_headerCell,
      RuleScriptRulePage_ruleConditionsIF,
      RuleScriptRulePage_actionThen,
      RuleScriptRulePage_imageCommandAdd_tooltip,
      RuleScriptRulePage_imageCommandRemove_tooltip_1,
      RuleScriptRulePage_imageCommandRemove_tooltip_2,
      RuleScriptRulePage_imageCommandUp_tooltip,
      RuleScriptRulePage_imageCommandDown_tooltip,
      RuleScriptRulePage_display_requirement,
      RuleScriptRulePage_display_action,
      PlaybackScoreboardAction_viewScoreBoards,
      PlaybackScoreboardAction_viewScoreBoard,
      PlaybackScoreboardAction_viewAllScoreBoards,
      PlaybackScoreboardsJob_playbackScoreboards,
      CreateNewScoreboardMainPage_label_layout,
      CreateNewScoreboardMainPage_label_layoutPreview,
      SOAPConnectorEditor_messageDialog_message_1,
      SOAPConnectorEditor_messageDialog_message_2,
      SOAPConnectorEditorView_editorName,
      SOAPConnectorEditorView_button_addInputHeader,
      SOAPConnectorEditorView_button_remove,
      DiscoverWSDLDataJob_discoverWSDLJob,
      DiscoverWSDLDataJob_messageDialog_title_1,
      DiscoverWSDLDataJob_messageDialog_message_1,
      DiscoverWSDLDataJob_messageDialog_title_2,
      DiscoverWSDLDataJob_messageDialog_message_2,
      DiscoverWSDLDataJob_messageDialog_title_3,
      DiscoverWSDLDataJob_messageDialog_message_3,
      GenerateTypesFromWSDLJob_generateTypesFromWSDL,
      WSRRRestClientRetrieveWSDLJob_jobName, FindServicesPage_pageName, FindServicesPage_message,
      FindServicesPage_errorMessage, FindServicesPage_text_name,
      FindServicesPage_text_availServices, FindWSRRServicesPage_pageName,
      FindWSRRServicesPage_message,
      GenerateTypesFinalResultsPage_initTitle,
      GenerateTypesFinalResultsPage_title, GenerateTypesFinalResultsPage_message,
      GenerateTypesOptionsPage_title,
      GenerateTypesOptionsPage_message,
      GenerateTypesOptionsPage_generateAllButton_text,
      GenerateTypesOptionsPage_selectOperationsLabel_text,
      GenerateTypesOptionsPage_includeRRTypesButton_text,
      GenerateTypesPreviewResultsPage_initTitle,
      GenerateTypesPreviewResultsPage_title, GenerateTypesPreviewResultsPage_message,
      GenerateTypesResultsPage_generationStarted_message,
      GenerateTypesResultsPage_generationCompleted_message,
      GenerateTypesResultsPage_generationFailed_message,
      GenerateTypesResultsPage_typesLabel_text,
      GenerateTypesResultsPage_warningLabel_text,
      GenerateTypesResultsPage_noneLabel_text,
      GenerateTypesResultsPage_typesTableModel_column_1,
      GenerateTypesResultsPage_typesTableModel_column_2,
      GenerateTypesResultsPage_typesTableModel_column_3,
      GenerateTypesResultsPage_problemsTableModel_column_1,
      GenerateTypesResultsPage_problemsTableModel_column_2,
      GenerateTypesWizard_windowTitle, OpenRegistryPage_pageName,
      OpenRegistryPage_message, OpenRegistryPage_inquiryURLLabel_text,
      OpenRegistryPage_choose_1, OpenRegistryPage_choose_2, OpenRegistryPage_label_wsrrREST,
      OpenRegistryPage_label_registryType, OpenRegistryPage_label_registryURL,
      ServiceDetails_unknown, ServiceDetails_noDescription,
      ServiceDetailsPage_pageName, ServiceDetailsPage_serviceKeyLabel_text,
      ServiceDetailsPage_wsdlURLLabel_text,
      ServiceDetailsPage_descriptionGroup_text,
      ServiceDetailsPage_updateDetails_message, UDDIFindServicesJob_jobName,
      WebServicesExplorerWizard_windowTitle,
      WebServicesExplorerWizard_errorMessage_1,
      WebServicesExplorerWizard_errorMessage_2,
      TimingIntervalBoundContentProvider_comboValues_1,
      TimingIntervalBoundContentProvider_comboValues_2,
      TimingIntervalBoundTableModel_tableColumn_1,
      TimingIntervalBoundTableModel_tableColumn_2,
      TimingIntervalBoundTableModel_tableColumn_3,
      TimingIntervalAddBoundsOperation_fillInTimingIntervalDataJob_jobName,
      LoadTrackingPointSelectorDataJob_jobName,
      TrackedFieldTypeComboContentProvider_tableColumn_1,
      TrackedFieldTypeComboContentProvider_tableColumn_2,
      TrackedFieldTypeComboContentProvider_tableColumn_3,
      LoadTrackingGroupPOJob_jobName,
      TrackingGroupAddTrackedFieldOperation_trackedField_name,
      TrackingGroupChangeTrackedFieldTypeOperation_messageDialog_message,
      UnderCoverAgentEditor_button_runNow,
      UnderCoverAgentEditor_messageDialogWithToggle_title,
      UnderCoverAgentEditor_messageDialogWithToggle_message,
      UnderCoverAgentEditor_messageDialogWithToggle_toggleMessage,
      UnderCoverAgentEditor_messageDialog_title,
      UnderCoverAgentEditor_messageDialog_message,
      UnderCoverAgentEditor_executeUCA_jobName, LoadSyncQueuesJob_loadSyncQueues,
      CreateNewUnderCoverAgentMainPage_processSelectorDisplay,
      CreateNewUnderCoverAgentMainPage_typeDisplay,
      CreateNewUnderCoverAgentMainPage_comboDisplayValues,
      VariableTypeView_button_viewXMLSchema,
      ValueInclusiveExclusiveEditor_button_inclusive,
      ValueInclusiveExclusiveEditor_button_exclusive,
      VariableType_provider_default,
      VariableType_provider_true, VariableType_provider_false,
      VariableType_provider_element, VariableType_provider_attribute,
      VariableType_provider_client, VariableType_provider_server,
      VariableType_provider_utc, VariableType_provider_unbounded,
      WSConnectorHeaderTabView_button_addInputHeader,
      WSConnectorHeaderTabView_button_remove,
      WSConnectorImplTabController_messageDialog_message,
      WSConnectorImplTabController_shellText_1,
      WSConnectorImplTabController_shellText_2,
      WSConnectorImplTabController_uriLabel,
      WSConnectorImplTabController_isProtectedLabel,
      WSConnectorImplTabController_userLabel,
      WSConnectorImplTabController_passwordLabel,
      ResourceBundleCompletions_contextInformation,
      ResourceBundleCompletions_messageDialog_title,
      ResourceBundleCompletions_messageDialog_message,
      ResourceBundleCompletions_displayString, AddKeyJob_jobName,
      AddKeyJob_messageDialog_title, AddKeyJob_messageDialog_message,
      ResourceCompletionDialog_settingDisplay_1,
      ResourceCompletionDialog_settingDisplay_2,
      ResourceCompletionDialog_settingDisplay_3,
      ResourceCompletionDialog_shellText, ResourceCompletionDialog_title,
      ResourceCompletionDialog_message,
      ChangeServiceTypeAction_convertService_jobName,
      ServiceEditor_messageDialog_title, ServiceEditor_messageDialog_message,
      AbstractServicePlaybackActionDelegate_messageDialogWithToggle_title,
      AbstractServicePlaybackActionDelegate_messageDialogWithToggle_message,
      AbstractServicePlaybackActionDelegate_messageDialogWithToggle_toggleMessage,
      AutoLayoutServiceAction_actionName,
      CreateServiceConnectionControlPointAction_actionName,
      CutOrCopyServiceItemAction_messageDialog_message_1,
      CutOrCopyServiceItemAction_messageDialog_message_2,
      CutOrCopyServiceItemAction_messageDialog_message_3,
      CutOrCopyServiceItemAction_messageDialog_message_4,
      DeleteServiceControlPointAction_actionName,
      RemoveVariableAction_actionName_1, RemoveVariableAction_actionName_2,
      RemoveVariableAction_actionName_3, RemoveVariableAction_actionName_4,
      SaveServiceAsImageActionDelegate_jobName,
      ServiceItemBreakpointAction_actionName,
      ServiceItemBreakpointConditionAction_actionName,
      TWProcessVariable_variableDescription,
      AutoLayoutServiceCommand_label,
      AutoLayoutServiceCommand_messageDialog_message,
      AutoMapServicePropertiesCommand_messageDialog_title,
      AutoMapServicePropertiesCommand_messageDialog_message,
      AutoMapServicePropertiesCommand_variableDescription,
      CreateAttachedExceptionCommand_label,
      CreateGlobalExceptionHandlerCommand_label,
      CreateNewServiceBendpointCommand_label,
      CreateServiceItemCommand_label, CreateServiceLinkCommand_connectionName,
      DeleteServiceBendpointCommand_label,
      DeleteServiceLinkCommand_label, DeleteServiceNoteCommand_label,
      MoveAttachedExceptionCommand_label,
      MoveServiceBendpointCommand_label, MoveServiceItemCommand_label,
      NudgeServiceItemCommand_label, PasteServiceItemCommand_label,
      PasteServiceItemCommand_messageDialog_message_1,
      PasteServiceItemCommand_messageDialog_message_2,
      PasteServiceItemCommand_messageDialog_warning_message_1,
      PasteServiceItemCommand_messageDialog_warning_message_2,
      PasteServiceItemCommand_messageDialog_warning_message_3,
      PasteServiceItemCommand_messageDialog_warning_message_4,
      PasteServiceItemCommand_messageDialog_warning_message_5,
      PasteServiceItemCommand_copyof,
      PasteServiceItemCommand_copyofRequestName,
      RunServiceWithTaskCommand_jobName,
      AbstractLibraryToServiceDNDCommand_initialName,
      TrackingGroupLibraryToServiceDNDCommand_jobName,
      AbstractServiceNamespace_functionDocumentation_1,
      AbstractServiceNamespace_functionDocumentation_2,
      AbstractServiceNamespace_functionDocumentation_3,
      AbstractServiceNamespace_functionDocumentation_4,
      AbstractServiceNamespace_functionDocumentation_5,
      DeleteBreakpointJob_jobName, SaveBreakpointJob_jobName,
      ServiceEPVVariablesAdapter_label,
      ServiceLocalVariablesAdapter_label,
      ServiceResourceVariablesAdapter_label,
      ServicesVariablesAdapter_label,
      ServiceVariableCollectionAdapter_label_private,
      ServiceVariableCollectionAdapter_label_input,
      ServiceVariableCollectionAdapter_label_output,
      ServiceVariableParameterAdapter_label_list,
      AEDebugEventListener_messageDialog_title,
      AEDebugEventListener_messageDialog_message,
      AEDebugEventListener_messageDialogWithToggle_title,
      AEDebugEventListener_messageDialogWithToggle_toggleMessage,
      InitBreakpoints_jobName, BreakpointConditionDialog_message,
      BreakpointConditionDialog_shellText, BreakpointsView_jobName,
      DebugServiceInstancesListView_messageDialog_title,
      DebugServiceInstancesListView_messageDialog_message,
      ExecutionStatusTokenDecorator_decorate_suffix,
      ServiceExecutionStatusPage_initialInput,
      ServiceExecutionStatusPage_messageDialog_title,
      ServiceExecutionStatusPage_messageDialog_message,
      ServiceExecutionStatusPage_instanceInDebug_input,
      ServiceExecutionStatusPage_instanceInDebug_jobName,
      ServiceExecutionStatusPage_tokenToggleAction_text,
      ServiceExecutionStatusPage_tokenToggleAction_tooltip,
      ServiceExecutionStatusPage_refreshAction_text,
      ServiceExecutionStatusPage_refreshAction_tooltip,
      ServiceVariablesEditorPageView_initGUI_button_addPrivate,
      ServiceVariablesEditorPageView_initGUI_button_addInput,
      ServiceVariablesEditorPageView_initGUI_button_addOutput,
      ServiceVariablesEditorPageView_initGUI_button_linkEpv,
      ServiceVariablesEditorPageView_initGUI_button_linkLocalization,
      ServiceVariablesEditorPageView_initGUI_button_remove,
      ServiceVariablesEditorPageView_initGUI_button_moveUp,
      ServiceVariablesEditorPageView_initGUI_button_moveDown,
      ServiceEditorPaletteFactory_controlGroup_label,
      ServiceEditorPaletteFactory_paletteSections_sections,
      ServiceEditorPaletteFactory_paletteSections_controls,
      ServiceEditorPaletteFactory_paletteVariable_label,
      CreateTrackingPointCommand_jobName,
      EmbeddedSccriptHyperlinkEditor_linkText,
      EmbeddedSccriptHyperlinkEditor_button_label_1,
      EmbeddedSccriptHyperlinkEditor_button_label_2,
      EmbeddedSccriptHyperlinkEditor_messageDialog_title,
      EmbeddedSccriptHyperlinkEditor_messageDialog_message,
      EmbeddedSccriptHyperlinkEditor_shellText,
      LineTabController_messageDialogWithToggle_title,
      LineTabController_messageDialogWithToggle_message,
      LineTabController_messageDialogWithToggle_toggleMessage,
      TaskModificationDecorator_decorateText_enabled,
      TaskModificationDecorator_decorateText_disabled,
      TaskModificationDecorator_decorateText_unknownObject,
      ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_minutes,
      ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_hours,
      ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_days,
      ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_months,
      ModifyTaskDueDateOptionComboContentProvider_comboValues_userToChoose,
      ModifyTaskDueDateOptionComboContentProvider_comboValues_dueIn,
      ModifyTaskDueDateOptionComboContentProvider_comboValues_specificDate,
      ModifyTaskNarrativeOptionComboContentProvider_comboValues_prefix,
      ModifyTaskNarrativeOptionComboContentProvider_comboValues_replace,
      ModifyTaskStatusComboContentProvider_comboValues_new,
      ModifyTaskStatusComboContentProvider_comboValues_received,
      ModifyTaskStatusComboContentProvider_comboValues_actioned,
      ModifyTaskStatusComboContentProvider_comboValues_closed,
      ModifyTaskStatusComboContentProvider_comboValues_special,
      ModifyTaskStatusComboContentProvider_comboValues_deleted,
      ModifyTaskSubjectOptionComboContentProvider_comboValues_prefix,
      ModifyTaskSubjectOptionComboContentProvider_comboValues_postfix,
      ModifyTaskSubjectOptionComboContentProvider_comboValues_replace,
      DueDateModification_label_userToChoose,
      DueDateModification_label_dueIn, DueDateModification_label_specific,
      DueDateModification_label_dueDate, NarrativeModification_label_narrative,
      PriorityModification_label_priority,
      PriorityModification_label_custom, ReassignModification_label_reassign,
      StatusModification_label_status, SubjectModification_label_subject,
      NestedServiceMappingTabView_tooltip_1,
      NestedServiceMappingTabView_tooltip_2,
      ParameterMappingLabelEditor_mapModel_listOf,
      SendTaskImplTabView_addFileLink_tooltip,
      SendTaskActionComboContentsProvider_comboValues_createNew,
      SendTaskActionComboContentsProvider_comboValues_reply,
      SendTaskActionComboContentsProvider_comboValues_forward,
      SendTaskActionComboContentsProvider_comboValues_manuallyForward,
      SendTaskDueDateEditor_comboValues_months,
      SendTaskDueDateEditor_comboValues_days,
      SendTaskDueDateEditor_comboValues_hours,
      SendTaskDueDateEditor_comboValues_minutes,
      SendTaskDueDateEditor_optionStrings_1,
      SendTaskDueDateEditor_optionStrings_2,
      SendTaskDueDateEditor_optionStrings_3,
      VariableTool_listSelectedDescription,
      CreateNewAjaxServiceMainPage_newText,
      CreateNewBackgroundServiceMainPage_newText,
      CreateNewHumanServiceMainPage_newText,
      CreateNewIntegrationServiceMainPage_newText,
      CreateNewRuleServiceMainPage_newText,
      BPDAttachServiceAction_wizardDialog_shellText,
      BPDAttachServiceCommand_coachName,
      BPDAttachServiceParametersPage_pageName,
      BPDAttachServiceParametersPage_title, BPDAttachServiceParametersPage_message,
      BPDAttachServiceSetupPage_pageName,
      BPDAttachServiceSetupPage_button_serviceTypeHuman_text,
      BPDAttachServiceSetupPage_button_serviceTypeHuman_tooltip,
      BPDAttachServiceSetupPage_button_serviceTypeRule_text,
      BPDAttachServiceSetupPage_button_serviceTypeRule_tooltip,
      BPDAttachServiceSetupPage_button_serviceTypeSystem_text,
      BPDAttachServiceSetupPage_button_serviceTypeSystem_tooltip,
      BPDAttachServiceSetupPage_button_serviceNew_text,
      BPDAttachServiceSetupPage_button_oldService_text,
      BPDAttachServiceSetupPage_processSelectorEditor_displayName,
      BPDAttachServiceSetupPage_activityEditor_displayName,
      BPDAttachServiceSetupPage_nameEditor_displayName,
      BPDAttachServiceSetupPage_group1_text,
      BPDAttachServiceSetupPage_group2_text, BPDAttachServiceSetupPage_title,
      BPDAttachServiceSetupPage_message, BPDAttachServiceWizard_windowTitle,
      ChartDisplayEditor_jobName,
      CreateNewIntegrationDefinitionMainPage_displayName,
      LoadServiceJob_jobName, SaveServiceJob_jobName,
      RemoveServiceJob_jobName, service_subprocess_displayname,
      service_subporcess_tooltip, service_rulesubprocess_displayname,
      service_rulesubprocess_tooltip, service_coach_displayname,
      service_coach_tooltip, service_coachform_displayname,
      service_coachform_tooltip, service_integrationpoint_displayname,
      service_integrationpoint_tooltip, service_serverscript_displayname,
      service_serverscript_tooltip, service_rulescript_displayname,
      service_rulescript_tooltip, service_browserscript_displayname,
      service_browserscript_tooltip, service_sendtask_displayname,
      service_sendtask_tooltip, service_modifytask_displayname,
      service_modifytask_tooltip, service_switch_displayname,
      service_switch_tooltip, service_exitpoint_displayname,
      service_exitpoint_tooltip, service_exception_displayname,
      service_exception_tooltip, service_invokeuca_displayname,
      service_invokeuca_tooltip, service_sendalert_displayname,
      service_sendalert_tooltip, service_sendalertv1_displayname,
      service_sendalertv1_tooltip, service_trackingpoint_displayname,
      service_trackingpoint_tooltip, service_globalexception_displayname,
      service_globalexception_tooltip, service_wizard_createnew_label_template,
      service_wizard_createnew_label_description,
      service_template_basicTemplate_name,
      service_palette_selectionTool_label,
      service_palette_selectionTool_description,
      service_palette_marqueeTool_label,
      service_palette_marqueeTool_description,
      service_palette_sequenceFlow_label,
      service_palette_sequenceFlow_description,
      ServiceModelerPlugin_service_started_from_ae_switch_perspective_to_inspector,
      ServiceModelerPlugin_service_started_not_from_ae_switch_perspective_to_inspector,
      BreakpointsView_actions_refresh_name,
      BreakpointsView_actions_refresh_tooltip,
      BreakpointsView_actions_updateCondition_name,
      BreakpointsView_actions_updateCondition_tooltip,
      BreakpointConditionDialog_title, CreateAlertCommand_noAlertTypes,
      CreateAlertCommand_noAlertSeverities,
      service_GlobalExceptionHandler_name, service_note_displayname, service_note_tooltip,
      CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_Title,
      CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_invalidId,
      CoachDesigner_ControlIdentifierInputDialog_ValidationErrorDialog_notUniqueId,
      CoachDesigner_XmlParsingErrorMessage,
      CoachDesigner_ControlIdentifierEditor_ChangeButton_Text,
      CoachDesigner_ControlIdentifierInputDialog_Title,
      CoachDesigner_ControlIdentifierInputDialog_Message,
      UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Every,
      UndercoverAgent_Dialog_ScheduleType_TimeElapsed_First,
      UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Last, Day_1, Day_2,
      Day_3, Day_4, Day_5, Day_6, Day_7, Hour_1, Hour_2, Hour_3, Hour_4,
      Hour_5, Hour_6, Hour_7, Hour_8, Hour_9, Hour_10, Hour_11, Hour_12,
      Hour_13, Hour_14, Hour_15, Hour_16, Hour_17, Hour_18, Hour_19, Hour_20,
      Hour_21, Hour_22, Hour_23, Hour_24, Minute_0, Minute_5, Minute_10,
      Minute_15, Minute_20, Minute_25, Minute_30, Minute_35, Minute_40,
      Minute_45, Minute_50, Minute_55, Month_1, Month_2, Month_3, Month_4,
      Month_5, Month_6, Month_7, Month_8, Month_9, Month_10, Month_11,
      Month_12, UndercoverAgent_Dialog_AsyncQueue,
      WSConnectorMappingTabView_processAutoMapInputParameters,
      WSConnectorMappingTabView_processAutoMapOutputParameters,
      JavaConnectorAutoMapDialog_Title,
      JavaConnectorAutoMapDialog_CanNotMapVarsMessage,
      JavaConnectorAutoMapDialog_DidNotFindVarsMessage,
      WSConnectorAutoMapDialog_Title,
      WSConnectorAutoMapDialog_CanNotMapVarsMessage,
      WSConnectorAutoMapDialog_DidNotFindVarsMessage,
      JavaConnectorMappingTabView_processAutoMapInputParameters,
      JavaConnectorMappingTabView_processAutoMapOutputParameters,
      ConnectionTypeConstants_twConnectionString,
      ConnectionTypeConstants_ICIConnectionString,
      DocumentViewerConnectionTypeConstants_twConnectionString,
      DocumentViewerConnectionTypeConstants_ICIConnectionString,
      DocumentViewerConnectionTypeConstants_URLConnectionString,
      DocumentViewerPresentationTab_displayDocuments,
      DocumentViewerPresentationTab_connectionType,
      DocumentViewerPresentationTab_displayDocumentsWLE,
      DocumentViewerPresentationTab_displayDocumentsECM,
      DocumentViewerPresentationTab_displayDocumentsURL,
      DocumentViewerPresentationTab_url, AssociationTypeConstants_noneString,
      AssociationTypeConstants_documentListString, TabController_none,
      TabController_ajaxService, TabController_listVariable,
      CoachTemplate_One_Column_with_Title, CoachTemplate_One_Column,
      CoachTemplate_Two_Column, CoachTemplate_Three_Column,
      CoachTemplate_Button_Group, CoachTemplate_Text,
      CoachTemplate_Text_Area, CoachTemplate_Output_Text,
      CoachTemplate_Combo_Box, CoachTemplate_List, CoachTemplate_Dual_List,
      CoachTemplate_Date_Selector, CoachTemplate_Check_Box,
      CoachTemplate_Radio_Buttons, CoachTemplate_Table, CoachTemplate_Label,
      CoachTemplate_Custom_HTML, CoachTemplate_Report,
      CoachTemplate_Document_Attachment, CoachTemplate_Document_Viewer,
      CoachTemplate_Image, CoachTemplate_File_Attachment, ButtonGroup_documentation,
      ButtonGroup_groupLabel, ButtonGroup_buttonLabel, TextArea_documentation,
      TextArea_label, Table_documentation, Report_documentation,
      Label_documentation, Label_label, Image_documentation, Image_label,
      DualList_documentation, DualList_label, CustomHTML_documentation,
      CustomHTML_labelContent, Text_documentation, Text_label,
      RadioButtons0_documentation, RadioButtons0_label, OutputText_documentation,
      OutputText_label, List_documentation, List_Label,
      FileAttachment_documentation, FileAttachment_label,
      DocumentAttachment_documentation, DocumentAttachment_label,
      DocumentViewer_documentation, DocumentViewer_label,
      DateSelector_documentation, DateSelector_label, Combo_documentation,
      Combo_label, Checkbox0_documentation, Checkbox0_label,
      Section_OneColumn_documentation, Section_OneColumn_documentation_title,
      Section_OneColumn_title, Section_OneColumn_heading,
      Section_ThreeColumn_documentation, Section_ThreeColumn_title,
      Section_TwoColumn_documentation, Section_TwoColumn_title,
      InitialCoach_button_OK, InitialCoach_button_cancel, InitialCoach_title,
      mockups_widgetStyle,
      mockups_details, mockups_horizontal, mockups_attachedService,
      mockups_binding, mockups_useDefault, mockups_defaultValue,
      mockups_script, mockups_enabled, mockups_layout, mockups_value,
      mockups_type, mockups_discovery, mockups_attachedAjaxService,
      BooleanChoicePresentationTab_widgetType,
      BooleanChoicePresentationTab_trueDisplayValue,
      BooleanChoicePresentationTab_falseDisplayValue,
      BooleanChoicePresentationTab_comboDisplayValues,
      BooleanChoicePresentationTab_displayValues, ButtonGroupPresentationTab_buttons,
      ButtonGroupPresentationTab_alignment,
      ButtonGroupPresentationTab_buttonDetails,
      ButtonGroupPresentationTab_buttonId, ButtonGroupPresentationTab_label,
      ButtonGroupPresentationTab_isCancel,
      ButtonGroupPresentationTab_createflow,
      ButtonGroupPresentationTab_validationScript,
      ButtonGroupPresentationTab_submitExpression,
      ButtonGroupPresentationTab_style, ControlCustomizationTab_override,
      ControlCustomizationTab_classDetails, ControlCustomizationTab_classname,
      ControlCustomizationTab_attributeDetails,
      ControlCustomizationTab_buttonAddClass,
      ControlCustomizationTab_buttonAddAttribute,
      ControlEventsTab_events, ControlEventsTab_eventDetails,
      ControlEventsTab_addEvent, ControlEventsTab_event,
      ControlImplementationTab_visibility,
      ControlImplementationTab_overrideParentVisibility,
      ControlImplementationTab_defaultVisibility,
      ControlImplementationTab_overrideDefault,
      ControlImplementationTab_customVisibility,
      ControlImplementationTab_controlDependentVisibility,
      ControlImplementationTab_control, ControlImplementationTab_operator,
      ControlImplementationTab_groupDependentVisibility,
      ControlImplementationTab_group,
      ControlImplementationTab_comboDisplayValues,
      ControlImplementationTab_buttonAddRole,
      ControlImplementationTab_buttonAddDependent,
      ControlImplementationTab_buttonAddCustom,
      ControlImplementationTab_test_text, CustomHtmlPresentationTab_customHTML,
      CustomHtmlPresentationTab_hTML, DateSelectorPresentationTab_dateFormatting,
      DateSelectorPresentationTab_dateFormatWhenBoundToStringType,
      DateSelectorPresentationTab_comboDisplayValues,
      DocumentAttachmentPresentationTab_displayDocuments,
      DocumentAttachmentPresentationTab_associatedwithProcessInstance,
      DocumentAttachmentPresentationTab_allDocumentsMatching,
      DocumentAttachmentPresentationTab_uploadDocuments,
      DocumentAttachmentPresentationTab_defaultName,
      DocumentAttachmentPresentationTab_userEditable,
      DocumentAttachmentPresentationTab_addProperties,
      DocumentAttachmentPresentationTab_hideinPortal,
      DocumentAttachmentPresentationTab_radioDisplayValues,
      DocumentAttachmentPresentationTab_remoteDisplayDocuments,
      DocumentAttachmentPresentationTab_itemClassName,
      DocumentAttachmentPresentationTab_displayValue,
      DocumentAttachmentPresentationTab_filterValue,
      DocumentAttachmentPresentationTab_displayColumns,
      DocumentAttachmentPresentationTab_remoteAllDocumentsMatching,
      DocumentAttachmentPresentationTab_remoteRadioDisplayValues,
      DocumentAttachmentPresentationTab_remoteAdvanced,
      DocumentAttachmentPresentationTab_maxResultSize,
      FileAttachmentPresentationTab_attachment,
      FileAttachmentPresentationTab_file, FileAttachmentPresentationTab_linkText,
      Form_title, Form_xSLTransformOverride, Form_cSSOverride,
      Form_includeJSFile, FormCssTab_cSS, FormCssTab_css,
      ImagePresentationTab_image, ImagePresentationTab_alternativetext,
      InputControlPresentationTab_ofRows, InputControlPresentationTab_format,
      InputControlPresentationTab_maximumlength,
      InputControlPresentationTab_dynamicTypeAheadBinding,
      LabeledControlControlTab_labelVisible, LabeledControlControlTab_label,
      LabeledControlControlTab_controlId, LabeledControlControlTab_controlType,
      LabeledControlControlTab_colspan, LabeledControlControlTab_rowspan,
      LabeledControlControlTab_connectionType,
      LabeledControlControlTab_associationType,
      LabeledControlControlTab_associationControl,
      LabeledCustomHtmlPresentationTab_customHTML,
      LabeledCustomHtmlPresentationTab_hTML, MultiSelectPresentationTab_widgetType,
      MultiSelectPresentationTab_ofRows, MultiSelectPresentationTab_orientation,
      MultiSelectPresentationTab_manualSecondaryData,
      MultiSelectPresentationTab_dynamicSecondaryData,
      MultiSelectPresentationTab_hasDynamicBinding,
      MultiSelectPresentationTab_dynamicBinding,
      MultiSelectPresentationTab_dynamicBindingValue,
      MultiSelectPresentationTab_dynamicBindingDisplay,
      MultiSelectPresentationTab_comboDisplayValues_1,
      MultiSelectPresentationTab_displayValues,
      MultiSelectPresentationTab_comboDisplayValues_2,
      OutputTextPresentationTab_format, OutputTextPresentationTab_dynamicData,
      OutputTextPresentationTab_basedon,
      OutputTextPresentationTab_chooseControlasInput,
      OutputTextPresentationTab_radioDisplayValues,
      ReportPresentationTab_reportSettings, ReportPresentationTab_report,
      ReportPresentationTab_pageToDisplay,
      ReportPresentationTab_filterParameters, Section_titleVisible,
      Section_title, Section_sectionId, Section_ofColumns,
      Section_headingVisible, Section_heading,
      SectionColumnsTab_columns, SectionColumnsTab_columnProperties,
      SectionColumnsTab_columnWidth, SectionColumnsTab_tableOverride,
      SectionColumnsTab_border, SectionColumnsTab_cellpadding,
      SectionColumnsTab_cellspacing,
      SectionCustomizationTab_override,
      SectionCustomizationTab_classDetails,
      SectionCustomizationTab_classname,
      SectionCustomizationTab_attributeDetails,
      SectionCustomizationTab_buttonAddClass,
      SectionCustomizationTab_buttonAddAttribute,
      SingleSelectPresentationTab_widgetType,
      SingleSelectPresentationTab_ofRows,
      SingleSelectPresentationTab_orientation,
      SingleSelectPresentationTab_manualData,
      SingleSelectPresentationTab_dynamicData,
      SingleSelectPresentationTab_basedon,
      SingleSelectPresentationTab_chooseControlasInput,
      SingleSelectPresentationTab_hasDynamicBinding,
      SingleSelectPresentationTab_dynamicBinding,
      SingleSelectPresentationTab_dynamicBindingValue,
      SingleSelectPresentationTab_dynamicBindingDisplay,
      SingleSelectPresentationTab_comboDisplayValues_1,
      SingleSelectPresentationTab_displayValues,
      SingleSelectPresentationTab_comboDisplayValues_2,
      SingleSelectPresentationTab_radioDisplayValues,
      TablePresentationTab_selectionType,
      TablePresentationTab_showSelectionColumn,
      TablePresentationTab_showAddControl,
      TablePresentationTab_showDeleteControl,
      TablePresentationTab_showEditControl,
      TablePresentationTab_dataRetrieval,
      TablePresentationTab_executeSQL, TablePresentationTab_reload,
      TablePresentationTab_dataSource, TablePresentationTab_sQL,
      TablePresentationTab_dynamicData,
      TablePresentationTab_basedon,
      TablePresentationTab_chooseControlasInput,
      TablePresentationTab_radioDisplayValues,
      UserRoleInputControlPresentationTab_scope,
      UserRoleInputControlPresentationTab_filter, CoachLayoutEditor_gUID,
      CoachLayoutEditor_uRL, CoachV1EditorPage_pageTitle,
      CoachV1EditorPage_navigation, CoachV1EditorPage_content,
      CoachV1EditorPage_buttons, CoachV1EditorPage_contentDetails,
      CoachV1EditorPage_data, CoachV1EditorPage_buttonDetails,
      CoachV1EditorPage_label, CoachV1EditorPage_hint, CoachV1EditorPage_text,
      CoachV1EditorPage_defaultRequiredText,
      CoachV1EditorPage_comboDisplayValues, ExceptionDetailsTab_exceptionDetails,
      ExceptionDetailsTab_message, ExposedProcessValueEditor_feedbackE_mailContact,
      ExposedProcessValueEditor_externalDescription,
      ExposedProcessValueEditor_exposedProcessValueVariables,
      ExposedProcessValueEditor_variables,
      ExposedProcessValueEditor_variableDetails,
      ExposedProcessValueEditor_externalName,
      ExposedProcessValueEditor_variableName,
      ExposedProcessValueEditor_in_ProgressTasksUseNewValues,
      ExposedProcessValueEditor_variableType,
      ExposedProcessValueEditor_exposing, ExposedProcessValueEditor_exposedto,
      ICImplTab_attachedIntegrationDefinition,
      IntegrationDefinitionEditor_connector,
      IntegrationDefinitionEditor_description,
      IntegrationDefinitionEditor_usage_text,
      IntegrationDefinitionEditor_refresh_text,
      IntegrationDefinitionEditor_test_text,
      InvokeUCAImplTab_attachedUndercoverAgent,
      JavaConnectorDefTab_javaClass, JavaConnectorDefTab_method,
      JavaConnectorDefTab_translateJavaBeans, LineTab_nameVisible,
      LineTab_endStateBinding, LineTab_showEndState,
      ModifyTaskModificationsTab_taskModifications,
      ModifyTaskModificationsTab_useOtherTask,
      ModifyTaskModificationsTab_otherTaskID,
      ModifyTaskModificationsTab_modifyStatus,
      ModifyTaskModificationsTab_newStatus,
      ModifyTaskModificationsTab_priorityStatus,
      ModifyTaskModificationsTab_newPriority,
      ModifyTaskModificationsTab_modifySubject,
      ModifyTaskModificationsTab_subjectModificationOptions,
      ModifyTaskModificationsTab_subject,
      ModifyTaskModificationsTab_modifyNarrative,
      ModifyTaskModificationsTab_narrativeModificationOptions,
      ModifyTaskModificationsTab_narrative,
      ModifyTaskModificationsTab_reassignTask,
      ModifyTaskModificationsTab_reassignTo,
      ModifyTaskModificationsTab_dueDate,
      ModifyTaskModificationsTab_dueDateOption,
      ModifyTaskModificationsTab_incrementQuantity,
      ModifyTaskModificationsTab_incrementType,
      ModifyTaskModificationsTab_specificDate,
      ModifyTaskModificationsTab_timeSchedule,
      ModifyTaskModificationsTab_timezone,
      ModifyTaskModificationsTab_holidaySchedule,
      ModifyTaskModificationsTab_ignoreExceptionsonConflict,
      NestedServiceImplTab_attachedNestedService,
      NewAlertImplTab_header, NewAlertImplTab_sendTo,
      NewAlertImplTab_priority, NewAlertImplTab_message,
      NewAlertImplTab_subject, OrgChartOverviewEditorPage_gUID,
      PrePostTab_pre_executionAssignments,
      PrePostTab_pre, PrePostTab_post_executionAssignments,
      PrePostTab_post, ReflectionConnectorEditor_usage,
      ReflectionConnectorEditor_compatibilityMode, ReflectionConnectorEditor_javaClass,
      ReflectionConnectorEditor_usage_text,
      ScoreboardEditor_scoreBoardtitle,
      ScoreboardEditor_scoreBoardLayout, ScoreboardEditor_layoutPreview,
      ScoreboardEditor_reports, ScoreboardEditor_reporttitle,
      ScoreboardEditor_exposing, ScoreboardEditor_exposedto,
      ScoreboardLayoutEditor_gUID, ScoreboardLayoutEditor_reportCount,
      ScoreboardLayoutEditor_imageURL, ScoreboardLayoutEditor_hTML,
      SendTaskImplTab_taskHeader, SendTaskImplTab_action,
      SendTaskImplTab_sendTo, SendTaskImplTab_subject,
      SendTaskImplTab_message, SendTaskImplTab_prioritySettings,
      SendTaskImplTab_priority, SendTaskImplTab_dueDate,
      SendTaskImplTab_ignoreExceptionsonConflict, SendTaskImplTab_otherSettings,
      SendTaskImplTab_sendOtherTask, SendTaskImplTab_otherTaskID,
      SendTaskImplTab_fileAttachments, ServiceNoteTab_text,
      ServiceOverviewEditorPage_systemName,
      ServiceOverviewEditorPage_background_UCA_Service,
      ServiceOverviewEditorPage_isTransactional,
      ServiceOverviewEditorPage_enableTracking,
      ServiceOverviewEditorPage_exposing,
      ServiceOverviewEditorPage_exposedto, ServiceOverviewEditorPage_exposedAs,
      ExposedTypeProvider_adminService, ExposedTypeProvider_startableService,
      ExposedTypeProvider_processAppPage, ExposedTypeProvider_url,
      ServiceVariablesEditorPage_variables,
      ServiceVariablesEditorPage_isList, ServiceVariablesEditorPage_variableType,
      ServiceVariablesEditorPage_hasDefault,
      ServiceVariablesEditorPage_exposedProcessValue,
      ServiceVariablesEditorPage_resourceBundle, SOAPConnectorEditor_usage,
      SOAPConnectorEditor_wSDLURI, SOAPConnectorEditor_protectedWSDL,
      SOAPConnectorEditor_username, SOAPConnectorEditor_password,
      SOAPConnectorEditor_lombardiParameterName,
      SOAPConnectorEditor_webServiceParameterName,
      SOAPConnectorEditor_webServiceType,
      SOAPConnectorEditor_headerDetails, SOAPConnectorEditor_actor,
      SOAPConnectorEditor_mustunderstand, SOAPConnectorEditor_usescript,
      SOAPConnectorEditor_runtime, SOAPConnectorEditor_overrideEndpointAddress,
      SOAPConnectorEditor_endpointAddressURL,
      SOAPConnectorEditor_wSSecurity, SOAPConnectorEditor_authentication,
      SOAPConnectorEditor_clientcertificatealias,
      SOAPConnectorEditor_signrequest,
      SOAPConnectorEditor_expectencryptedresponse,
      SOAPConnectorEditor_servercertificatealias,
      SOAPConnectorEditor_encryptrequest,
      SOAPConnectorEditor_expectsignedresponse,
      SOAPConnectorEditor_SAMLissuercertificatealias,
      SOAPConnectorEditor_SAMLIssuer,
      SOAPConnectorEditor_SAMLUseContextSubjectName,
      SOAPConnectorEditor_SAMLSubjectName,
      SOAPConnectorEditor_SAMLSubjectQualifier,
      SOAPConnectorEditor_SAMLAuthenticationMethod,
      SOAPConnectorEditor_SAMLConfirmationMethod, SOAPConnectorEditor_usageText,
      SOAPConnectorEditor_comboDisplayValues, SwitchImplementationTab_decisions,
      TimingIntervalEditor_performanceDataWarehouse,
      TimingIntervalEditor_performanceDataWarehouseID,
      TimingIntervalEditor_startPoints,
      TimingIntervalEditor_calculationBound,
      TimingIntervalEditor_startingTrackingPointBounds,
      TimingIntervalEditor_endPoints,
      TimingIntervalEditor_endingTrackingPointBounds,
      TrackingGroupEditor_performanceDataWarehouseID_1,
      TrackingGroupEditor_trackedFields,
      TrackingGroupEditor_trackedFieldDetails,
      TrackingGroupEditor_performanceDataWarehouseID_2,
      TrackingPointImplTab_trackingGroup, TrackingPointImplTab_trackedFields,
      TrackingPointImplTab_advanced,
      TrackingPointImplTab_performanceDataWarehouseID,
      TrackingPointImplTab_associatetrackedfieldswithothertask,
      UnderCoverAgentEditor_scheduler,
      UnderCoverAgentEditor_scheduleType,
      UnderCoverAgentEditor_queueName,
      UnderCoverAgentEditor_parameterMapping,
      UnderCoverAgentEditor_event, UnderCoverAgentEditor_eventMessage,
      UnderCoverAgentEditor_timeSchedule,
      UnderCoverAgentEditor_whenshouldtheUndercoverAgentbeactivated,
      UnderCoverAgentEditor_displayValues,
      VariableTypeEditor_definitionType, VariableTypeEditor_parameterProperties,
      VariableTypeEditor_isList, VariableTypeEditor_variableType,
      VariableTypeEditor_simpleType, VariableTypeEditor_errorMessage,
      VariableTypeEditor_stringValidation, VariableTypeEditor_lengthRestriction,
      VariableTypeEditor_fixedLength, VariableTypeEditor_minLength,
      VariableTypeEditor_maxLength, VariableTypeEditor_regularExpression,
      VariableTypeEditor_integerValidation, VariableTypeEditor_minimum,
      VariableTypeEditor_maximum, VariableTypeEditor_precision,
      VariableTypeEditor_decimalValidation, VariableTypeEditor_scale,
      VariableTypeEditor_dateValidation, VariableTypeEditor_format,
      VariableTypeEditor_timeValidation, VariableTypeEditor_selectionValidation,
      VariableTypeEditor_options, VariableTypeEditor_advancedProperties,
      VariableTypeEditor_excludefromXML, VariableTypeEditor_anonymousType,
      VariableTypeEditor_typeName, VariableTypeEditor_namespace,
      VariableTypeEditor_elementName, VariableTypeEditor_elementNamespace,
      VariableTypeEditor_baseTypeName,
      VariableTypeEditor_advancedParameterProperties,
      VariableTypeEditor_nodeType, VariableTypeEditor_typeNamespace,
      VariableTypeEditor_minOccurs, VariableTypeEditor_maxOccurs,
      VariableTypeEditor_nillable, VariableTypeEditor_order,
      VariableTypeEditor_wrapList, VariableTypeEditor_anonymousListType,
      VariableTypeEditor_listTypeName, VariableTypeEditor_listItemName,
      VariableTypeEditor_timeZone, VariableTypeEditor_comboDisplayValues_1,
      VariableTypeEditor_comboDisplayValues_2,
      VariableTypeEditor_comboDisplayValues_3, VariableTypeEditor_xmlTypeDesc_text,
      VariableTypeEditor_xmlFieldDesc_text, WebServiceEditor_webServiceDefinitionUsage,
      WebServiceEditor_protected, WebServiceEditor_wSDLURI,
      WebServiceEditor_operations, WebServiceEditor_operationDetail,
      WebServiceEditor_operationName, WebServiceEditor_usage_text,
      WSConnectorHeaderTab_webServiceType,
      WSConnectorHeaderTab_headerDetails, WSConnectorHeaderTab_actor,
      WSConnectorHeaderTab_lombardiParamName,
      WSConnectorHeaderTab_defaultValue,
      WSConnectorHeaderTab_webServiceParamName,
      WSConnectorHeaderTab_mustUnderstand, WSConnectorHeaderTab_useScript,
      WSConnectorImplTab_wSDLURI, WSConnectorImplTab_protectedWSDL,
      WSConnectorImplTab_username, WSConnectorImplTab_password,
      WSConnectorImplTab_operations,
      WSConnectorImplTab_overrideEndpointAddress,
      WSConnectorImplTab_endpointAddressURL, WSConnectorSecurityTab_wSSecurity,
      WSConnectorSecurityTab_authentication,
      WSConnectorSecurityTab_username, WSConnectorSecurityTab_password,
      WSConnectorSecurityTab_clientcertificatealias,
      WSConnectorSecurityTab_signrequest,
      WSConnectorSecurityTab_expectencryptedresponse,
      WSConnectorSecurityTab_servercertificatealias,
      WSConnectorSecurityTab_encryptrequest,
      WSConnectorSecurityTab_expectsignedresponse,
      WSConnectorSecurityTab_SAMLissuercertificatealias,
      WSConnectorSecurityTab_SAMLIssuer,
      WSConnectorSecurityTab_SAMLUseContextSubjectName,
      WSConnectorSecurityTab_SAMLSubjectName,
      WSConnectorSecurityTab_SAMLSubjectQualifier,
      WSConnectorSecurityTab_SAMLAuthenticationMethod,
      WSConnectorSecurityTab_SAMLConfirmationMethod,
      WSConnectorSecurityTab_comboDisplayValues,
      DocumentAttachmentConnectionTab_connectionProperties,
      DocumentAttachmentConnectionTab_url,
      DocumentAttachmentConnectionTab_repositoryID,
      DocumentAttachmentConnectionTab_username,
      DocumentAttachmentConnectionTab_password, ILOGConnectorImplTab_server,
      ILOGConnectorImplTab_soapPort, ILOGConnectorImplTab_jmxUsername,
      ILOGConnectorImplTab_jmxPassword, ILOGConnectorImplTab_rule,
      ILOGConnectorImplTab_ruleApp, ILOGConnectorImplTab_ruleset,
      ILOGConnectorImplTab_version, ILOGConnectorImplTab_buttonConnectQuery,
      ILOGConnectorImplTab_latestVersion, ILOGConnectorImplTab_invalidServer,
      ILOGConnectorImplTab_invalidSoapPort, ILOGConnectorImplTab_invalidRulePath,
      ILOGRulesetsJob_getRulesetsJob, APIDoc_resource_ns_desc,
      WSRRRegistry_FailedToConnect, OpenRegistryPage_ISProtected, 
      OpenRegistryPage_UserName,
      OpenRegistryPage_Password, FindWSRRServicesPage_QueryWSDLService,
      FindWSRRServicesPage_NoResults, FindWSRRServices_FailedToQuery, 
      WSRRRegistry_FailedToConnectSecured, 
      ServiceType_REGULAR, ServiceType_RULE,
      ServiceType_AJAX, ServiceType_HUMAN, ServiceType_INTEGRATION,
      ServiceType_INSTALLATION, ServiceType_BACKGROUND, ButtonGroupPresentationTab_alignment_comboChoice,
      LoginDialog_title, LoginDialog_userName, LoginDialog_password, RepositoryView_snapshots,
      DesignerActionBarAdvisor_file, DesignerActionBarAdvisor_help, DesignerActionBarAdvisor_window, DesignerActionBarAdvisor_openPerspective, DesignerActionBarAdvisor_new;

    // Fills the fields above from the message bundle
    static {
        // Runs once, the first time the class is initialized, after all the field declarations
        // above. No field has an initializer, and none should gain one: an initializer runs
        // earlier in textual order, so this call would overwrite it. For each field, NLS takes the
        // value from the most specific locale file that defines the key and falls back to the base
        // file. A field whose key appears in no file gets the NLS missing-message text naming the
        // key, so no field stays null.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

  /**
   * Looks up a message by its field name, for callers that hold the name only as a string. It
   * reads the declared field of exactly that name, matching case, and otherwise hands back the
   * name it was given. An unknown name therefore yields the name itself, not an exception. No
   * formatting is done and the bundle is not read again.
   */
  public static String getString(String fieldName) {
      // Only Messages itself is searched. getDeclaredField ignores fields inherited from NLS but
      // does find the private BUNDLE_NAME, so getString("BUNDLE_NAME") returns the bundle name.
      Class<?> clazz = Messages.class;
      // The catch covers NoSuchFieldException for unknown names. It also covers the
      // NullPointerException from a null name, in which case the fallback returns null. A
      // ClassCastException from a non-String field would be caught too, though every declared
      // field is a String.
      try {
          // get the field and return it
          Field field = clazz.getDeclaredField(fieldName);
          // field.get(null) works because the field is static, so no receiver is needed. The value
          // is the one NLS stored, because calling getString completes class initialization first.
          // For example, getString("Button_label_ok") returns the same string as reading
          // Messages.Button_label_ok.
          return (String)field.get(null);
      } catch (Exception e) {
          // unknown key: fall back to the key itself
          return fieldName;
      }
  }
    
}
