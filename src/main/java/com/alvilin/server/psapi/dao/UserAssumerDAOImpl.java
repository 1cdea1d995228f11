package com.alvilin.server.psapi.dao;

import com.alvilin.core.Registry;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserAssumer;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.psapi.utils.SQLHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.SqlParameterValue;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class UserAssumerDAOImpl implements UserAssumerDAO {
    private final SimpleJdbcTemplate jdbc;

    public UserAssumerDAOImpl() {
        this.jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    /**
     * Insert a single user assumer into the database
     * @param userAssumer - 
     * @return - true if successfully inserted into the database
     */
	@Override
	public boolean insertUserAssumer(UserAssumer userAssumer) {
		String query = "insert into alrano.LSW_USR_ASSUME(USER_ID,ASSUMED_USER_ID,START_DATETIME,END_DATETIME) values (?,?,?,?)";
		try {
			jdbc.update(query, new Object[]{userAssumer.getUserID(),userAssumer.getAssumerUserID(),
                    new SqlParameterValue(Types.DATE, userAssumer.getStartDate()),
                    new SqlParameterValue(Types.DATE, userAssumer.getEndDate())});
			return true;
		} catch (DataAccessException e1) {
			e1.printStackTrace();
			return false;
		}
	}

    /**
     * Deleted all user assumers for a specified user
     * @param userId -
     */
	@Override
	public boolean deleteAllUserAssumerForUserID(long userId) {
        String query = "delete from alrano.LSW_USR_ASSUME where USER_ID=?";
        try {
            jdbc.update(query, userId);
            return true;
        } catch (Exception e) {
        	log.error(e);
            // the failure is logged and reported through the return value
        }
        return false;
	}

    /**
     *
     * Deletes any existing user assumers for this particular user and inserts new ones
     * @param userId - user id of user with new list of user assumers
     * @param userAssumers - the desired state of assumer permissions
     * @return true if successful (even if update() returns number of rows effected to be 0)
     */
	@Override
	public boolean updateUserAssumer(long userId, UserAssumer[] userAssumers) {
		boolean overallFlag = true;
		boolean deleteFlag = deleteAllUserAssumerForUserID(userId);
		log.debug("deleteFlag=" + deleteFlag);
		log.debug("Inserting " + userAssumers.length + " records");
		
		for(int i=0;i<userAssumers.length;i++){
			boolean insertFlag = insertUserAssumer(userAssumers[i]);
			if (log.isDebugEnabled()) log.debug(i + ")insertFlag=" +insertFlag);
			overallFlag = overallFlag && insertFlag;
		}

		return (overallFlag && deleteFlag);
		
	}
	
	private final static Logger log = Logger.getLogger(TaskDAOImpl.class);


    /**
     * Finds the user assumers for a specified user id
     * @param userId - user id if user with assumer permissions
     * @return - a list of user assumer permissions for the user
     */
	@Override
	public List findGrantedAssumersByUserID(long userId) {
		final List userAssumers = new ArrayList();
		String query = "select * from alrano.LSW_USR_ASSUME where USER_ID=?";
        jdbc.getJdbcOperations().query(query, new Object[]{userId}, new ResultSetExtractor() {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                while(rs.next()) {
                    UserAssumer assumer = createAssumerFromRow(rs);
                    if (assumer != null) {
                        userAssumers.add(assumer);
                    }
                }
                return null;
            }
        });

		return userAssumers;
	}

    /**
     * Finds the user assumers for a specified assumed id
     * @param userId - assumed id if user with assumer permissions
     * @return - a list of user assumer permissions for the user
     */
	@Override
	public List findAssumersByUserID(long userId) {
		final List userAssumers = new ArrayList();
		java.sql.Date currentDate = SQLHelper.getServerDate();
		String query = "select * from alrano.LSW_USR_Assume as twuser where twuser.ASSUMED_USER_ID=? and twuser.Start_DateTime<='"+currentDate+"' and twuser.end_DateTime >= '"+currentDate+"'";
        jdbc.getJdbcOperations().query(query, new Object[]{userId}, new ResultSetExtractor() {
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                while(rs.next()) {
                    UserAssumer assumer = createAssumerFromRow(rs);
                    if (assumer != null) {
                        userAssumers.add(assumer);
                    }
                }
                return null;
            }
        });
		return userAssumers;
		

	}

    private UserAssumer createAssumerFromRow(ResultSet rs) {

        try {
            UserAssumer assumer = new UserAssumer();
            assumer.setAssumerUserID(rs.getLong("ASSUMED_USER_ID"));
            assumer.setUserID(rs.getLong("USER_ID"));
            assumer.setStartDate(rs.getDate("START_DATETIME"));
            assumer.setEndDate(rs.getDate("END_DATETIME"));

            // Get user metadata
            UserDAO userDao = new UserDAOImpl();
            User asUser = userDao.findUserById(assumer.getAssumerUserID());
            assumer.setFullName(asUser.getFullName());
            assumer.setUserName(asUser.getUserName());
            return assumer;
        }
        catch (Exception e) {
            e.printStackTrace();
            log.error(e);
            // something happened but we can't do anything about it
            // so we'll throw it in the console and log and forget about it
            return null;
        }

    }


}
