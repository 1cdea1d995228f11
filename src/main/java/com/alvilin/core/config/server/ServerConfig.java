/*
 * Collects the process server's settings in one bean: flags, ports and SQL strings held directly,
 * and each sub-area held as its own config object that callers reach through a getter. Ten nested
 * configs are created with the object, so their getters return an object at once unless a setter
 * has put null there, while the other nested configs stay null until the configuration supplies
 * them. No getter computes or falls back; each returns its field as last set, and a setter
 * replaces the whole nested object rather than merging into it.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the process server (the server element of the configuration file).
 */
public class ServerConfig implements Serializable
{
    /**
     * The default "/repository" has no scheme or host. It stays until setRepositoryServerUrl
     * replaces it, and a null passed there removes the default rather than restoring it.
     */
    private String repositoryServerUrl = "/repository";
    /**
     * These initializers run on construction, so getHeartbeat returns an object even when the
     * configuration has no heartbeat element.
     */
    private HeartbeatConfig heartbeat = new HeartbeatConfig();
    /**
     * Every boolean field starts false, so a flag left out of the configuration is off.
     */
    private boolean escapeUserInput;
    /** Whether coach resources are compiled into string-buffer scripts whatever their kind. */
    private boolean useStringBufferForCoachV1;
    private boolean useOldXmlFormat;
    private String reloadableJarLocation;
    private boolean reloadableJarLocationLoadOnlyOnce;
    /**
     * portal, cache and persistenceService have no initializer and read null until set; callers
     * must null-check these, unlike sqlWhere, exportImport and repository.
     */
    private PortalConfig portal;
    private SqlWhereConfig sqlWhere = new SqlWhereConfig();
    private CacheConfig cache;
    private PersistenceServiceConfig persistenceService;
    private ExportImportConfig exportImport = new ExportImportConfig();
    private RepositoryConfig repository = new RepositoryConfig();
    private String environmentType;
    private boolean repositoryServer;
    private boolean deploySnapshotUsingHttps;
    /**
     * Both ints start at 0 and take no range check.
     */
    private int snapshotBusinessDataAliasCacheSize;
    private int priKeyBlockSize;
    private String dbProcessIdSql;
    private ConnectionConfig connection;
    private ProcessServerAnalysisConfig processServerAnalysis;
    private TransformationsConfig transformations;
    private LogWatcherConfig logWatcher;
    private ShowXmlMetaDataConfig showXmlMetaData = new ShowXmlMetaDataConfig();
    /** The address the server's HTTP and IIOP listeners bind to, and its ports. */
    private String host;
    /**
     * Both ports start at 0 and are stored as given, so a value above 65535 would reach the
     * listener code unchanged.
     */
    private int httpPort;
    private int orbPort;
    /**
     * The type lives in the dao subpackage and has no import here, so it is named in full wherever
     * it appears.
     */
    private com.alvilin.core.config.server.dao.GroupGroupMemberDaoConfig groupGroupMemberDao;
    private RuntimeErrorAPIConfig runtimeErrorApi;
    private RuntimeConfig runtime;
    private DefaultWorkScheduleConfig defaultWorkSchedule = new DefaultWorkScheduleConfig();
    private BPDEngineConfig bpdEngine = new BPDEngineConfig();
    private DynamicGroupConfig dynamicGroup = new DynamicGroupConfig();
    private DatabasesConfig databases = new DatabasesConfig();
    private DocumentAttachmentAcceptedMimeTypesConfig documentAttachmentAcceptedMimeTypes;
    /**
     * Serializing a ServerConfig writes every non-null nested config, so each nested type must be
     * Serializable or writeObject throws NotSerializableException. No serialVersionUID is
     * declared, so the runtime derives one from the class's members, and adding or removing a
     * field makes older serialized forms unreadable.
     */
    private DocumentAttachmentDownloadMimeTypesConfig documentAttachmentDownloadMimeTypes;

    /**
     * Both mime-type configs stay null until set.
     */
    public DocumentAttachmentAcceptedMimeTypesConfig getDocumentAttachmentAcceptedMimeTypes() { return documentAttachmentAcceptedMimeTypes; }
    public void setDocumentAttachmentAcceptedMimeTypes(DocumentAttachmentAcceptedMimeTypesConfig documentAttachmentAcceptedMimeTypes) { this.documentAttachmentAcceptedMimeTypes = documentAttachmentAcceptedMimeTypes; }

    public DocumentAttachmentDownloadMimeTypesConfig getDocumentAttachmentDownloadMimeTypes() { return documentAttachmentDownloadMimeTypes; }
    public void setDocumentAttachmentDownloadMimeTypes(DocumentAttachmentDownloadMimeTypesConfig documentAttachmentDownloadMimeTypes) { this.documentAttachmentDownloadMimeTypes = documentAttachmentDownloadMimeTypes; }

    /**
     * The boolean accessors use the is prefix, so their property names drop it:
     * isUseStringBufferForCoachV1 gives useStringBufferForCoachV1.
     */
    public boolean isUseStringBufferForCoachV1()
    {
        return useStringBufferForCoachV1;
    }

    public void setUseStringBufferForCoachV1(boolean useStringBufferForCoachV1)
    {
        this.useStringBufferForCoachV1 = useStringBufferForCoachV1;
    }

    public boolean isUseOldXmlFormat()
    {
        return useOldXmlFormat;
    }

    public void setUseOldXmlFormat(boolean useOldXmlFormat)
    {
        this.useOldXmlFormat = useOldXmlFormat;
    }

    public boolean isEscapeUserInput()
    {
        return escapeUserInput;
    }

    public void setEscapeUserInput(boolean escapeUserInput)
    {
        this.escapeUserInput = escapeUserInput;
    }

    public String getReloadableJarLocation()
    {
        return reloadableJarLocation;
    }

    public void setReloadableJarLocation(String reloadableJarLocation)
    {
        this.reloadableJarLocation = reloadableJarLocation;
    }

    public boolean isReloadableJarLocationLoadOnlyOnce()
    {
        return reloadableJarLocationLoadOnlyOnce;
    }

    public void setReloadableJarLocationLoadOnlyOnce(boolean reloadableJarLocationLoadOnlyOnce)
    {
        this.reloadableJarLocationLoadOnlyOnce = reloadableJarLocationLoadOnlyOnce;
    }

    public SqlWhereConfig getSqlWhere()
    {
        // Returns the live instance, not a copy, so changes made through it are seen by this
        // config and by anything else holding the same object.
        return sqlWhere;
    }

    public void setSqlWhere(SqlWhereConfig sqlWhere)
    {
        this.sqlWhere = sqlWhere;
    }

    public PortalConfig getPortal()
    {
        return portal;
    }

    public void setPortal(PortalConfig portal)
    {
        this.portal = portal;
    }

    public CacheConfig getCache()
    {
        return cache;
    }

    public void setCache(CacheConfig cache)
    {
        this.cache = cache;
    }

    /** How many primary keys are reserved from lsw_pri_key at a time; 0 for the default of 50. */
    public int getPriKeyBlockSize()
    {
        // Returns the stored int without substituting anything, so a 0 here reaches the caller as
        // 0.
        return priKeyBlockSize;
    }

    public void setPriKeyBlockSize(int priKeyBlockSize)
    {
        this.priKeyBlockSize = priKeyBlockSize;
    }

    /** SQL that returns the database's id of the current connection, logged at debug level. */
    public String getDbProcessIdSql()
    {
        return dbProcessIdSql;
    }

    public void setDbProcessIdSql(String dbProcessIdSql)
    {
        this.dbProcessIdSql = dbProcessIdSql;
    }

    public ConnectionConfig getConnection()
    {
        return connection;
    }

    public void setConnection(ConnectionConfig connection)
    {
        this.connection = connection;
    }

    public ProcessServerAnalysisConfig getProcessServerAnalysis()
    {
        return processServerAnalysis;
    }

    public void setProcessServerAnalysis(ProcessServerAnalysisConfig processServerAnalysis)
    {
        this.processServerAnalysis = processServerAnalysis;
    }

    public TransformationsConfig getTransformations()
    {
        return transformations;
    }

    public void setTransformations(TransformationsConfig transformations)
    {
        this.transformations = transformations;
    }

    public LogWatcherConfig getLogWatcher()
    {
        return logWatcher;
    }

    public void setLogWatcher(LogWatcherConfig logWatcher)
    {
        this.logWatcher = logWatcher;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public int getHttpPort()
    {
        return httpPort;
    }

    public void setHttpPort(int httpPort)
    {
        this.httpPort = httpPort;
    }

    public int getOrbPort()
    {
        return orbPort;
    }

    public void setOrbPort(int orbPort)
    {
        this.orbPort = orbPort;
    }

    public com.alvilin.core.config.server.dao.GroupGroupMemberDaoConfig getGroupGroupMemberDao()
    {
        return groupGroupMemberDao;
    }

    public void setGroupGroupMemberDao(com.alvilin.core.config.server.dao.GroupGroupMemberDaoConfig groupGroupMemberDao)
    {
        this.groupGroupMemberDao = groupGroupMemberDao;
    }

    public RuntimeErrorAPIConfig getRuntimeErrorApi()
    {
        return runtimeErrorApi;
    }

    public void setRuntimeErrorApi(RuntimeErrorAPIConfig runtimeErrorApi)
    {
        this.runtimeErrorApi = runtimeErrorApi;
    }

    public RuntimeConfig getRuntime()
    {
        return runtime;
    }

    public void setRuntime(RuntimeConfig runtime)
    {
        this.runtime = runtime;
    }

    public DefaultWorkScheduleConfig getDefaultWorkSchedule()
    {
        // Created with the object, so this returns an object until a setter replaces it.
        return defaultWorkSchedule;
    }

    public void setDefaultWorkSchedule(DefaultWorkScheduleConfig defaultWorkSchedule)
    {
        this.defaultWorkSchedule = defaultWorkSchedule;
    }

    public PersistenceServiceConfig getPersistenceService()
    {
        return persistenceService;
    }

    public void setPersistenceService(PersistenceServiceConfig persistenceService)
    {
        this.persistenceService = persistenceService;
    }

    public ExportImportConfig getExportImport()
    {
        return exportImport;
    }

    public void setExportImport(ExportImportConfig exportImport)
    {
        this.exportImport = exportImport;
    }

    public RepositoryConfig getRepository()
    {
        return repository;
    }

    public void setRepository(RepositoryConfig repository)
    {
        this.repository = repository;
    }

    /** The server's environment type (an id or name of EnvironmentType.BasicType); unset means development. */
    public String getEnvironmentType()
    {
        // Returns the raw string as stored, null included; this class does no lookup or
        // conversion.
        return environmentType;
    }

    public void setEnvironmentType(String environmentType)
    {
        this.environmentType = environmentType;
    }

    /** True for the server that holds the library (process apps, toolkits, their branches). */
    public int getSnapshotBusinessDataAliasCacheSize()
    {
        // A plain int, 0 until set.
        return snapshotBusinessDataAliasCacheSize;
    }

    public void setSnapshotBusinessDataAliasCacheSize(int snapshotBusinessDataAliasCacheSize)
    {
        this.snapshotBusinessDataAliasCacheSize = snapshotBusinessDataAliasCacheSize;
    }

    public boolean isDeploySnapshotUsingHttps()
    {
        return deploySnapshotUsingHttps;
    }

    public void setDeploySnapshotUsingHttps(boolean deploySnapshotUsingHttps)
    {
        this.deploySnapshotUsingHttps = deploySnapshotUsingHttps;
    }

    public boolean isRepositoryServer()
    {
        // False until set, because the field has no initializer.
        return repositoryServer;
    }

    public void setRepositoryServer(boolean repositoryServer)
    {
        this.repositoryServer = repositoryServer;
    }

    public BPDEngineConfig getBpdEngine()
    {
        return bpdEngine;
    }

    public void setBpdEngine(BPDEngineConfig bpdEngine)
    {
        this.bpdEngine = bpdEngine;
    }

    public DynamicGroupConfig getDynamicGroup()
    {
        return dynamicGroup;
    }

    public void setDynamicGroup(DynamicGroupConfig dynamicGroup)
    {
        this.dynamicGroup = dynamicGroup;
    }

    /**
     * This field is declared among the methods but is an ordinary instance field; field
     * initializers run in textual order before the constructor body, so its position changes
     * nothing for callers.
     */
    private WebServicesServerConfig webservices = new WebServicesServerConfig();

    public WebServicesServerConfig getWebservices()
    {
        return webservices;
    }

    public void setWebservices(WebServicesServerConfig webservices)
    {
        this.webservices = webservices;
    }

    public DatabasesConfig getDatabases()
    {
        return databases;
    }

    public void setDatabases(DatabasesConfig databases)
    {
        this.databases = databases;
    }

    /** The address of the repository's console, which pages of the server link back to. */
    public String getRepositoryServerUrl()
    {
        return repositoryServerUrl;
    }

    public void setRepositoryServerUrl(String repositoryServerUrl)
    {
        this.repositoryServerUrl = repositoryServerUrl;
    }

    /** The heartbeat to the repository that repositoryServerUrl names, where that is another server's address. */
    public HeartbeatConfig getHeartbeat()
    {
        // Returns the heartbeat field as is; nothing here checks repositoryServerUrl before
        // returning it.
        return heartbeat;
    }

    public void setHeartbeat(HeartbeatConfig heartbeat)
    {
        this.heartbeat = heartbeat;
    }

    public ShowXmlMetaDataConfig getShowXmlMetaData()
    {
        // Created with the object, like the other eagerly built configs, so this is non-null until
        // a setter passes null.
        return showXmlMetaData;
    }

    public void setShowXmlMetaData(ShowXmlMetaDataConfig showXmlMetaData)
    {
        this.showXmlMetaData = showXmlMetaData;
    }
}
