package com.alvilin.server.core;

import com.alvilin.client.persistence.UserGroup;
import com.gartaro.langutil.templates.UnaryPredicate;

import java.util.regex.Pattern;

/**
 * Accepts the groups whose name matches a pattern, in which '*' stands for any text.
 */
public class GroupNameUnaryPredicate implements UnaryPredicate<UserGroup>
{
    private final Pattern pattern;

    public GroupNameUnaryPredicate(String pattern)
    {
        this.pattern = Pattern.compile(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
    }

    public boolean execute(UserGroup group)
    {
        return group.getGroupName() != null && pattern.matcher(group.getGroupName()).matches();
    }
}
