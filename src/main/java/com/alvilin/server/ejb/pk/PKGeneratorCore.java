/*
 * Reserves a block of keys for a table by raising the high_key counter kept per table_id in
 * lsw_pri_key and returning the new value. Each attempt reads the row under a row lock, then adds
 * blockSize to it or, when no row exists, inserts one based on START_PK. Each attempt runs in its
 * own new transaction. A failed attempt is logged and retried, and a runtime exception ends the
 * call once MAX_TRIES attempts have failed.
 */
package com.alvilin.server.ejb.pk;

import com.alvilin.client.delegate.PKGeneratorDelegate;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.pk.PKGeneratorBean")
public class PKGeneratorCore implements PKGeneratorDelegate {
	
	private static final Logger log = Logger.getLogger(PKGeneratorCore.class);
	
	/**
	 * The loop tests numTries before incrementing it, so counts 0 through 12 pass and exactly 13
	 * attempts are made.
	 */
	private static final int MAX_TRIES = 13;
	
	private static final int START_PK = 1;
	
	public PKGeneratorCore(SimpleJdbcTemplate jdbcTemplate) {
		
	}

	/**
	 * Returns the key a table's numbering starts from when it has no row in lsw_pri_key yet.
	 * @param tableId
	 * @return
	 */
	private int getStartPK(String tableId) {
		return START_PK;
	}
	
	@TransactionType(propagation=Propagation.SUPPORTS)
	public BigDecimal getNextHigh(final String tableId, final int blockSize) throws AlraNoException {
		if(log.isDebugEnabled())
			log.debug("getNextHigh(" + tableId + ", " + blockSize + ")");
		int numTries = 0;
		while (numTries++ < MAX_TRIES) {
			try {
				// REQUIRES_NEW commits the raised counter when the callable returns, apart from
				// the caller's transaction, so the row lock lasts only for one attempt.
				BigDecimal pk = ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW, new AlraNoCallable<BigDecimal, AlraNoException>() {
					
					public BigDecimal call() throws AlraNoException {
						PreparedStatement st1 = null;
						PreparedStatement st2 = null;
						ResultSet rs1 = null;
						Connection con = null;
						DataSource datasource = null;
						BigDecimal highKey = null;
						BigDecimal newHighKey = null;
						int affected = 0;
						try {
							String query;
							// The lock clause differs by database type, and each variant locks the
							// selected row until this transaction ends.
							if (QueryUtil.getDatabaseType().equals(DatabaseType.DB2)) {
								query = "select high_key from lsw_pri_key where table_id=? for update with rs";
							} 
							else if (QueryUtil.getDatabaseType().equals(DatabaseType.MSSQL)) {
								query = "select high_key from lsw_pri_key with (rowlock,updlock) where table_id=?";
							}
							else {
								query = "select high_key from lsw_pri_key where table_id=? for update";
							}
					        datasource = (DataSource)Registry.getInstance().getObject(RegistryConstants.JDBC_DATASOURCE);
					        con = DataSourceUtils.getConnection(datasource);
					        st1 = con.prepareStatement(query);
					        st1.setString(1, tableId);
					        rs1 = st1.executeQuery();
					        // Only the first matching row is read, and with no row highKey stays
					        // null so the insert branch runs.
					        if (rs1.next()) {
					        	highKey = rs1.getBigDecimal("HIGH_KEY");
					        }
				            if (highKey != null) {
				                // For example, a stored high_key of 101 with blockSize 100 becomes
				                // 201, which is written back and returned.
				                newHighKey = highKey.add(BigDecimal.valueOf(blockSize));
				                query = "update lsw_pri_key set high_key = ? where table_id = ?";
				                st2 = con.prepareStatement(query);
				                st2.setBigDecimal(1, newHighKey);
				                st2.setString(2, tableId);
				                affected = st2.executeUpdate();
				            } else {
				                // With START_PK of 1 and blockSize 100, the new row gets high_key
				                // 101.
				                newHighKey = BigDecimal.valueOf(getStartPK(tableId) + blockSize);
				                query = "insert into lsw_pri_key (table_id, high_key) values (?, ?)";
				                st2 = con.prepareStatement(query);
				                st2.setString(1, tableId);
				                st2.setBigDecimal(2, newHighKey);
				                affected = st2.executeUpdate();
				            }
						} catch (Exception e) {
							// Wrapping each failure as a runtime exception lets it leave the
							// callable and reach the retry loop's catch.
							throw new AlraNoRuntimeException(e.getMessage());
						} finally {
							try {
								if (rs1 != null)
									rs1.close();
								if (st1 != null)
									st1.close();
								if (st2 != null)
									st2.close();
								DataSourceUtils.releaseConnection(con, datasource);
							} catch (Exception e) {
							}
						}
						// A result of anything other than exactly one changed row counts as a
						// failed attempt and is retried.
						if(affected == 1)
							return newHighKey;
						else
							throw new IncorrectResultSizeDataAccessException(1,affected);
					}
				});
				if (pk != null)
					return pk;
			}
			catch (Exception e) {
				// Logging instead of rethrowing lets the while loop go on to the next attempt.
				log.error(Messages.getMessage("server.ejb.pk.exception", new Object[] {e}), e);
			}
		}
		// if here, then numTries >= MAX_TRIES.
		throw new AlraNoRuntimeException("Cannot calculate next primary key");
	}
}
