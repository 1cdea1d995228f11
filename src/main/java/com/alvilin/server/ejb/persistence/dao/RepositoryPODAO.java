/*
 * Provides the saving and filtering shared by DAOs whose objects carry a UUID id. preSave gives
 * each object that has record state 0 an id if it lacks one, and a record state from a primary-key
 * lookup; postSave clears the state after the save. findByFilter translates a filter into a where
 * map, literal SQL clauses and an order list for findOrdered. A SortedFilter contributes its extra
 * filters, an IS_ARCHIVED clause and a sort column, while any other filter is translated alone by
 * addTerm. In the Favorites case the found list is then trimmed in memory to the calling user's
 * favorites.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByDefaultFlagFilter;
import com.alvilin.server.ejb.persistence.FindByNameAndBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByToolkitFilter;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The shared part of the DAOs of projects, branches and snapshots (tables with a UUID id column,
 * NAME, and the T/F column IS_ARCHIVED): an object saved without an id is added with a new one,
 * and the repository's filters become where terms. A SortedFilter keeps archived objects out
 * unless its filter type is ArchivedAndUnarchived (or Archived: only those); Favorites keeps the
 * calling user's favorites.
 */
public abstract class RepositoryPODAO<T extends POType.WithUUID<T>, P extends AbstractPO<T> & UnversionedPO> extends UnversionedPODAO<T, P>
{
    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<P> pos, List<Map> results) throws AlraNoException
    {
        // Only objects with record state 0 are changed; any other state set by the caller is kept
        // as it is.
        for (P po : pos)
        {
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    // An object without an id gets a new one, made for this DAO's PO type, before
                    // the lookup below.
                    po.setId(TWUUID.newID(getPOType()));
                }
                // This costs one query per object. The state becomes 1 when no row has this id and
                // 3 when one does; an object read earlier and saved again with state 0, for
                // example, becomes 3.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<P> pos, List<Map> results)
    {
        for (P po : pos)
        {
            // Every saved object goes back to state 0, so a later save runs the lookup in preSave
            // again.
            po.setRecordState(0);
        }
    }

    @Override
    public List<P> findByFilter(Filter filter) throws AlraNoException
    {
        Map<String, Object> where = CollectionsFactory.newHashMap();
        List<String> clauses = CollectionsFactory.newArrayList();
        List<String> order = CollectionsFactory.newArrayList();
        if (filter instanceof SortedFilter)
        {
            SortedFilter sorted = (SortedFilter) filter;
            // Each extra filter goes through addTerm, so a single unknown extra filter fails the
            // whole call.
            for (Filter extra : sorted.getExtraFilters())
            {
                addTerm(extra, where, clauses);
            }
            // Favorites, like any type other than Archived and ArchivedAndUnarchived, also keeps
            // to unarchived objects.
            if (sorted.getFilterType() == SortedFilter.FilterType.Archived)
            {
                clauses.add("IS_ARCHIVED = 'T'");
            }
            else if (sorted.getFilterType() != SortedFilter.FilterType.ArchivedAndUnarchived)
            {
                clauses.add("IS_ARCHIVED = 'F'");
            }
            String column = getSortColumn(sorted.getSortType());
            if (column != null)
            {
                // Sort type Name with order DESC, for example, adds "NAME desc". A sort type with
                // no column adds no ordering.
                order.add(column + (sorted.getSortOrder() == SortedFilter.SortOrder.DESC ? " desc" : ""));
            }
        }
        else
        {
            // A plain filter gets no IS_ARCHIVED clause and no ordering, so archived objects are
            // included.
            addTerm(filter, where, clauses);
        }
        List<P> found = findOrdered(where, order, clauses.toArray(new String[clauses.size()]));
        // The favorites check runs after the query: the database returns every matching unarchived
        // object, and those not among the user's favorites are dropped here.
        if (filter instanceof SortedFilter && ((SortedFilter) filter).getFilterType() == SortedFilter.FilterType.Favorites)
        {
            // Only the calling user's favorites (LSW_USR_FAVORITE).
            java.util.Set<ID> favorites = CollectionsFactory.newHashSet();
            ID<POType.User> userId = ((com.alvilin.server.SecurityContext) com.alvilin.core.Registry.getInstance()
                .getObject(com.alvilin.server.RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId();
            for (com.alvilin.client.persistence.UserFavorite favorite : new UserFavoriteDAO().findByFilter(
                new com.alvilin.server.ejb.persistence.FindFavoritesByUserIdFilter(userId)))
            {
                favorites.add(favorite.getItemId());
            }
            List<P> kept = CollectionsFactory.newArrayList();
            for (P po : found)
            {
                // A match needs the favorite's item id to equal the object's id.
                if (favorites.contains(po.getId()))
                    kept.add(po);
            }
            found = kept;
        }
        return found;
    }

    /** The column a sort type orders by here, or null. */
    protected String getSortColumn(SortedFilter.SortType sortType)
    {
        // Only Name sorting maps to a column here; subclasses can override this to sort by other
        // columns.
        return sortType == SortedFilter.SortType.Name ? "NAME" : null;
    }

    private void addTerm(Filter filter, Map<String, Object> where, List<String> clauses) throws AlraNoException
    {
        // This term sits outside the chain below, so a FindByNameAndBranchIdFilter must also match
        // one of the chain's branches or the call throws.
        if (filter instanceof FindByNameAndBranchIdFilter)
        {
            where.put("NAME", ((FindByNameAndBranchIdFilter) filter).getName());
        }
        if (filter instanceof FindByBranchIdFilter)
        {
            where.put("BRANCH_ID", ID.getDBValue(((FindByBranchIdFilter) filter).getBranchId()));
        }
        else if (filter instanceof FindByProjectIdFilter)
        {
            where.put("PROJECT_ID", ID.getDBValue(((FindByProjectIdFilter) filter).getProjectId()));
        }
        else if (filter instanceof FindByNameFilter)
        {
            where.put("NAME", ((FindByNameFilter) filter).getName());
        }
        else if (filter instanceof FindNamedFilter)
        {
            // This is a literal clause rather than a where term, because it tests for both a null
            // and an empty name.
            clauses.add("NAME is not null and NAME <> ''");
        }
        else if (filter instanceof FindByToolkitFilter)
        {
            where.put("IS_TOOLKIT", "T");
        }
        else if (filter instanceof FindByDefaultFlagFilter)
        {
            where.put("IS_DEFAULT", "T");
        }
        else if (filter instanceof com.alvilin.server.ejb.persistence.FindOnlyProcessAppsFilter)
        {
            where.put("IS_TOOLKIT", "F");
        }
        else if (filter instanceof com.alvilin.server.ejb.persistence.FindOnlyToolkitsFilter)
        {
            where.put("IS_TOOLKIT", "T");
        }
        else
        {
            // Any filter not handled above fails here, with the DAO class and the filter in the
            // message.
            throw new AlraNoException("Unknown filter in findByFilter. daoClass = " + getClass().getName() + ", filter = " + filter);
        }
    }

    public ID<T> getIdByName(String name) throws AlraNoException
    {
        // If several rows share the name, the id of the first row that find returns is used; no
        // row gives null.
        List<P> pos = find(Collections.singletonMap("NAME", name));
        return pos.isEmpty() ? null : pos.get(0).getId();
    }
}
