package com.alvilin.core.config.server.dao;

import java.io.Serializable;

/**
 * The SQL of com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO (server/groupGroupMemberDao in the configuration
 * file): the direct group-in-group rows and the exploded ancestor/descendant rows with their id paths.
 */
public class GroupGroupMemberDaoConfig implements Serializable
{
    private String insert;
    private String delete;
    private String deleteByChild;
    private String deleteByParent;
    private String selectRow;
    private String selectChildren;
    private String insertExploded;
    private String deleteExplodedByPath;
    private String deleteExplodedByParent;
    private String deleteExplodedByChild;
    private String selectExplodedDescendants;
    private String selectExplodedDescendantsWithPath;
    private String selectExplodedAncestors;
    private String selectExplodedRelatives;

    /** Parameters: the member group, the container group. */
    public String getInsert()
    {
        return insert;
    }

    public void setInsert(String insert)
    {
        this.insert = insert;
    }

    /** Parameters: the member group, the container group. */
    public String getDelete()
    {
        return delete;
    }

    public void setDelete(String delete)
    {
        this.delete = delete;
    }

    /** Parameter: the member group. */
    public String getDeleteByChild()
    {
        return deleteByChild;
    }

    public void setDeleteByChild(String deleteByChild)
    {
        this.deleteByChild = deleteByChild;
    }

    /** Parameter: the container group. */
    public String getDeleteByParent()
    {
        return deleteByParent;
    }

    public void setDeleteByParent(String deleteByParent)
    {
        this.deleteByParent = deleteByParent;
    }

    /** Parameters: the member group, the container group. */
    public String getSelectRow()
    {
        return selectRow;
    }

    public void setSelectRow(String selectRow)
    {
        this.selectRow = selectRow;
    }

    /** Parameter: the container group; the direct member groups. */
    public String getSelectChildren()
    {
        return selectChildren;
    }

    public void setSelectChildren(String selectChildren)
    {
        this.selectChildren = selectChildren;
    }

    /** Parameters: the descendant, the ancestor, the path. */
    public String getInsertExploded()
    {
        return insertExploded;
    }

    public void setInsertExploded(String insertExploded)
    {
        this.insertExploded = insertExploded;
    }

    /** Parameter: a LIKE pattern of the path. */
    public String getDeleteExplodedByPath()
    {
        return deleteExplodedByPath;
    }

    public void setDeleteExplodedByPath(String deleteExplodedByPath)
    {
        this.deleteExplodedByPath = deleteExplodedByPath;
    }

    /** Parameter: the ancestor. */
    public String getDeleteExplodedByParent()
    {
        return deleteExplodedByParent;
    }

    public void setDeleteExplodedByParent(String deleteExplodedByParent)
    {
        this.deleteExplodedByParent = deleteExplodedByParent;
    }

    /** Parameter: the descendant. */
    public String getDeleteExplodedByChild()
    {
        return deleteExplodedByChild;
    }

    public void setDeleteExplodedByChild(String deleteExplodedByChild)
    {
        this.deleteExplodedByChild = deleteExplodedByChild;
    }

    /** Parameter: the ancestor; its descendants. */
    public String getSelectExplodedDescendants()
    {
        return selectExplodedDescendants;
    }

    public void setSelectExplodedDescendants(String selectExplodedDescendants)
    {
        this.selectExplodedDescendants = selectExplodedDescendants;
    }

    /** Parameter: the ancestor; GROUP_ID and MEM_PATH of its descendants. */
    public String getSelectExplodedDescendantsWithPath()
    {
        return selectExplodedDescendantsWithPath;
    }

    public void setSelectExplodedDescendantsWithPath(String selectExplodedDescendantsWithPath)
    {
        this.selectExplodedDescendantsWithPath = selectExplodedDescendantsWithPath;
    }

    /** Parameter: the descendant; its ancestors. */
    public String getSelectExplodedAncestors()
    {
        return selectExplodedAncestors;
    }

    public void setSelectExplodedAncestors(String selectExplodedAncestors)
    {
        this.selectExplodedAncestors = selectExplodedAncestors;
    }

    /** Parameters: the container group, the member group; the rows above the container and below the member. */
    public String getSelectExplodedRelatives()
    {
        return selectExplodedRelatives;
    }

    public void setSelectExplodedRelatives(String selectExplodedRelatives)
    {
        this.selectExplodedRelatives = selectExplodedRelatives;
    }
}
