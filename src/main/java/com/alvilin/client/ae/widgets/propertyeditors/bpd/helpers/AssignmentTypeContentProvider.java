/*
 * Builds the parallel key and label lists for a combo of assignment types, driven by the bit field
 * of valid types in a metric item configuration. Each call to update clears the lists, adds an
 * automatic entry only when that bit field is zero, then offers each enabled single-bit type
 * through addAssignmentType. addAssignmentType also records which list index matches the type
 * already held in the settings. The getters return the live lists, so they show content only after
 * update has run.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.SingleMetricSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the content for the parametric assignment combo box.
 *
 */
public class AssignmentTypeContentProvider implements ComboEditorContentProvider
{
	private List< Integer > comboKeys = new ArrayList< Integer >(); // Integer
	private List< String > comboValues = new ArrayList< String >(); // String
	private int defaultValue;

	public void update( Metric parametricMetric, int bpdEUID, MetricItemTypeConfiguration config,
			SingleMetricSettings settings )
	{
		comboKeys.clear();
		comboValues.clear();
		// Reset so an index from an earlier update cannot point past the rebuilt lists.
		defaultValue = 0;

		// add the automatic assignment type when no other assignment type is valid
		if ( config != null &&
		     config.getValidAssignmentTypesBitField() == 0 )
		{
			comboKeys.add( Integer.valueOf( SingleMetricSettings.ASSIGNMENT_AUTOMATIC ) );
			comboValues.add( AEMessages.getString( "assignmentType.automatic", null ) );
		}
		
		if ( parametricMetric == null || config == null ) return;

		// Visits 1, 2, 4 … 2^30; shifting 2^30 once more gives Integer.MIN_VALUE, which is
		// negative and ends the loop after 31 passes, so the sign bit is never tested.
		for ( int assignType = 1; assignType > 0; assignType <<= 1 )
		{
			addAssignmentType( parametricMetric, bpdEUID, config, settings, assignType );
		}
		
	}
	
	private void addAssignmentType( Metric parametricMetric, int bpdEUID,
									MetricItemTypeConfiguration config,
									SingleMetricSettings settings, int assignType )
	{
		// the total time assignment type is never offered in the combo
		if ( assignType == SingleMetricSettings.ASSIGNMENT_TOTAL_TIME ) return;
		
		if ( 0 != ( config.getValidAssignmentTypesBitField() & assignType ) )
		{
			String assignmentValue = AEMessages.getString( "assignmentType." + assignType, null ); 
			
			// if parametric use the custom name; otherwise the standard message
			if ( assignType == SingleMetricSettings.ASSIGNMENT_PARAMETRIC )
			{
				// snag the dynamic name from LibraryNLS
				String parametricAssignment = LibraryNLS.getString( ID.toExternalString( parametricMetric.getId() ) + "." + bpdEUID + ".name" ); 
											
				// An empty or null name from LibraryNLS falls back to the configuration's
				// description; if that is also null the standard message is kept.
				if ( parametricAssignment == null || "".equals( parametricAssignment ) )
				{
					parametricAssignment = config.getParametricAssignmentDescription();
				}
				
				if ( parametricAssignment != null )
				{
					assignmentValue = parametricAssignment;
				}
			}
			
			// settings is dereferenced here, so it must be non-null whenever any type in the bit
			// field is valid.
			if ( assignType == settings.getAssignmentType() )
			{
				// The size before the add is the index this entry is about to get; with bits 2 and
				// 8 valid and the current type 8, the entries land at 0 and 1 and the default
				// becomes 1.
				defaultValue = comboKeys.size();
			}
			comboKeys.add( Integer.valueOf( assignType ) );
			comboValues.add( assignmentValue );
		}
	}

	public List getComboKeys()
	{
		return comboKeys;
	}

	public List getComboValues()
	{
		return comboValues;
	}

	public int getDefaultValue()
	{
		return defaultValue;
	}
}
