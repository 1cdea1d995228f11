package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.ejb.security.TWPermission;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads the access control entries (LSW_ACL_ENTRY) a user holds, directly or through the groups
 * the user belongs to, inside the server.
 */
public class TWAclEntryFactory
{
    private static final TWAclEntryFactory instance = new TWAclEntryFactory();

    public static TWAclEntryFactory getInstance()
    {
        return instance;
    }

    /**
     * One entry for each object of the type on which the user or one of the user's groups holds
     * permissions; the entry carries the user's permissions from all of them.
     */
    public List<TWAclEntry> findByUserMembershipAndPOType(ID<POType.User> userId, POType type) throws AlraNoException
    {
        Set<Long> groupIds = CollectionsFactory.newHashSet();
        for (Pair<ID<POType.UserGroup>, Boolean> membership : GroupCore.getUserGroupMembershipIds(userId))
            groupIds.add(ID.getBigDecimal(membership.getFirst()).longValue());
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        List<Map<String, Object>> rows = jdbc.queryForList("select OBJECT_ID, USER_ID, GROUP_ID, PERMISSION from LSW_ACL_ENTRY where OBJECT_ID like ?",
            type.getId() + ".%");
        Map<String, TWAclEntry> entries = CollectionsFactory.newLinkedHashMap();
        for (Map<String, Object> row : rows)
        {
            BigDecimal user = (BigDecimal) row.get("USER_ID");
            BigDecimal group = (BigDecimal) row.get("GROUP_ID");
            if (!(user != null && user.longValue() == ID.getBigDecimal(userId).longValue()) && !(group != null && groupIds.contains(group.longValue())))
                continue;
            String objectId = (String) row.get("OBJECT_ID");
            TWAclEntry entry = entries.get(objectId);
            if (entry == null)
            {
                entry = new TWAclEntry(userId, null);
                entry.setObjectId(ID.fromExternalString(objectId));
                entries.put(objectId, entry);
            }
            entry.permissions().add(TWPermission.fromCode((String) row.get("PERMISSION")));
        }
        return CollectionsFactory.newArrayList(entries.values());
    }
}
