/*
 * Maintains group-in-group membership in two forms: direct container-to-member edges, and exploded
 * rows pairing each ancestor with each descendant along with the #-delimited chain of group ids
 * linking them. insert adds a direct edge and then derives the new exploded paths from existing
 * paths above the container and below the member, while delete removes the edge and every exploded
 * path containing that step. All SQL text comes from the server section of the configuration, and
 * the query methods list direct members, all descendants or all ancestors.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.dao.GroupGroupMemberDaoConfig;
import com.alvilin.server.core.RowMappers;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class GroupGroupMemberDAO {
    public static final String TABLE_NAME = "LSW_GRP_GRP_MEM_XREF";
    public static final String COLUMN_GROUP_ID = "GROUP_ID";
    public static final String COLUMN_CONTAINER_GROUP_ID = "CONTAINER_GROUP_ID";
    public static final String COLUMN_MEM_PATH = "MEM_PATH";
    public static final String EXPLODED_TABLE_NAME = "LSW_GRP_GRP_MEM_EXPLODED_XREF";

    private SimpleJdbcTemplate jdbc;
    /**
     * Supplies every SQL statement used here; the class holds no query text of its own.
     */
    private GroupGroupMemberDaoConfig queries;

    public GroupGroupMemberDAO(SimpleJdbcTemplate jdbc, TWConfiguration twConfiguration) {
        this.jdbc = jdbc;
        this.queries = twConfiguration.getServer().getGroupGroupMemberDao();
    }

    /**
     * Each path starts and ends with # and lists group ids from the top ancestor down to the
     * member, so the direct edge from container 5 to group 9 is stored as #5#9#.
     */
    public void insert(final ID<POType.UserGroup> group, final ID<POType.UserGroup> groupContainer) {
        // An edge already present is ignored entirely, so a repeated insert adds no duplicate
        // exploded rows.
        if (!contain(group, groupContainer)) {
            this.jdbc.update(this.queries.getInsert(), new Object[] {ID.getBigDecimal(group), ID.getBigDecimal(groupContainer)});
            /* Add the corresponding entries in EXPLODED table. */
            /* First, entry for direct relationship is added. */
            insert(group, groupContainer, "#" + ID.getBigDecimal(groupContainer) + "#" + ID.getBigDecimal(group) + "#");
            
            /* Then the entries for indirect relationships:
             *   - every existing path from an ancestor down to groupContainer is extended
             *     with group and with each descendant of group;
             *   - every existing path from group down to one of its descendants is
             *     prefixed with groupContainer.
             */
            // Descendants of group, mapped to their exploded paths.
            final HashMap<BigDecimal, String> group_descendants = (HashMap) this.jdbc.getJdbcOperations().query(this.queries.getSelectExplodedDescendantsWithPath(), new Object[] {ID.getDBValue(group)}, new ResultSetExtractor(){
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    HashMap<BigDecimal, String> group_descendants = new HashMap<BigDecimal, String>();
                    while(rs.next()) {
                        String path = rs.getString(GroupGroupMemberDAO.COLUMN_MEM_PATH);
                        BigDecimal groupRow = rs.getBigDecimal(GroupGroupMemberDAO.COLUMN_GROUP_ID);
                        // Keyed by descendant id, so if group reaches the same descendant by two
                        // paths only the last path read is kept and extended below.
                        group_descendants.put(groupRow, path);
                    }
                    
                    return group_descendants;
                }
            });
            
            // Each row is either a path ending at groupContainer, recognised by its GROUP_ID, or a
            // path starting at group; the branches below extend the first kind downward and the
            // second kind upward.
            this.jdbc.getJdbcOperations().query(this.queries.getSelectExplodedRelatives(), new Object[] {ID.getDBValue(groupContainer), ID.getDBValue(group)}, new ResultSetExtractor(){
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {
                        String newPath;
                        BigDecimal ancestor;
                        BigDecimal groupRow = rs.getBigDecimal(GroupGroupMemberDAO.COLUMN_GROUP_ID);
                        if (groupRow.equals(ID.getBigDecimal(groupContainer))) {
                            // Path from an ancestor to groupContainer: extend it down to group.
                            newPath = rs.getString(GroupGroupMemberDAO.COLUMN_MEM_PATH) + ID.getBigDecimal(group) + "#";
                            ancestor = rs.getBigDecimal(GroupGroupMemberDAO.COLUMN_CONTAINER_GROUP_ID);
                            // With stored path #2#5# from ancestor 2 to container 5 and group 9,
                            // the new row links 9 to ancestor 2 with path #2#5#9#.
                            GroupGroupMemberDAO.this.insert(group, ID.get((POType.WithNumericID)POType.UserGroup, ancestor), newPath);
                            
                            // Extend the same path down to every descendant of group.
                            if (group_descendants != null && group_descendants.keySet() != null) {
                                Iterator<BigDecimal> it = group_descendants.keySet().iterator();
                                while(it.hasNext()) {
                                    BigDecimal child = it.next();
                                    String path = group_descendants.get(child); 
                                    // substring(1) drops the descendant path's leading # so no
                                    // delimiter is doubled: #2#5# joined with 9#12# from #9#12#
                                    // gives #2#5#9#12#, linking descendant 12 to ancestor 2.
                                    newPath = rs.getString(GroupGroupMemberDAO.COLUMN_MEM_PATH) + path.substring(1);
                                    GroupGroupMemberDAO.this.insert(ID.get((POType.WithNumericID)POType.UserGroup, child), ID.get((POType.WithNumericID)POType.UserGroup, ancestor), newPath);
                                }
                            }
                        } else {
                            // Path from group to a descendant: prefix it with groupContainer.
                            newPath = "#" + ID.getBigDecimal(groupContainer) + rs.getString(GroupGroupMemberDAO.COLUMN_MEM_PATH);
                            // Here ancestor holds the descendant's id; with container 5 and stored
                            // path #9#12#, descendant 12 gets path #5#9#12# under container 5.
                            ancestor = rs.getBigDecimal(GroupGroupMemberDAO.COLUMN_GROUP_ID);
                            GroupGroupMemberDAO.this.insert(ID.get((POType.WithNumericID)POType.UserGroup, ancestor), groupContainer, newPath);
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Only the direct edge and exploded paths through it are removed; paths between the same
     * groups by other routes lack this step and survive.
     */
    public void delete(ID<POType.UserGroup> group, ID<POType.UserGroup> groupContainer) {
        this.jdbc.update(this.queries.getDelete(), new Object[] {ID.getBigDecimal(group), ID.getBigDecimal(groupContainer)});
        /* Remove the corresponding entries in the EXPLODED table. */
        String memPath = "%#" + ID.getBigDecimal(groupContainer).toString() + "#" + ID.getBigDecimal(group).toString() + "#%";
        // The # on each side of both ids stops partial matches, so for container 5 and group 9 the
        // pattern %#5#9#% covers every path through that step but not one through 15 and 9.
        this.jdbc.update(this.queries.getDeleteExplodedByPath(), new Object[] {memPath});
    }

    public void deleteByGroupId(ID<POType.UserGroup> group) {
        this.jdbc.update(this.queries.getDeleteByChild(), new Object[] {ID.getBigDecimal(group)});
    }

    public void deleteByContainerGroupId(ID<POType.UserGroup> groupContainer) {
        this.jdbc.update(this.queries.getDeleteByParent(), new Object[] {ID.getBigDecimal(groupContainer)});
    }

    /**
     * True when the row query returns at least one id for this pair.
     */
    private boolean contain(ID<POType.UserGroup> group, ID<POType.UserGroup> groupContainer) {
        List<ID<POType.UserGroup>> l = this.jdbc.query(this.queries.getSelectRow(), RowMappers.typedIdExtractor((POType)POType.UserGroup, 1), new Object[] {ID.getBigDecimal(group), ID.getBigDecimal(groupContainer)});
        return l.size() > 0;
    }

    /**
     * Writes one exploded row as given, with no check for an existing row; insert above calls it
     * for every path it derives.
     */
    public void insert(ID<POType.UserGroup> group, ID<POType.UserGroup> groupContainer, String memPath) {
        this.jdbc.update(this.queries.getInsertExploded(), new Object[] {ID.getBigDecimal(group), ID.getBigDecimal(groupContainer), memPath});
    }

    public List<ID<POType.UserGroup>> getMembers(ID<POType.UserGroup> containerGroup) {
        return this.jdbc.query(this.queries.getSelectChildren(), RowMappers.typedIdExtractor((POType)POType.UserGroup, 1), new Object[] {ID.getBigDecimal(containerGroup)});
    }

    public List<ID<POType.UserGroup>> getAllDescendant(ID<POType.UserGroup> containerGroup) {
        return this.jdbc.query(this.queries.getSelectExplodedDescendants(), RowMappers.typedIdExtractor((POType)POType.UserGroup, 1), new Object[] {ID.getBigDecimal(containerGroup)});
    }

    public List<Pair<ID<POType.UserGroup>, Boolean>> getAllMembers(ID<POType.UserGroup> containerGroup) {
        Object res = this.jdbc.getJdbcOperations().query(this.queries.getSelectExplodedDescendantsWithPath(), new Object[] {ID.getBigDecimal(containerGroup)}, new ResultSetExtractor(){
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                List<Pair<ID<POType.UserGroup>, Boolean>> result = CollectionsFactory.newArrayList();
                while(rs.next()) {
                    BigDecimal groupId = rs.getBigDecimal(1);
                    String mempath = rs.getString(2);
                    // split drops trailing empty strings but keeps the leading one, so #5#9# gives
                    // three parts and marks 9 as a direct member of 5, while #5#9#12# gives four
                    // and marks 12 as indirect.
                    boolean directMember = mempath.split("#").length == 3;
                    ID<POType.UserGroup> id = ID.get((POType.WithNumericID)POType.UserGroup, groupId);
                    result.add(Pair.create(id, directMember));
                }
                
                return result;
            }
            
        });
        return (List<Pair<ID<POType.UserGroup>, Boolean>>)res;
    }

    public List<ID<POType.UserGroup>> getAllAscendant(ID<POType.UserGroup> group) {
        return this.jdbc.query(this.queries.getSelectExplodedAncestors(), RowMappers.typedIdExtractor((POType)POType.UserGroup, 1), new Object[] {ID.getBigDecimal(group)});
    }

    /**
     * Two separate statements remove the exploded rows in which the group is the container and
     * those in which it is the member.
     */
    public void deleteFromExplodedTable(ID<POType.UserGroup> group) {
        this.jdbc.update(this.queries.getDeleteExplodedByParent(), new Object[] {ID.getBigDecimal(group)});
        this.jdbc.update(this.queries.getDeleteExplodedByChild(), new Object[] {ID.getBigDecimal(group)});
    }
}
