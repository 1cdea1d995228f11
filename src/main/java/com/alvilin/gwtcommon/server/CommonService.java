/*
 * Collects users and groups as ClientPrincipal entries for the client through a SecurityDelegate.
 * getPrincipals clamps the page size and fills one shared ComplexResult, calling findUsers first
 * and findGroups second. Groups get only the slots the users left, and the combined list is then
 * sorted by display name. Both finders convert records through fromUser or fromGroup and may set
 * the result's hasMore flag.
 */
package com.alvilin.gwtcommon.server;

import com.alvilin.client.SortUtils;
import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class CommonService
{
    private static final Category LOGGER = Logger.getLogger(CommonService.class);

    /**
     * Upper bound per call; getPrincipals and both finders cap their limits at this value.
     */
    public static final int MAX_PRINCIPALS = 200;
    public static final int DEFAULT_PRINCIPALS = 20;

    public static ComplexResult<ClientPrincipal> getPrincipals(ClientPrincipal principal, int start, int maxItems, SortedFilter sortedFilter)
    {
        ComplexResult<ClientPrincipal> principals = new ComplexResult<ClientPrincipal>();
        String filter = principal.getName();

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("getPrincipals: principalType=" + principal.getType() + ", start=" + start + ", maxItems=" + maxItems + ", filter=" + filter);
        }

        // protect ourselves from looking for too many
        if (maxItems <= 0 || maxItems > MAX_PRINCIPALS)
        {
            // Out-of-range sizes take the cap: maxItems 0 or 500 becomes 200, while 50 is kept.
            maxItems = MAX_PRINCIPALS;
        }

        try
        {
            // A null type searches both kinds, with users first.
            if (principal.getType() == null || principal.getType() == ClientPrincipal.Type.USER)
            {
                findUsers(principal, maxItems, principals, filter);
            }
            if (principals.size() < maxItems)
            {
                if (principal.getType() == null || principal.getType() == ClientPrincipal.Type.GROUP)
                {
                    // Groups get the remaining room: with maxItems 20 and 15 users found,
                    // findGroups is asked for 5.
                    findGroups(principal, maxItems - principals.size(), principals, filter);
                }
            }
            SortUtils.sort(principals.getList(), new SortUtils.FieldSelector<ClientPrincipal>()
            {
                @Override
                public String getValue(ClientPrincipal item)
                {
                    // Sort key is the full name, or the name when no full name is set.
                    return (item.getFullName() != null) ? item.getFullName() : item.getName();
                }
            });
        }
        catch (AlraNoException e)
        {
            // The error is only logged; principals added before the failure are still returned,
            // and the sort is skipped if a finder threw.
            LOGGER.error("Failed to find principals", e);
        }

        return principals;
    }

    private static void findGroups(ClientPrincipal principal, int maxItems, ComplexResult<ClientPrincipal> principals, String filter) throws AlraNoException
    {
        // list all groups which match the mask and return transformed results
        if (principal.getName() != null && principal.getName().trim().length() > 0)
        {
            //get list of groups matching filter provided
            String groupFilter = filter.replace("%", "").replace("*", "");
            int maxGroupsNumber = (maxItems < MAX_PRINCIPALS) ? maxItems : MAX_PRINCIPALS;

            // Search text is the filter with % and * removed, wrapped in wildcards, so "ad%m*"
            // becomes "*adm*". A name of only spaces takes the else branch and lists all groups.
            ListResult<UserGroup> userGroups = getSecurityDelegate().listGroupsWithFilter("*" + groupFilter + "*", maxGroupsNumber);
            for (UserGroup group : userGroups.getList())
            {
                principals.add(fromGroup(group));
            }

            // Only ever sets hasMore and never clears it, so a flag already set by findUsers
            // survives.
            if (userGroups.hasMore())
            {
                principals.setHasMore(true);
            }
        }
        else
        {
            //get all groups
            List<UserGroup> userGroups = getSecurityDelegate().listGroups(new Filter()
            {
            });
            // No count limit is passed here, so this loop is not bounded by maxItems.
            for (UserGroup group : userGroups)
            {
                principals.add(fromGroup(group));
            }
        }
    }

    private static void findUsers(ClientPrincipal principal, int maxItems, ComplexResult<ClientPrincipal> principals, String filter) throws AlraNoException
    {
        //1. get userNames (request one extra name to determine if there are more)
        String refinedFilter = principal.getName() == null? "*" : "*" + filter + "*";
        int limit = maxItems < MAX_PRINCIPALS? maxItems : MAX_PRINCIPALS;
        // Requests one name beyond the limit to detect overflow; this filter keeps any % or * the
        // caller typed, unlike the group search.
        List<String> userNames = getSecurityDelegate().listUserNamesWithFilter(refinedFilter, limit + 1);

        if (principal.getName() != null && principal.getName().trim().length() > 0)
        {
            String  userFilter = filter.replace("%", "").replace("*", "");
            refinedFilter = "*" + userFilter + "*";
        }
        else
        {
            refinedFilter = "*";
        }

        // Example: limit 20 requests 21 names; if 21 return, the first 20 are kept and hasMore is
        // set.
        if (userNames.size() > limit)
        {
            // Copying detaches the kept names from the longer list's view.
            userNames = new ArrayList<String>(userNames.subList(0, limit));
            principals.setHasMore(true);
        }

        // 2. get users of these names
        List<UserInfo> users = getSecurityDelegate().getOrCreateUsersByNames(userNames);

        //3. add users
        for (UserInfo  userInfo : users)
        {
            principals.add(fromUser(userInfo));
        }
    }

    private static SecurityDelegate getSecurityDelegate()
    {
        // Called once per delegate operation, including once for each group that has a parent.
        return SecurityDelegateFactory.getInstance().newInstance();
    }

    private static ClientPrincipal fromUser(UserInfo user) throws AlraNoException
    {
        return new ClientPrincipal(ClientPrincipal.Type.USER,
                ID.toExternalString(user.getUserId()),
                user.getUsername(),
                user.getFullname(),
                "");
    }

    private static ClientPrincipal fromGroup(UserGroup group) throws AlraNoException
    {

        // The group name fills two argument positions. The flag is false only when getGroupType()
        // equals 3; calling equals on Integer.valueOf(3) yields true for a null type instead of
        // failing on unboxing.
        ClientPrincipal principal = new ClientPrincipal(ClientPrincipal.Type.GROUP,
                ID.toExternalString(group.getGroupId()),
                group.getName(),
                group.getName(),
                group.getDescription(), 0,
                !Integer.valueOf(3).equals(group.getGroupType())
        );
        
        ID<POType.UserGroup> parentGroupId = group.getParentGroupId();
        principal.setTeamManagerGroupId(ID.toExternalString(parentGroupId));
        if (parentGroupId != null)
        {
            UserGroup parentGroup = getSecurityDelegate().getGroup(parentGroupId);
            // A parent that the delegate does not return leaves an empty team manager group name.
            principal.setTeamManagerGroupName(parentGroup != null? parentGroup.getName(): "");
        }

        return principal;
    }
}
