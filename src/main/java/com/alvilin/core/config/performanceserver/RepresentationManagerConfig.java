/*
 * Holds the representation manager's settings as plain bean properties, each getter returning
 * exactly what its setter last stored. No field has an initializer, so the boolean starts false
 * and every string, the array and the templates start null. Nothing here combines values: the
 * table name prefix and tableUser, for instance, are kept apart and are not joined into a name by
 * this class.
 */
package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/** How the representation manager makes the tables and views of tracking groups: the database's script and transaction syntax, the schema (tableUser, viewUser) and name prefix of tables, the SQL that finds used names, new views and a table's view, the load trace update, and the templates. */
public class RepresentationManagerConfig implements Serializable
{
    /**
     * Defaults to false; only an explicit set makes it true.
     */
    private boolean dbSupportsTransactionalDdl;
    /**
     * tableUser and viewUser are separate settings, so tables and views may sit under different
     * schemas; nothing here makes one default to the other.
     */
    private String tableUser;
    private String viewUser;
    private String tableNamePrefix;
    /**
     * The three select-used statements are separate strings for table, column and constraint
     * names, each null until set on its own.
     */
    private String selectUsedTableNamesStatement;
    private String selectUsedColumnNamesStatement;
    private String selectUsedConstraintNamesStatement;
    private String selectViewIdByTableId;
    /**
     * Like the other select statements, held as text only; nothing here binds parameters to it.
     */
    private String selectNewViewsStatement;
    private String updateLoadTraceStatement;
    /**
     * The separator and the begin and commit statements are independent strings; setting the
     * separator does not fill in the transaction statements, and none of them has a default.
     */
    private String dbCommandSeparator;
    private String dbBeginTransactionStatement;
    private String dbCommitTransactionStatement;
    /**
     * dbScriptPre and dbScriptPost are kept exactly as given; nothing in this class adds a
     * separator between them and a script.
     */
    private String dbScriptPre;
    private String dbScriptPost;
    /**
     * The array is stored and returned by reference, so changes made to the array a caller holds
     * show through later reads.
     */
    private String[] timeGroupings;
    /**
     * Null until set; the templates are one separate object, so replacing it swaps all templates
     * at once.
     */
    private RepresentationManagerTemplatesConfig templates;

    public boolean isDbSupportsTransactionalDdl() { return dbSupportsTransactionalDdl; }

    public void setDbSupportsTransactionalDdl(boolean dbSupportsTransactionalDdl) { this.dbSupportsTransactionalDdl = dbSupportsTransactionalDdl; }

    public String getTableUser() { return tableUser; }

    public void setTableUser(String tableUser) { this.tableUser = tableUser; }

    public String getViewUser() { return viewUser; }

    public void setViewUser(String viewUser) { this.viewUser = viewUser; }

    public String getTableNamePrefix() { return tableNamePrefix; }

    public void setTableNamePrefix(String tableNamePrefix) { this.tableNamePrefix = tableNamePrefix; }

    public String getSelectUsedTableNamesStatement() { return selectUsedTableNamesStatement; }

    public void setSelectUsedTableNamesStatement(String selectUsedTableNamesStatement) { this.selectUsedTableNamesStatement = selectUsedTableNamesStatement; }

    public String getSelectUsedColumnNamesStatement() { return selectUsedColumnNamesStatement; }

    public void setSelectUsedColumnNamesStatement(String selectUsedColumnNamesStatement) { this.selectUsedColumnNamesStatement = selectUsedColumnNamesStatement; }

    public String getSelectUsedConstraintNamesStatement() { return selectUsedConstraintNamesStatement; }

    public void setSelectUsedConstraintNamesStatement(String selectUsedConstraintNamesStatement) { this.selectUsedConstraintNamesStatement = selectUsedConstraintNamesStatement; }

    public String getSelectViewIdByTableId() { return selectViewIdByTableId; }

    public void setSelectViewIdByTableId(String selectViewIdByTableId) { this.selectViewIdByTableId = selectViewIdByTableId; }

    public String getSelectNewViewsStatement() { return selectNewViewsStatement; }

    public void setSelectNewViewsStatement(String selectNewViewsStatement) { this.selectNewViewsStatement = selectNewViewsStatement; }

    public String getUpdateLoadTraceStatement() { return updateLoadTraceStatement; }

    public void setUpdateLoadTraceStatement(String updateLoadTraceStatement) { this.updateLoadTraceStatement = updateLoadTraceStatement; }

    public String getDbCommandSeparator() { return dbCommandSeparator; }

    public void setDbCommandSeparator(String dbCommandSeparator) { this.dbCommandSeparator = dbCommandSeparator; }

    public String getDbBeginTransactionStatement() { return dbBeginTransactionStatement; }

    public void setDbBeginTransactionStatement(String dbBeginTransactionStatement) { this.dbBeginTransactionStatement = dbBeginTransactionStatement; }

    public String getDbCommitTransactionStatement() { return dbCommitTransactionStatement; }

    public void setDbCommitTransactionStatement(String dbCommitTransactionStatement) { this.dbCommitTransactionStatement = dbCommitTransactionStatement; }

    public String getDbScriptPre() { return dbScriptPre; }

    public void setDbScriptPre(String dbScriptPre) { this.dbScriptPre = dbScriptPre; }

    public String getDbScriptPost() { return dbScriptPost; }

    public void setDbScriptPost(String dbScriptPost) { this.dbScriptPost = dbScriptPost; }

    public String[] getTimeGroupings() { return timeGroupings; }

    public void setTimeGroupings(String[] timeGroupings) { this.timeGroupings = timeGroupings; }

    public RepresentationManagerTemplatesConfig getTemplates() { return templates; }

    public void setTemplates(RepresentationManagerTemplatesConfig templates) { this.templates = templates; }
}
