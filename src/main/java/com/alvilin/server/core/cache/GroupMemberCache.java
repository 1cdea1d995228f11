/*
 * Caches the members of each group, keyed by group name. Each entry is a map of four lists of
 * numeric IDs: all user members, all group members, and the direct subset of each. Loading asks
 * the user-organization module for the role's members. It resolves users to their IDs and groups
 * to UserGroup records, then sorts the IDs into sets that are copied into lists. Resetting drops
 * the entry for one group name.
 */
package com.alvilin.server.core.cache;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Triple;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.GroupCore;
import com.alvilin.userorg.UserOrgModule;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class GroupMemberCache extends ServerCoreCache<String,Map<String, List<BigDecimal>>>
{
  private static Category logCat = Logger.getLogger(GroupMemberCache.class.getName());

  private static GroupMemberCache groupMemberCache = null;

  public static final String CACHE_NAME = "GroupMembers";
  /**
   * Keys of the four-entry map built by loadCacheData; callers read the lists through them.
   */
  public static final String KEY_USER = "user";
  public static final String KEY_GROUP = "group";
  public static final String KEY_DIRECT_USER = "directUser";
  public static final String KEY_DIRECT_GROUP = "directGroup";

  public static synchronized GroupMemberCache getInstance()
  {
    if (groupMemberCache == null)
    {
      groupMemberCache = new GroupMemberCache();
    }
    return groupMemberCache;
  }

  public GroupMemberCache()
  {
    super(CACHE_NAME, "groupMemberCache_desc");
  }

  @Override
  public void resetCache(Object key)
  {
    synchronized (this)
    {
      // Only this group's entry is removed; other cached groups whose lists contain this group
      // keep their data.
      cache.remove(key);
    }
    CommonServerInstrumentations.genericCacheRemove.record(getName());
  }

  @Override
  public synchronized void doInitCache()
  {
  }

  @Override
  public Map<String, List<BigDecimal>> loadCacheData(String cacheName, String groupName)
  {
    // Collecting into sets means a member reported more than once still appears once in each list.
    Set<BigDecimal> userMembers = CollectionsFactory.newHashSet();
    Set<BigDecimal> directUserMembers = CollectionsFactory.newHashSet();
    Set<BigDecimal> groupMembers = CollectionsFactory.newHashSet();
    Set<BigDecimal> directGroupMembers = CollectionsFactory.newHashSet();

    try
    {
      getMembers(groupName, userMembers, groupMembers, directUserMembers, directGroupMembers);
    }
    catch (AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }

    // The map always has all four keys, with empty lists for a group without members; list order
    // follows the hash sets and is unspecified.
    Map<String, List<BigDecimal>> allMembers = CollectionsFactory.newHashMap(4);
    allMembers.put(KEY_USER, CollectionsFactory.newArrayList(userMembers));
    allMembers.put(KEY_GROUP, CollectionsFactory.newArrayList(groupMembers));
    allMembers.put(KEY_DIRECT_USER, CollectionsFactory.newArrayList(directUserMembers));
    allMembers.put(KEY_DIRECT_GROUP, CollectionsFactory.newArrayList(directGroupMembers));

    if (logCat.isDebugEnabled())
      logCat.debug("initCache() groupName="+groupName + " allMembers=" + allMembers);

    return allMembers;
  }

  private void getMembers(String groupName, Set<? super BigDecimal> userMembers, Set<? super BigDecimal> groupMembers,
    Set<? super BigDecimal> directUserMembers, Set<? super BigDecimal> directGroupMembers)
    throws AlraNoException
  {
    // The first element of each triple is the member name and the second is used as the
    // direct-membership flag.
    List<Triple<String,Boolean,Boolean>> members = UserOrgModule.getInstance().getRoleMembers(groupName);

    for (Triple<String,Boolean,Boolean> memberTriple : members)
    {
      String member = memberTriple.getFirst();
      // third element tells whether the member is a user rather than a group
      if (memberTriple.getThird())
      {
        BigDecimal memberId = ID.getBigDecimal(UserOrgModule.getInstance().getRealIdFromPrincipalName(member));
        // A user whose principal name yields no ID is skipped entirely, so it appears in neither
        // the all-users nor the direct-users list.
        if (memberId != null)
        {
          userMembers.add(memberId);
          boolean directMember = memberTriple.getSecond();
          if ((directUserMembers != null) && (directMember))
          {
            directUserMembers.add(memberId);
          }
        }
      }
      else
      {
        // A null group skips the member, just as an unresolved user does.
        UserGroup userGroup = GroupCore.getOrCreateGroup(member);
        if (userGroup != null)
        {
          // Group IDs are converted to BigDecimal so both kinds of list share the element type
          // used for user IDs.
          groupMembers.add(ID.getBigDecimal(userGroup.getGroupId()));
          boolean directMember = memberTriple.getSecond();
          if (directMember)
          {
            directGroupMembers.add(ID.getBigDecimal(userGroup.getGroupId()));
          }
        }
      }
    }
  }
}
