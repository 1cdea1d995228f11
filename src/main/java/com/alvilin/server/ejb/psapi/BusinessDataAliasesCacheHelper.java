/*
 * Static entry points that send alias lookups to the BusinessDataAliasesBuilder singleton and
 * filter alias lists by a SQL-LIKE style name pattern in which '%' is the only wildcard.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.BusinessDataAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BusinessDataAliasesCacheHelper {

    public static List<BusinessDataAlias> findBusinessDataAliases() throws AlraNoException {
        return BusinessDataAliasesBuilder.getInstance().buildBusinessDataAliases();
    }

    public static List<BusinessDataAlias> findBusinessDataAliasesForSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return BusinessDataAliasesBuilder.getInstance().buildBusinessDataAliasesForSnapshot(snapshotId);
    }

    public static List<BusinessDataAlias> findByPattern(List<BusinessDataAlias> aliases, String pattern) throws AlraNoException {
        // optimize for most common case
        if (pattern.equals("%")) {
            return new ArrayList<BusinessDataAlias>(aliases);
        }

        // translate sql like pattern to regex pattern
        final String regex = buildRegexPattern(pattern);

        List<BusinessDataAlias> matchedAliases = new ArrayList<BusinessDataAlias>();
        for (BusinessDataAlias alias : aliases) {
            // Pattern.matches needs the whole name to match and is case sensitive: "cust%" becomes
            // "cust.*", which matches "customerId" but not "myCustomer" or "CustomerId".
            if (Pattern.matches(regex, alias.getName())) {

                matchedAliases.add(alias);
            }
        }
        return matchedAliases;
    }

    private static String buildRegexPattern(String pattern) {
        StringBuilder sb = new StringBuilder(pattern.length() * 2);
        for (int i = 0, len = pattern.length(); i < len; i++) {
            char ch = pattern.charAt(i);
            // currently we only support a single wildcard '%' and translate that to regex '.*'
            if (ch == '%') {
                sb.append(".*");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

}
