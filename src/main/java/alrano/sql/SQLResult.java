package alrano.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * What one statement gave: the columns and rows of a result set, or the count of rows it changed
 * (-1 for a result set), and the values of its output parameters.
 */
public class SQLResult
{
    private final List<String> columnNames = new ArrayList<String>();
    private final List<String> columnTypes = new ArrayList<String>();
    private final List<List<Object>> rows = new ArrayList<List<Object>>();
    private int updateCount = -1;
    private final List<Object> outValues = new ArrayList<Object>();

    public List<String> getColumnNames()
    {
        return columnNames;
    }

    public List<String> getColumnTypes()
    {
        return columnTypes;
    }

    public List<List<Object>> getRows()
    {
        return rows;
    }

    public int getUpdateCount()
    {
        return updateCount;
    }

    public void setUpdateCount(int updateCount)
    {
        this.updateCount = updateCount;
    }

    public List<Object> getOutValues()
    {
        return outValues;
    }
}
