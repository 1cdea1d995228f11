/*
 * Mutable settings object for how a persistence query should be filtered and ordered: one filter
 * type, one sort type, one sort order, an optional data type and a list of further filters.
 * Callers fill it through the constructor or the setters and read it back through the getters.
 * toString sums up only the filter type, sort type and sort order.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class encapsulte the implementation of SortedFilter. This filter has options to add other filters.
 */
@SuppressWarnings({ "serial" })
public class SortedFilter implements Filter
{
	/** Defines constant types by which the sorting should be based on. */
	public enum SortType {
		Recently_Opened,
		Recently_Updated,
		Name,
		Date,
		Seq_Num,
		Orig_Created_On
	}

	/** Defines how to sort the data */
	public enum SortOrder {
		ASC,
		DESC
	}

	/** Defines constant types by which the data is to be filtered on. */
	public enum FilterType {
		All,
		Favorites,
		Deployed,
		Archived,
		ArchivedAndUnarchived,
		Active,
		Default
	}

	// Defaults used by the no-argument constructor. The three-argument constructor replaces them
	// with whatever it is given, including null.
	private SortType sortType = SortType.Recently_Opened;
	private SortOrder sortOrder = SortOrder.ASC;
	private FilterType filterType = FilterType.All;
	private POType dataType = null;

	// Starts empty and grows only by appending, and duplicates are kept. getExtraFilters hands out
	// this same list, so changes made through it change this filter.
	private List<Filter> extraFilters = new ArrayList<Filter>();

	public SortedFilter()
	{
	}

	public SortedFilter(SortType sortType, SortOrder sortOrder, FilterType filterType)
	{
		this.sortType = sortType;
		this.sortOrder = sortOrder;
		this.filterType = filterType;
	}

	public FilterType getFilterType()
	{
		return filterType;
	}

	public void setFilterType(FilterType filterType)
	{
		this.filterType = filterType;
	}

	public SortType getSortType()
	{
		return sortType;
	}

	public void setSortType(SortType sortType)
	{
		this.sortType = sortType;
	}

	public SortOrder getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public List<Filter> getExtraFilters()
	{
		return extraFilters;
	}

	public void addExtraFilter(Filter extraFilter)
	{
		extraFilters.add(extraFilter);
	}

    public POType getDataType() {
        return dataType;
    }

    public void setDataType(POType dataType) {
        this.dataType = dataType;
    }

    /**
	 * @return the sortFilter string.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		switch (getFilterType())
		{
			case Favorites:
				builder.append("FilterType: Favorites");
				break;
			case Deployed:
				builder.append("FilterType: Deployed");
				break;
			case Archived:
				builder.append("FilterType: Archived");
				break;
			// All, ArchivedAndUnarchived, Active and Default all land here and print as
			// "FilterType: All".
			default:
				builder.append("FilterType: All");
		}
		switch (getSortType())
		{
			case Name:
				builder.append(", SortType: Name");
				break;
			case Date:
				builder.append(", SortType: Date");
				break;
			case Recently_Opened:
				builder.append(", SortType: Recently_Opened");
				break;
            case Seq_Num:
                builder.append(", SortType: Seq_Num");
                break;
            case Orig_Created_On:
                builder.append(", SortType: Orig_Created_On");
                break;
            // Only Recently_Updated reaches this branch, since every other sort type has its own
            // case.
            default:
				builder.append(", SortType: Recently_Updated");
				break;
		}
		// For Favorites, Name and DESC the result is "FilterType: Favorites, SortType: Name,
		// SortOrder: DESC".
		switch (getSortOrder())
		{
			case DESC:
				builder.append(", SortOrder: DESC");
				break;
			default:
				builder.append(", SortOrder: ASC");
		}

		return builder.toString();
	}
}
