package com.alvilin.bpd.criticalpath;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataComparison;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.alvilin.utility.db.QueryUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class tests HistoricalBusinessDataFilters against business data values.
 */
public class HistoricalFilterProcessor
{
    private static final Logger log = Logger.getLogger (HistoricalFilterProcessor.class);

    private List<HistoricalBusinessDataFilter> businessDataFilters;
    private Set<String> allowedProcessGuids = CollectionsFactory.newHashSet ();

    /**
     * This map holds the busData field name and value that will be evaluated against the filters.
     * Its contents are refreshed for each business data row, and cleared out via clear().
     */
    // key: busData field name; value: busData field value, of type: java.math.BigDecimal or String or java.util.Date
    private Map<String, Object> businessDataValues = CollectionsFactory.newHashMap ();

	/**
	 * Initializes this instance by extracting the HistoricalBusinessDataFilters from the given filters.
	 * @param filters a List containing a heterogeneous mix of Filters (Simulation, HistoricalBusinessData, etc).
	 */
    public HistoricalFilterProcessor (List filters)
        throws BusinessDelegateException
    {
    	// Every entry that is not a HistoricalBusinessDataFilter is dropped, and the order of the
    	// rest is kept.
    	this.businessDataFilters = CollectionsFactory.newArrayList ();
    	// Keep only the HistoricalBusinessDataFilters.
    	for (Object o : filters)
		{
			if (o instanceof HistoricalBusinessDataFilter)
			{
				businessDataFilters.add ((HistoricalBusinessDataFilter) o);
			}
		}
        if (log.isDebugEnabled ())
		{
			log.debug ("HistoricalFilterProcessor()" + " businessDataFilters=" + businessDataFilters + " allowedProcessGuids=" + allowedProcessGuids);
		}
    }

	/**
	 * Copy business data values from the result set to this processor.
	 * If the business data value is null (according to .wasNull()) then no value is added to the map.
	 *
	 * @param rs is ResultSet to read
	 * @param minResultsetIndex is the start offset index for where to find the start of the row;
	 * each field is at subsequent indexes.
	 * This method expects 5 fields in resultset order:
	 * <ul>
	 * <li> fieldName (String)
	 * <li> fieldType (int: 0=string, 1/3=number, 2=datetime)
	 * <li> numberValue (BigDecimal)
	 * <li> dateValue (Timestamp)
	 * <li> stringValue (String) - can be null
	 * </ul>
	 *
	 * @throws SQLException re-thrown
	 * @see #businessDataValues
	 */
    public void addBusinessDataValue (ResultSet rs, int minResultsetIndex)
    	throws SQLException
    {
    	// wasNull reports on the last column read, so it must be checked right after getInt. A
    	// null type skips the row without reading the name.
    	int fieldType = rs.getInt (minResultsetIndex + 1);
    	if (!rs.wasNull ())
    	{
	    	String fieldName = rs.getString (minResultsetIndex);
	    	Object value = null;
	    	switch (fieldType)
    		{
    			case 0: // string
    			{
    				value = rs.getString (minResultsetIndex + 4);
    				if (value == null) return; // if null, don't add it to the map
    			}
    			break;
	    		case 1:
	    		case 3: // numeric
	    		{
	    			value = rs.getBigDecimal (minResultsetIndex + 2);
    				// Checked right after getBigDecimal, before any other column is read, so it
    				// reflects the numeric column.
    				if (rs.wasNull ()) return; // if null, don't add it to the map
	    		}
    			break;
	    		case 2: // datetime
	    		{
	    			// timestampToDate receives a Timestamp, not the ResultSet, so wasNull still
	    			// refers to the timestamp column.
	    			value = QueryUtil.timestampToDate (rs.getTimestamp (minResultsetIndex + 3));
    				if (rs.wasNull ()) return; // if null, don't add it to the map
	    		}
    			break;
	    		default:
	    			// An unchecked exception here aborts whatever loop is reading the result set.
	    			throw new RuntimeException ("Unrecognized fieldType for tracked field " + fieldName);
    		}
    		if (log.isDebugEnabled ()) log.debug ("addBusinessDataValue() fieldName=" + fieldName + " value=" + value);
    		// A later row with the same field name overwrites the value. clear() must be called
    		// between rows so values from one row don't leak into the next.
    		businessDataValues.put (fieldName, value);
    	}
    }

	/**
	 * Clears out the current businessDataValues map after we've evaluated them against the filters.
	 * @see #businessDataValues
	 */
    public void clear ()
    {
    	businessDataValues.clear ();
    }

    /**
     * Called to compare filters against the current input row.
     *
     * @param processGuid is String
     * @return true if the current businessDataValues match the filters, or if no values were read.
     * @see #addBusinessDataValue (ResultSet, int)
     */
    public boolean matchesFilters (String processGuid)
    {
    	boolean result = true;
    	boolean matchesBusinessData = true;
    	// With no values read, the row matches no matter which filters exist.
    	if (!businessDataValues.isEmpty ()) // then check business data, unless no business data values could have existed in the resultset at all
    	{
	        matchesBusinessData = matchesBusinessDataFilters (businessDataValues);
    	}
    	if (log.isDebugEnabled ()) log.debug ("matchesFilters() matchesBusinessData=" + matchesBusinessData);
    	if (!matchesBusinessData)
    	{
    		result = false;
    	}
    	if (log.isDebugEnabled ()) log.debug ("matchesFilters() result=" + result);
        return result;
    }

	/**
	 * @param processGuid is String
	 * @return true if no process guids are restricted or the given guid is allowed.
	 */
	private boolean matchesProcessFilters (String processGuid)
    {
        return allowedProcessGuids.isEmpty () || allowedProcessGuids.contains (processGuid);
    }

	/**
	 * @param values a Map whose key is the field name and value is the current value for that field
	 * @return true if HistoricalBusinessDataFilter filters would currently accept these business data values.
	 */
    private boolean matchesBusinessDataFilters (Map<String, Object> values)
    {
        // Check each HistoricalBusinessDataFilter.
    	for (HistoricalBusinessDataFilter filter : businessDataFilters)
        {
            String fieldName = filter.getTrackedField ();
            // Filters are ANDed: a missing field or one failing filter rejects the row. With no
            // filters, every row matches.
            if (!values.containsKey (fieldName))
            {
                return false;
            }
            Object value = values.get (fieldName);
            String filterValue = filter.getValue ();
            HistoricalBusinessDataComparison comparison = filter.getComparison ();
            if (!matchesSingleFilter (value, comparison, filterValue))
            {
                return false;
            }
        }

        return true;
    }

	/**
	 * @param value is Object being compared (BigDecimal for numbers, String for Strings, and Date for dates)
	 * @param comparison is [ ==, !=, etc. ]
	 * @param filterValue is String
	 * @return true if given filter is applicable to input value.
	 */
	private boolean matchesSingleFilter (Object value, HistoricalBusinessDataComparison comparison, String filterValue)
	{
		// Numbers are compared as doubles; an unparsable filterValue stays NaN.
		double numberValue = Double.NaN;
		// NaN makes ==, <, <=, > and >= false and != true. So an unparsable filter value on a
		// numeric field matches only NOT_EQUAL.
		double numberFilterValue = Double.NaN;
		if (value instanceof Number)
		{
			// BigDecimal loses precision as a double. Values differing beyond about 17 significant
			// digits compare as equal.
			numberValue = ((Number) value).doubleValue ();
			try
			{
				numberFilterValue = Double.parseDouble (filterValue);
			}
			catch (NumberFormatException nfe)
			{
				// ignored at this point
			}
		}

		// A null comparison throws NullPointerException here. Date values, and fields without a
		// value, fail every comparison, NOT_EQUAL included.
		switch (comparison)
		{
			case EQUAL:
			{
				if (value instanceof String)
				{
					return value.equals (filterValue);
				}
				else if (value instanceof Number)
				{
					// filter value had better match value being checked
					return numberValue == numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			case NOT_EQUAL:
			{
				if (value instanceof String)
				{
					return !value.equals (filterValue);
				}
				else if (value instanceof Number)
				{
					return numberValue != numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			case GREATER:
			{
				// String ordering is lexicographic and case-sensitive, so "10" is less than "9"
				// and "Z" is less than "a".
				if (value instanceof String)
				{
					return ((String)value).compareTo (filterValue) > 0; // compareTo returns positive if value > filterValue
				}
				else if (value instanceof Number)
				{
					// filter value had better be less than value being checked
					return numberValue > numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			case GREATER_EQUAL:
			{
				if (value instanceof String)
				{
					return ((String)value).compareTo (filterValue) >= 0;
				}
				else if (value instanceof Number)
				{
					return numberValue >= numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			case LESS:
			{
				if (value instanceof String)
				{
					return ((String)value).compareTo (filterValue) < 0;
				}
				else if (value instanceof Number)
				{
					return numberValue < numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			case LESS_EQUAL:
			{
				if (value instanceof String)
				{
					return ((String)value).compareTo (filterValue) <= 0;
				}
				else if (value instanceof Number)
				{
					return numberValue <= numberFilterValue;
				}
				else // e.g. Date or null
				{
					return false;
				}
			}
			default:
			{
				return false;
			}
		}
	}
}
