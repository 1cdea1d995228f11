package com.alvilin.core.config.common;

import com.alvilin.core.config.server.PerformanceServerCommunicationConfig;

import java.io.Serializable;

/**
 * Settings common to all programs (the common element of the configuration file).
 */
public class CommonConfig implements Serializable
{
    private String databaseType;
    private ProcessServerIdConfig processServerId = new ProcessServerIdConfig();
    private int defaultVersionedPoCacheSize;
    private boolean unversionedPoCachingEnable;
    private String temporaryDirectory = System.getProperty("java.io.tmpdir");
    private JmsAuthConfig jmsAuth;
    private CacheConfig cache;
    private String selectSystemProperty;
    private String updateSystemProperty;
    private String insertSystemProperty;
    private SecurityConfig security;
    private int userListLimitFromExternalSecurityProvider;
    private boolean caseInsensitiveSecurityCache;
    private String dateConvert;
    private String utilsCurrentTimeQuery;
    private PerformanceServerCommunicationConfig performanceServerCommunication = new PerformanceServerCommunicationConfig();
    private CriticalPathConfig criticalPath = new CriticalPathConfig();
    private StSupportedObjectsConfig stSupportedObjects = new StSupportedObjectsConfig();
    private SqlConnectorConfig sqlConnector = new SqlConnectorConfig();
    private String alranoWebappPrefix;
    private String coachDesignerXslUrl;

    /** The address of the server's web console (/alrano), where the designer reads the coach designer's templates and style sheet. */
    public String getAlranoWebappPrefix()
    {
        return alranoWebappPrefix;
    }

    public void setAlranoWebappPrefix(String alranoWebappPrefix)
    {
        this.alranoWebappPrefix = alranoWebappPrefix;
    }

    /** The style sheet that turns a designed coach's XML into HTML when neither the coach nor its process app names one. */
    public String getCoachDesignerXslUrl()
    {
        return coachDesignerXslUrl;
    }

    public void setCoachDesignerXslUrl(String coachDesignerXslUrl)
    {
        this.coachDesignerXslUrl = coachDesignerXslUrl;
    }

    public String getDatabaseType()
    {
        return databaseType;
    }

    public void setDatabaseType(String databaseType)
    {
        this.databaseType = databaseType;
    }

    public int getDefaultVersionedPoCacheSize()
    {
        return defaultVersionedPoCacheSize;
    }

    public void setDefaultVersionedPoCacheSize(int defaultVersionedPoCacheSize)
    {
        this.defaultVersionedPoCacheSize = defaultVersionedPoCacheSize;
    }

    public boolean isUnversionedPoCachingEnable()
    {
        return unversionedPoCachingEnable;
    }

    public void setUnversionedPoCachingEnable(boolean unversionedPoCachingEnable)
    {
        this.unversionedPoCachingEnable = unversionedPoCachingEnable;
    }

    public String getTemporaryDirectory()
    {
        return temporaryDirectory;
    }

    public void setTemporaryDirectory(String temporaryDirectory)
    {
        this.temporaryDirectory = temporaryDirectory;
    }

    public JmsAuthConfig getJmsAuth()
    {
        return jmsAuth;
    }

    public void setJmsAuth(JmsAuthConfig jmsAuth)
    {
        this.jmsAuth = jmsAuth;
    }

    public CacheConfig getCache()
    {
        return cache;
    }

    public void setCache(CacheConfig cache)
    {
        this.cache = cache;
    }

    /** SQL that reads a system property's value; parameter: the key. */
    public String getSelectSystemProperty()
    {
        return selectSystemProperty;
    }

    public void setSelectSystemProperty(String selectSystemProperty)
    {
        this.selectSystemProperty = selectSystemProperty;
    }

    /** SQL that changes a system property; parameters: the value, the key. */
    public String getUpdateSystemProperty()
    {
        return updateSystemProperty;
    }

    public void setUpdateSystemProperty(String updateSystemProperty)
    {
        this.updateSystemProperty = updateSystemProperty;
    }

    /** SQL that adds a system property; parameters: the key, the value. */
    public String getInsertSystemProperty()
    {
        return insertSystemProperty;
    }

    public void setInsertSystemProperty(String insertSystemProperty)
    {
        this.insertSystemProperty = insertSystemProperty;
    }

    public SecurityConfig getSecurity()
    {
        return security;
    }

    public void setSecurity(SecurityConfig security)
    {
        this.security = security;
    }

    /** At most this many user names are asked of the user registry when none is given. */
    public int getUserListLimitFromExternalSecurityProvider()
    {
        return userListLimitFromExternalSecurityProvider;
    }

    public void setUserListLimitFromExternalSecurityProvider(int userListLimitFromExternalSecurityProvider)
    {
        this.userListLimitFromExternalSecurityProvider = userListLimitFromExternalSecurityProvider;
    }

    public boolean isCaseInsensitiveSecurityCache()
    {
        return caseInsensitiveSecurityCache;
    }

    public void setCaseInsensitiveSecurityCache(boolean caseInsensitiveSecurityCache)
    {
        this.caseInsensitiveSecurityCache = caseInsensitiveSecurityCache;
    }

    /** SQL that turns a "yyyy-MM-dd HH:mm:ss" text, put in for {0}, into a timestamp of the database. */
    public String getDateConvert()
    {
        return dateConvert;
    }

    public void setDateConvert(String dateConvert)
    {
        this.dateConvert = dateConvert;
    }

    /** Whether and where tracking data goes to a performance server; off unless configured. */
    public PerformanceServerCommunicationConfig getPerformanceServerCommunication()
    {
        return performanceServerCommunication;
    }

    public void setPerformanceServerCommunication(PerformanceServerCommunicationConfig performanceServerCommunication)
    {
        this.performanceServerCommunication = performanceServerCommunication;
    }

    /** The critical path's defaults for activities without a due date. */
    public CriticalPathConfig getCriticalPath()
    {
        return criticalPath;
    }

    public void setCriticalPath(CriticalPathConfig criticalPath)
    {
        this.criticalPath = criticalPath;
    }

    public StSupportedObjectsConfig getStSupportedObjects()
    {
        return stSupportedObjects;
    }

    public void setStSupportedObjects(StSupportedObjectsConfig stSupportedObjects)
    {
        this.stSupportedObjects = stSupportedObjects;
    }

    public SqlConnectorConfig getSqlConnector()
    {
        return sqlConnector;
    }

    public void setSqlConnector(SqlConnectorConfig sqlConnector)
    {
        this.sqlConnector = sqlConnector;
    }

    private WebServicesConfig webservices = new WebServicesConfig();

    public WebServicesConfig getWebservices()
    {
        return webservices;
    }

    public void setWebservices(WebServicesConfig webservices)
    {
        this.webservices = webservices;
    }

    private ProcessItemComponentsConfig processItemComponents = new ProcessItemComponentsConfig();

    public ProcessItemComponentsConfig getProcessItemComponents()
    {
        return processItemComponents;
    }

    public void setProcessItemComponents(ProcessItemComponentsConfig processItemComponents)
    {
        this.processItemComponents = processItemComponents;
    }

    public ProcessServerIdConfig getProcessServerId()
    {
        return processServerId;
    }

    public void setProcessServerId(ProcessServerIdConfig processServerId)
    {
        this.processServerId = processServerId;
    }

    /** The SQL expression of the database's current time. */
    public String getUtilsCurrentTimeQuery()
    {
        return utilsCurrentTimeQuery;
    }

    public void setUtilsCurrentTimeQuery(String utilsCurrentTimeQuery)
    {
        this.utilsCurrentTimeQuery = utilsCurrentTimeQuery;
    }
}
