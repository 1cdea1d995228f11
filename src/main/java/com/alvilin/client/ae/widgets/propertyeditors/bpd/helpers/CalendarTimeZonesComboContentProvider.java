package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Provides content for the Time Zone combox box in Calendar definition
 * 
 *
 */
public class CalendarTimeZonesComboContentProvider implements ComboEditorContentProvider
{
	/**
	 * Arrays.asList is fixed-size, so it is sorted in place but the combo lists are built
	 * separately.
	 */
	private static List<String> allTimeZoneIDs = Arrays.asList( TimeZone.getAvailableIDs() );
	private static List<String> keyList;
	private static List<String> nameList;

	static {
		// sort the array
		Collections.sort( allTimeZoneIDs );
		
		nameList = CollectionsFactory.newArrayList();
		keyList = CollectionsFactory.newArrayList();
		// the first entry stands for the default time zone
		nameList.add( Messages.BPDOverViewPageView_timezone_default ); // just first element is reworded; rest are same key/name
		// Key and label at index 0 form the default entry that getDefaultValue points to. The
		// lists are static and shared by every instance.
		keyList.add( "(use default)" ); //$NON-NLS-1$
		
		keyList.addAll( allTimeZoneIDs );
		nameList.addAll( allTimeZoneIDs );
	}
	
	public List getComboKeys()
	{
		return keyList;
	}

	public List getComboValues()
	{
		return nameList;
	}

	public int getDefaultValue()
	{
		return 0;
	}

}
