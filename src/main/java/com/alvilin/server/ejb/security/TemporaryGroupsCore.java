/*
 * Creates and deletes temporary user groups, keyed by a digest of their members' usernames so that
 * the same set of users leads back to one group. createTemporaryGroup resolves the given ids or
 * names to users, hashes their sorted usernames and first looks for a group whose name starts with
 * that hash. Only when none is found does it save a new group of type 2, add it to GroupInfoCache
 * and register its members. deleteTemporaryGroup refuses any group not of type 2 and resets the
 * group cache after removal. Both methods use Propagation.REQUIRED, so they join a caller's
 * transaction when one exists.
 */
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
import com.alvilin.server.core.GroupCore;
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

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.security.TemporaryGroupsBean")
public class TemporaryGroupsCore implements TemporaryGroupsDelegate {
    /**
     * Created once per instance and used for the digest-prefix lookup.
     */
    private final PersistenceServicesDelegate persistenceServices = PersistenceServicesDelegateFactory.getInstance().newInstance();

    /**
     * Finds the existing user group whose name starts with the digest of the specified participants.
     * If none exists, creates a temporary group with the displayName specified in the group and having the specified members.
     * 
     * The returned UserGroup will have the displayName and groupName set, as well as the group ID.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public UserGroup createTemporaryGroup(UserGroup group, List<Object> userIds) throws AlraNoException
    {
        // This list is sorted in place by computeDigestForUserList, so the member ids collected
        // below follow username order.
        List<UserInfo> userInfos = SecurityDelegateFactory.getInstance().newInstance().getOrCreateUsersByIdsOrNames(userIds);
        String digest = computeDigestForUserList(userInfos);

        // The true flag asks for a name prefix match, which finds groups named below as digest
        // plus id; a match is returned as is and the passed group is left unchanged.
        UserGroup existing = (UserGroup)persistenceServices.findSingleByFilter( VersioningContext.none(),
                                                                                POType.UserGroup,
                                                                                new FindByGroupNameFilter(digest, true));
        if (null != existing) {
            return existing;
        }

        List<ID<POType.User>> memberUserIds = new ArrayList<ID<POType.User>>(userInfos.size());
        for (UserInfo userInfo : userInfos) {
            if (userInfo != null) {
                memberUserIds.add(userInfo.getUserId());
            }
        }

        // This must run before the group name is overwritten below, so a missing display name
        // takes the caller's name rather than the digest name.
        if (group.getDisplayName() == null) {
            group.setDisplayName(group.getGroupName());
        }
        // 2 marks a temporary group
        group.setGroupType(2);
        group.setId(PKGeneratorSingleton.getInstance().getNewId(POType.UserGroup));
        // Example: digest D and new id 42 give the name "D (42)", whose prefix D is what a later
        // call with the same users searches for.
        group.setGroupName(digest + " (" + ID.getBigDecimal(group.getId()) +")");
        // The group is saved first; the cache entry and member list are then added under the same
        // new id.
        UserGroupFactory.getInstance().save(group);
        GroupInfoCache.getInstance().addCacheData(group);
        InternalGroupsDelegateFactory.getInstance().newInstance().setUserMembersForInternalGroup(memberUserIds, group.getId());

        return group;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void deleteTemporaryGroup(ID<POType.UserGroup> groupId) throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(groupId);
        // Only groups of type 2 may be deleted here; any other group raises AlraNoException.
        if (group.getGroupType() != 2) {
            throw new AlraNoException("Cannot delete group '" + group.getGroupName() + "' because it is not a temporary group");
        }
        // The id and name passed to resetCache come from the group loaded before removal.
        UserGroupFactory.getInstance().remove(groupId);
        GroupCore.resetCache(group.getId(), group.getName());
    }

    private String computeDigestForUserList(List<UserInfo> userInfos) {
        // Sorting by username makes the digest independent of input order: users bob and alice in
        // either order give the text "alice:bob:". A username that appears twice is hashed twice,
        // so it changes the digest.
        Collections.sort(userInfos, new Comparator<UserInfo>() {
            public int compare(UserInfo o1, UserInfo o2) {
                return o1.getUsername().compareTo(o2.getUsername());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (UserInfo user : userInfos) {
            builder.append(user.getUsername()).append(':');
        }
        // getBytes uses the platform default charset, so usernames outside ASCII can hash
        // differently on servers with different defaults.
        ByteArrayInputStream bais = new ByteArrayInputStream(builder.toString().getBytes());
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            DigestInputStream is = new DigestInputStream(bais, md);
            // Reading the stream to its end feeds every byte through the SHA-256 digest; the
            // returned bytes are not needed.
            QueryUtil.streamToBytes(is);
            is.close();
            byte[] digest = is.getMessageDigest().digest();
            // The hash is returned as Base64 text, which becomes the group-name prefix.
            return new String(Base64Encoder.byteArrayToBase64(digest));
        } catch (NoSuchAlgorithmException ex) {
            // Checked exceptions are rethrown unchecked, so callers see no declared failure from
            // hashing.
            throw new RuntimeException(ex);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
