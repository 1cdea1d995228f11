/*
 * A lazily created singleton that maps each POType to the library handler serving that type of
 * library item. The constructor registers a fixed set of 26 handlers, keyed by each handler's
 * getPOType(). The element lookups run their work inside VersionedAccess.readAccess for the given
 * VersioningContext and delegate to the matching handler. Version-summary XML is parsed into a
 * POVersionSummary, and the handler for its type turns it into a tree element.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.schema.versionsummary.VersionSummaryDocument;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlException;

public class LibraryHandlerFactory
{
    /**
     * One handler per POType. Registering a second handler for the same type replaces the first.
     */
    private Map<POType, VersionedLibraryHandler> libraryHandlers = CollectionsFactory.newHashMap();
    private static LibraryHandlerFactory libraryHandlerFactory;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private LibraryHandlerFactory()
    {
        registerLibraryHandler(new BPDLibraryHandler());
        registerLibraryHandler(new ParticipantLibraryHandler());
        registerLibraryHandler(new ServiceLibraryHandler());
        registerLibraryHandler(new ReportLibraryHandler());
        registerLibraryHandler(new ScoreboardLibraryHandler());
        registerLibraryHandler(new ConnectorLibraryHandler());
        registerLibraryHandler(new IDLibraryHandler());
        registerLibraryHandler(new TWClassLibraryHandler());
        registerLibraryHandler(new EPVLibraryHandler());
        registerLibraryHandler(new UserAttributeDefinitionLibraryHandler());
        registerLibraryHandler(new TrackingGroupLibraryHandler());
        registerLibraryHandler(new TimingIntervalLibraryHandler());
        registerLibraryHandler(new WebServiceLibraryHandler());
        registerLibraryHandler(new TWResourceLibraryHandler());
        registerLibraryHandler(new UCALibraryHandler());
        registerLibraryHandler(new ResourceBundleGroupLibraryHandler());
        registerLibraryHandler(new InfoPathFormLibraryHandler());
        registerLibraryHandler(new ExternalActivityLibraryHandler());
        registerLibraryHandler(new MetricLibraryHandler());
        registerLibraryHandler(new SLALibraryHandler());
        registerLibraryHandler(new SimulationScenarioLibraryHandler());
        registerLibraryHandler(new HistoricalScenarioLibraryHandler());
        registerLibraryHandler(new OrgChartLibraryHandler());
        registerLibraryHandler(new ManagedAssetLibraryHandler());
        registerLibraryHandler(new EnvironmentVariableSetLibraryHandler());
        registerLibraryHandler(new ProjectDefaultsLibraryHandler());
        
    }

    private void registerLibraryHandler( VersionedLibraryHandler handler )
    {
        libraryHandlers.put( handler.getPOType(), handler );
    }

    /**
     * Synchronized so that concurrent first calls build only one factory and one set of handlers.
     */
    public static synchronized LibraryHandlerFactory getInstance()
    {
        if ( libraryHandlerFactory == null )
        {
            libraryHandlerFactory = new LibraryHandlerFactory();
        }
        return libraryHandlerFactory;
    }

    /**
     * An unregistered type yields an empty collection, whereas getLibraryElement throws for the
     * same case.
     */
    public <T extends POType<T>> Collection<TWTreeElement<T>> getLibraryElements(final VersioningContext context, final T type) throws AlraNoException
    {
        return VersionedAccess.get().readAccess( context, new AlraNoCallable<Collection<TWTreeElement<T>>,AlraNoException>() {
            public Collection<TWTreeElement<T>> call() throws AlraNoException
            {
                @SuppressWarnings("unchecked")
                LibraryHandler<T,?> handler = getLibraryHandler(type);
                if (handler != null) {
                    return handler.getLibraryElements();
                } else {
                    return Collections.emptyList();
                }
            }
        });
    }
    
    public <T extends POType<T>> TWTreeElement<T> getLibraryElement(final VersioningContext context, final ID<T> id) throws AlraNoException
    {
        return VersionedAccess.get().readAccess( context, new AlraNoCallable<TWTreeElement<T>,AlraNoException>() {
            public TWTreeElement<T> call() throws AlraNoException
            {
                @SuppressWarnings("unchecked")
                LibraryHandler<T,?> handler = getLibraryHandler(id.getType());
                if ( handler != null ) {
                    return handler.getLibraryElement( id );
                }
                else {
                    throw new AlraNoException("no library handler for " + id.getType());
                }
            }
        });
    }

    /**
     * Concatenates every handler's elements in the order libraryHandlers.values() yields them and
     * skips handlers that return null. The whole read runs as one readAccess call. The
     * instrumentation period is closed in finally, so it ends even when a handler throws.
     */
    public Collection<TWTreeElement> getLibrary(final VersioningContext context) throws AlraNoException
    {
    	
        int callId = ProcessServerInstrumentations.libraryRefreshPeriod.begin();
        try {
	        return VersionedAccess.get().readAccess( context, new AlraNoCallable<Collection<TWTreeElement>,AlraNoException>() {
	            public Collection<TWTreeElement> call() throws AlraNoException
	            {
	                List<TWTreeElement> all = CollectionsFactory.newArrayList();
	                for ( Iterator iterator = libraryHandlers.values().iterator(); iterator.hasNext(); )
	                {
	                    LibraryHandler handler = (LibraryHandler)iterator.next();
	                    Collection<TWTreeElement> col = handler.getLibraryElements();
	                    if ( col != null )
	                    {
	                        all.addAll( col );
	                    }
	                }
	                return all;
	            }
	        });
        } finally {
        	ProcessServerInstrumentations.libraryRefreshPeriod.end(callId);
        }
    }

    /**
     * Returns null for a type with no registered handler; callers here check for that.
     */
    public VersionedLibraryHandler getLibraryHandler(POType type) throws AlraNoException
    {
        return libraryHandlers.get(type);
    }

    /**
     * Null or empty XML returns null. Blank lastModified or lastModifiedBy fields become null. A
     * non-blank lastModified must be in java.sql.Timestamp.valueOf format, for example 2000-01-31
     * 12:30:00, or an IllegalArgumentException propagates. The fourth constructor argument is a
     * fresh UUID on every call, and the last two are fixed at zero and an empty string. Parse
     * failures and a missing handler come back as unchecked AlraNoRuntimeException.
     */
    public TWTreeElement getTreeElementFromVersionSummaryXML(String versionSummaryXML)
    {

        if ( versionSummaryXML != null && versionSummaryXML.length() > 0 )
        {

            try
            {

                VersionSummaryDocument vsDoc = VersionSummaryDocument.Factory.parse( versionSummaryXML );
                String lastModified = vsDoc.getVersionSummary().getLastModified();
                String lastModifiedBy = vsDoc.getVersionSummary().getLastModifiedBy();

                POVersionSummary versionSummary = new POVersionSummary( ID.fromExternalString( vsDoc.getVersionSummary().getId() ),
                                                                        TWUUID.fromString( vsDoc.getVersionSummary().getRootId() ),
                                                                        TWUUID.fromString( vsDoc.getVersionSummary().getVersionId() ),
                                                                        TWUUID.newUUID(),
                                                                        vsDoc.getVersionSummary().getName(),
                                                                        vsDoc.getVersionSummary().getDescription(),
                                                                        vsDoc.getVersionSummary().getGuid(),
                                                                        lastModified != null && lastModified.length() > 0 ? Timestamp.valueOf( lastModified ) : null,
                                                                        lastModifiedBy != null && lastModifiedBy.length() > 0 ? ID.fromExternalString( lastModifiedBy ) : null,
                                                                        vsDoc.getVersionSummary().getXml(), BigDecimal.ZERO, "" );

                // The handler is chosen by the type of the ID parsed from the XML's id field.
                VersionedLibraryHandler handler = getLibraryHandler( versionSummary.getType() );
                if ( handler == null )
                {
                    throw new AlraNoException( "no library handler for " + versionSummary.getType() );
                }
                return handler.createTreeElementWithTags( versionSummary );
            }
            catch ( XmlException e )
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
            }
            catch ( AlraNoException e )
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Static and free of handler lookups: it only parses the XML and returns its name. It has the
     * same null and empty rule, and parse errors become AlraNoRuntimeException.
     */
    public static String getNameFromVersionSummaryXML(String versionSummaryXML)
    {

        if ( versionSummaryXML != null && versionSummaryXML.length() > 0 )
        {

            try
            {

                VersionSummaryDocument vsDoc = VersionSummaryDocument.Factory.parse( versionSummaryXML );
                return vsDoc.getVersionSummary().getName();
            }
            catch ( XmlException e )
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
            }
        }
        else
        {
            return null;
        }

    }
}
