package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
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

/**
 * Finds, saves and removes who may act as whom (LSW_USR_ASSUME, one row for each user and assumed
 * user), inside the server.
 */
public class UserAssumeFactory
{
    private static final UserAssumeFactory instance = new UserAssumeFactory();

    private static final String SELECT = "select USER_ID, ASSUMED_USER_ID, START_DATETIME, END_DATETIME from LSW_USR_ASSUME where ";

    private static final ParameterizedRowMapper<UserAssume> MAPPER = new ParameterizedRowMapper<UserAssume>()
    {
        public UserAssume mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            UserAssume assume = new UserAssume();
            assume.setUserId(ID.get(POType.User, rs.getBigDecimal(1)));
            assume.setAssumedUserId(ID.get(POType.User, rs.getBigDecimal(2)));
            assume.setStartDatetime(rs.getTimestamp(3));
            assume.setEndDatetime(rs.getTimestamp(4));
            return assume;
        }
    };

    public static UserAssumeFactory getInstance()
    {
        return instance;
    }

    private SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public UserAssume create()
    {
        return new UserAssume();
    }

    /** The rights of the user to act as others. */
    public List<UserAssume> findByUser(ID<POType.User> userId) throws AlraNoException
    {
        return jdbc().query(SELECT + "USER_ID = ?", MAPPER, ID.getBigDecimal(userId));
    }

    /** The rights of others to act as the user. */
    public List<UserAssume> findByAssumedUser(ID<POType.User> assumedUserId) throws AlraNoException
    {
        return jdbc().query(SELECT + "ASSUMED_USER_ID = ?", MAPPER, ID.getBigDecimal(assumedUserId));
    }

    /** The right of the user to act as the assumed user, or null. */
    public UserAssume findByUserAndAssumedUser(ID<POType.User> userId, ID<POType.User> assumedUserId) throws AlraNoException
    {
        List<UserAssume> found = jdbc().query(SELECT + "USER_ID = ? and ASSUMED_USER_ID = ?", MAPPER, ID.getBigDecimal(userId), ID.getBigDecimal(assumedUserId));
        return found.isEmpty() ? null : found.get(0);
    }

    public void removeByUserAndAssumedUser(ID<POType.User> userId, ID<POType.User> assumedUserId) throws AlraNoException
    {
        jdbc().update("delete from LSW_USR_ASSUME where USER_ID = ? and ASSUMED_USER_ID = ?", ID.getBigDecimal(userId), ID.getBigDecimal(assumedUserId));
    }

    /** Updates the row of the user and assumed user, or adds it when there is none. */
    public void save(AbstractPO po) throws AlraNoException
    {
        UserAssume assume = (UserAssume) po;
        Object[] args = {assume.getStartDatetime(), assume.getEndDatetime(), ID.getBigDecimal(assume.getUserId()), ID.getBigDecimal(assume.getAssumedUserId())};
        if (jdbc().update("update LSW_USR_ASSUME set START_DATETIME = ?, END_DATETIME = ? where USER_ID = ? and ASSUMED_USER_ID = ?", args) == 0)
        {
            jdbc().update("insert into LSW_USR_ASSUME (START_DATETIME, END_DATETIME, USER_ID, ASSUMED_USER_ID) values (?, ?, ?, ?)", args);
        }
    }
}
