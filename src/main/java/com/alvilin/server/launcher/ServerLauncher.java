package com.alvilin.server.launcher;

import com.alvilin.client.SystemToolkit;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceWizard;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserAttributeDefinitionFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.security.provider.authentication.websphere.TWInternalProviderImpl;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.server.tracking.queue.LoaderQueue;
import com.alvilin.server.tracking.queue.RepresentationManagerQueue;
import com.alvilin.servlet.RegistryInitializer;
import com.alvilin.utility.log4j.LoggingInitializer;
import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CallerPropagation;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;
import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedAction;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.MessageDrivenBean;
import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.PortableServer.POAHelper;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The process server's start. It creates the database and its schema if missing, starts the JMS
 * broker, builds the Registry, binds the JNDI names the code looks up, deploys the beans of
 * server/beans.txt, and starts Jetty and an ORB whose naming service holds the bean homes for
 * clients in other JVMs; where the configuration names a repository, it sends that repository its
 * heartbeat. A shutdown hook stops it all.
 */
public class ServerLauncher
{
    private static final Logger logger = Logger.getLogger(ServerLauncher.class);

    public static final String SCHEMA_INDEX = "schema/index.txt";
    public static final String BEANS_FILE = "server/beans.txt";
    public static final String JMS_CONNECTION_FACTORY = "jms/TWClientConnectionFactory";
    public static final String JMS_TOPIC = "jms/TWClientTopic";
    /** The topic of cache messages (TWConfiguration common/cache/jndiTopicName). */
    public static final String JMS_CACHE_TOPIC = "jms/TWCacheTopic";
    private static final String[] DATA_SOURCE_NAMES = {"jdbc/AlraNoDB", "jdbc/TwqlDB", "jdbc/PerformanceDB"};

    private static ServerLauncher forTests;

    private final String host;
    private final int httpPort;
    private final int orbPort;
    private final List<String> boundNames = new ArrayList<String>();
    private BrokerService broker;
    private ActiveMQConnection listenerConnection;
    private ORB orb;
    private NamingContextExt orbNaming;
    private Server jetty;
    private java.util.concurrent.ScheduledExecutorService heartbeat;

    private ServerLauncher(String host, int httpPort, int orbPort)
    {
        this.host = host;
        this.httpPort = httpPort;
        this.orbPort = orbPort;
    }

    public static void main(String[] args) throws Exception
    {
        setSystemProperties();
        ServerConfig config = TWConfiguration.getInstance().getServer();
        final ServerLauncher server = new ServerLauncher(config.getHost(), config.getHttpPort(), config.getOrbPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try
        {
            server.start();
        }
        catch (Exception e)
        {
            // e.g. the HTTP port is taken: the shutdown hook stops what started (ORB, broker, Registry)
            logger.error("Starting the server failed", e);
            System.err.println("Server not started: " + e);
            System.exit(1);
        }
    }

    /**
     * Starts one server for the tests of this JVM, on free ports, and stops it when the JVM exits.
     *
     * @return the running server
     */
    public static synchronized ServerLauncher startForTests() throws Exception
    {
        if (forTests == null)
        {
            setSystemProperties();
            // Both sockets stay open until both ports are known, so the two ports differ.
            try (ServerSocket http = new ServerSocket(0); ServerSocket orbSocket = new ServerSocket(0))
            {
                forTests = new ServerLauncher(TWConfiguration.getInstance().getServer().getHost(), http.getLocalPort(),
                    orbSocket.getLocalPort());
            }
            Runtime.getRuntime().addShutdownHook(new Thread(forTests::stop));
            try
            {
                forTests.start();
            }
            catch (Exception e)
            {
                forTests.stop();
                forTests = null;
                throw e;
            }
        }
        return forTests;
    }

    /** Whether the tests of this JVM have started a server. */
    public static synchronized boolean isStartedForTests()
    {
        return forTests != null;
    }

    private static void setSystemProperties()
    {
        System.setProperty(TWEnvironment.ENVIRONMENT_NAME_PROPERTY, TWEnvironment.SERVER);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "inmemory.naming.InMemoryInitialContextFactory");
        if (System.getProperty("alrano.server.home") == null)
        {
            System.setProperty("alrano.server.home", "src/main/resources");
        }
        // gmbal's type evaluation fails on Java 17 without it, and the ORB does not start.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        // The ORB serves the beans' remote objects through their generated ties, not reflective
        // ones.
        System.setProperty("com.sun.corba.ee.ORBUseDynamicStub", "false");
        LoggingInitializer.initLogging();
    }

    public String getHost()
    {
        return host;
    }

    public int getHttpPort()
    {
        return httpPort;
    }

    public int getOrbPort()
    {
        return orbPort;
    }

    /**
     * The JNDI provider URL of the ORB's naming service, for clients in other JVMs.
     */
    public String getNamingUrl()
    {
        return "corbaloc:iiop:1.2@" + host + ":" + orbPort + "/NameService";
    }

    private void start() throws Exception
    {
        createDatabase();

        broker = new BrokerService();
        broker.setBrokerName("alrano");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // The launcher's own shutdown hook stops the broker after the connections that use it.
        broker.setUseShutdownHook(false);
        broker.start();
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory("vm://alrano?create=false");
        List<String> trusted = new ArrayList<String>(connectionFactory.getTrustedPackages());
        trusted.add("com.alvilin");
        // the performance server's queued loads and the transfer queue's records hold lists, dates and numbers
        trusted.add("java.util");
        trusted.add("java.math");
        trusted.add("java.sql");
        connectionFactory.setTrustedPackages(trusted);
        bind(JMS_CONNECTION_FACTORY, connectionFactory);
        bind(JMS_TOPIC, new ActiveMQTopic("TWClientTopic"));
        bind(JMS_CACHE_TOPIC, new ActiveMQTopic("TWCacheTopic"));
        // The scheduler's commands (pause, resume) to the servers' schedulers.
        bind("jms/TWSchedulerTopic", new ActiveMQTopic("TWSchedulerTopic"));
        // The event messages that start UCAs (eventManager/eventQueue), for EventMgrMessageListener.
        bind("jms/TWEventQueue", new ActiveMQQueue("TWEventQueue"));
        // The tracking data that instances record, for the performance server.
        bind(TransferQueue.TRANSFER_QUEUE, new ActiveMQQueue("TrackingDataTransferQueue"));
        // The performance server's load queue (LoaderQueueListener), error queue and representation manager queue.
        bind(LoaderQueue.LOAD_QUEUE, new ActiveMQQueue("TrackingLoadQueue"));
        bind(LoaderQueue.ERROR_QUEUE, new ActiveMQQueue("TrackingLoadErrorQueue"));
        bind(RepresentationManagerQueue.QUEUE, new ActiveMQQueue("RepresentationManagerQueue"));

        DataSource dataSource = (DataSource) Registry.getInstance().getObject("dataSource");
        for (String name : DATA_SOURCE_NAMES)
        {
            bind(name, dataSource);
        }
        // The application server's user registry: the internal one, over LSW_USR.
        bind("UserRegistry", new TWInternalProviderImpl());

        orb = ORB.init(new String[0], orbProperties());
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
        POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager().activate();
        orbNaming = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));

        listenerConnection = (ActiveMQConnection) connectionFactory.createConnection();
        deployBeans();
        listenerConnection.start();
        installSystemToolkit();
        installLegacyPortal();
        installSystemUserAttributes();

        jetty = new Server(new InetSocketAddress(host, httpPort));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addEventListener(new RegistryInitializer());
        // Inbound web services: 020's WebServiceServlet on the Axis engine of webservices/server-config.wsdd
        // (TWURLMapper); the web application's class loader gives the class path that compiles their
        // classes, as the application server's does, under user.install.root (set if unset).
        if (System.getProperty("user.install.root") == null)
            System.setProperty("user.install.root", new java.io.File(System.getProperty("java.io.tmpdir"), "alrano").getPath());
        context.setClassLoader(new com.ibm.ws.classloader.CompoundClassLoader(webAppClassPath(), ServerLauncher.class.getClassLoader()));
        org.apache.axis.server.AxisServer axisEngine = new org.apache.axis.server.AxisServer(new org.apache.axis.configuration.FileProvider(
            ServerLauncher.class.getResourceAsStream("/webservices/server-config.wsdd")));
        axisEngine.setName("WebServiceServlet");
        context.setAttribute("AxisEngine", axisEngine);
        org.eclipse.jetty.servlet.ServletHolder webServices = new org.eclipse.jetty.servlet.ServletHolder();
        webServices.setName("WebServiceServlet");
        webServices.setClassName("com.alvilin.servlet.WebServiceServlet");
        context.addServlet(webServices, "/alrano/webservices/*");
        // REST resources (005's SearchResource) on Jersey 1 (JAX-RS 1.1), JSON by bean properties,
        // behind the container's basic login.
        org.eclipse.jetty.servlet.ServletHolder rest = new org.eclipse.jetty.servlet.ServletHolder(
            new com.sun.jersey.spi.container.servlet.ServletContainer());
        rest.setInitParameter("com.sun.jersey.config.property.resourceConfigClass", "com.sun.jersey.api.core.ClassNamesResourceConfig");
        rest.setInitParameter("com.sun.jersey.config.property.classnames", "com.ibm.bpm.rest.impl.search.SearchResource");
        rest.setInitParameter("com.sun.jersey.api.json.POJOMappingFeature", "true");
        rest.setInitParameter("com.sun.jersey.config.feature.DisableWADL", "true");
        context.addServlet(rest, "/rest/bpm/wle/*");
        context.addFilter(RestLoginFilter.class, "/rest/*", java.util.EnumSet.of(javax.servlet.DispatcherType.REQUEST));
        // The performance server's console (035): the web application of src/main/webapp/performance
        // (system property alrano.webapps: the folder of the web applications) at /performance, its
        // JSPs compiled by Jasper.
        org.eclipse.jetty.webapp.WebAppContext performanceConsole = new org.eclipse.jetty.webapp.WebAppContext(
            new java.io.File(System.getProperty("alrano.webapps", "src/main/webapp"), "performance").getPath(), "/performance");
        performanceConsole.setParentLoaderPriority(true);
        performanceConsole.setAttribute("org.eclipse.jetty.containerInitializers", java.util.Collections.singletonList(
            new org.eclipse.jetty.plus.annotation.ContainerInitializer(new org.eclipse.jetty.apache.jsp.JettyJasperInitializer(), null)));
        performanceConsole.setAttribute("org.apache.tomcat.InstanceManager", new org.apache.tomcat.SimpleInstanceManager());
        performanceConsole.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(performanceConsole), true);
        // The web console under /alrano; what none of its servlets takes goes on to the context above.
        org.eclipse.jetty.server.handler.ContextHandlerCollection contexts = new org.eclipse.jetty.server.handler.ContextHandlerCollection();
        WebAppContext console = ConsoleWebApp.create(context.getClassLoader());
        // deployment packages, and the install of a package that another server deploys here,
        // behind the console's login (web.xml), which also takes the user and password a tool sends
        // with its request; managed assets, which a coach's page and the designer's preview draw, with
        // or without a login
        console.addServlet("com.alvilin.servlet.DeploymentPackageDownloadServlet", "/deploymentPackage");
        console.addServlet("com.alvilin.servlet.ManagedAssetDownloadServlet", "/managedAsset/*");
        console.addServlet("com.alvilin.servlet.InstallSnapshotServlet", "/installSnapshot");
        // the coach designer's templates and style sheet, and the coaches' CSS, which the designer reads
        console.addServlet(org.eclipse.jetty.servlet.DefaultServlet.class, "/coachdesigner/*");
        console.addServlet(org.eclipse.jetty.servlet.DefaultServlet.class, "/html/common/*");
        contexts.addHandler(console);
        // The process portal (016's Struts web application), under /portal, hosted as the console is.
        WebAppContext portal = ConsoleWebApp.create(context.getClassLoader(), "portal");
        // its welcome page (/portal/ is index.jsp) is dispatched by the default servlet
        portal.addServlet(org.eclipse.jetty.servlet.DefaultServlet.class, "/");
        contexts.addHandler(portal);
        contexts.addHandler(performanceConsole);
        // The GWT consoles: web applications of src/main/webapp (with their GWT-compiled modules
        // under target/gwt), form login against the user registry, shared as the console's.
        contexts.addHandler(consoleApp("/repository", "repository"));
        contexts.addHandler(consoleApp("/ProcessAdmin", "ProcessAdmin"));
        contexts.addHandler(context);
        jetty.setHandler(contexts);
        jetty.start();
        startHeartbeat();

        String started = "Server started: HTTP on " + host + ":" + httpPort + ", EJB homes at " + getNamingUrl();
        logger.info(started);
        System.out.println(started);
    }

    /**
     * Where server/repositoryServerUrl names a repository by its full address (the default is this
     * server's own console) and server/heartbeat is not turned off, registers this server with it
     * now and again every server/heartbeat/interval seconds.
     */
    private void startHeartbeat()
    {
        ServerConfig config = TWConfiguration.getInstance().getServer();
        if (!config.getHeartbeat().isEnabled() || !java.net.URI.create(config.getRepositoryServerUrl()).isAbsolute())
        {
            return;
        }
        sendHeartbeat("register");
        heartbeat = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        int interval = config.getHeartbeat().getInterval();
        heartbeat.scheduleWithFixedDelay(() -> sendHeartbeat("register"), interval, interval, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Posts the heartbeat to the repository's serverUpdate: "register" with this server's
     * installation GUID, its name and description (common/processServerId), environment type,
     * address, HTTP port, naming URL, the designated user and password, and the running instance
     * count of each installed snapshot; or "shutdown". A failure is logged.
     */
    private void sendHeartbeat(String action)
    {
        ServerConfig config = TWConfiguration.getInstance().getServer();
        org.apache.commons.httpclient.methods.PostMethod post = new org.apache.commons.httpclient.methods.PostMethod(
            config.getRepositoryServerUrl() + "/serverUpdate");
        try
        {
            post.addParameter("action", action);
            post.addParameter("serverGuid", com.alvilin.client.delegate.CommonServicesDelegateFactory.getInstance().newInstance().getSystemGuid().toString());
            if (action.equals("register"))
            {
                com.alvilin.core.config.common.ProcessServerIdConfig server = TWConfiguration.getInstance().getCommon().getProcessServerId();
                String[] parameters = { "serverName", server.getName(), "serverDescription", server.getDescription(), "serverType",
                    ID.getBigDecimal(com.alvilin.client.delegate.EnvironmentServicesDelegateFactory.getInstance().newInstance().getServerEnvironment().getId()).toString(),
                    "serverAddress", host, "serverPort", String.valueOf(httpPort), "providerUrl", getNamingUrl(),
                    "designatedUser", config.getHeartbeat().getDesignatedUser(), "designatedPassword", config.getHeartbeat().getDesignatedPassword() };
                for (int i = 0; i < parameters.length; i += 2)
                {
                    // serverUpdate decodes each of these once more after the servlet container,
                    // so a value with a plus or a percent sign is encoded once before the post.
                    if (parameters[i + 1] != null)
                        post.addParameter(parameters[i], java.net.URLEncoder.encode(parameters[i + 1], "UTF-8"));
                }
                for (Map.Entry<ID<POType.Snapshot>, Long> count : com.alvilin.client.delegate.BPDEngineServicesDelegateFactory.getInstance().newInstance()
                    .getRunningInstanceCounts().entrySet())
                {
                    post.addParameter("instanceCount", ID.toExternalString(count.getKey()) + " " + count.getValue());
                }
            }
            int status = new org.apache.commons.httpclient.HttpClient().executeMethod(post);
            if (status != 200)
            {
                logger.warn("The repository at " + config.getRepositoryServerUrl() + " answered the heartbeat (" + action + ") with " + status);
            }
        }
        catch (Exception e)
        {
            logger.warn("The heartbeat (" + action + ") to the repository at " + config.getRepositoryServerUrl() + " failed", e);
        }
        finally
        {
            post.releaseConnection();
        }
    }

    private static org.eclipse.jetty.webapp.WebAppContext consoleApp(String path, String name) throws IOException
    {
        org.eclipse.jetty.webapp.WebAppContext app = new org.eclipse.jetty.webapp.WebAppContext();
        app.setContextPath(path);
        List<org.eclipse.jetty.util.resource.Resource> bases = new ArrayList<org.eclipse.jetty.util.resource.Resource>();
        // the GWT compiler's output, with the serialization policies of the modules' services
        new java.io.File("target/gwt/" + name).mkdirs();
        for (String dir : new String[] { System.getProperty("alrano.webapps", "src/main/webapp") + "/" + name, "target/gwt/" + name })
        {
            bases.add(org.eclipse.jetty.util.resource.Resource.newResource(new java.io.File(dir)));
        }
        app.setBaseResource(new org.eclipse.jetty.util.resource.ResourceCollection(bases.toArray(new org.eclipse.jetty.util.resource.Resource[0])));
        app.setParentLoaderPriority(true);
        app.setThrowUnavailableOnStartupException(true);
        app.getSecurityHandler().setLoginService(new RegistryLoginService());
        app.getSecurityHandler().setAuthenticator(new FormOrBasicAuthenticator());
        app.getSessionHandler().getSessionCookieConfig().setPath("/");
        // the session id is not written into the address a login returns to, under which the console's module would not be found
        app.getSessionHandler().setSessionTrackingModes(java.util.EnumSet.of(javax.servlet.SessionTrackingMode.COOKIE));
        // the designer's archive is downloaded from the tools folder of the server's home
        app.addEventListener(new javax.servlet.ServletContextListener()
        {
            public void contextInitialized(javax.servlet.ServletContextEvent event)
            {
                javax.servlet.ServletRegistration download = event.getServletContext().getServletRegistration("DownloadDesigner");
                if (download != null)
                    download.setInitParameter("tools.dir", new java.io.File(System.getProperty("alrano.server.home"), "tools").getAbsolutePath());
            }

            public void contextDestroyed(javax.servlet.ServletContextEvent event)
            {
            }
        });
        return app;
    }

    /**
     * The system toolkit that every new process app depends on, as an installation brings it: made
     * once, with the system types, and its first snapshot as the default (named after the build's
     * version). A default snapshot without the system types gets them in a new default snapshot.
     */
    private void installSystemToolkit() throws Exception
    {
        try
        {
            ID<POType.Snapshot> installed = SystemToolkit.findDefaultSnapshotForSystemToolkit();
            if (missingSystemTypes(VersioningContext.forSnapshot(installed)).isEmpty() && missingChartLayouts(VersioningContext.forSnapshot(installed)).isEmpty()
                && findProcessFlowsTrackingGroup(VersioningContext.forSnapshot(installed)) != null
                && defaultHumanService(VersioningContext.forSnapshot(installed)) != null
                && missingSystemUserAttributes(VersioningContext.forSnapshot(installed), false).isEmpty())
            {
                return;
            }
        }
        catch (AlraNoException notInstalled)
        {
            logger.info("Installing the system toolkit: " + notInstalled.getMessage());
        }
        if (ProjectFactory.getInstance().findByShortName(SystemToolkit.PROJECT_SHORT_NAME) == null)
        {
            VersionedAccess.get().createNewBranch(BranchCreationDetails.forSystemToolkit(SystemToolkit.PROJECT_ID, "System Data",
                SystemToolkit.PROJECT_SHORT_NAME, SystemToolkit.BRANCH_ID, "Main"), () -> null);
        }
        installSystemTypes(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID));
        for (String name : missingChartLayouts(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID)))
        {
            com.alvilin.client.persistence.Layout layout = com.alvilin.client.persistence.LayoutFactory.getInstance().create();
            layout.setName(name);
            layout.setLayoutData(name);
            com.alvilin.client.persistence.LayoutFactory.getInstance().save(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID), layout);
        }
        installProcessFlowsTrackingGroup(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID));
        installDefaultHumanService(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID));
        missingSystemUserAttributes(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID), true);
        final String version = BuildIdentifier.getVersion();
        ID<POType.Snapshot> snapshot = VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(SystemToolkit.BRANCH_ID),
            (AlraNoCallable<ID<POType.Snapshot>, AlraNoException>) () -> {
                MutableSnapshotContext context = VersionedAccess.get().getThreadMutableSnapshotContext();
                context.setSnapshotNameAndAcronym(version, "TWSYS" + version.replaceAll("\\W", ""));
                return context.getSnapshotId();
            });
        SystemToolkit.setDefaultSnapshotForSystemProject(SystemToolkit.PROJECT_ID, snapshot);
    }

    /** The system data's human service that a task of an activity with no service of its own runs, or null. */
    private static Reference<POType.TWProcess> defaultHumanService(VersioningContext context)
    {
        return ReferenceHelper.findByName(context, POType.TWProcess, BPDAttachServiceWizard.DEFAULT_SERVICE_NAME);
    }

    /**
     * Saves the system data's "Default Human Service" when the context misses it: read from
     * systemdata/DefaultHumanService.xml, its coach designed with the coach designer's layout of the context.
     */
    private static void installDefaultHumanService(VersioningContext context) throws Exception
    {
        if (defaultHumanService(context) != null)
        {
            return;
        }
        String xml;
        try (InputStream in = ServerLauncher.class.getResourceAsStream("/systemdata/DefaultHumanService.xml"))
        {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reference<POType.Layout> layout = ReferenceHelper.findByName(context, POType.Layout, com.alvilin.client.ae.sm.SMConstants.COACH_DESIGNER_LAYOUT_NAME);
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName(BPDAttachServiceWizard.DEFAULT_SERVICE_NAME);
        service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
        service.overlay(XMLUtilities.stringToElement(xml.replace("LAYOUT", Reference.toExternalString(layout))), null);
        TWProcessFactory.getInstance().save(context, service);
    }

    /** The user attributes of the system data: the locale a user prefers (SecurityCore's "Locale") and the portal's preferences (task e-mail, notification, alert on assign and run). */
    private static final String[] SYSTEM_USER_ATTRIBUTES = { "Locale", "Task Email Address", "Task Notification", "Alert On Assign And Run" };
    /** Their types: the system data's variable types of these names. */
    private static final String[] SYSTEM_USER_ATTRIBUTE_TYPES = { "String", "String", "Boolean", "Boolean" };

    /**
     * The user attributes of the system data (the locale and e-mail address texts, the others true or
     * false) that the context holds no definition of; the toolkit saves them on its tip before its
     * default snapshot, so a process app's dependency on it reaches them.
     */
    private static List<String> missingSystemUserAttributes(VersioningContext context, boolean save) throws Exception
    {
        List<String> missing = new ArrayList<String>();
        for (int i = 0; i < SYSTEM_USER_ATTRIBUTES.length; i++)
        {
            String name = SYSTEM_USER_ATTRIBUTES[i];
            if (ReferenceHelper.findByName(context, POType.UserAttributeDefinition, name) == null)
            {
                missing.add(name);
                if (save)
                {
                    UserAttributeDefinition definition = new UserAttributeDefinition();
                    definition.setName(name);
                    definition.setClassRef(ReferenceHelper.findByName(context, POType.TWClass, SYSTEM_USER_ATTRIBUTE_TYPES[i]));
                    UserAttributeDefinitionFactory.getInstance().save(context, definition);
                }
            }
        }
        return missing;
    }

    /**
     * The system toolkit's user attributes, listed once with its default snapshot among the runtime's
     * definitions (LSW_RT_USER_ATTRIBUTE_DEF), where the security services find them by name.
     */
    private static void installSystemUserAttributes() throws Exception
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        ID<POType.Snapshot> snapshot = SystemToolkit.findDefaultSnapshotForSystemToolkit();
        for (String name : SYSTEM_USER_ATTRIBUTES)
        {
            if (jdbc.queryForInt("select count(*) from LSW_RT_USER_ATTRIBUTE_DEF where NAME = ?", name) > 0)
            {
                continue;
            }
            Reference<POType.UserAttributeDefinition> definition = ReferenceHelper.findByName(VersioningContext.forSnapshot(snapshot), POType.UserAttributeDefinition, name);
            jdbc.update("insert into LSW_RT_USER_ATTRIBUTE_DEF (USER_ATTRIBUTE_ID, SNAPSHOT_ID, NAME, LAST_MODIFIED) values (?, ?, ?, ?)",
                ID.getUUID(Reference.getTargetId(definition)), ID.getUUID(snapshot), name, new java.sql.Timestamp(System.currentTimeMillis()));
        }
    }

    /**
     * The legacy portal's process app (short name LegacyPortal), installed once: the resource bundle
     * group of the portal's texts (server/portal/portalResourceBundleGroupName) with the default
     * bundle of portal/ProcessPortal.properties, in a first snapshot.
     */
    private void installLegacyPortal() throws Exception
    {
        if (ProjectFactory.getInstance().findQuietlyByShortName("LegacyPortal") != null)
        {
            return;
        }
        VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Legacy Portal", "LegacyPortal", "", false, "Main", null, false), () -> null));
        java.util.Properties texts = new java.util.Properties();
        try (InputStream in = ServerLauncher.class.getResourceAsStream("/portal/ProcessPortal.properties"))
        {
            texts.load(in);
        }
        com.alvilin.client.persistence.TWResourceBundleGroup group = com.alvilin.client.persistence.TWResourceBundleGroupFactory.getInstance().create();
        group.setName(com.alvilin.core.config.TWConfiguration.getInstance().getServer().getPortal().getPortalResourceBundleGroupName());
        for (String key : texts.stringPropertyNames())
        {
            group.addKey(key).setValue(com.alvilin.client.persistence.TWResourceBundleGroup.DEFAULT_LOCALE, texts.getProperty(key));
        }
        com.alvilin.client.persistence.TWResourceBundleGroupFactory.getInstance().save(tip, group);
        VersionedAccess.get().writeAccess(tip, (AlraNoCallable<ID<POType.Snapshot>, AlraNoException>) () -> {
            MutableSnapshotContext context = VersionedAccess.get().getThreadMutableSnapshotContext();
            context.setSnapshotNameAndAcronym("Portal", "LP1");
            return context.getSnapshotId();
        });
    }

    /**
     * The system types, by name: the simple types (no properties) and the calendar types with their
     * properties (name, type, whether a list), as the programs read them.
     */
    private static final String[] SIMPLE_TYPES = { "String", "Integer", "Decimal", "Boolean", "Date", "Time" };
    private static final List<String> VALIDATOR_TYPES = Arrays.asList("String", "Integer", "Decimal", "Date", "Time");
    private static final String[][][] COMPLEX_TYPES = {
        { { "ANY" } },
        { { "TWTimePeriod" }, { "startTime", "Time", "" }, { "endTime", "Time", "" }, { "sunday", "Boolean", "" },
            { "monday", "Boolean", "" }, { "tuesday", "Boolean", "" }, { "wednesday", "Boolean", "" },
            { "thursday", "Boolean", "" }, { "friday", "Boolean", "" }, { "saturday", "Boolean", "" } },
        { { "TWTimeSchedule" }, { "id", "String", "" }, { "name", "String", "" }, { "excludeHolidays", "Boolean", "" },
            { "periods", "TWTimePeriod", "[]" } },
        { { "TWHolidaySchedule" }, { "id", "String", "" }, { "name", "String", "" }, { "dates", "Date", "[]" } } };

    /** The layouts of the system data that the context does not hold: the chart layouts of the ad hoc reports' chart types (named after
        them, their data the type) and the coach designer's layout, the layout of designed coaches. */
    private static List<String> missingChartLayouts(VersioningContext context) throws AlraNoException
    {
        List<String> missing = new ArrayList<String>(Arrays.asList(com.alvilin.portal.report.ViewAdHocReportWizardConstants.CHART_TYPES));
        missing.add(com.alvilin.client.ae.sm.SMConstants.COACH_DESIGNER_LAYOUT_NAME);
        for (com.alvilin.client.persistence.Layout layout : com.alvilin.client.persistence.LayoutFactory.getInstance().findAll(context))
        {
            missing.remove(layout.getName());
        }
        return missing;
    }

    /** The fields of the process flows tracking group, by name with their types, as 006's SequenceFlowWorker records each flow taken. */
    private static final String[][] PROCESS_FLOWS_FIELDS = { { "BPD_INSTANCE_ID", "number  " }, { "BPD_ID", "string  " },
        { "LOCAL_SNAPSHOT_ID", "string  " }, { "SEQUENCE_FLOW_ID", "string  " }, { "STEP_NUMBER", "number  " }, { "SOURCE_EUID", "string  " } };

    /** The process flows tracking group (GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID) of the context, or null. */
    private static com.alvilin.client.persistence.TrackingGroup findProcessFlowsTrackingGroup(VersioningContext context) throws AlraNoException
    {
        for (com.alvilin.client.persistence.TrackingGroup group : com.alvilin.client.persistence.TrackingGroupFactory.getInstance().findAll(context))
        {
            if (com.alvilin.bpd.simulation.GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID.equals(group.getExternalUniqueId()))
            {
                return group;
            }
        }
        return null;
    }

    /**
     * Saves the process flows tracking group in the context unless it holds it: the group the engine
     * records the sequence flows taken in, its fields' external unique ids the group's and their names.
     */
    private static void installProcessFlowsTrackingGroup(VersioningContext context) throws AlraNoException
    {
        if (findProcessFlowsTrackingGroup(context) != null)
        {
            return;
        }
        com.alvilin.client.persistence.TrackingGroup group = com.alvilin.client.persistence.TrackingGroupFactory.getInstance().create();
        group.setName("ProcessFlows");
        group.setExternalUniqueId(com.alvilin.bpd.simulation.GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID);
        for (String[] field : PROCESS_FLOWS_FIELDS)
        {
            com.alvilin.client.persistence.TrackedVariable variable = group.addTrackedVariable();
            variable.setName(field[0]);
            variable.setType(field[1]);
            variable.setExternalUniqueId(group.getExternalUniqueId() + ":" + field[0]);
        }
        com.alvilin.client.persistence.TrackingGroupFactory.getInstance().save(context, group);
    }

    /** The names of the system types that the context does not hold. */
    private static List<String> missingSystemTypes(VersioningContext context) throws AlraNoException
    {
        List<String> missing = new ArrayList<String>(Arrays.asList(SIMPLE_TYPES));
        for (String[][] type : COMPLEX_TYPES)
        {
            missing.add(type[0][0]);
        }
        for (TWClass twClass : TWClassFactory.getInstance().findAll(context))
        {
            missing.remove(twClass.getName());
        }
        return missing;
    }

    /** Saves the system types that the context misses, their properties referring to the types of the same context. */
    private static void installSystemTypes(VersioningContext context) throws AlraNoException
    {
        List<String> missing = missingSystemTypes(context);
        Map<String, ID<POType.TWClass>> ids = new HashMap<String, ID<POType.TWClass>>();
        for (TWClass twClass : TWClassFactory.getInstance().findAll(context))
        {
            ids.put(twClass.getName(), twClass.getId());
        }
        List<TWClass> created = new ArrayList<TWClass>();
        for (String name : SIMPLE_TYPES)
        {
            TWClass simpleType = newSystemType(name, TWClass.SIMPLE_TYPE, ids);
            // the kind of its validator, which a duplicate keeps (the editor's Simple type choices)
            simpleType.getDefinition().getValidator().getConfigData().setType(Math.max(0, VALIDATOR_TYPES.indexOf(name)));
            created.add(simpleType);
        }
        for (String[][] type : COMPLEX_TYPES)
        {
            TWClass twClass = newSystemType(type[0][0], TWClass.COMPLEX_TYPE, ids);
            for (int i = 1; i < type.length; i++)
            {
                twClass.getDefinition().getProperties().add(new TWClassProperty(type[i][0], Reference.getLocalReference(ids.get(type[i][1])),
                    type[i][2].length() > 0));
            }
            created.add(twClass);
        }
        for (TWClass twClass : created)
        {
            if (missing.contains(twClass.getName()))
            {
                TWClassFactory.getInstance().save(context, twClass);
            }
        }
    }

    /** A new type of that name and kind, with an id put in the map unless the context holds the name. */
    private static TWClass newSystemType(String name, String kind, Map<String, ID<POType.TWClass>> ids)
    {
        TWClass twClass = TWClassFactory.getInstance().create();
        twClass.setName(name);
        twClass.setType(kind);
        if (!ids.containsKey(name))
        {
            ids.put(name, TWUUID.newID(POType.TWClass));
        }
        twClass.setId(ids.get(name));
        return twClass;
    }

    private Properties orbProperties()
    {
        Properties properties = new Properties();
        properties.setProperty("com.sun.corba.ee.ORBServerHost", host);
        properties.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(orbPort));
        // Remote callers' credentials are checked and the bean calls run as them.
        properties.setProperty(CallerPropagation.ORB_INITIALIZER_PROPERTY, "");
        return properties;
    }

    /**
     * Creates the database of the Registry's data source if it is missing, then runs the schema
     * files of schema/index.txt in order (each creates only what is missing).
     */
    private void createDatabase() throws Exception
    {
        DefaultListableBeanFactory definitions = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(definitions).loadBeanDefinitions(new ClassPathResource(Registry.CONTEXT_FILE));
        BasicDataSource dataSource = definitions.getBean("dataSource", BasicDataSource.class);
        try
        {
            String url = dataSource.getUrl();
            String database = url.substring(url.lastIndexOf('/') + 1);
            try (Connection connection = DriverManager.getConnection(url.substring(0, url.lastIndexOf('/') + 1) + "postgres",
                    dataSource.getUsername(), dataSource.getPassword()))
            {
                PreparedStatement exists = connection.prepareStatement("select 1 from pg_database where datname = ?");
                exists.setString(1, database);
                if (!exists.executeQuery().next())
                {
                    connection.createStatement().execute("create database \"" + database + "\"");
                    logger.info("Created the database " + database);
                }
            }
            try (Connection connection = dataSource.getConnection())
            {
                for (String file : readLines(SCHEMA_INDEX))
                {
                    connection.createStatement().execute(new String(readResource("schema/" + file), StandardCharsets.UTF_8));
                }
            }
        }
        finally
        {
            dataSource.close();
        }
    }

    /**
     * Deploys each bean of server/beans.txt. A session bean line names its JNDI name, home bean,
     * remote home wrapper, remote wrapper and bean class; its home is bound in JNDI and in the
     * ORB's naming service. A message-driven bean line names the JNDI name of its destination and
     * its bean class; the bean listens there. A line whose classes are not on the class path is
     * skipped.
     */
    @SuppressWarnings("removal")
    private void deployBeans() throws Exception
    {
        for (String line : readLines(BEANS_FILE))
        {
            String[] fields = line.split("\\s+");
            if (fields.length == 4)
            {
                // No home wrapper named: it is the one generated beside the home bean.
                fields = new String[] {fields[0], fields[1], fields[1].replace("EJSState", "EJSRemoteState").replace("HomeBean_", "Home_"), fields[2], fields[3]};
            }
            List<Class<?>> classes = new ArrayList<Class<?>>();
            try
            {
                for (int i = 1; i < fields.length; i++)
                {
                    classes.add(Class.forName(fields[i]));
                }
            }
            catch (ClassNotFoundException | NoClassDefFoundError e)
            {
                logger.warn("Bean " + fields[0] + " not deployed, a class is missing: " + e.getMessage());
                continue;
            }
            if (classes.size() == 1)
            {
                Object bean = classes.get(0).getConstructor().newInstance();
                ((MessageDrivenBean) bean).setMessageDrivenContext(new BeanO(bean));
                bean.getClass().getMethod("ejbCreate").invoke(bean);
                Destination destination = (Destination) new InitialContext().lookup(fields[0]);
                // A message-driven bean runs as the unauthenticated caller (a subject without
                // principals), as no run-as identity is given.
                listenerConnection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE).createConsumer(destination)
                        .setMessageListener(message -> Subject.doAs(new Subject(), (PrivilegedAction<Void>) () -> {
                            ((MessageListener) bean).onMessage(message);
                            return null;
                        }));
            }
            else
            {
                EJSHome homeBean = (EJSHome) classes.get(0).getConstructor().newInstance();
                EJBHome home = homeBean.deploy(classes.get(3), classes.get(1).asSubclass(EJSWrapper.class),
                        classes.get(2).asSubclass(EJSWrapper.class));
                bind(fields[0], home);
                if (Util.getTie(home) == null || !hasTie(classes.get(2)))
                {
                    logger.info("Bean " + fields[0] + " has no generated tie: reached in-process only");
                }
                else if (!hasHomeStub(home))
                {
                    logger.info("Bean " + fields[0] + " has no generated home stub: reached in-process only");
                }
                else
                {
                    Util.getTie(home).orb(orb);
                    bindInOrbNaming(fields[0], (org.omg.CORBA.Object) PortableRemoteObject.toStub(home));
                }
            }
            logger.info("Deployed " + fields[0]);
        }
    }

    /** Whether the generated code holds the tie of the remote wrapper that the home's create returns. */
    private static boolean hasTie(Class<?> wrapper)
    {
        try
        {
            Class.forName(wrapper.getPackage().getName() + "._" + wrapper.getSimpleName() + "_Tie");
            return true;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    /** Whether the generated code holds the stub of the home's remote interface, which clients need. */
    private static boolean hasHomeStub(EJBHome home)
    {
        for (Class<?> type : home.getClass().getInterfaces())
        {
            if (EJBHome.class.isAssignableFrom(type))
            {
                try
                {
                    Class.forName(type.getPackage().getName() + "._" + type.getSimpleName() + "_Stub");
                    return true;
                }
                catch (ClassNotFoundException e)
                {
                    return false;
                }
            }
        }
        return false;
    }

    private void bindInOrbNaming(String name, org.omg.CORBA.Object object) throws Exception
    {
        int slash = name.lastIndexOf('/');
        if (slash > 0)
        {
            try
            {
                orbNaming.bind_new_context(orbNaming.to_name(name.substring(0, slash)));
            }
            catch (AlreadyBound e)
            {
                // Made for an earlier bean.
            }
        }
        orbNaming.rebind(orbNaming.to_name(name), object);
    }

    private void bind(String name, Object object) throws Exception
    {
        new InitialContext().rebind(name, object);
        boundNames.add(name);
    }

    /**
     * Tells the repository that this server shuts down, stops Jetty, the ORB, the Registry and the JMS
     * broker, and unbinds the JNDI names.
     */
    public synchronized void stop()
    {
        try
        {
            if (heartbeat != null)
            {
                heartbeat.shutdownNow();
                sendHeartbeat("shutdown");
                heartbeat = null;
            }
            if (jetty != null)
            {
                jetty.stop();
            }
            if (orb != null)
            {
                orb.shutdown(true);
                orb.destroy();
            }
            if (listenerConnection != null)
            {
                listenerConnection.close();
            }
            // The registry's beans (scheduler, cache messenger) close their JMS sessions while the
            // broker still runs.
            Registry.close();
            if (broker != null)
            {
                broker.stop();
            }
            InitialContext naming = new InitialContext();
            for (String name : boundNames)
            {
                naming.unbind(name);
            }
            jetty = null;
            orb = null;
            listenerConnection = null;
            broker = null;
            boundNames.clear();
            logger.info("Server stopped");
            System.out.println("Server stopped");
        }
        catch (Exception e)
        {
            logger.error("Stopping the server failed", e);
        }
    }

    /**
     * The lines of a class-path resource, without blank lines and # comments.
     */
    private static List<String> readLines(String resource) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        for (String line : new String(readResource(resource), StandardCharsets.UTF_8).split("\n"))
        {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#"))
            {
                lines.add(line);
            }
        }
        return lines;
    }

    private static byte[] readResource(String resource) throws IOException
    {
        InputStream in = ServerLauncher.class.getClassLoader().getResourceAsStream(resource);
        if (in == null)
        {
            throw new IOException("Missing resource " + resource);
        }
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            in.close();
        }
    }

    /**
     * The entries of the JVM's class path; a class path of one jar whose manifest lists the class
     * path (as a test runner's is) gives the entries it lists.
     */
    private static java.net.URL[] webAppClassPath() throws Exception
    {
        java.util.List<java.net.URL> urls = new java.util.ArrayList<java.net.URL>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator))
        {
            urls.add(new java.io.File(entry).toURI().toURL());
        }
        if (urls.size() == 1 && urls.get(0).getPath().endsWith(".jar"))
        {
            try (java.util.jar.JarFile jar = new java.util.jar.JarFile(new java.io.File(urls.get(0).toURI())))
            {
                String listed = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                if (listed != null)
                {
                    for (String entry : listed.trim().split("\\s+"))
                    {
                        urls.add(new java.net.URL(urls.get(0), entry));
                    }
                }
            }
        }
        return urls.toArray(new java.net.URL[0]);
    }
}
