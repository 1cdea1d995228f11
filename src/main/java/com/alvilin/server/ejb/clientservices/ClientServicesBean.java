/*
 * Serves the ClientServices remote interface as a session bean by handing calls to the core
 * registered for ClientServicesCore. A served method wraps its core call in a lambda and passes it
 * to handleEjbCall. That method opens an instrumentation period keyed by the method name, runs the
 * lambda through EjbServerUtils with this bean's logger and SessionContext, and closes the period
 * in finally. Methods the bean does not serve go to notServed instead, which throws an
 * AlraNoException naming the call without timing it or looking up the core. The only instance
 * field is the SessionContext, so the lifecycle callbacks have nothing to do.
 */
package com.alvilin.server.ejb.clientservices;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.UserPreference;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.data.TaskSummary;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.utility.SerializationDetector;
import java.math.BigDecimal;
import java.util.Map;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ClientServicesCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ClientServicesBean implements SessionBean
{
    // One logger is shared by all instances of the bean. It is handed to EjbServerUtils on every
    // served call.
    protected static final Category logger = Category.getInstance(ClientServicesBean.class.getName());
    // Stays null until setSessionContext runs. The EJB container calls that method before any
    // business method, and handleEjbCall passes this field on to EjbServerUtils each time.
    protected SessionContext sessionContext = null;

    // Only stores the context; no other setup happens here.
    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // There is nothing to create, because the core is looked up on each call rather than held in a
    // field.
    public void ejbCreate() throws CreateException
    {
    }

    // There is nothing to release, because the bean holds no resources of its own.
    public void ejbRemove() throws EJBException
    {
    }

    // Needs no work, because sessionContext is the only instance field.
    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    // Needs no work, for the same reason as ejbActivate.
    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    // Times one core call. For example, when method is getLibrary, begin receives the key
    // "ClientServicesCore.getLibrary" and returns an int period handle, which end later receives.
    // The executor's result, or the exception it raises, comes back through
    // EjbServerUtils.handleEjbCall, and this method does not alter it.
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        final int _period = CommonServerInstrumentations.ejbCall.begin("ClientServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ending the period in finally closes it even when the core call throws, so every
            // begin is matched by an end.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // Resolved from the Registry on every call rather than cached. Each call therefore uses
    // whatever core the Registry holds at that moment. The second argument gives the interface
    // type under which the core is returned.
    private static ClientServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore(ClientServicesCore.class, ClientServicesDelegate.class);
    }

    public void loginCheck() throws RemoteException, AlraNoException
    {
        // The executor must yield a value of T, so void core calls return null from the lambda.
        // That result is ignored here.
        handleEjbCall("loginCheck", () -> { getCore().loginCheck(); return null; });
    }

    public boolean isOrgManagementSKUEnabled() throws RemoteException, AlraNoException
    {
        // Here T is Boolean, and the result is unboxed on return. A null coming back from the
        // executor would therefore throw NullPointerException at this point.
        return handleEjbCall("isOrgManagementSKUEnabled", () -> getCore().isOrgManagementSKUEnabled());
    }

    public boolean enableOrgManagementSKU() throws RemoteException, AlraNoException
    {
        return handleEjbCall("enableOrgManagementSKU", () -> getCore().enableOrgManagementSKU());
    }

    public Date getServerTime() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getServerTime", () -> getCore().getServerTime());
    }

    public String getBuildId() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBuildId", () -> getCore().getBuildId());
    }

    public Collection getLibrary(final VersioningContext context) throws RemoteException, AlraNoException
    {
        // The parameters are final so the lambda can capture them. The context reaches the core
        // untouched.
        return handleEjbCall("getLibrary", () -> getCore().getLibrary(context));
    }

    public Collection getTWTreeElements(final VersioningContext context, final POType type) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTWTreeElements", () -> getCore().getTWTreeElements(context, type));
    }

    public TWTreeElement getTWTreeElement(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTWTreeElement", () -> getCore().getTWTreeElement(context, id));
    }

    @SuppressWarnings("unchecked")
    public void librarySaveTags(final Collection elements) throws RemoteException, AlraNoException
    {
        // The raw Collection goes to the core as received, and nothing is returned to the client.
        handleEjbCall("librarySaveTags", () -> { getCore().librarySaveTags(elements); return null; });
    }

    public void libraryRename(final TWTreeNode node, final String newName) throws RemoteException, AlraNoException
    {
        handleEjbCall("libraryRename", () -> { getCore().libraryRename(node, newName); return null; });
    }

    public Collection libraryDelete(final VersioningContext context, final List nodes, final boolean removeDependencies) throws RemoteException, AlraNoException
    {
        // The removeDependencies flag passes straight through, so the choice about dependent nodes
        // is made by the core, not here.
        return handleEjbCall("libraryDelete", () -> getCore().libraryDelete(context, nodes, removeDependencies));
    }

    public Collection libraryCopy(final VersioningContext context, final List nodes) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryCopy", () -> getCore().libraryCopy(context, nodes));
    }

    public Collection libraryGetDependencies(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryGetDependencies", () -> getCore().libraryGetDependencies(context, reference));
    }

    public Collection libraryGetDependencies(final TWTreeNode node, final int[] types) throws RemoteException, AlraNoException
    {
        // Both libraryGetDependencies overloads use the same key, so their timings are recorded
        // under one name.
        return handleEjbCall("libraryGetDependencies", () -> getCore().libraryGetDependencies(node, types));
    }

    public Collection libraryGetDependsOn(final TWTreeNode node, final int[] types) throws RemoteException, AlraNoException
    {
        return handleEjbCall("libraryGetDependsOn", () -> getCore().libraryGetDependsOn(node, types));
    }

    public void testUCA(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
    {
        handleEjbCall("testUCA", () -> { getCore().testUCA(context, reference); return null; });
    }

    public String getBPDXML(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBPDXML", () -> getCore().getBPDXML(context, id));
    }

    public void preparePlayback(final VersioningContext context, final boolean vers) throws RemoteException, AlraNoException
    {
        // Forwarded with vers exactly as given, and nothing is returned to the client.
        handleEjbCall("preparePlayback", () -> { getCore().preparePlayback(context, vers); return null; });
    }

    public void createFavorite(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        // Only this two-argument createFavorite reaches the core. The five-argument overload
        // further down is refused.
        handleEjbCall("createFavorite", () -> { getCore().createFavorite(context, id); return null; });
    }

    public void removeFavoritesOfPO(final ID id, final VersioningContext context) throws RemoteException, AlraNoException
    {
        handleEjbCall("removeFavoritesOfPO", () -> { getCore().removeFavoritesOfPO(id, context); return null; });
    }

    public List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getExposedBPDProcessPerformance", () -> getCore().getExposedBPDProcessPerformance());
    }

    /** A call of the remote interface that this server does not serve yet is refused by name. */
    private static <T> T notServed(String method) throws AlraNoException
    {
        // This line always throws, so the generic T lets the call stand in a return statement of
        // any type. For primitive results such as boolean, int or long, T becomes the boxed type,
        // and the throw happens before any unboxing. For getExposedSLAs, for example, the message
        // is "ClientServices.getExposedSLAs is not served by this server yet".
        throw new AlraNoException("ClientServices." + method + " is not served by this server yet");
    }

    public boolean isClassConnector2(final String arg0) throws RemoteException, AlraNoException
    {
        // A refused call skips handleEjbCall. It therefore records no instrumentation period and
        // never looks up the core.
        return notServed("isClassConnector2");
    }

    public byte[] generatePerformanceServerSimulationData(final SimulationScenarioContext arg0, final Object arg1) throws RemoteException, AlraNoException
    {
        return notServed("generatePerformanceServerSimulationData");
    }

    public LoadResult sendTrackingDefinitions(final VersioningContext context, final String synchronizationId) throws RemoteException, AlraNoException
    {
        // The synchronizationId reaches the core unchanged, and the core's LoadResult is returned
        // as is.
        return handleEjbCall("sendTrackingDefinitions", () -> getCore().sendTrackingDefinitions(context, synchronizationId));
    }

    public FavoriteDetails getFavoriteDetails(final Favorite arg0) throws RemoteException, AlraNoException
    {
        return notServed("getFavoriteDetails");
    }

    public EventSequence getLibrarySequence(final VersioningContext arg0) throws RemoteException, AlraNoException
    {
        return notServed("getLibrarySequence");
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(final ID arg0, final long arg1) throws RemoteException, AlraNoException
    {
        return notServed("getSnapshotCreatedEvent");
    }

    public Favorite createFavorite(final ID arg0, final VersioningContext arg1, final Reference arg2, final TWProcess.ExposedType arg3, final boolean arg4) throws RemoteException, AlraNoException
    {
        // The message names only createFavorite, which is also the name of the served two-argument
        // overload above.
        return notServed("createFavorite");
    }

    public IC createIC(final VersioningContext context, final Reference target) throws RemoteException, AlraNoException
    {
        // Forwarded to the core with the context and target passed through.
        return handleEjbCall("createIC", () -> getCore().createIC(context, target));
    }

    public TimingIntervalBound fillInTimingIntervalBoundData(final VersioningContext arg0, final TimingIntervalBound arg1) throws RemoteException, AlraNoException
    {
        return notServed("fillInTimingIntervalBoundData");
    }

    public ID getDBIdByNameAndType(final VersioningContext arg0, final String arg1, final String arg2) throws RemoteException, AlraNoException
    {
        return notServed("getDBIdByNameAndType");
    }

    public Reference createCoachVisibilityParticipant(final String arg0, final VersioningContext arg1) throws RemoteException, AlraNoException
    {
        return notServed("createCoachVisibilityParticipant");
    }

    public VersionedSaveResult saveLibraryObjects(final String arg0, final VersioningContext arg1, final Collection arg2, final boolean arg3, final SerializationDetector arg4) throws RemoteException, AlraNoException
    {
        return notServed("saveLibraryObjects");
    }

    public LoadTrace getPerformanceServerLoadStatus(final String arg0) throws RemoteException, AlraNoException
    {
        return notServed("getPerformanceServerLoadStatus");
    }

    public IndexedMap executeIC(final VersioningContext context, final Reference reference, final IndexedMap inputs) throws RemoteException, AlraNoException
    {
        // The three-argument executeIC reaches the core. The four-argument form below is refused,
        // with a message that also reads executeIC.
        return handleEjbCall("executeIC", () -> getCore().executeIC(context, reference, inputs));
    }

    public IndexedMap executeIC(final VersioningContext arg0, final Reference arg1, final IndexedMap arg2, final boolean arg3) throws RemoteException, AlraNoException
    {
        return notServed("executeIC");
    }

    public ChartDisplayData retrieveRenderedChartData(final long arg0) throws RemoteException, AlraNoException
    {
        return notServed("retrieveRenderedChartData");
    }

    public TWConfiguration getConfiguration(final String arg0) throws RemoteException, AlraNoException
    {
        return notServed("getConfiguration");
    }

    public XSImportResult importTypesFromWSDL(final String wsdlURI, final String user, final String encryptedPassword, final XSImportSpec spec) throws RemoteException, AlraNoException
    {
        // The user and encryptedPassword strings reach the core exactly as received; this method
        // does not read or change them.
        return handleEjbCall("importTypesFromWSDL", () -> getCore().importTypesFromWSDL(wsdlURI, user, encryptedPassword, spec));
    }

    public CreateManualReportData createManualReportData(final String sql) throws RemoteException, AlraNoException
    {
        // The sql string goes to the core unchanged.
        return handleEjbCall("createManualReportData", () -> getCore().createManualReportData(sql));
    }

    public TaskSummary runFavorite(final ID arg0, final UserPreference arg1) throws RemoteException, AlraNoException
    {
        return notServed("runFavorite");
    }

    public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws RemoteException, AlraNoException
    {
        return notServed("getAuthorEnvironmentConfig");
    }

    public TWWSDLData getWSDLData(final String wsdlURI, final TWWSDLDataOptions options, final String user, final String encryptedPassword) throws RemoteException, AlraNoException
    {
        // Forwarded like importTypesFromWSDL, with the options object in place of the spec.
        return handleEjbCall("getWSDLData", () -> getCore().getWSDLData(wsdlURI, options, user, encryptedPassword));
    }

    public int getPerformanceServerTransferCount() throws RemoteException, AlraNoException
    {
        // Here T is Integer for the int result, and the throw happens before any unboxing.
        return notServed("getPerformanceServerTransferCount");
    }

    public String getExposedURL(final ID arg0) throws RemoteException, AlraNoException
    {
        return notServed("getExposedURL");
    }

    public List fillInTimingIntervalBoundData(final VersioningContext arg0, final List arg1) throws RemoteException, AlraNoException
    {
        return notServed("fillInTimingIntervalBoundData");
    }

    public List findSummariesByProjectSnapshotAndPOType(final List arg0, final List arg1, final POType.WithUUID arg2) throws RemoteException, AlraNoException
    {
        return notServed("findSummariesByProjectSnapshotAndPOType");
    }

    public List findTrackingPointsByExternalUniqueId(final VersioningContext arg0, final String arg1) throws RemoteException, AlraNoException
    {
        return notServed("findTrackingPointsByExternalUniqueId");
    }

    public List getExposedSLAs() throws RemoteException, AlraNoException
    {
        return notServed("getExposedSLAs");
    }

    public List getFavoritesByUser(final UserPreference arg0) throws RemoteException, AlraNoException
    {
        return notServed("getFavoritesByUser");
    }

    public List getGroupMemberUserNames(final BigDecimal groupId) throws RemoteException, AlraNoException
    {
        // The groupId keeps its BigDecimal form on its way to the core.
        return handleEjbCall("getGroupMemberUserNames", () -> getCore().getGroupMemberUserNames(groupId));
    }

    public List getKnownKeyAliases() throws RemoteException, AlraNoException
    {
        return notServed("getKnownKeyAliases");
    }

    public List getPerformanceServerNames() throws RemoteException, AlraNoException
    {
        return notServed("getPerformanceServerNames");
    }

    public List getTSTimingIntervals() throws RemoteException, AlraNoException
    {
        return notServed("getTSTimingIntervals");
    }

    public List getTSTrackingGroups() throws RemoteException, AlraNoException
    {
        return notServed("getTSTrackingGroups");
    }

    public List getTSTrackingPoints(final String arg0) throws RemoteException, AlraNoException
    {
        return notServed("getTSTrackingPoints");
    }

    public List getTaskCustomColumns() throws RemoteException, AlraNoException
    {
        return notServed("getTaskCustomColumns");
    }

    public List renameFavorites(final List favoriteDetails) throws RemoteException, AlraNoException
    {
        // The raw List of favorite details is handed to the core as received.
        return handleEjbCall("renameFavorites", () -> getCore().renameFavorites(favoriteDetails));
    }

    public Map getAutoTrackingGroupFields(final Collection arg0) throws RemoteException, AlraNoException
    {
        return notServed("getAutoTrackingGroupFields");
    }

    public Map getBPDActivitiesMap(final VersioningContext arg0) throws RemoteException, AlraNoException
    {
        return notServed("getBPDActivitiesMap");
    }

    public Map getFavoriteDetailsList(final List favorites) throws RemoteException, AlraNoException
    {
        // The favorites list goes to the core as received, and the core's Map is returned
        // unchanged.
        return handleEjbCall("getFavoriteDetailsList", () -> getCore().getFavoriteDetailsList(favorites));
    }

    public Map getKnownCertificates() throws RemoteException, AlraNoException
    {
        return notServed("getKnownCertificates");
    }

    public Map getMaxColumnsForAllTrackingFieldTypes() throws RemoteException, AlraNoException
    {
        return notServed("getMaxColumnsForAllTrackingFieldTypes");
    }

    public Map getNamedIdsAcrossVersions(final POType.WithUUID arg0, final VersioningContext arg1, final List arg2, final List arg3, final boolean arg4) throws RemoteException, AlraNoException
    {
        return notServed("getNamedIdsAcrossVersions");
    }

    public Map getTSTrackingGroupFields(final String arg0) throws RemoteException, AlraNoException
    {
        return notServed("getTSTrackingGroupFields");
    }

    public Map getTSTrackingPointsFields(final String arg0) throws RemoteException, AlraNoException
    {
        return notServed("getTSTrackingPointsFields");
    }

    public Map getTrackingPoints(final VersioningContext arg0) throws RemoteException, AlraNoException
    {
        return notServed("getTrackingPoints");
    }

    public long getNextRenderedChartDataKey() throws RemoteException, AlraNoException
    {
        return notServed("getNextRenderedChartDataKey");
    }

    public long storeRenderedChartData(final long arg0, final ChartDisplayData arg1) throws RemoteException, AlraNoException
    {
        return notServed("storeRenderedChartData");
    }

    public void convertService(final TWTreeNode node, final TWProcess.ServiceType serviceType) throws RemoteException, AlraNoException
    {
        // This void core call is wrapped like loginCheck, returning null to satisfy the executor.
        handleEjbCall("convertService", () -> { getCore().convertService(node, serviceType); return null; });
    }

    public void setActive(final String arg0, final String arg1, final String arg2, final boolean arg3) throws RemoteException, AlraNoException
    {
        // Called as a statement because setActive returns void. T is inferred as Object, and the
        // throw ends the call.
        notServed("setActive");
    }
}
