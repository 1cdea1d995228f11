/*
 * Reads environment types straight from LSW_ENV_TYPE through Spring's SimpleJdbcTemplate. It looks
 * the template up in the Registry on each call rather than holding it. Both queries share one row
 * mapper, so they must select the same columns in the same order.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** Reads the environment types of LSW_ENV_TYPE, inside the server. */
public class EnvironmentTypeFactory
{
    private static final EnvironmentTypeFactory instance = new EnvironmentTypeFactory();

    /**
     * Reads by column position: 1 is the id, 2 the name and 3 the description, so each select list
     * must keep ENV_TYPE_ID, NAME, DESCRIPTION in that order. It keeps no state, so one instance
     * serves every query.
     */
    private static final ParameterizedRowMapper<EnvironmentType> MAPPER = new ParameterizedRowMapper<EnvironmentType>()
    {
        public EnvironmentType mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            EnvironmentType type = new EnvironmentType();
            type.setId(ID.get(POType.EnvironmentType, rs.getBigDecimal(1)));
            type.setName(rs.getString(2));
            type.setDescription(rs.getString(3));
            return type;
        }
    };

    public static EnvironmentTypeFactory getInstance()
    {
        return instance;
    }

    private SimpleJdbcTemplate jdbc()
    {
        // The registered object is cast on every call; an object of another type there makes the
        // cast throw ClassCastException.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public List<EnvironmentType> findAll() throws AlraNoException
    {
        return jdbc().query("select ENV_TYPE_ID, NAME, DESCRIPTION from LSW_ENV_TYPE", MAPPER);
    }

    /** The type with the given id, or null. */
    public EnvironmentType findByPrimaryKey(ID<POType.EnvironmentType> id)
    {
        List<EnvironmentType> types = jdbc().query("select ENV_TYPE_ID, NAME, DESCRIPTION from LSW_ENV_TYPE where ENV_TYPE_ID = ?",
            MAPPER, ID.getBigDecimal(id));
        // An id with no row gives an empty list and so null. If several rows match, only the first
        // is used.
        return types.isEmpty() ? null : types.get(0);
    }
}
