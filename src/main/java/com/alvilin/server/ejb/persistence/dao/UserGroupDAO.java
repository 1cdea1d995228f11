/*
 * Reads and updates user-group rows on top of the generated base DAO, adding group-name lookups, a
 * cascading group removal and bulk state changes. findByFilter turns name filters into exact or
 * prefix queries and hands any other filter to the base class. removePOs clears membership rows
 * held by two other DAOs taken from the Registry before the base removal, then resets the
 * "GroupMembers" cache. The state methods build UPDATE and SELECT statements as text on the
 * GROUP_STATE and GROUP_NAME columns and run them through the inherited jdbc template.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByGroupNameFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.dao.autogen.UserGroupDAOAutoGen;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class UserGroupDAO extends UserGroupDAOAutoGen {

	public UserGroupDAO() {
	    super();
	}
	
	public UserGroupDAO( SimpleJdbcTemplate jdbc ) { super(jdbc); }

	public List<UserGroup> findByFilter(Filter filter) throws com.alvilin.core.AlraNoException {
        if ( filter instanceof FindByNameFilter ) {
            // A FindByNameFilter becomes an exact match on GROUP_NAME.
            return find( Collections.singletonMap("GROUP_NAME", ((FindByNameFilter)filter).getName()) );
        } else if ( filter instanceof FindByGroupNameFilter ) {
            FindByGroupNameFilter byGroupname = (FindByGroupNameFilter)filter;
            // With the starts-with flag the name becomes a LIKE prefix: the name O'Hara yields
            // GROUP_NAME LIKE 'O''Hara%', and String.valueOf turns a null name into the text
            // "null".
            if (byGroupname.isStartsWithFilter()) {
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("GROUP_NAME");
                whereClause.append(" LIKE '");
                // quotes are doubled so the name stays inside the SQL literal
                whereClause.append(String.valueOf(((FindByGroupNameFilter)filter).getGroupName()).replace("'", "''")+"%'");
                // The condition is passed as an extra constraint, with no map of exact-match
                // values.
                return find( null, new String[]{whereClause.toString()} );
			}
			// Without the starts-with flag, the same exact match as for FindByNameFilter is used.
			return find(Collections.singletonMap("GROUP_NAME", byGroupname.getGroupName()));
		}

        return super.findByFilter(filter);
    }

	public void removeByQuery(Map<String, ?> whereMap, String... extraConstraints)
			throws AlraNoException {
		// Every call throws, so rows of this table cannot be removed by an arbitrary query through
		// this DAO; removal goes through removePOs instead.
		throw new UnsupportedOperationException();
	}
	
	@Override
			public void removePOs(List<ID<POType.UserGroup>> ids) throws AlraNoException {
		UserGroupMemberDAO ugmDao = (UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER);
		GroupGroupMemberDAO ggmDao = (GroupGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
		
		// For each group, its user members, its group members, any rows naming it as the
		// containing group and its rows in the exploded table are deleted before the base class
		// removes the group rows themselves.
		for (ID<POType.UserGroup>id : ids) {			
			ugmDao.deleteByGroupId(id);
			ggmDao.deleteByGroupId(id);
			ggmDao.deleteByContainerGroupId(id);
            ggmDao.deleteFromExplodedTable(id);
		}
		super.removePOs(ids);
		
		// The reset runs once after all ids are handled; an empty list still reaches
		// super.removePOs and this reset.
		getCacheManager().doReset("GroupMembers");
	}
	
	private static ServerCacheManager getCacheManager()
	{
		return (ServerCacheManager)Registry.getInstance().getObject(PsRegistryConstants.SERVER_CACHE_MANAGER);
	}

    public void updateGroupStatusDeleted(Set<String> deletedGroupNames) {

        // Deleted groups get state 1, the value updateGroupStatusUnDeleted looks for.
        updateGroupState(1, CollectionsFactory.newArrayList(deletedGroupNames));
    }

    public void updateGroupState(int groupState,List<String> groupNameList){

        // A null or empty list issues no statement.
        if (groupNameList != null && groupNameList.size() > 0) {

            StringBuffer buffer = new StringBuffer("update ");
            buffer.append(getTableName());
            buffer.append(" set ");
            buffer.append("GROUP_STATE");
            buffer.append(" = ");
            buffer.append(groupState);
            buffer.append(" where ");
            // The name condition is built by the inherited constructInClause from the whole list.
            String whereClause = this.constructInClause("GROUP_NAME", groupNameList, 1000);
            buffer.append(whereClause);
            jdbc.update(buffer.toString());
        }
    }

    public void updateGroupStatusUnDeleted(Map<String,Integer> deletedGroupNames){

        List<String> groupNameList = CollectionsFactory.newArrayList();
        for (String name : deletedGroupNames.keySet()) {

            // Only names mapped to 1 are set back to state 0; a null map value fails with
            // NullPointerException when unboxed for this comparison.
            if (deletedGroupNames.get(name) != 1) {
                continue;
            }
            groupNameList.add(name);
        }

        // If no name qualified, updateGroupState receives an empty list and does nothing.
        this.updateGroupState(0, groupNameList);
    }

    public List<String> listSecurityGroups(int groupState) throws AlraNoException
    {
        StringBuilder query = new StringBuilder(256);
        query.append("select ");
        query.append("GROUP_NAME");
        query.append(" from ");
        query.append(getTableName());
        query.append(" where ");
        query.append("GROUP_NAME");
        // The group named TWSecurityProviderUsers is always left out of the result.
        query.append(" NOT IN ('TWSecurityProviderUsers') AND ");
        query.append("GROUP_STATE");
        query.append(" = ");
        query.append(groupState);
        query.append(" order by ");
        query.append("GROUP_NAME");

        // Rows come back sorted by name, and the first column of each is read as a string.
        return jdbc.query(query.toString(), RowMappers.stringExtractor(1));
    }
}
