/*
 * Reads and writes users' attribute values with SQL on the JDBC template taken from the registry.
 * Rows map to UserAttribute objects by column position. findByUserKey turns a name into a
 * definition through the security delegate, then scans the user's rows for it. save inserts or
 * updates depending on whether the object already has an id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** Finds, saves and removes the user attributes of the users (LSW_USR_ATTR), inside the server. */
public class UserAttributeFactory
{
    private static final UserAttributeFactory instance = new UserAttributeFactory();

    /**
     * Maps columns by position, so the select must keep the order id, user, definition, offered
     * value id, text; the definition id is read as a string, the other two ids as numbers.
     */
    private static final ParameterizedRowMapper<UserAttribute> MAPPER = new ParameterizedRowMapper<UserAttribute>()
    {
        public UserAttribute mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            UserAttribute attr = new UserAttribute();
            attr.setId(ID.get(POType.UserAttribute, rs.getBigDecimal(1)));
            attr.setUserId(ID.get(POType.User, rs.getBigDecimal(2)));
            attr.setUserAttrDefId(ID.get(POType.UserAttributeDefinition, rs.getString(3)));
            attr.setUserAttrDefValueId(rs.getString(4));
            attr.setAttrValue(rs.getString(5));
            return attr;
        }
    };

    public static UserAttributeFactory getInstance()
    {
        return instance;
    }

    /**
     * Looks the template up on every call instead of caching it.
     */
    private SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public UserAttribute createUserAttribute()
    {
        return new UserAttribute();
    }

    public List<UserAttribute> findByUser(ID<POType.User> userId)
    {
        return jdbc().query("select USER_ATTR_ID, USER_ID, USER_ATTR_DEF_ID, USER_ATTR_DEF_VALUE_ID, ATTR_VALUE from LSW_USR_ATTR where USER_ID = ?",
            MAPPER, ID.getBigDecimal(userId));
    }

    /** The user's attribute of the definition named key, or null. */
    public UserAttribute findByUserKey(ID<POType.User> userId, String key) throws AlraNoException
    {
        UserAttributeDefinition definition = SecurityDelegateFactory.getInstance().newInstance().getUserAttributeDefinitionByName(key);
        // When the delegate returns null, the method returns null without reading the user's rows.
        if (definition != null)
        {
            for (UserAttribute attr : findByUser(userId))
            {
                // The first row whose definition id matches is returned; any later row for the
                // same definition is ignored.
                if (definition.getId().equals(attr.getUserAttrDefId()))
                {
                    return attr;
                }
            }
        }
        return null;
    }

    /** Adds the attribute, with a new id, when it has none; else updates it. */
    public void save(AbstractPO po) throws AlraNoException
    {
        UserAttribute attr = (UserAttribute) po;
        // A null definition id is written as SQL null; otherwise it goes in as its UUID string,
        // the form the mapper reads back.
        String defId = attr.getUserAttrDefId() == null ? null : ID.getUUID(attr.getUserAttrDefId());
        if (attr.getId() == null)
        {
            // The new id is set on the object before the insert, so a second save of the same
            // object updates.
            attr.setId(PKGeneratorSingleton.getInstance().getNewId(POType.UserAttribute));
            jdbc().update("insert into LSW_USR_ATTR (USER_ATTR_ID, USER_ID, USER_ATTR_DEF_ID, USER_ATTR_DEF_VALUE_ID, ATTR_VALUE) values (?, ?, ?, ?, ?)",
                ID.getBigDecimal(attr.getId()), ID.getBigDecimal(attr.getUserId()), defId, attr.getUserAttrDefValueId(), attr.getAttrValue());
        }
        else
        {
            // Updates every column but the id; an id with no row changes nothing.
            jdbc().update("update LSW_USR_ATTR set USER_ID = ?, USER_ATTR_DEF_ID = ?, USER_ATTR_DEF_VALUE_ID = ?, ATTR_VALUE = ? where USER_ATTR_ID = ?",
                ID.getBigDecimal(attr.getUserId()), defId, attr.getUserAttrDefValueId(), attr.getAttrValue(), ID.getBigDecimal(attr.getId()));
        }
    }

    public void remove(AbstractPO po)
    {
        jdbc().update("delete from LSW_USR_ATTR where USER_ATTR_ID = ?", ID.getBigDecimal(po.getId()));
    }
}
