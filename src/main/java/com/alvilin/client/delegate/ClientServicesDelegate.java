package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The authoring client's services: its login check, the library tree and the library actions
 * (rename, delete, copy, dependencies), the licence check of the org management feature, and the
 * calls the import task and the repository make.
 */
public interface ClientServicesDelegate
{
    /** Passes when the caller is a user the server knows. */
    void loginCheck() throws AlraNoException;

    /** Whether the org management feature is licensed on this server. */
    boolean isOrgManagementSKUEnabled() throws AlraNoException;

    /** The names of the users of the group. */
    List getGroupMemberUserNames(BigDecimal groupId) throws AlraNoException;

    /** Asks to turn the org management feature on; answers whether it is on. */
    boolean enableOrgManagementSKU() throws AlraNoException;

    Date getServerTime() throws AlraNoException;

    String getBuildId() throws AlraNoException;

    /** The tree elements of every library item of the context. */
    Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException;

    /** The tree elements of the context's library items of one type. */
    <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T type) throws AlraNoException;

    <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException;

    /** Renames the item in the context it was read from. */
    void libraryRename(TWTreeNode node, String newName) throws AlraNoException;

    /** Makes the service of the node a service of the given type, in the context it was read from. */
    void convertService(TWTreeNode node, com.alvilin.client.persistence.TWProcess.ServiceType serviceType) throws AlraNoException;

    /** Sends the context's tracking definitions to the performance server; synchronizationId names the transfer. */
    LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws AlraNoException;

    /** Stores the tags of the elements, in the branches of the contexts they were read from. */
    void librarySaveTags(Collection<TWTreeElement> elements) throws AlraNoException;

    /**
     * Deletes the items from the context. Unless removeDependencies is set, items that others
     * depend on are refused with a LibraryDependencyException; when it is set the dependent items
     * go too. Answers the nodes deleted.
     */
    Collection<TWTreeNode> libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean removeDependencies) throws AlraNoException;

    /** Copies the items into the context's branch tip; answers a message for each item copied. */
    Collection<String> libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException;

    /** The items of the context that depend on the referenced item. */
    Collection<TWTreeNode> libraryGetDependencies(VersioningContext context, Reference reference) throws AlraNoException;

    /** The items of the node's context that depend on its item, of the given type ids (null: all). */
    Collection<TWTreeNode> libraryGetDependencies(TWTreeNode node, int[] types) throws AlraNoException;

    /** The items the node's item depends on, of the given type ids (null: all). */
    Collection<TWTreeNode> libraryGetDependsOn(TWTreeNode node, int[] types) throws AlraNoException;

    /** Runs the UCA now, as its event would: a task of the event manager scheduled for the present. */
    void testUCA(VersioningContext context, Reference<POType.UCA> ucaRef) throws AlraNoException;

    /** The XML of the process diagram (BPD) in the context. */
    String getBPDXML(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException;

    /** Makes the context ready to be played back: its recorded lifecycle events are replayed. */
    void preparePlayback(VersioningContext context, boolean vers) throws AlraNoException;

    /** Points the item's favorites (its exposure records) at its version in the context. */
    void createFavorite(VersioningContext context, ID id) throws AlraNoException;

    /** Drops the favorites of the item in the context's process app. */
    void removeFavoritesOfPO(ID id, VersioningContext context) throws AlraNoException;

    /** The BPDs that the runtime exposes (enabled exposure records), for the process performance reports. */
    List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws AlraNoException;

    /** The details of each favorite (its item's name, the process app), by the favorite's id, in their order. */
    java.util.Map<ID<POType.Favorite>, com.alvilin.client.delegate.common.FavoriteDetails> getFavoriteDetailsList(List<com.alvilin.client.persistence.Favorite> favorites) throws AlraNoException;

    /** The details with display names: an item name that several carry gets its process app's name added. */
    List<com.alvilin.client.delegate.common.FavoriteDetails> renameFavorites(List<com.alvilin.client.delegate.common.FavoriteDetails> favoriteDetails) throws AlraNoException;

    /** The chart definition that the chart script (a layout's data) gives in the context. */
    String evaluateChartDefScript(VersioningContext context, String source) throws AlraNoException;

    /** The labels (first column) and values (second column) of the rows of the query, run with the parameters. */
    com.alvilin.data.CreateManualReportData createManualReportData(String sql, Object... parameters) throws AlraNoException;

    /** What the WSDL describes; the password comes encrypted. */
    com.alvilin.data.wsdl.TWWSDLData getWSDLData(String wsdlURI, com.alvilin.data.wsdl.TWWSDLDataOptions options, String user, String encryptedPassword)
        throws AlraNoException;

    /** Makes variable types of the WSDL's schema types as the spec says. */
    com.alvilin.core.xml.schema.imp.XSImportResult importTypesFromWSDL(String wsdlURI, String user, String encryptedPassword,
        com.alvilin.core.xml.schema.imp.XSImportSpec spec) throws AlraNoException;

    /** A new, unsaved integration definition of the connector. */
    com.alvilin.client.persistence.IC createIC(VersioningContext context, Reference target) throws AlraNoException;

    /** Runs the integration definition with the input values; its output values. */
    com.alvilin.core.IndexedMap executeIC(VersioningContext context, Reference reference, com.alvilin.core.IndexedMap inputs) throws AlraNoException;
}
