package com.alvilin.core;

import com.alvilin.client.persistence.UserGroup;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gartaro.langutil.collections.CollectionsFactory;

/**
 * What an address resolves to (ParticipantHelper.resolveUserGroups): the groups and the users
 * (by name, with their ids) it reaches, and the e-mail addresses to notify with each one's
 * locale preferences.
 */
public class GroupInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<UserGroup> groups = CollectionsFactory.newArrayList();
    private final Map<String, BigDecimal> users = new LinkedHashMap<String, BigDecimal>();
    private final Map<String, String> emailInfo = new LinkedHashMap<String, String>();

    public void addGroup(UserGroup group)
    {
        groups.add(group);
    }

    public void addUser(String username, BigDecimal userId)
    {
        users.put(username, userId);
    }

    public void addEmailInfo(String email, String localePreferences)
    {
        emailInfo.put(email, localePreferences);
    }
}
