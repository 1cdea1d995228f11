package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.POEventListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class is an abstract class, used to populate a combo box based on equivalent content from the server. The
 * class registers a listener with the server and refreshes its content when an event for its PO type occurs.
 * 
 * Whenever the event occurs, we ask the server for the new information, then repopulate the name/key list
 * accordingly.
 * 
 *
 */
public abstract class POEventComboDynamicContentProvider implements ComboEditorDynamicContentProvider
{
	/**
	 * Registered with the repository server node in the constructor; only dispose removes it.
	 */
	private POEventListener poEventListener;

	/** keeps track of all our listener for change of content */
	private List<ContentChangeListener> listeners;

	/** the names and associated key list */
	protected List<String> nameList, keyList;

	/**
	 * 
	 * @param type
	 */
	public POEventComboDynamicContentProvider( final POType type )
	{
		// Events for other PO types are ignored; a match always reruns the server lookup.
		poEventListener = new POEventListener()
		{
			public void handlePOEvent( POEvent event )
			{
				if ( type.equals( event.getPOType() ) )
				{
					refresh( true );
				}
			}
		};
		// The constructor does not call refresh, so the lists stay null until a matching event or
		// a subclass call fills them.
		AlraNoLibraryModel.getRepositoryServerNode().addPOEventListener( poEventListener );

		listeners = CollectionsFactory.newArrayList();
	}

	public void addContentChangeListener( ContentChangeListener listener )
	{
		listeners.add( listener );
	}

	/**
	 * With lookup false only the UI-side rebuild runs, using whatever serverLookup stored last.
	 */
	protected void refresh( final boolean lookup )
	{
		TWServerJob serverJob = new TWServerJob( Messages.POEventComboDynamicContentProvider_jobName )
		{

			@Override
			protected Object doServerOperation( IProgressMonitor monitor ) throws Exception
			{
				if ( lookup )
				{
					serverLookup();
				}
				return null;
			}

			@Override
			protected void doUpdateUI( Object serverOperationObject )
			{
				// New lists replace the old ones rather than being cleared, so lists handed out
				// earlier by the getters keep their old content.
				nameList = CollectionsFactory.newArrayList();
				keyList = CollectionsFactory.newArrayList();

				// the default entry is always the first element in the combo list
				keyList.add( "(use default)" ); //$NON-NLS-1$
				nameList.add( Messages.POEventComboDynamicContentProvider_nameList );

				// let the sub-class fill in the rest of the names and keys
				repopulateNamesKeys();
				// Listeners are notified only after the subclass has filled the lists.
				for ( ContentChangeListener listener : listeners )
				{
					listener.contentChanged();
				}
			}
		};
		serverJob.schedule();
	}

	/**
	 * Override this to do whatever you need server-wise to get the names/keys properly
	 * and if you need to consult server information.
	 * 
	 * This method is called from the server job, off the Main event thread, so it
	 * should not touch UI elements.
	 * 
	 * @throws AlraNoException
	 */
	abstract void serverLookup() throws AlraNoException;
	
	/**
	 * Override this to do whatever you need to repopulate the names/keys. 
	 * This is always called from the Main event thread so you can recalculate UI elements.
	 */
	abstract void repopulateNamesKeys();

	
	public void dispose()
	{
		AlraNoLibraryModel.getRepositoryServerNode().removePOEventListener( poEventListener );
	}

	public void removeContentChangeListener( ContentChangeListener listener )
	{
		listeners.remove( listener );
	}

	public List getComboKeys()
	{
		if ( keyList == null )
		{
			// Before the first refresh completes, a fresh empty list is returned each call.
			return CollectionsFactory.newArrayList();
		}

		return keyList;
	}

	public List getComboValues()
	{
		if ( nameList == null )
		{
			return CollectionsFactory.newArrayList();
		}

		return nameList;
	}

	public int getDefaultValue()
	{
		// Index 0 is the "(use default)" entry once the lists are filled.
		return 0;
	}
}
