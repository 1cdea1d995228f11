/*
 * Central table of fixed keys and a few typed values, with no logic, state or required call order.
 * The keys sit in nested holder classes named for forwards, form beans, session and request
 * attributes, messages and application settings. Callers read them by qualified name, such as
 * Constants.FormBeans.CallService.INPUT. Every String and long field here is a compile-time
 * constant, so the compiler copies its value into each class that reads it, and changing a value
 * means recompiling those readers. DEFAULT_LOCALE is the one field that is an object built when
 * its holder class is initialized.
 */
package com.alvilin.portal.struts;

import java.util.Locale;

/**
 * Outer namespace only: the class is final and its constructor is private, so it can be neither
 * subclassed nor instantiated, and every value below is reached through a static nested class.
 */
public final class Constants {
	private Constants() {
		// private constructor to prevent instantiation!
	}
	
	/**
	 * Outcome names kept as plain strings. Most of them are upper-case words equal to their own
	 * constant name (SUCCESS holds "SUCCESS"), so the constant and the literal are interchangeable
	 * when they are compared with equals.
	 */
	public static final class Forwards {
		private Forwards() {
			// private constructor to prevent instantiation!
		}
		public static final String WELCOME = "WELCOME";
		
		/**
		 * These two break the pattern of this holder: their values are lower-case and dotted
		 * rather than equal to the field name, so any lookup has to match the dotted string
		 * exactly.
		 */
		public static final String WELCOME_WEBSPHERE = "logoff.websphere";
		public static final String WELCOME_JBOSS = "logoff.jboss";
		
		public static final String LOGIN = "LOGIN";
		
		/** Login required to access a protected resource. */
		public static final String LOGIN_PROTECTED = "LOGIN_PROTECTED";
		public static final String SUCCESS = "SUCCESS";
		public static final String NOT_AUTHORIZED = "NOT_AUTHORIZED";
		public static final String FAILURE = "FAILURE";
		/**
		 * FAILURE_DUE_DATE_CONFLICT is a different key from FAILURE; an equals test on FAILURE
		 * does not match it, so each outcome needs its own check.
		 */
		public static final String FAILURE_DUE_DATE_CONFLICT = "FAILURE_DUE_DATE_CONFLICT";
		public static final String SAVED_SEARCH = "SAVED_SEARCH";
		public static final String TASK_DETAILS = "TASK_DETAILS";
		public static final String INLINE = "INLINE";
	}

	/**
	 * One nested holder per form. Each holder pairs a FORM_NAME with the field keys of that form,
	 * and in most holders FORM_NAME equals the holder's simple name. Field keys such as "id" or
	 * "bpdInstanceId" recur across many holders as separate fields, so renaming one copy leaves
	 * the others unchanged.
	 */
	public static final class FormBeans {
		private FormBeans() {
			// private constructor to prevent instantiation!
		}
		
		public static final class DisplaySavedSearch {
			private DisplaySavedSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "DisplaySavedSearch";
			/**
			 * Same text as Session.STARTS_WITH, but the two are independent constants; if one
			 * value is changed, any code that relied on both naming the same key stops matching.
			 */
			public static final String SEARCH = "search";
			public static final String STARTS_WITH = "startsWith";
		}

		public static final class DownloadDocument {
			private DownloadDocument() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "DownloadDocument";
			public static final String DOC_ID = "docId";
		}
		
		public static final class GetButtonStates {
			private GetButtonStates() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetButtonStates";
			public static final String ID = "id";
			/**
			 * ID and TID are distinct keys, and the match is case-sensitive, so "id" and "tid"
			 * never stand in for each other.
			 */
			public static final String TID = "tid";
		}
		
		public static final class CallService {
			private CallService() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "CallService";
			public static final String SERVICE_NAME = "serviceName";
			public static final String INPUT = "input";
			public static final String SNAPSHOT_ID = "snapshotId";
			public static final String SERVICE_REF = "serviceRef";
		}
		
		public static final class GetBusinessData {
			private GetBusinessData() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetBusinessData";
			public static final String BPD_REF = "bpdRef";			
			/**
			 * The value is "versioningContext", not the constant name in camel case; search the
			 * code and pages by this value when tracing the field.
			 */
			public static final String VERSION_CONTEXT = "versioningContext";
		}
		
		public static final class GetBPDItemData {
			private GetBPDItemData() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetBPDItemData";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			/**
			 * CUR_FLOW_OBJ_ID holds "flowObjId", which drops the "cur" part of the constant name,
			 * so a literal search for "curFlowObjId" finds nothing.
			 */
			public static final String CUR_FLOW_OBJ_ID = "flowObjId";
		}
		
		public static final class ChangeDueDateSetup {
			private ChangeDueDateSetup() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ChangeDueDateSetup";
			public static final String ID = "id";
			public static final String TYPE = "type";
		}
		
		public static final class ChangeDueDateExecute {
			private ChangeDueDateExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ChangeDueDateExecute";
			public static final String ID = "id";
			public static final String DUE = "due";
			/**
			 * ID, DUE and FORCE are three separate keys of one form; FORCE sits beside the
			 * Forwards.FAILURE_DUE_DATE_CONFLICT outcome in the same due-date area.
			 */
			public static final String FORCE = "force";
		}
		
		public static final class GetProcessDetails {
			private GetProcessDetails() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetProcessDetails";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String COMMENT_COL = "commentCol";
			public static final String DOCUMENT_COL = "documentCol";
			public static final String TASK_COL = "taskCol";
		}

		public static final class GetCriticalPath {
			private GetCriticalPath() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetCriticalPath";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			/**
			 * "cpType" is also held by Session.CRITICALPATH_TYPE, Request.BPD_CRITICAL_PATH_TYPE
			 * and ViewProcessInstanceDiagramPage.BPD_CRITICAL_PATH_TYPE; these four are
			 * independent fields that happen to share the text.
			 */
			public static final String CRITICALPATH_TYPE = "cpType";
			/**
			 * SCENARIO_ID holds "hasId", the same text as Session.SCENARIO_ID; because the name
			 * and the value do not correspond, trace uses by the value.
			 */
			public static final String SCENARIO_ID = "hasId";			
		}

		public static final class GetTaskDetails {
			private GetTaskDetails() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GetTaskDetails";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String TASK_ID = "taskId";
		}

		public static final class ChangePrioritySetup {
			private ChangePrioritySetup() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ChangePrioritySetup";
			/**
			 * The setup and execute holders for priority both use "id", so a value posted under
			 * one form's ID key has the same name as the other's.
			 */
			public static final String ID = "id";
		}
		
		public static final class ChangePriorityExecute {
			private ChangePriorityExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ChangePriorityExecute";
			public static final String ID = "id";
			public static final String PRIORITY_ID = "priorityId";
		}
		
		public static final class SuspendInstance {
			private SuspendInstance() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "SuspendInstance";
			public static final String ID = "id";
		}
		
		public static final class ResumeInstance {
			private ResumeInstance() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ResumeInstance";
			public static final String ID = "id";
		}
		
		public static final class AbortInstance {
			private AbortInstance() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AbortInstance";
			public static final String ID = "id";
		}
		
		public static final class AssignTask {
			private AssignTask(){
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AssignTask";
			public static final String ID = "id";
			public static final String NEED_TO_RUN = "needToRun";
		}
		
		public static final class ReassignTask {
			private ReassignTask(){
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ReassignTask";
			public static final String ID = "id";
		}
		
		public static final class ReassignTaskUserRoleExecute {
			private ReassignTaskUserRoleExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ReassignTaskUserRoleExecute";
			public static final String ID = "id";
			/**
			 * USER_ID here is "userId" with a lower-case d, the same text as Session.USER_ID,
			 * while AddDocumentExecute.AUTHOR_ID uses "userID"; exact matching treats the two
			 * spellings as different keys.
			 */
			public static final String USER_ID = "userId";
		}
		
		public static final class AddCommentSetup {
			private AddCommentSetup() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddCommentSetup";
			public static final String ID = "id";
		}
		
		public static final class AddCommentExecute {
			private AddCommentExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddCommentExecute";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String COMMENT = "comment";
			public static final String REPLY_TO_COMMENT_ID = "replyToCommentId";
			/**
			 * REPLY_TO_COMMENT_ID and COMMENT_TYPE hold the same text as the matching fields in
			 * ReplyToHRSetup, so the two forms use identical field names for these two values.
			 */
			public static final String COMMENT_TYPE = "commentType";
		}
		
		public static final class AddDocumentExecute {
			private AddDocumentExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddDocumentExecute";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			/**
			 * AUTHOR_ID holds "userID" with a capital D. It does not match "userId" used
			 * elsewhere, because string keys are compared character by character and case matters.
			 */
			public static final String AUTHOR_ID = "userID";
			public static final String DOC_NAME = "docName";
			public static final String FILE_TYPE = "fileType";
			public static final String FILE_CONTENT = "fileContent";
			public static final String URL_TEXT = "urlText";
			public static final String INLINE = "inline";
			public static final String HIDE_IN_PORTAL = "hideInPortal";
			
			/**
			 * The value joins a header name and a media type with a colon and no space, so it is a
			 * whole header line, not a bare media type; an equals test against
			 * "application/octet-stream" alone is false.
			 */
			public static final String CONTENT_TYPE_OCTET_STREAM = "Content-Type:application/octet-stream";
		}
		
		public static final class AddRemoteDocument {
			private AddRemoteDocument() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddRemoteDocument";
			public static final String DOC_NAME = "docName";
			public static final String FILE_CONTENT = "fileContent";
			public static final String BASE_URL = "baseURL";
			public static final String REPO_NAME = "repoName";
			public static final String USERNAME = "username";
			public static final String PASSWORD = "password";
			public static final String ITEM_CLASS = "itemClassName";
			/**
			 * SNAPSHOT_ID has the same text as CallService.SNAPSHOT_ID; each is its own constant.
			 */
			public static final String SNAPSHOT_ID = "snapshotId";
			public static final String PROCESS_ID = "processId";
		}

		public static final class AddDocumentVersionExecute {
			private AddDocumentVersionExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddDocumentExecute";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String AUTHOR_ID = "userID";
			/**
			 * "parentId" also appears in ViewDocumentVersions.PARENT_ID, Request.PARENT_ID and
			 * Request.BPD_CRITICAL_PARENT_ID, so one request key can be read through any of these
			 * constants.
			 */
			public static final String PARENT_ID = "parentId";
			public static final String FILE_TYPE = "fileType";
			public static final String FILE_CONTENT = "fileContent";
			public static final String URL_TEXT = "urlText";
		}

		public static final class AddHelpRequestExecute {
			private AddHelpRequestExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AddHelpRequestExecute";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String HELP_REQUEST = "helpRequest";
			/**
			 * TO holds "to", the same text as Request.TO; the form field and the request entry
			 * share the name but are separate constants.
			 */
			public static final String TO = "to";
		}

		public static final class FreeTextSearch {
			private FreeTextSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "FreeTextSearch";
			public static final String SEARCH_TEXT = "searchText";
		}

		public static final class SortColumns {
			private SortColumns() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "SortColumns";
			public static final String COLUMN = "column";
		}
		
		public static final class ExecuteAdvancedSearch {
			public static final String FORM_NAME = "ExecuteAdvancedSearch";
			
			private ExecuteAdvancedSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String ORGANIZATION = "organization";
			public static final String PRIMARY_SORT = "primarySort";
			public static final String PRIMARY_SORT_ORDER = "primarySortOrder";
			public static final String SECONDARY_SORT = "secondarySort";
			public static final String SECONDARY_SORT_ORDER = "secondarySortOrder";
			/**
			 * CONDITION_COUNT and BD_CONDITION_COUNT are two counters with different keys, so
			 * reading one never yields the other's value.
			 */
			public static final String CONDITION_COUNT = "conditionCount";
			public static final String BD_CONDITION_COUNT = "bdConditionCount";
			public static final String INSTANCE_RESULT_COLUMNS = "instanceResultColumns";
			public static final String TASK_RESULT_COLUMNS = "taskResultColumns";
			public static final String BD_RESULT_COLUMNS = "bdResultColumns";
			public static final String ITEM_RESULT_COLUMNS = "itemResultColumns";
			/**
			 * The three column prefixes end in a colon, so a prefixed name is a plain
			 * concatenation, e.g. "Task:" + "dueDate" gives "Task:dueDate", and the first colon
			 * marks where the prefix stops.
			 */
			public static final String INSTANCE_COL_PREFIX = "Instance:";
			public static final String TASK_COL_PREFIX = "Task:";
			public static final String BD_COL_PREFIX = "BD:";
			public static final String MAX_ROWS = "maxRows";
			/**
			 * Nothing separates these prefixes from what follows, so appending 3 to
			 * BD_OPERATOR_ID_PREFIX gives "bdOperator3". None of the five values is the start of
			 * another, so a startsWith test picks out exactly one of them; a new prefix has to
			 * keep that property.
			 */
			public static final String BD_CONSTRAINT_PANE_ID_PREFIX = "bdConstraintPane";
			public static final String BD_VAR_NAME_ID_PREFIX = "bdVariableName";
			public static final String BD_TYPE_ID_PREFIX = "bdType";
			public static final String BD_OPERATOR_ID_PREFIX = "bdOperator";
			public static final String BD_ALIAS_ID_PREFIX = "bdVariableAlias";
			/**
			 * "BusinessDataGeneral" starts with none of the three column prefixes above, so a
			 * prefix check does not classify it as an instance, task or business-data column.
			 */
			public static final String BUSINESS_DATA_COLUMN = "BusinessDataGeneral";
		}
		
		public static final class SaveSearch {
			public static final String FORM_NAME = "SaveSearch";
			
			private SaveSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String NAME = "name";
		}
		
		public static final class DeleteSearch {
			private DeleteSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "DeleteSearch";
			/**
			 * "searchId" is the key for both DeleteSearch and ShareSearch, and it is also the text
			 * of Session.SEARCH_ID.
			 */
			public static final String SEARCH_ID = "searchId";
		}
		
		public static final class ShareSearch {
			private ShareSearch() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ShareSearch";
			public static final String SEARCH_ID = "searchId";
		}
		
		public static final class ViewComment {
			private ViewComment(){
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ViewComment";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String TASK_ID = "taskId";
		}
		
		public static final class ViewDocumentVersions {
			private ViewDocumentVersions(){
				// private constructor to prevent instantiation!
			}
			public static final String FORM_NAME = "ViewDocumentVersions";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String PARENT_ID = "parentId";
		}
		
		public static final class ReplyToHRSetup {
			private ReplyToHRSetup() {
				// private constructor to prevent instantiation!
			}
			public static final String FORM_NAME = "ReplyToHRSetup";
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String REPLY_TO_COMMENT_ID = "replyToCommentId";
			public static final String COMMENT_TYPE = "commentType";
		}
		
		public static final class GeneralPreferencesExecute {
			private GeneralPreferencesExecute(){
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "GeneralPreferencesExecute";
			/**
			 * FULL_NAME holds "userName", so the constant name and the form key differ; match on
			 * the value.
			 */
			public static final String FULL_NAME = "userName";
			public static final String USER_EMAIL = "userEmail";
			public static final String ON_TASK_EMAIL = "onTaskEmail";
			public static final String USER_LOCALE = "userLocale";
			public static final String FLAG = "flag";
			public static final String ALERT_ON_ASSIGN_AND_RUN = "alertOnAssignAndRun";
			/**
			 * Same text as Session.INSTALLED_LOCALES; the form key and the session key share a
			 * name but are declared separately.
			 */
			public static final String INSTALLED_LOCALES = "installedLocales";
		}

		public static final class AssumeUserExecute {
			private AssumeUserExecute() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "AssumeUserExecute";
			public static final String ASSUMED_USER_ID = "assumedUserId";			
		}
		
		public static final class ScoreboardSetup {
			private ScoreboardSetup() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ScoreboardSetup";
			public static final String ID = "id";			
		}

		public static final class ReportSetup {
			private ReportSetup() {
				// private constructor to prevent instantiation!
			}
			
			public static final String FORM_NAME = "ReportSetup";
			/**
			 * Each value here carries a leading "z" that the constant names lack, e.g. PAGE_ID is
			 * "zPageId", so raw parameter names must include it.
			 */
			public static final String REPORT_ID = "zReportId";			
			public static final String PAGE_ID = "zPageId";			
			public static final String CONTEXT = "zContext";			
		}

		public static final class ViewProjectPage {
			/**
			 * This and the next three holders have an empty private constructor with no comment;
			 * it still keeps code outside the class from creating instances.
			 */
			private ViewProjectPage() {				
			}
			
			public static final String FORM_NAME = "ViewProjectPage";			
			public static final String PAGE_URL = "pageUrl";
		}
		
		public static final class ViewProcessInstanceDiagramPage {
			private ViewProcessInstanceDiagramPage() {				
			}
			
			public static final String FORM_NAME = "ViewProcessInstanceDiagramPage";			
			public static final String BPD_INSTANCE_ID = "bpdInstanceId";
			public static final String BPD_ID = "bpdId";
			public static final String IS_MULTIPLE_INSTANCES = "isMultipleInstances";
			/**
			 * Unlike the other "cpType" holders, this one names the field BPD_CRITICAL_PATH_TYPE,
			 * matching the Request constant rather than GetCriticalPath.CRITICALPATH_TYPE.
			 */
			public static final String BPD_CRITICAL_PATH_TYPE = "cpType";
		}

		public static final class GetBpdList {
			private GetBpdList() {
			}
			
			public static final String FORM_NAME = "GetBpdList";			
			public static final String BPD_NAME = "bpdName";
		}
		
		public static final class ViewAdHocWizardPage{
			private ViewAdHocWizardPage(){
			}

			/**
			 * FORM_NAME is "ViewAdHocReportWizardPage", which does not equal this holder's own
			 * name, so a search by the class name misses the form.
			 */
			public static final String FORM_NAME = "ViewAdHocReportWizardPage";
			public static final String BPD_ID_PROPERTY = "bpdId";
			/**
			 * X_AXIS_BINDING_TYPE_PROPERTY ("xAxisBindingNodeTypeProp") and
			 * X_AXIS_BINDING_NODE_TYPE ("xAxisBindingNodeType") differ only in the trailing
			 * "Prop", so they are distinct keys; the same holds for the Y-axis pair.
			 */
			public static final String X_AXIS_BINDING_TYPE_PROPERTY = "xAxisBindingNodeTypeProp";
			public static final String X_AXIS_BINDING_VAR_PROPERTY = "xAxisBindingVar";
			public static final String X_AXIS_SORT_ORDER_PROPERTY = "xAxisSortOrder";
			public static final String Y_AXIS_BINDING_TYPE_PROPERTY = "yAxisBindingNodeTypeProp";
			public static final String Y_AXIS_BINDING_VAR_PROPERTY = "yAxisBindingVar";
			public static final String Y_AXIS_FUNCTION_PROPERTY = "yAxisFunctionType";
			public static final String Y_AXIS_CONVERSION_PROPERTY = "yAxisConversionType";
			public static final String TIME_RANGE_PROPERTY = "timeRangeType";
			public static final String TIME_RANGE_START_DATE_PROPERTY = "timeRangeStartDate";
			public static final String TIME_RANGE_END_DATE_PROPERTY = "timeRangeEndDate";
			public static final String SECURITY_GROUP_PROPERTY = "securityGroup";
			public static final String CHART_TYPE_PROPERTY = "chartType";
			public static final String REPORT_NAME_PROPERTY = "reportName";
			public static final String AUTHOR_FOLDER_PATH_PROPERTY = "authorFolderPath";
			public static final String BUSINESS_DATA_TYPE_PROPERTY = "businessDataType";
			public static final String BPD_COLLECTION = "bpdCollection";
			public static final String X_AXIS_BINDING_NODE_TYPE = "xAxisBindingNodeType";
			public static final String Y_AXIS_BINDING_NODE_TYPE = "yAxisBindingNodeType";
			public static final String X_AXIS_TRACKED_ITEMS = "xAxisTrackedItems";
			public static final String GROUP_TYPES = "groupTypes";
			public static final String SORTING_ORDER_TYPES = "sortingOrderTypes";
			public static final String Y_AXIS_TRACKED_ITEMS = "yAxisTrackedItems";
			public static final String FUNCTION_TYPES = "functionTypes";
			public static final String CONVERSION_TYPES = "conversionTypes";
			public static final String RANGE_TYPES = "rangeTypes";
			public static final String CHART_TYPES = "chartTypes";
			public static final String CHART_VALUES = "chartValues";
			public static final String BUSINESS_DATA_NODE_TYPE = "businessDataNodeType";
			public static final String BUSINESS_DATA_ITEMS = "businessDataItems";
			public static final String BUSINESS_DATA_CONSTRAINTS = "businessDataConstraints";
			public static final String ACCESSIBLE_CONFIGS = "accessibleConfigs";
		}
	}
	
	/**
	 * Session keys. Several values equal keys in Request, such as "bpdInstanceId",
	 * "redirectToSearch" and "cpType", so the same text may name both a session entry and a
	 * request entry even though the constants are independent.
	 */
	public static final class Session {
		private Session() {
			// private constructor to prevent instantiation!
		}

		public static final String QUERY_OBJECT = "queryObject";
		public static final String SAVED_SEARCH = "savedSearch";
		public static final String SEARCH_ID = "searchId";
		public static final String STARTS_WITH = "startsWith";

		public static final String PROJECTS = "projects";

		public static final String TASK_SORTER = "taskSorter";
		public static final String COMMENT_SORTER = "commentSorter";
		public static final String DOC_SORTER = "docSorter";

		public static final String BPD_INSTANCE_ID = "bpdInstanceId";
		public static final String TASK_ID = "taskId";

		public static final String USER = "user";
		public static final String USER_ID = "userId";
		public static final String ASSUME_USER = "assumeUser";
		public static final String LOGIN_USER = "loginUser";
		/**
		 * INSTALLED_LOCALES_OPTIONS begins with the full text of INSTALLED_LOCALES, so a
		 * startsWith test on "installedLocales" matches both keys.
		 */
		public static final String INSTALLED_LOCALES = "installedLocales";
		public static final String INSTALLED_LOCALES_OPTIONS = "installedLocalesOptions";
		
		public static final String CRITICALPATH_TYPE = "cpType";
		public static final String SCENARIO_ID = "hasId";
		
		/**
		 * STARTABLE_FAVORITES holds just "favorites", while the other two favorites keys keep
		 * their qualifier in the value.
		 */
		public static final String STARTABLE_FAVORITES = "favorites";
		public static final String PROJECT_FAVORITES = "projectFavorites";
		public static final String SCOREBOARD_FAVORITES = "scoreboardFavorites";
		
		public static final String MAY_REDIRECT_TO_SEARCH = "redirectToSearch";
		
		public static final String LOCALE_DETECTED = "localeDetected";

		
	}

	/**
	 * Request keys. PARENT_ID and BPD_CRITICAL_PARENT_ID both hold "parentId", so within this
	 * holder they name the same entry: a value stored under one is read back under the other.
	 */
	public static final class Request {
		private Request() {
			// private constructor to prevent instantiation!
		}

		public static final String SEARCH_DATA = "searchData";
		public static final String XML_RESPONSE = "xmlResponse";
		
		public static final String BPD = "bpd";
		public static final String BPD_INSTANCE = "bpdInstance";
		public static final String BPD_INSTANCE_ID = "bpdInstanceId";
		public static final String SPECIAL_TASKS = "specialTasks";
		public static final String TASK = "task";
		public static final String TASKS = "tasks";
		public static final String DOCS = "docs";
		public static final String USER_MAP = "userMap";
		public static final String GROUP_MAP = "groupMap";
		public static final String PRIORITIES = "priorities";
		public static final String ERROR_MESSAGE = "errorMessage";
		public static final String SENDER = "sender";
		public static final String RECIPIENT = "recipient";
		public static final String TO = "to";
		public static final String ADDRESSED_TO_RECIPIENT = "addressedToRecipient";
		public static final String USER_DETAILS = "userDetails";
		public static final String PREFERENCES_EXIST = "preferencesExist";
		public static final String ASSUMERS = "assumers";
		public static final String CURRENT_ASSUMED = "currentAssumed";
		public static final String SCOREBOARD = "scoreboard";
		public static final String CONTENT = "content";
		public static final String DISPLAY_NAME = "displayName";
		public static final String FILE_TYPES = "fileTypes";
		public static final String PARENT_ID = "parentId";
		/**
		 * LOCALE_NAME and the cookie key below hold different text, so a locale stored as a
		 * request entry and one stored in a cookie never collide.
		 */
		public static final String LOCALE_NAME = "localeName";
		/** Cookie name for storing user locale name. */
		public static final String LOCALE_NAME_FOR_COOKIES = "lombardi.locale.name";
		
		public static final String LOGIN_ACTION_PEFORMED = "isLoginActionPerfomed";
		public static final String BPD_INSTANCE_IDS = "bpdInstanceIds";
		public static final String HISTORICAL_SCENARIOS = "historicalScenarios";
		public static final String BPD_CRITICAL_PATH_TYPE = "cpType";
		public static final String BPD_CRITICAL_PARENT_ID = "parentId";
		public static final String BPD_TASK_ACTIVITIES = "taskActivities";
		public static final String MAY_REDIRECT_TO_SEARCH = "redirectToSearch";
		/**
		 * BUSINESS_DATA_ALIASES is the last of these keys; its value has no match in the FormBeans
		 * holders, unlike many of the keys above.
		 */
		public static final String BUSINESS_DATA_ALIASES = "businessDataAliases";
			
		
	}

	/**
	 * Message-resource keys in dotted form; most of them end in ".failure", and the reassign group
	 * splits into user, group and no-user-or-group cases, each with its own key.
	 */
	public static final class Messages {
		private Messages() {
			// private constructor to prevent instantiation!
		}
		
		public static final String CHANGE_TASK_DUE_DATE_FAILURE = "change.task.dueDate.failure";
		public static final String CHANGE_TASK_DUE_DATE_CONFLICT = "change.task.dueDate.conflict";
		public static final String CHANGE_INSTANCE_DUE_DATE_FAILURE = "change.instance.dueDate.failure";
		public static final String CHANGE_PRIORITY_FAILURE = "change.priority.failure";
		public static final String SUSPEND_INSTANCE_FAILURE = "suspend.instance.failure";
		public static final String RESUME_INSTANCE_FAILURE = "resume.instance.failure";
		public static final String ABORT_INSTANCE_FAILURE = "abort.instance.failure";
		public static final String ASSIGN_TASK_FAILURE = "assign.task.failure";
		public static final String REASSIGN_TASK_FAILURE = "reassign.task.failure";
		
		public static final String REASSIGN_TASK_USER_ROLE_USER_FAILURE = "reassign.task_user_role.user.failure";
		public static final String REASSIGN_TASK_USER_ROLE_USER_NOT_AUTHORIZED = "reassign.task_user_role.user.not_authorized";
		public static final String REASSIGN_TASK_USER_ROLE_GROUP_FAILURE = "reassign.task_user_role.group.failure";
		public static final String REASSIGN_TASK_USER_ROLE_GROUP_NOT_AUTHORIZED = "reassign.task_user_role.group.not_authorized";
		public static final String REASSIGN_TASK_USER_ROLE_NO_USER_OR_GROUP_FAILURE = "reassign.task_user_role.no_user_or_group.failure";
		
		public static final String VIEW_PROCESS_INSTANCE_DIAGRAM_NO_ONE_INSTANCE_SELECTED = "view.process_instance_diagram.no_one_instance_selected";
		/**
		 * This key follows a different pattern from its neighbours, with an "errors." start and
		 * camel-case segments, so it has to be looked up by its exact text.
		 */
		public static final String VIEW_PROCESS_INSTANCE_DIAGRAM_INSTANCES_FROM_DIFFERENT_BPDS = "errors.processInstanceDiagram.instancesFromDifferentBpds";
	}

	/**
	 * Apart from the String keys, this holder carries the default locale, a Locale object built
	 * when Application is first initialized. Locale instances are immutable, so the single shared
	 * instance can be returned to any caller.
	 */
	public static final class Application {
		private Application() {
			// private constructor to prevent instantiation!
		}
		
		public static final class DocumentType {
			private DocumentType() {
				// private constructor to prevent instantiation!
			}
			
			/**
			 * Two long codes, 0 and 1. Being compile-time constants, they can be compared with ==
			 * or used as switch labels after a cast, and a stored type holding any other number
			 * matches neither.
			 */
			public static final long FILE = 0;
			public static final long URL = 1;
			
			/**
			 * Message keys that follow the same File/URL split as the two codes above.
			 */
			public static final String FILE_TEXT_KEY = "DocumentType.File.Key";
			public static final String URL_TEXT_KEY = "DocumentType.URL.Key";
		}
		
		/** default user locale - base langauge */
		public static final Locale DEFAULT_LOCALE = new Locale("");  // fallback locale 
		/**
		 * The value has no dots, slashes or file extension.
		 */
		public static final String MESSAGE_RESOURCES_PATH = "ProcessPortal";
	}
	
	public static final class SavedSearch {
		private SavedSearch() { }; // private constructor to prevent instantiation!
		
		/**
		 * The value ends in a dot, so appending a suffix yields a full key, e.g.
		 * "portal.savedsearch." + "recent" gives "portal.savedsearch.recent".
		 */
		public static final String PREFIX_MSG_KEY = "portal.savedsearch.";
	}
	
	public static final class ScoreBoard {
		private ScoreBoard () { } // private constructor to prevent instantiation!
		
		/**
		 * Works the same way as SavedSearch.PREFIX_MSG_KEY: "scoreboard." + "title" gives
		 * "scoreboard.title", so suffixes need no leading dot.
		 */
		public static final String PREFIX_MSG_KEY = "scoreboard.";
	}
}
