/*
 * Gives every kind of persistent object one singleton type constant, which registers itself by
 * numeric id and by name in two static maps as its class initializes. Each constant pairs a nested
 * class, used as the type argument of ID and Reference, with the one instance of that class, so a
 * type is checked both by the compiler and at run time. ID writes and reads its external strings
 * through getId and fromID, and it keeps a BigDecimal or a string value according to whether the
 * type extends WithNumericID or WithUUID. Lookups by id, name or export name find only types whose
 * class has initialized, which the static block arranges for the nested holders. readResolve keeps
 * the singletons unique after deserialization, so types can be compared with ==.
 */
package com.alvilin.client.persistence.common;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The type of a persistent object. Each type is a singleton constant named like its nested class
 * (POType.Snapshot is both), so that IDs and references can carry their type in the generics
 * (ID&lt;POType.Snapshot&gt;) and at run time. The numeric id is the type's form in the database and in
 * external id strings.
 */
public abstract class POType<T extends POType<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Declared before every constant on purpose. Static fields initialize in textual order, and
     * each constant's constructor writes into both maps, so moving these below a constant would
     * leave them null when that constant is built.
     */
    private static final Map<Integer, POType> typesById = new HashMap<Integer, POType>();
    /**
     * Keyed by the full registered name, which carries the holder prefix for nested types
     * ("Perf.Snapshot"). So Perf.Snapshot and Snapshot, or Perf.Task and Task, register under
     * different keys.
     */
    private static final Map<String, POType> typesByName = new HashMap<String, POType>();

    /**
     * The type's number in database columns and in external id strings; it must be unique across
     * all types, the nested ones included.
     */
    private final int id;
    private final String name;
    private final String tableName;
    /**
     * Null for the types whose constant passes no factory, such as POReference, DependencyPath and
     * Epv.
     */
    private final String factoryName;

    /**
     * Package-private, so only this package can add subtypes. The private constructor of each
     * nested type limits it to the one constant that builds it.
     */
    POType(int id, String name, String tableName, String factoryName)
    {
        this.id = id;
        this.name = name;
        this.tableName = tableName;
        this.factoryName = factoryName;
        // Registration locks typesById, the same lock that fromExportName takes while it iterates
        // the values.
        synchronized (typesById)
        {
            // put returns the earlier mapping, so a second type with the same id or the same name
            // is caught here. With a repeated id the name map is never written, because || stops
            // at the first true. Example: a new type given id 12 would find Deployment already
            // registered and throw.
            if (typesById.put(id, this) != null || typesByName.put(name, this) != null)
            {
                // This is thrown from a constructor that runs during static initialization, so a
                // clash makes loading POType or its holder class fail. The clash therefore shows
                // up the first time any type is used, not at some later lookup.
                throw new IllegalStateException("Duplicate POType " + id + " " + name);
            }
        }
    }

    /** Types whose ids are UUID strings. */
    public abstract static class WithUUID<T extends WithUUID<T>> extends POType<T>
    {
        /**
         * Types in this branch keep a UUID string as their ID value; ID.fromExternalString keeps
         * the text after the dot unchanged for them.
         */
        WithUUID(int id, String name, String tableName, String factoryName)
        {
            super(id, name, tableName, factoryName);
        }
    }

    /** Types whose ids are numbers drawn from the table's key sequence. */
    public abstract static class WithNumericID<T extends WithNumericID<T>> extends POType<T>
    {
        /**
         * ID.fromExternalString checks for this class and parses the value as a BigDecimal,
         * normalized so that 1001 and 1001.0 give one id.
         */
        WithNumericID(int id, String name, String tableName, String factoryName)
        {
            super(id, name, tableName, factoryName);
        }
    }

    /** Marks the types that stand as items of the library. */
    public interface IsLibraryItem
    {
    }

    /**
     * A nested class and a static field may share a name because Java keeps type names and
     * variable names apart. POType.Snapshot in a type position is the class; anywhere else it is
     * the constant.
     */
    public static final class Snapshot extends WithUUID<Snapshot> { private Snapshot() { super(1, "Snapshot", "LSW_SNAPSHOT", "com.alvilin.client.persistence.SnapshotFactory"); } }
    /**
     * The nested class's constructor is private and is called only here, so this is the one object
     * of the class that the constructor builds; readResolve maps deserialized copies back to it.
     */
    public static final Snapshot Snapshot = new Snapshot();
    public static final class Branch extends WithUUID<Branch> { private Branch() { super(2, "Branch", "LSW_BRANCH", "com.alvilin.client.persistence.BranchFactory"); } }
    public static final Branch Branch = new Branch();
    public static final class Project extends WithUUID<Project> { private Project() { super(3, "Project", "LSW_PROJECT", "com.alvilin.client.persistence.ProjectFactory"); } }
    public static final Project Project = new Project();
    public static final class ProjectDependency extends WithUUID<ProjectDependency> { private ProjectDependency() { super(4, "ProjectDependency", "LSW_PROJECT_DEPENDENCY", "com.alvilin.client.persistence.ProjectDependencyFactory"); } }
    public static final ProjectDependency ProjectDependency = new ProjectDependency();
    /**
     * Implements IsLibraryItem, so isLibraryItem is true for it. getExportName also gives it the
     * element name projectDefaults instead of its type name.
     */
    public static final class ProjectDefaults extends WithUUID<ProjectDefaults> implements IsLibraryItem { private ProjectDefaults() { super(5, "ProjectDefaults", "LSW_PROJECT_DEFAULTS", "com.alvilin.client.persistence.ProjectDefaultsFactory"); } }
    public static final ProjectDefaults ProjectDefaults = new ProjectDefaults();
    /**
     * No factory name is given. This type numbers the ids of POReference objects, which hold a
     * Reference and the summary data of its target.
     */
    public static final class POReference extends WithUUID<POReference> { private POReference() { super(6, "POReference", "LSW_PO_REFERENCE", null); } }
    public static final POReference POReference = new POReference();
    /**
     * A numeric-id type: an external string such as "7.15" parses to a BigDecimal value rather
     * than being kept as a string.
     */
    public static final class DependencyPath extends WithNumericID<DependencyPath> { private DependencyPath() { super(7, "DependencyPath", "LSW_DEPENDENCY_PATH", null); } }
    public static final DependencyPath DependencyPath = new DependencyPath();
    public static final class RTReference extends WithNumericID<RTReference> { private RTReference() { super(8, "RTReference", "LSW_RT_REFERENCE", null); } }
    public static final RTReference RTReference = new RTReference();
    public static final class Repository extends WithUUID<Repository> { private Repository() { super(9, "Repository", "LSW_REPOSITORY", null); } }
    public static final Repository Repository = new Repository();
    public static final class RepositoryHistory extends WithNumericID<RepositoryHistory> { private RepositoryHistory() { super(10, "RepositoryHistory", "LSW_REPOSITORY_HISTORY", "com.alvilin.client.persistence.RepositoryHistoryFactory"); } }
    public static final RepositoryHistory RepositoryHistory = new RepositoryHistory();
    public static final class Server extends WithUUID<Server> { private Server() { super(11, "Server", "LSW_SERVER", "com.alvilin.client.persistence.ServerFactory"); } }
    public static final Server Server = new Server();
    public static final class Deployment extends WithNumericID<Deployment> { private Deployment() { super(12, "Deployment", "LSW_DEPLOYMENT", "com.alvilin.client.persistence.DeploymentFactory"); } }
    public static final Deployment Deployment = new Deployment();
    public static final class User extends WithNumericID<User> { private User() { super(13, "User", "LSW_USR", "com.alvilin.client.persistence.UserFactory"); } }
    public static final User User = new User();
    public static final class UserGroup extends WithNumericID<UserGroup> { private UserGroup() { super(14, "UserGroup", "LSW_USR_GRP_XREF", "com.alvilin.client.persistence.UserGroupFactory"); } }
    public static final UserGroup UserGroup = new UserGroup();
    public static final class ProviderUser extends WithNumericID<ProviderUser> { private ProviderUser() { super(15, "ProviderUser", "LSW_PROVIDER_USR", "com.alvilin.client.persistence.ProviderUserFactory"); } }
    public static final ProviderUser ProviderUser = new ProviderUser();
    /**
     * Ids need not follow declaration order. Only uniqueness matters, because every lookup goes
     * through the maps.
     */
    public static final class UserAttribute extends WithNumericID<UserAttribute> { private UserAttribute() { super(86, "UserAttribute", "LSW_USR_ATTR", "com.alvilin.client.persistence.UserAttributeFactory"); } }
    public static final UserAttribute UserAttribute = new UserAttribute();
    public static final class UserAssume extends WithNumericID<UserAssume> { private UserAssume() { super(87, "UserAssume", "LSW_USR_ASSUME", "com.alvilin.client.persistence.UserAssumeFactory"); } }
    public static final UserAssume UserAssume = new UserAssume();
    public static final class UserFavorite extends WithNumericID<UserFavorite> { private UserFavorite() { super(16, "UserFavorite", "LSW_USR_FAVORITE", "com.alvilin.client.persistence.UserFavoriteFactory"); } }
    public static final UserFavorite UserFavorite = new UserFavorite();
    public static final class Favorite extends WithNumericID<Favorite> { private Favorite() { super(17, "Favorite", "LSW_FAVORITE", "com.alvilin.client.persistence.FavoriteFactory"); } }
    public static final Favorite Favorite = new Favorite();
    public static final class SmartFolder extends WithNumericID<SmartFolder> { private SmartFolder() { super(120, "SmartFolder", "LSW_SMART_FOLDER", "com.alvilin.client.persistence.SmartFolderFactory"); } }
    public static final SmartFolder SmartFolder = new SmartFolder();
    public static final class SavedSearch extends WithNumericID<SavedSearch> { private SavedSearch() { super(18, "SavedSearch", "LSW_SAVED_SEARCHES", null); } }
    public static final SavedSearch SavedSearch = new SavedSearch();
    public static final class BPDInstance extends WithNumericID<BPDInstance> { private BPDInstance() { super(19, "BPDInstance", "LSW_BPD_INSTANCE", "com.alvilin.client.persistence.BPDInstanceFactory"); } }
    public static final BPDInstance BPDInstance = new BPDInstance();
    public static final class BPDNotification extends WithNumericID<BPDNotification> { private BPDNotification() { super(20, "BPDNotification", "LSW_BPD_NOTIFICATION", "com.alvilin.client.persistence.BPDNotificationPOFactory"); } }
    public static final BPDNotification BPDNotification = new BPDNotification();
    public static final class BpdParameter extends WithNumericID<BpdParameter> { private BpdParameter() { super(21, "BpdParameter", "LSW_BPD_PARAMETER", "com.alvilin.client.persistence.BpdParameterPOFactory"); } }
    public static final BpdParameter BpdParameter = new BpdParameter();
    public static final class BpdEvent extends WithNumericID<BpdEvent> { private BpdEvent() { super(22, "BpdEvent", "LSW_BPD_EVENT", null); } }
    public static final BpdEvent BpdEvent = new BpdEvent();
    public static final class BlueprintSubscription extends WithNumericID<BlueprintSubscription> { private BlueprintSubscription() { super(23, "BlueprintSubscription", "LSW_BLUEPRINT_SUBSCRIPTION", "com.alvilin.client.persistence.BlueprintSubscriptionFactory"); } }
    public static final BlueprintSubscription BlueprintSubscription = new BlueprintSubscription();
    public static final class Breakpoint extends WithNumericID<Breakpoint> { private Breakpoint() { super(24, "Breakpoint", "LSW_BREAKPOINT", "com.alvilin.client.persistence.BreakpointFactory"); } }
    public static final Breakpoint Breakpoint = new Breakpoint();
    public static final class Task extends WithNumericID<Task> { private Task() { super(25, "Task", "LSW_TASK", "com.alvilin.client.persistence.TaskFactory"); } }
    public static final Task Task = new Task();
    public static final class Priority extends WithNumericID<Priority> { private Priority() { super(26, "Priority", "LSW_PRIORITY", "com.alvilin.client.persistence.PriorityFactory"); } }
    public static final Priority Priority = new Priority();
    public static final class SyncQueue extends WithNumericID<SyncQueue> { private SyncQueue() { super(27, "SyncQueue", "LSW_UCA_SYNC_QUEUE", "com.alvilin.client.persistence.SyncQueueFactory"); } }
    public static final SyncQueue SyncQueue = new SyncQueue();
    public static final class TimeSchedule extends WithNumericID<TimeSchedule> { private TimeSchedule() { super(28, "TimeSchedule", "LSW_TIME_SCHEDULE", "com.alvilin.client.persistence.TimeScheduleFactory"); } }
    public static final TimeSchedule TimeSchedule = new TimeSchedule();
    public static final class HolidaySchedule extends WithNumericID<HolidaySchedule> { private HolidaySchedule() { super(29, "HolidaySchedule", "LSW_HOLIDAY_SCHEDULE", "com.alvilin.client.persistence.HolidayScheduleFactory"); } }
    public static final HolidaySchedule HolidaySchedule = new HolidaySchedule();
    public static final class TimePeriod extends WithNumericID<TimePeriod> { private TimePeriod() { super(30, "TimePeriod", "LSW_TIME_PERIOD", "com.alvilin.client.persistence.TimePeriodFactory"); } }
    public static final TimePeriod TimePeriod = new TimePeriod();
    public static final class EnvironmentType extends WithNumericID<EnvironmentType> { private EnvironmentType() { super(31, "EnvironmentType", "LSW_ENV_TYPE", "com.alvilin.client.persistence.EnvironmentTypeFactory"); } }
    public static final EnvironmentType EnvironmentType = new EnvironmentType();
    public static final class EnvironmentVariableType extends WithNumericID<EnvironmentVariableType> { private EnvironmentVariableType() { super(32, "EnvironmentVariableType", "LSW_ENV_VAR_TYPE", "com.alvilin.client.persistence.EnvironmentVariableTypeFactory"); } }
    public static final EnvironmentVariableType EnvironmentVariableType = new EnvironmentVariableType();
    public static final class EnvironmentVariableValue extends WithNumericID<EnvironmentVariableValue> { private EnvironmentVariableValue() { super(33, "EnvironmentVariableValue", "LSW_ENV_VAR_VAL", "com.alvilin.client.persistence.EnvironmentVariableValueFactory"); } }
    public static final EnvironmentVariableValue EnvironmentVariableValue = new EnvironmentVariableValue();
    public static final class EpvVarValue extends WithNumericID<EpvVarValue> { private EpvVarValue() { super(34, "EpvVarValue", "LSW_EPV_VAR_VALUE", "com.alvilin.client.persistence.EpvVarValueFactory"); } }
    public static final EpvVarValue EpvVarValue = new EpvVarValue();
    public static final class BPD extends WithUUID<BPD> implements IsLibraryItem { private BPD() { super(35, "BPD", "LSW_BPD", "com.alvilin.client.persistence.BPDTransferDataHelperFactory"); } }
    public static final BPD BPD = new BPD();
    /**
     * getExportName maps this type to the element name process rather than TWProcess. So
     * fromExportName("TWProcess") finds no type and throws, while fromName("TWProcess") returns
     * this constant.
     */
    public static final class TWProcess extends WithUUID<TWProcess> implements IsLibraryItem { private TWProcess() { super(36, "TWProcess", "LSW_PROCESS", "com.alvilin.client.persistence.TWProcessFactory"); } }
    public static final TWProcess TWProcess = new TWProcess();
    public static final class TWClass extends WithUUID<TWClass> implements IsLibraryItem { private TWClass() { super(37, "TWClass", "LSW_TW_CLASS", "com.alvilin.client.persistence.TWClassFactory"); } }
    public static final TWClass TWClass = new TWClass();
    public static final class Participant extends WithUUID<Participant> implements IsLibraryItem { private Participant() { super(38, "Participant", "LSW_PARTICIPANT", "com.alvilin.client.persistence.ParticipantFactory"); } }
    public static final Participant Participant = new Participant();
    public static final class UCA extends WithUUID<UCA> implements IsLibraryItem { private UCA() { super(39, "UCA", "LSW_UCA", "com.alvilin.client.persistence.UnderCoverAgentDefFactory"); } }
    public static final UCA UCA = new UCA();
    public static final class ManagedAsset extends WithUUID<ManagedAsset> implements IsLibraryItem { private ManagedAsset() { super(40, "ManagedAsset", "LSW_MANAGED_ASSET", "com.alvilin.client.persistence.ManagedAssetFactory"); } }
    public static final ManagedAsset ManagedAsset = new ManagedAsset();
    /**
     * A library item without a factory: isLibraryItem and getFactoryName answer independently of
     * each other.
     */
    public static final class Epv extends WithUUID<Epv> implements IsLibraryItem { private Epv() { super(41, "Epv", "LSW_EPV", null); } }
    public static final Epv Epv = new Epv();
    public static final class EpvVar extends WithUUID<EpvVar> { private EpvVar() { super(42, "EpvVar", "LSW_EPV_VAR", null); } }
    public static final EpvVar EpvVar = new EpvVar();
    public static final class EnvironmentVariableSet extends WithUUID<EnvironmentVariableSet> implements IsLibraryItem { private EnvironmentVariableSet() { super(43, "EnvironmentVariableSet", "LSW_ENV_VAR_SET", "com.alvilin.client.persistence.EnvironmentVariableSetFactory"); } }
    public static final EnvironmentVariableSet EnvironmentVariableSet = new EnvironmentVariableSet();
    public static final class EnvironmentVariable extends WithUUID<EnvironmentVariable> { private EnvironmentVariable() { super(44, "EnvironmentVariable", "LSW_ENV_VAR", null); } }
    public static final EnvironmentVariable EnvironmentVariable = new EnvironmentVariable();
    public static final class TrackingGroup extends WithUUID<TrackingGroup> implements IsLibraryItem { private TrackingGroup() { super(45, "TrackingGroup", "LSW_TRACKING_GROUP", "com.alvilin.client.persistence.TrackingGroupFactory"); } }
    public static final TrackingGroup TrackingGroup = new TrackingGroup();
    public static final class TrackedVariable extends WithUUID<TrackedVariable> { private TrackedVariable() { super(46, "TrackedVariable", "LSW_TRACKED_VARIABLE", null); } }
    public static final TrackedVariable TrackedVariable = new TrackedVariable();
    public static final class Metric extends WithUUID<Metric> implements IsLibraryItem { private Metric() { super(47, "Metric", "LSW_METRIC", "com.alvilin.client.persistence.MetricFactory"); } }
    public static final Metric Metric = new Metric();
    public static final class Report extends WithUUID<Report> implements IsLibraryItem { private Report() { super(48, "Report", "LSW_REPORT", "com.alvilin.client.persistence.ReportFactory"); } }
    public static final Report Report = new Report();
    public static final class ReportPage extends WithUUID<ReportPage> { private ReportPage() { super(49, "ReportPage", "LSW_REPORT_PAGE", null); } }
    public static final ReportPage ReportPage = new ReportPage();
    public static final class ReportVariable extends WithUUID<ReportVariable> { private ReportVariable() { super(50, "ReportVariable", "LSW_REPORT_VARIABLES", null); } }
    public static final ReportVariable ReportVariable = new ReportVariable();
    public static final class ReportTGLink extends WithUUID<ReportTGLink> { private ReportTGLink() { super(51, "ReportTGLink", "LSW_REPORT_TG_LINK", null); } }
    public static final ReportTGLink ReportTGLink = new ReportTGLink();
    public static final class ReportRbgLink extends WithUUID<ReportRbgLink> { private ReportRbgLink() { super(52, "ReportRbgLink", "LSW_REPORT_RBG_LINK", null); } }
    public static final ReportRbgLink ReportRbgLink = new ReportRbgLink();
    public static final class ReportChart extends WithUUID<ReportChart> { private ReportChart() { super(101, "ReportChart", "LSW_REPORT_CHART", null); } }
    public static final ReportChart ReportChart = new ReportChart();
    public static final class ReportDatasource extends WithUUID<ReportDatasource> { private ReportDatasource() { super(102, "ReportDatasource", "LSW_REPORT_DATASOURCE", null); } }
    public static final ReportDatasource ReportDatasource = new ReportDatasource();
    public static final class ReportEpvLink extends WithUUID<ReportEpvLink> { private ReportEpvLink() { super(103, "ReportEpvLink", "LSW_REPORT_EPV_LINK", null); } }
    public static final ReportEpvLink ReportEpvLink = new ReportEpvLink();
    public static final class ResourceBundleGroup extends WithUUID<ResourceBundleGroup> implements IsLibraryItem { private ResourceBundleGroup() { super(53, "ResourceBundleGroup", "LSW_RESOURCE_BUNDLE_GROUP", "com.alvilin.client.persistence.TWResourceBundleGroupFactory"); } }
    public static final ResourceBundleGroup ResourceBundleGroup = new ResourceBundleGroup();
    public static final class WebService extends WithUUID<WebService> implements IsLibraryItem { private WebService() { super(54, "WebService", "LSW_WEB_SERVICE", null); } }
    public static final WebService WebService = new WebService();
    public static final class SLA extends WithUUID<SLA> implements IsLibraryItem { private SLA() { super(55, "SLA", "LSW_SLA", "com.alvilin.client.persistence.SLAFactory"); } }
    public static final SLA SLA = new SLA();
    public static final class Scoreboard extends WithUUID<Scoreboard> implements IsLibraryItem { private Scoreboard() { super(56, "Scoreboard", "LSW_SCOREBOARD", "com.alvilin.client.persistence.ScoreboardFactory"); } }
    public static final Scoreboard Scoreboard = new Scoreboard();
    public static final class Layout extends WithUUID<Layout> implements IsLibraryItem { private Layout() { super(57, "Layout", "LSW_LAYOUT", "com.alvilin.client.persistence.LayoutFactory"); } }
    public static final Layout Layout = new Layout();
    public static final class HistoricalScenario extends WithUUID<HistoricalScenario> implements IsLibraryItem { private HistoricalScenario() { super(58, "HistoricalScenario", "LSW_HISTORICAL_SCENARIO", null); } }
    public static final HistoricalScenario HistoricalScenario = new HistoricalScenario();
    public static final class SimulationScenario extends WithUUID<SimulationScenario> implements IsLibraryItem { private SimulationScenario() { super(59, "SimulationScenario", "LSW_SIMULATION_SCENARIO", null); } }
    public static final SimulationScenario SimulationScenario = new SimulationScenario();
    public static final class InfoPathForm extends WithUUID<InfoPathForm> implements IsLibraryItem { private InfoPathForm() { super(60, "InfoPathForm", "LSW_INFOPATH_FORM", null); } }
    public static final InfoPathForm InfoPathForm = new InfoPathForm();
    public static final class TimingInterval extends WithUUID<TimingInterval> implements IsLibraryItem { private TimingInterval() { super(61, "TimingInterval", "LSW_TIMING_INTERVAL", "com.alvilin.client.persistence.TimingIntervalFactory"); } }
    public static final TimingInterval TimingInterval = new TimingInterval();
    public static final class UserAttributeDefinition extends WithUUID<UserAttributeDefinition> implements IsLibraryItem { private UserAttributeDefinition() { super(62, "UserAttributeDefinition", "LSW_USER_ATTRIBUTE_DEF", null); } }
    public static final UserAttributeDefinition UserAttributeDefinition = new UserAttributeDefinition();
    public static final class ExternalActivity extends WithUUID<ExternalActivity> implements IsLibraryItem { private ExternalActivity() { super(63, "ExternalActivity", "LSW_EXT_ACTIVITY", null); } }
    public static final ExternalActivity ExternalActivity = new ExternalActivity();
    public static final class ExternalActivityParameter extends WithUUID<ExternalActivityParameter> { private ExternalActivityParameter() { super(64, "ExternalActivityParameter", "LSW_EXTACT_PARAMETER", null); } }
    public static final ExternalActivityParameter ExternalActivityParameter = new ExternalActivityParameter();
    public static final class ExternalActivityProperty extends WithUUID<ExternalActivityProperty> { private ExternalActivityProperty() { super(65, "ExternalActivityProperty", "LSW_EXTACT_PROPERTY", null); } }
    public static final ExternalActivityProperty ExternalActivityProperty = new ExternalActivityProperty();
    public static final class OrgChart extends WithUUID<OrgChart> implements IsLibraryItem { private OrgChart() { super(66, "OrgChart", "LSW_ORG_CHART", "com.alvilin.client.persistence.OrgChartFactory"); } }
    public static final OrgChart OrgChart = new OrgChart();
    public static final class IC extends WithUUID<IC> implements IsLibraryItem { private IC() { super(67, "IC", "LSW_IC", "com.alvilin.client.persistence.ICFactory"); } }
    public static final IC IC = new IC();
    public static final class Connector extends WithUUID<Connector> implements IsLibraryItem { private Connector() { super(68, "Connector", "LSW_CONNECTOR", "com.alvilin.client.persistence.ConnectorDefFactory"); } }
    public static final Connector Connector = new Connector();
    public static final class ProcessItem extends WithUUID<ProcessItem> { private ProcessItem() { super(69, "ProcessItem", "LSW_PROCESS_ITEM", null); } }
    public static final ProcessItem ProcessItem = new ProcessItem();
    public static final class ProcessParameter extends WithUUID<ProcessParameter> { private ProcessParameter() { super(70, "ProcessParameter", "LSW_PROCESS_PARAMETER", null); } }
    public static final ProcessParameter ProcessParameter = new ProcessParameter();
    public static final class ProcessVariable extends WithUUID<ProcessVariable> { private ProcessVariable() { super(71, "ProcessVariable", "LSW_PROCESS_VARIABLE", null); } }
    public static final ProcessVariable ProcessVariable = new ProcessVariable();
    public static final class GlobalVariable extends WithUUID<GlobalVariable> { private GlobalVariable() { super(72, "GlobalVariable", "LSW_GLOBAL_VARIABLE", null); } }
    public static final GlobalVariable GlobalVariable = new GlobalVariable();

    /** Types of the component model. */
    public static final class Component {
        /**
         * A holder only, which its private constructor keeps from being instantiated. Its nested
         * constants register when the holder class initializes, not when POType's own constants
         * do.
         */
        private Component() {}
        /**
         * Names carry the holder prefix. getExportName passes that prefix through unchanged, so
         * the export name of this type is also "Component.Coach".
         */
        public static final class Coach extends WithUUID<Coach> { private Coach() { super(73, "Component.Coach", "LSW_COACH", null); } }
        public static final Coach Coach = new Coach();
        public static final class CoachButton extends WithUUID<CoachButton> { private CoachButton() { super(74, "Component.CoachButton", "LSW_COACH_BUTTON", null); } }
        public static final CoachButton CoachButton = new CoachButton();
        public static final class Exception extends WithUUID<Exception> { private Exception() { super(75, "Component.Exception", "LSW_EXCEPTION", null); } }
        public static final Exception Exception = new Exception();
        public static final class WSConnector extends WithUUID<WSConnector> { private WSConnector() { super(76, "Component.WSConnector", "LSW_WS_CONNECTOR", null); } }
        public static final WSConnector WSConnector = new WSConnector();
    }

    /** Types of the performance data warehouse. */
    public static final class Perf {
        private Perf() {}
        /**
         * Shares its simple name with the top-level Snapshot but neither its id (77 against 1) nor
         * its registered name. Both can therefore sit in the maps at once.
         */
        public static final class Snapshot extends WithUUID<Snapshot> { private Snapshot() { super(77, "Perf.Snapshot", "PFS_SNAPSHOT", null); } }
        public static final Snapshot Snapshot = new Snapshot();
        /**
         * Holder types mix numeric and UUID ids just as the top-level types do; the choice decides
         * how ID parses their external strings.
         */
        public static final class SystemDefinition extends WithNumericID<SystemDefinition> { private SystemDefinition() { super(78, "Perf.SystemDefinition", "PFS_SYSTEM_DEFINITION", null); } }
        public static final SystemDefinition SystemDefinition = new SystemDefinition();
        public static final class Table extends WithNumericID<Table> { private Table() { super(79, "Perf.Table", "PFS_TABLE", null); } }
        public static final Table Table = new Table();
        public static final class View extends WithNumericID<View> { private View() { super(80, "Perf.View", "PFS_VIEW", null); } }
        public static final View View = new View();
        public static final class Task extends WithNumericID<Task> { private Task() { super(81, "Perf.Task", "PFS_TASK", null); } }
        public static final Task Task = new Task();
        public static final class LoadTrace extends WithNumericID<LoadTrace> { private LoadTrace() { super(82, "Perf.LoadTrace", "PFS_LOAD_TRACE", null); } }
        public static final LoadTrace LoadTrace = new LoadTrace();
        /**
         * Unlike the top-level TrackingGroup, this type does not implement IsLibraryItem, so
         * isLibraryItem is false for it. The same holds for every type in both holders.
         */
        public static final class TrackingGroup extends WithUUID<TrackingGroup> { private TrackingGroup() { super(83, "Perf.TrackingGroup", "PFS_TRACKING_GROUP", null); } }
        public static final TrackingGroup TrackingGroup = new TrackingGroup();
        public static final class TrackingPoint extends WithUUID<TrackingPoint> { private TrackingPoint() { super(84, "Perf.TrackingPoint", "PFS_TRACKING_POINT", null); } }
        public static final TrackingPoint TrackingPoint = new TrackingPoint();
        public static final class TrackedField extends WithUUID<TrackedField> { private TrackedField() { super(85, "Perf.TrackedField", "PFS_TRACKED_FIELD", null); } }
        public static final TrackedField TrackedField = new TrackedField();
    }

    /**
     * Runs after all the top-level constants, because it follows them in the text. Reading one
     * field of a holder initializes that holder class, whose constants then run the POType
     * constructor and register. Without this block, fromID(73) would throw until some code
     * happened to touch POType.Component.
     */
    static
    {
        // The nested holders register their types when they load; load them with POType so that
        // fromID and fromName know every type.
        Object component = Component.Coach;
        // The assignment exists only to force the read of the field; that read is what initializes
        // Perf.
        Object perf = Perf.Snapshot;
    }

    public int getId()
    {
        // ID.toString and ID.hashCode build on this number, and ID.compareTo orders ids of
        // different types by it before comparing their values.
        return id;
    }

    public String getName()
    {
        // The registered name: the key fromName looks up, and also what toString returns.
        return name;
    }

    /**
     * The type's name in export files: that of the element of its objects in the export
     * documents where it is not the type's name (a service is a process element, project
     * defaults a projectDefaults element).
     */
    public String getExportName()
    {
        // Examples: TWProcess gives "process", ProjectDefaults gives "projectDefaults" and
        // Deployment gives "Deployment". The == tests are valid because each type is a singleton.
        return this == TWProcess ? "process" : this == ProjectDefaults ? "projectDefaults" : name;
    }

    public boolean isLibraryItem()
    {
        // True only for types whose class implements the IsLibraryItem marker, such as BPD, Report
        // or ProjectDefaults. Snapshot, Branch and every Component or Perf type give false.
        return this instanceof IsLibraryItem;
    }

    /** The table whose key sequence numbers the ids of this type. */
    public String getTableName()
    {
        // Set for every type, UUID types included, even though those do not take their ids from a
        // sequence.
        return tableName;
    }

    /** The class name of the factory of this type, or null when the type has none of its own. */
    public String getFactoryName()
    {
        return factoryName;
    }

    /** Checks that the id is of this type and returns it typed. */
    @SuppressWarnings("unchecked")
    public ID<T> cast(ID<?> id)
    {
        // A null id passes the check and is returned as null. Example: Snapshot.cast on an id
        // whose type is Branch fails here, since the two types are distinct singletons.
        if (id != null && id.getType() != this)
        {
            // The message shows the id in its external form, type number first, e.g. "ID 2.<uuid>
            // is not of type Snapshot".
            throw new ClassCastException("ID " + id + " is not of type " + name);
        }
        // The unchecked cast holds after the check, because the id's type is this very instance.
        return (ID<T>) id;
    }

    /** Checks that the reference targets this type and returns it typed. */
    @SuppressWarnings("unchecked")
    public Reference<T> cast(Reference<?> reference)
    {
        // A null reference skips the check and comes back as null.
        if (reference != null)
        {
            // The reference is checked through its target id, so a reference to an object of
            // another type throws ClassCastException from cast(ID).
            cast((ID<?>) Reference.getTargetId((Reference) reference));
        }
        // The same reference object is returned, only retyped.
        return (Reference<T>) reference;
    }

    public static POType fromID(int id)
    {
        // The map is filled by the constructors, so an id resolves only once its type's class has
        // initialized. For the holder types, the static block makes that happen together with
        // POType itself.
        POType type = typesById.get(id);
        if (type == null)
        {
            // ID.fromExternalString does not catch this, so a well-formed number that names no
            // type reaches its caller as this IllegalArgumentException.
            throw new IllegalArgumentException("Unknown POType id " + id);
        }
        return type;
    }

    public static POType fromName(String name)
    {
        // Takes the full registered name: "Perf.Task" finds the Perf type and "Task" the top-level
        // one. The export names process and projectDefaults are not found here.
        POType type = typesByName.get(name);
        if (type == null)
        {
            throw new IllegalArgumentException("Unknown POType " + name);
        }
        return type;
    }

    public static POType fromExportName(String exportName)
    {
        // Held during the scan so that no constructor can add to the map while its values are
        // iterated.
        synchronized (typesById)
        {
            // A linear scan over every registered type, since no map is keyed by export name.
            // HashMap value order is unspecified, so the result depends on export names being
            // distinct. They are distinct for the types here, because only two of them differ from
            // the unique registered names, and neither of those two is a registered name.
            for (POType type : typesById.values())
            {
                // The comparison is case-sensitive: "ProjectDefaults" matches nothing, and only
                // "projectDefaults" finds that type.
                if (type.getExportName().equals(exportName))
                {
                    return type;
                }
            }
        }
        // Reached only after every registered type has been checked without a match.
        throw new IllegalArgumentException("Unknown export name " + exportName);
    }

    /** The value that stands for the type in a database column; null for no type. */
    public static Integer getDBValue(POType type)
    {
        // Boxes the id so that a missing type can be written as SQL null. Example: Deployment
        // gives 12.
        return type == null ? null : Integer.valueOf(type.getId());
    }

    /** Keeps each type a singleton across serialization, so types compare by identity. */
    protected Object readResolve() throws ObjectStreamException
    {
        // Deserialization builds a fresh object without running the POType constructor, so nothing
        // is registered twice. Returning the registered instance for the stored id keeps the ==
        // comparisons in ID.equals, cast and getExportName working. A stream holding an id that no
        // type has throws IllegalArgumentException from fromID.
        return fromID(id);
    }

    @Override
    public String toString()
    {
        // The registered name, including the prefix for nested types. ID builds its external form
        // from getId, not from this.
        return name;
    }
}
