package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TemporaryGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.server.ejb.persistence.FindByGroupNameFilter;
import com.alvilin.utility.Base64Encoder;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.spring.TransactionType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;

@CoreBean(
    ejbImplClassName = "com.alvilin.server.ejb.security.TemporaryGroupsBean")
public class TemporaryGroupsCore implements TemporaryGroupsDelegate
{
  private final PersistenceServicesDelegate persistenceServices = 
    PersistenceServicesDelegateFactory.getInstance().newInstance();

  /**
   * Returns the existing temporary group for the same set of user names, or else creates one.
   * userIds may hold IDs or names.
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public UserGroup createTemporaryGroup(UserGroup group, List<Object> userIds) throws AlraNoException
  {
    // First look up the users, creating any that don't exist yet.
    List<UserInfo> userInfos =
        SecurityDelegateFactory.getInstance().newInstance().getOrCreateUsersByIdsOrNames(userIds);

    // The digest of the member list identifies the temporary group by name.
    String digest = computeDigestForUserList(userInfos);

    // If the group already exists, then return it.
    UserGroup existing =
        (UserGroup)persistenceServices.findSingleByFilter(VersioningContext.none(), POType.UserGroup, new FindByGroupNameFilter(digest, true));
    // The group passed in is left unchanged in this case.
    if (null != existing)
    {
      return existing;
    }
    
    // Collect the found users to make them members
    List<ID<POType.User>> memberUserIds = new ArrayList<ID<POType.User>>(userInfos.size());
    for (UserInfo userInfo : userInfos)
    {
      // Only non-null entries become members. If every entry is null, the group is still created
      // with no members.
      if (null != userInfo)
        memberUserIds.add(userInfo.getUserId());
    }

    // Set display name, group type and ID
    if (group.getDisplayName() == null)
      group.setDisplayName(group.getGroupName());
    // Type 2 differs from the internal type 3, so deleteInternalGroup refuses these groups.
    group.setGroupType(Integer.valueOf(2));
    // The ID is assigned before the name is built because the name embeds it. For example, ID 1234
    // gives "<digest> (1234)".
    group.setId(PKGeneratorSingleton.getInstance().getNewId(POType.UserGroup));
    
    // Start with the digest as the name
    group.setGroupName(digest + " (" + ID.getBigDecimal(group.getId()) + ")");
    
    // Save the group, cache it and set its members.
    UserGroupFactory.getInstance().save(group);
    GroupInfoCache.getInstance().addCacheData(group);
    InternalGroupsDelegateFactory.getInstance().newInstance().setUserMembersForInternalGroup(memberUserIds, group.getId());
   
    return group;
  }

  /**
   * Sorts the caller's list in place, so userInfos stays in user-name order afterwards. Each name
   * is followed by ":". For example, "b","a" give "a:b:", and the colon keeps ["ab"] and ["a","b"]
   * apart ("ab:" vs "a:b:").
   */
  private String computeDigestForUserList(List<UserInfo> userInfos)
  {
    // Sort by user name so the digest doesn't depend on the input order
    Collections.sort(userInfos, new Comparator<UserInfo>()
    {
      public int compare(UserInfo o1, UserInfo o2)
      {
        return o1.getUsername().compareTo(o2.getUsername());
      }
    });
    StringBuilder builder = new StringBuilder();
    for (UserInfo user : userInfos)
    {      
      builder.append(user.getUsername());
      builder.append(":");
    }
    ByteArrayInputStream bais;
    try
    {
      bais = new ByteArrayInputStream(builder.toString().getBytes("UTF-8"));
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      DigestInputStream digestIn = new DigestInputStream(bais, md);
      // Reading the stream to its end is what feeds every byte through the digest.
      QueryUtil.streamToBytes(digestIn);
      digestIn.close();
      byte[] digest = digestIn.getMessageDigest().digest();
      // Base64 turns the binary digest into text so it can form part of the group name.
      return new String(Base64Encoder.byteArrayToBase64(digest));
    }
    catch (NoSuchAlgorithmException ex)
    {
      // Checked failures are rethrown unchecked, so callers get a RuntimeException, not a
      // AlraNoException.
      throw new RuntimeException(ex);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }
}
