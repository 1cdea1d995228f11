/*
 * Builds a search description either in code, through the add and set methods, or from stored XML,
 * and turns it back into XML for saving. Columns and conditions are appended to two lists in call
 * order, which toXmlString writes and fromXmlString reads back in the same order, so a column's
 * place in the list is its place in the result. Paging is beginIndex plus maxRows, with
 * getEndIndex guarding the sum; the user date format is held only in memory and is not part of the
 * XML.
 */
package com.alvilin.psapi.data;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.query.Constraint;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A saved or ad hoc search of the process search API: what it is organized by (tasks or process
 * instances), the task, instance and business data columns it returns, its conditions, up to two
 * sort columns ("column" or "column desc") and the page of rows it returns (beginIndex, maxRows).
 * Saved searches keep it as the XML of toXmlString.
 */
public class Query implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String ORGANIZATION_BY_TASK = "byTask";
    public static final String ORGANIZATION_BY_INSTANCE = "byInstance";

    /**
     * Names a caller may pass to addTaskResult; isTaskColumn matches them exactly, case included,
     * so "TaskId" is not a task column.
     */
    public static final String[] TASK_COLUMNS = {"taskId", "taskSubject", "taskStatus", "taskPriority", "taskDueDate",
        "taskReceivedDate", "taskClosedDate", "taskActivityName", "assignedToUser", "assignedToRole"};
    public static final String[] INSTANCE_COLUMNS = {"instanceId", "instanceName", "instanceStatus", "instanceDueDate",
        "instanceCreateDate", "instanceSnapshot"};
    /**
     * The task names followed by the instance names, in the same order, as the columns a plain
     * condition may name.
     */
    public static final String[] CONDITION_COLUMNS = {"taskId", "taskSubject", "taskStatus", "taskPriority", "taskDueDate",
        "taskReceivedDate", "taskClosedDate", "taskActivityName", "assignedToUser", "assignedToRole", "instanceId",
        "instanceName", "instanceStatus", "instanceDueDate", "instanceCreateDate", "instanceSnapshot"};

    private static final String TASK = "task";
    private static final String INSTANCE = "instance";
    private static final String BUSINESS_DATA = "businessData";

    /** How a condition compares a column with its value. */
    public enum Operator
    {
        EQUALS("Equals"), NOT_EQUALS("NotEquals"), CONTAINS("Contains"), STARTS_WITH("StartsWith"),
        LESS_THAN("LessThan"), LESS_THAN_OR_EQUALS("LessThanOrEquals"), GREATER_THAN("GreaterThan"),
        GREATER_THAN_OR_EQUALS("GreaterThanOrEquals");

        private final String name;

        Operator(String name)
        {
            this.name = name;
        }

        /**
         * Returns the display form ("NotEquals"), which is what conditions store, not the enum
         * constant's name.
         */
        public String getName()
        {
            return name;
        }

        /** The operator of that name (any case), or null. */
        public static Operator findByName(String name)
        {
            // Matches the display form, not the constant name: "notequals" finds NOT_EQUALS, but
            // "NOT_EQUALS" finds nothing and returns null, as does a null name.
            for (Operator op : values())
            {
                if (op.name.equalsIgnoreCase(name))
                {
                    return op;
                }
            }
            return null;
        }
    }

    /**
     * setOrganization accepts any string; only the exact value byInstance makes
     * isOrganizedByInstance true, so a null or misspelled value gives false there.
     */
    private String organization = ORGANIZATION_BY_TASK;
    /** Each column: its kind (task, instance, businessData), its name and the label it is returned under. */
    private final List<String[]> columns = new ArrayList<String[]>();
    private final List<Constraint> constraints = new ArrayList<Constraint>();
    private String firstSortColumn;
    private String secondSortColumn;
    private int beginIndex = 0;
    /**
     * The default page starts at row 0 with no practical row limit.
     */
    private int maxRows = Integer.MAX_VALUE;
    /** The format (with the user's time zone) of the dates the user gives and sees. */
    private java.text.DateFormat userDateTimeFormat;

    /** A search of tasks with no columns, conditions or sort. */
    public static Query createEmpty()
    {
        return new Query();
    }

    /** A search of tasks returning the task's id, subject, status, due date and its instance's name, by due date. */
    public static Query createDefault()
    {
        // Gives five columns in this order: taskId, taskSubject, taskStatus, taskDueDate, then
        // instanceName, each labelled with its own name, sorted by taskDueDate with no second sort
        // column.
        Query q = new Query();
        for (String col : new String[] {"taskId", "taskSubject", "taskStatus", "taskDueDate"})
        {
            q.addTaskResult(col);
        }
        q.addInstanceResult("instanceName");
        q.setFirstSortColumn("taskDueDate");
        return q;
    }

    public static boolean isTaskColumn(String column)
    {
        return Arrays.asList(TASK_COLUMNS).contains(column);
    }

    public static boolean isInstanceColumn(String column)
    {
        return Arrays.asList(INSTANCE_COLUMNS).contains(column);
    }

    /** A type-qualified business data name ("name:Type"). */
    public static boolean isBusinessDataColumn(String column)
    {
        // True only when the text after the last colon is a base type name: "amount:Decimal"
        // passes, but "amount:Money" does not, nor does ":String", whose colon is at index 0.
        return BusinessDataUtil.containsType(column);
    }

    public void addTaskResult(String column)
    {
        // The label repeats the column name; nothing checks it against TASK_COLUMNS or rejects a
        // column added twice.
        columns.add(new String[] {TASK, column, column});
    }

    public void addInstanceResult(String column)
    {
        columns.add(new String[] {INSTANCE, column, column});
    }

    /** A business data column by its type-qualified name, returned under label. */
    public void addBusinessDataResult(String qualifiedName, String label)
    {
        columns.add(new String[] {BUSINESS_DATA, qualifiedName, label});
    }

    public void addConstraint(String column, Operator op, String value)
    {
        // Stores the operator's display form and a null type, which marks a task or instance
        // condition; toXmlString writes the type attribute only when it is non-null.
        constraints.add(new Constraint(column, op.getName(), value, null));
    }

    public void addBusinessDataConstraint(String name, BusinessDataType type, Operator op, String value)
    {
        // Keeps only the base type's name, so a user type built on Decimal is stored as Decimal.
        constraints.add(new Constraint(name, op.getName(), value, type.getBaseTypeName()));
    }

    /** The columns as {kind, name, label}; kind is "task", "instance" or "businessData". */
    public List<String[]> getColumns()
    {
        // Returns the live list, so a caller adding or removing entries changes the query itself;
        // getConstraints does the same.
        return columns;
    }

    public List<Constraint> getConstraints()
    {
        return constraints;
    }

    public String getOrganization()
    {
        return organization;
    }

    public void setOrganization(String organization)
    {
        this.organization = organization;
    }

    public boolean isOrganizedByInstance()
    {
        return ORGANIZATION_BY_INSTANCE.equals(organization);
    }

    public String getFirstSortColumn()
    {
        return firstSortColumn;
    }

    public void setFirstSortColumn(String firstSortColumn)
    {
        this.firstSortColumn = firstSortColumn;
    }

    public String getSecondSortColumn()
    {
        return secondSortColumn;
    }

    public void setSecondSortColumn(String secondSortColumn)
    {
        this.secondSortColumn = secondSortColumn;
    }

    public int getBeginIndex()
    {
        return beginIndex;
    }

    public void setBeginIndex(int beginIndex)
    {
        this.beginIndex = beginIndex;
    }

    public java.text.DateFormat getUserDateTimeFormat()
    {
        return userDateTimeFormat;
    }

    public void setUserDateTimeFormat(java.text.DateFormat userDateTimeFormat)
    {
        this.userDateTimeFormat = userDateTimeFormat;
    }

    public int getMaxRows()
    {
        return maxRows;
    }

    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    /** The index after the last row of the page. */
    public int getEndIndex()
    {
        // Adds in long so the sum cannot wrap: with beginIndex 10 and the default maxRows of
        // Integer.MAX_VALUE the sum exceeds the int range, and the result is clamped to
        // Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, (long) beginIndex + maxRows);
    }

    public String toXmlString()
    {
        Element root = new Element("query");
        root.setAttribute("organization", organization);
        root.setAttribute("beginIndex", String.valueOf(beginIndex));
        root.setAttribute("maxRows", String.valueOf(maxRows));
        for (String[] col : columns)
        {
            root.addContent(new Element("column").setAttribute("kind", col[0]).setAttribute("name", col[1]).setAttribute("label", col[2]));
        }
        for (Constraint c : constraints)
        {
            Element e = new Element("constraint").setAttribute("column", c.getColumn()).setAttribute("operator", c.getOperator());
            // A null value is written as an empty attribute, so it reads back as an empty string
            // rather than null.
            e.setAttribute("value", c.getValue() == null ? "" : c.getValue());
            if (c.getBusinessDataType() != null)
            {
                e.setAttribute("type", c.getBusinessDataType());
            }
            root.addContent(e);
        }
        // First before second, and a null one writes no element; reading takes the sort elements
        // in document order, so a second column set without a first comes back as the first.
        for (String sort : new String[] {firstSortColumn, secondSortColumn})
        {
            if (sort != null)
            {
                root.addContent(new Element("sort").setText(sort));
            }
        }
        return new XMLOutputter().outputString(new Document(root));
    }

    public static Query fromXmlString(String xml) throws AlraNoException
    {
        Element root;
        try
        {
            // Parses without DTD validation; parse and read errors are handed to
            // AlraNoException.asAlraNoException and what it returns is thrown.
            root = new SAXBuilder(false).build(new StringReader(xml)).getRootElement();
        }
        catch (JDOMException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        // Starts from a fresh Query and overwrites each field the XML holds; the user date format
        // is not in the XML and stays null, so callers must set it again.
        Query q = new Query();
        q.organization = root.getAttributeValue("organization");
        // Integer.parseInt throws NumberFormatException when either attribute is missing or not a
        // whole number, whereas a missing organization attribute just leaves organization null.
        q.beginIndex = Integer.parseInt(root.getAttributeValue("beginIndex"));
        q.maxRows = Integer.parseInt(root.getAttributeValue("maxRows"));
        for (Iterator it = root.getChildren("column").iterator(); it.hasNext();)
        {
            Element e = (Element) it.next();
            q.columns.add(new String[] {e.getAttributeValue("kind"), e.getAttributeValue("name"), e.getAttributeValue("label")});
        }
        for (Iterator it = root.getChildren("constraint").iterator(); it.hasNext();)
        {
            Element e = (Element) it.next();
            // A missing type attribute reads as null, restoring a plain condition; a business data
            // condition gets back its base type name.
            q.constraints.add(new Constraint(e.getAttributeValue("column"), e.getAttributeValue("operator"),
                e.getAttributeValue("value"), e.getAttributeValue("type")));
        }
        List sorts = root.getChildren("sort");
        q.firstSortColumn = sorts.size() > 0 ? ((Element) sorts.get(0)).getText() : null;
        q.secondSortColumn = sorts.size() > 1 ? ((Element) sorts.get(1)).getText() : null;
        return q;
    }

    public String toString()
    {
        // Gives the full XML, so logging a query prints all its columns and condition values.
        return toXmlString();
    }
}
