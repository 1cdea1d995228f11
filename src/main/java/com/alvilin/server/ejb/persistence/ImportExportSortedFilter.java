package com.alvilin.server.ejb.persistence;

/**
 * Selects entries of the import/export log: all of them, the current user's, or only imports or
 * exports, sorted by date (newest first) or by target name.
 */
public class ImportExportSortedFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    public enum FilterType
    {
        ALL, MY_ACTIVITY, IMPORTS, EXPORTS
    }

    /** The sort types by the number the console's sorter sends (2 name, 3 date). */
    public enum SortType
    {
        NAME(2), DATE(3);

        private final int number;

        SortType(int number)
        {
            this.number = number;
        }

        /** The sort type of that number; DATE for any other. */
        public static SortType findByNumber(int number)
        {
            for (SortType type : values())
            {
                if (type.number == number)
                {
                    return type;
                }
            }
            return DATE;
        }
    }

    private FilterType filterType = FilterType.ALL;
    private SortType sortType = SortType.DATE;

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
}
