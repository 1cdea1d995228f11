/*
 * Declares the business methods that a client calls remotely on the ClientServices session bean.
 * Because it extends EJBObject, every method declares RemoteException for transport failures,
 * alongside AlraNoException. Many methods take a VersioningContext that the bean passes through to
 * the core. ClientServicesBean forwards part of these calls to the ClientServicesDelegate core and
 * refuses the rest by throwing an AlraNoException that names the method. A client must therefore
 * expect AlraNoException from any call here.
 */
package com.alvilin.server.ejb.clientservices;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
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
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ClientServices session bean: the methods of its generated stub, tie and
 * wrapper that the designer, the import task and the repository call.
 */
public interface ClientServices extends EJBObject
{
    /**
     * Returns nothing. The call completes normally only if the core's loginCheck returns normally;
     * otherwise its exception reaches the client.
     */
    void loginCheck() throws RemoteException, AlraNoException;

    boolean isOrgManagementSKUEnabled() throws RemoteException, AlraNoException;

    boolean enableOrgManagementSKU() throws RemoteException, AlraNoException;

    Date getServerTime() throws RemoteException, AlraNoException;

    String getBuildId() throws RemoteException, AlraNoException;

    /**
     * Returns a raw Collection, so callers must cast its elements. The bean hands back whatever
     * the core's getLibrary returns for the context.
     */
    Collection getLibrary(VersioningContext context) throws RemoteException, AlraNoException;

    /**
     * Passes the context and the POType to the core. The next method asks the core for a single
     * element by ID instead.
     */
    Collection getTWTreeElements(VersioningContext context, POType type) throws RemoteException, AlraNoException;

    TWTreeElement getTWTreeElement(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    /**
     * Also declares LibraryDependencyException, so a caller that renames a node must handle it as
     * well.
     */
    void libraryRename(TWTreeNode node, String newName) throws RemoteException, AlraNoException, LibraryDependencyException;

    void librarySaveTags(Collection elements) throws RemoteException, AlraNoException;

    /**
     * The nodes list and the removeDependencies flag reach the core as given.
     * LibraryDependencyException is declared for callers here too.
     */
    Collection libraryDelete(VersioningContext context, List nodes, boolean removeDependencies) throws RemoteException, AlraNoException, LibraryDependencyException;

    Collection libraryCopy(VersioningContext context, List nodes) throws RemoteException, AlraNoException;

    /**
     * There are two overloads. This one takes a context and a Reference; the next takes a
     * TWTreeNode and an int array of types. ClientServicesBean times both under the single name
     * libraryGetDependencies.
     */
    Collection libraryGetDependencies(VersioningContext context, Reference reference) throws RemoteException, AlraNoException;

    Collection libraryGetDependencies(TWTreeNode node, int[] types) throws RemoteException, AlraNoException;

    /**
     * Takes the same node-and-types arguments as the second overload above. It forwards them to
     * the core's libraryGetDependsOn.
     */
    Collection libraryGetDependsOn(TWTreeNode node, int[] types) throws RemoteException, AlraNoException;

    void testUCA(VersioningContext context, Reference reference) throws RemoteException, AlraNoException;

    String getBPDXML(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    /**
     * The vers flag goes to the core's preparePlayback exactly as given.
     */
    void preparePlayback(VersioningContext context, boolean vers) throws RemoteException, AlraNoException;

    /**
     * A five-argument createFavorite that returns a Favorite overloads this one below.
     * ClientServicesBean forwards only this void form and refuses the other.
     */
    void createFavorite(VersioningContext context, ID id) throws RemoteException, AlraNoException;

    void removeFavoritesOfPO(ID id, VersioningContext context) throws RemoteException, AlraNoException;

    List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException;

    // The rest of the remote interface that 028's generated code carries.
    boolean isClassConnector2(String arg0) throws RemoteException, AlraNoException;

    /**
     * ClientServicesBean refuses this call, so it always ends in AlraNoException.
     */
    byte[] generatePerformanceServerSimulationData(SimulationScenarioContext arg0, Object arg1) throws RemoteException, AlraNoException;

    /**
     * The synchronizationId reaches the core's sendTrackingDefinitions unchanged, and the
     * LoadResult comes back from it.
     */
    LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws RemoteException, AlraNoException;

    FavoriteDetails getFavoriteDetails(Favorite arg0) throws RemoteException, AlraNoException;

    EventSequence getLibrarySequence(VersioningContext arg0) throws RemoteException, AlraNoException;

    SnapshotCreatedEvent getSnapshotCreatedEvent(ID arg0, long arg1) throws RemoteException, AlraNoException;

    /**
     * ClientServicesBean refuses this overload. Its refusal message names only createFavorite,
     * which is also the name of the forwarded two-argument form.
     */
    Favorite createFavorite(ID arg0, VersioningContext arg1, Reference arg2, TWProcess.ExposedType arg3, boolean arg4) throws RemoteException, AlraNoException;

    /**
     * Forwarded to the core with the context and target Reference.
     */
    IC createIC(VersioningContext context, Reference target) throws RemoteException, AlraNoException;

    TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext arg0, TimingIntervalBound arg1) throws RemoteException, AlraNoException;

    ID getDBIdByNameAndType(VersioningContext arg0, String arg1, String arg2) throws RemoteException, AlraNoException;

    Reference createCoachVisibilityParticipant(String arg0, VersioningContext arg1) throws RemoteException, AlraNoException;

    /**
     * This is the only method here that also declares ObjectsOutOfDateException.
     * ClientServicesBean refuses it by name.
     */
    VersionedSaveResult saveLibraryObjects(String arg0, VersioningContext arg1, Collection arg2, boolean arg3, SerializationDetector arg4) throws RemoteException, AlraNoException, ObjectsOutOfDateException;

    LoadTrace getPerformanceServerLoadStatus(String arg0) throws RemoteException, AlraNoException;

    /**
     * The three-argument form is forwarded to the core. The overload below, which adds a boolean,
     * is refused by ClientServicesBean.
     */
    IndexedMap executeIC(VersioningContext context, Reference reference, IndexedMap inputs) throws RemoteException, AlraNoException;

    IndexedMap executeIC(VersioningContext arg0, Reference arg1, IndexedMap arg2, boolean arg3) throws RemoteException, AlraNoException;

    ChartDisplayData retrieveRenderedChartData(long arg0) throws RemoteException, AlraNoException;

    TWConfiguration getConfiguration(String arg0) throws RemoteException, AlraNoException;

    /**
     * The wsdlURI, user and encryptedPassword strings and the spec reach the core unchanged.
     */
    XSImportResult importTypesFromWSDL(String wsdlURI, String user, String encryptedPassword, XSImportSpec spec) throws RemoteException, AlraNoException;

    CreateManualReportData createManualReportData(String sql) throws RemoteException, AlraNoException;

    TaskSummary runFavorite(ID arg0, UserPreference arg1) throws RemoteException, AlraNoException;

    AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws RemoteException, AlraNoException;

    /**
     * Forwarded like importTypesFromWSDL, with an options object in place of the import spec.
     */
    TWWSDLData getWSDLData(String wsdlURI, TWWSDLDataOptions options, String user, String encryptedPassword) throws RemoteException, AlraNoException;

    int getPerformanceServerTransferCount() throws RemoteException, AlraNoException;

    String getExposedURL(ID arg0) throws RemoteException, AlraNoException;

    /**
     * This is the List form of fillInTimingIntervalBoundData. ClientServicesBean refuses both this
     * form and the single-bound overload above.
     */
    List fillInTimingIntervalBoundData(VersioningContext arg0, List arg1) throws RemoteException, AlraNoException;

    /**
     * Besides the usual two exceptions, this declares BusinessDelegateException.
     * ClientServicesBean refuses the call.
     */
    List findSummariesByProjectSnapshotAndPOType(List arg0, List arg1, POType.WithUUID arg2) throws RemoteException, AlraNoException, BusinessDelegateException;

    List findTrackingPointsByExternalUniqueId(VersioningContext arg0, String arg1) throws RemoteException, AlraNoException;

    List getExposedSLAs() throws RemoteException, AlraNoException;

    List getFavoritesByUser(UserPreference arg0) throws RemoteException, AlraNoException;

    /**
     * The group id keeps its BigDecimal form on its way to the core.
     */
    List getGroupMemberUserNames(BigDecimal groupId) throws RemoteException, AlraNoException;

    List getKnownKeyAliases() throws RemoteException, AlraNoException;

    List getPerformanceServerNames() throws RemoteException, AlraNoException;

    List getTSTimingIntervals() throws RemoteException, AlraNoException;

    List getTSTrackingGroups() throws RemoteException, AlraNoException;

    List getTSTrackingPoints(String arg0) throws RemoteException, AlraNoException;

    List getTaskCustomColumns() throws RemoteException, AlraNoException;

    /**
     * Forwarded to the core with the list as received.
     */
    List renameFavorites(List favoriteDetails) throws RemoteException, AlraNoException;

    Map getAutoTrackingGroupFields(Collection arg0) throws RemoteException, AlraNoException;

    Map getBPDActivitiesMap(VersioningContext arg0) throws RemoteException, AlraNoException;

    /**
     * Forwarded like renameFavorites. The single-Favorite getFavoriteDetails above is refused
     * instead.
     */
    Map getFavoriteDetailsList(List favorites) throws RemoteException, AlraNoException;

    Map getKnownCertificates() throws RemoteException, AlraNoException;

    Map getMaxColumnsForAllTrackingFieldTypes() throws RemoteException, AlraNoException;

    Map getNamedIdsAcrossVersions(POType.WithUUID arg0, VersioningContext arg1, List arg2, List arg3, boolean arg4) throws RemoteException, AlraNoException;

    Map getTSTrackingGroupFields(String arg0) throws RemoteException, AlraNoException;

    Map getTSTrackingPointsFields(String arg0) throws RemoteException, AlraNoException;

    Map getTrackingPoints(VersioningContext arg0) throws RemoteException, AlraNoException;

    /**
     * ClientServicesBean refuses this method along with storeRenderedChartData and
     * retrieveRenderedChartData, so none of the rendered-chart calls reaches the core.
     */
    long getNextRenderedChartDataKey() throws RemoteException, AlraNoException;

    long storeRenderedChartData(long arg0, ChartDisplayData arg1) throws RemoteException, AlraNoException;

    /**
     * Forwards the node and the ServiceType to the core's convertService and returns nothing.
     */
    void convertService(TWTreeNode node, TWProcess.ServiceType serviceType) throws RemoteException, AlraNoException;

    /**
     * Returns nothing. ClientServicesBean refuses the call with AlraNoException.
     */
    void setActive(String arg0, String arg1, String arg2, boolean arg3) throws RemoteException, AlraNoException;
}
