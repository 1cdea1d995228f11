package com.ibm.wle.pkgtools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is a utility that will discover the correct 7.2.0.5 snapshot for
 * "Process Portal" and "System Data" and cause the "Main" branch to point
 * to this snapshot.
 * It also needs to set the archived property of the snapshot to FALSE.
 * If this is a process server, the 7.2.0.5 snapshot of "Process Portal" is
 * also made the active and default one.
 * When not reinstalling, the 7.2.0.5 snapshot is archived again and the branch
 * is pointed back to the newest older snapshot.
 */
public class FixpackUtil {
	
	private static final String PROCESS_PORTAL = "Process Portal";
	private static final String SYSTEM_DATA = "System Data";
	
	/**
	 * These statement fields are shared between each mode's setup method and its per-project
	 * method; each mode reassigns them with different SQL and parameter layouts.
	 */
	private static PreparedStatement firstQuery;
	private static PreparedStatement secondQuery;
	
	private static PreparedStatement snapshotUpdate;
	private static PreparedStatement branchUpdate;
	
	private static PreparedStatement defaultUpdate;

	public static void main(String[] args) throws Exception {

		// Expected order is driver class, database URL, user, password, process-server flag,
		// reinstall flag.
		if (args.length != 6) {			
			System.out.println("Usage:");
			System.out.println("java Fixpack7205Util <DRIVER_CLASS> <DB_URL>, <USER_NAME> <PASSWORD> <IS_PROCESS_SERVER> <IS_REINSTALL>");
			System.exit(1);
		}

		// Loading the driver class by name lets it register itself with DriverManager before the
		// connection is requested.
		Class.forName(args[0]).newInstance();
		Connection conn = DriverManager.getConnection(args[1], args[2], args[3]);
		// Auto-commit is off so the updates for both projects commit together in main or are
		// undone together.
		conn.setAutoCommit(false);
		
		try {
			boolean isProcessServer = Boolean.parseBoolean(args[4]);
			// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
			// text, such as "yes", selects rollback.
			boolean isReinstall = Boolean.parseBoolean(args[5]);
			
			if (isReinstall) {
				reinstall(conn, isProcessServer);
			} else {
				rollback(conn, isProcessServer);
			}
			
			conn.commit();
			
		} catch (Exception e) {
			conn.rollback();
			throw e;
		}
	}
	
	private static void reinstall(Connection conn, boolean isProcessServer) throws SQLException {
		firstQuery = conn.prepareStatement("select s.snapshot_id from lsw_snapshot s, lsw_project p where p.project_id=s.project_id and p.name=? and s.name='7.2.0.5' and s.is_archived='T'");
		secondQuery = conn.prepareStatement("select b.branch_id, b.tip_snapshot_id from lsw_branch b, lsw_project p where p.project_id=b.project_id and p.name=? and b.name='Main'");
		
		if (isProcessServer) {
			// Clears the flags on the branch's previous tip; prepared only on a process server
			// because only then is it executed.
			defaultUpdate = conn.prepareStatement("update lsw_snapshot set is_active='F', is_default='F' where snapshot_id=?");
		}
		snapshotUpdate = conn.prepareStatement("update lsw_snapshot set is_archived='F', is_active=?, is_default=? where snapshot_id=?");
		branchUpdate = conn.prepareStatement("update lsw_branch set tip_snapshot_id=? where branch_id=?");
		
		reinstallProject(PROCESS_PORTAL, isProcessServer);
		// System Data is passed false, so its restored snapshot gets is_active and is_default set
		// to 'F' and its previous tip is left unchanged.
		reinstallProject(SYSTEM_DATA, false);
	}
	
	private static void reinstallProject(String projectName, boolean isProcessServer) throws SQLException {
		firstQuery.setString(1, projectName);
		
		ResultSet rs = firstQuery.executeQuery();
		
		// Only the first row is used if the query matches several snapshots.
		if (rs.next()) {
			String snapshotId=rs.getString(1);
			
			secondQuery.setString(1, projectName);
			
			ResultSet rs2 = secondQuery.executeQuery();
			
			if (rs2.next()) {
				String branchId=rs2.getString(1);
				// The previous tip id is read before the branch update replaces it, so it can be
				// deactivated afterwards.
				String tipSnapshotId = rs2.getString(2);
				
				// Parameters 1 and 2 are is_active and is_default; parameter 3 is the snapshot id.
				if (isProcessServer) {
					snapshotUpdate.setString(1, "T");
					snapshotUpdate.setString(2, "T");
				} else {
					snapshotUpdate.setString(1, "F");
					snapshotUpdate.setString(2, "F");
				}
				
				snapshotUpdate.setString(3, snapshotId);
				snapshotUpdate.executeUpdate();
				
				branchUpdate.setString(1, snapshotId);
				branchUpdate.setString(2, branchId);
				branchUpdate.executeUpdate();
				
				if (isProcessServer) {
					defaultUpdate.setString(1, tipSnapshotId);
					defaultUpdate.executeUpdate();					
				}	
			} else {
				System.out.println("Branch for project " + projectName + " not found.");
				System.exit(7);
			}
		} else {
			System.out.println("Archived 7.2.0.5 Snapshnot for project " + projectName + " not found.");
			System.exit(6);
		}
	}
		
	private static void rollback(Connection conn, boolean isProcessServer) throws SQLException {
		firstQuery = conn.prepareStatement("select s.snapshot_id, b.branch_id from lsw_snapshot s, lsw_project p, lsw_branch b where p.project_id=b.project_id and b.tip_snapshot_id=s.snapshot_id and p.name=? and s.name='7.2.0.5' and b.name='Main'");
		// Ordering by created_on descending makes the first row the newest unarchived snapshot
		// other than the current tip.
		secondQuery = conn.prepareStatement("select s.name, s.snapshot_id from lsw_snapshot s, lsw_project p, lsw_branch b where p.project_id=b.project_id and b.tip_snapshot_id<>s.snapshot_id and p.project_id=s.project_id and s.is_archived<>'T' and p.name=? and s.name<>'7.2.0.5' and b.name='Main' order by s.created_on desc");
	
		// The update is built in pieces because on a process server it must also clear active and
		// default; snapshot_id stays parameter 1 in both forms.
		StringBuilder updateBuilder = new StringBuilder("update lsw_snapshot set is_archived='T'");
		
		if (isProcessServer) {
			updateBuilder.append(", is_active='F', is_default='F'");
			defaultUpdate = conn.prepareStatement("update lsw_snapshot set is_active='T', is_default='T' where snapshot_id=?");
		}
		
		updateBuilder.append(" where snapshot_id=?");
		
		snapshotUpdate = conn.prepareStatement(updateBuilder.toString());
				
		branchUpdate = conn.prepareStatement("update lsw_branch set tip_snapshot_id=? where branch_id=?");
		
		rollbackProject(PROCESS_PORTAL, isProcessServer);
		rollbackProject(SYSTEM_DATA, false);
	}
	
	private static void rollbackProject(String projectName, boolean isProcessServer) throws SQLException {
		firstQuery.setString(1, projectName);
		
		ResultSet rs = firstQuery.executeQuery();
		
		String snapshotId;
		String branchId;
		
		if (rs.next()) {
			snapshotId = rs.getString(1);
			branchId = rs.getString(2);
		} else {
			System.out.println("Tip snapshot not found.");
			System.exit(3);
			return;
		}
		
		secondQuery.setString(1, projectName);
		
		ResultSet rs2 = secondQuery.executeQuery();
		
		String oldSnapshotName, oldSnapshotId;
		
		if (rs2.next()) {
			oldSnapshotName = rs2.getString(1);
			oldSnapshotId = rs2.getString(2);
		} else {
			System.out.println("Older snapshot not found.");
			// Exit status 2 means no older snapshot, 3 means the tip is not 7.2.0.5.
			System.exit(2);
			return;
		}
		
		System.out.println("oldSnapshotName - " + oldSnapshotName);
		System.out.println("oldSnapshotId - " + oldSnapshotId);
						
		snapshotUpdate.setString(1, snapshotId);
		snapshotUpdate.executeUpdate();
		
		branchUpdate.setString(1, oldSnapshotId);
		branchUpdate.setString(2, branchId);
		branchUpdate.executeUpdate();
				
		if (isProcessServer) {
			// The older snapshot, now the branch tip, becomes active and default in place of the
			// archived one.
			defaultUpdate.setString(1, oldSnapshotId);
			defaultUpdate.executeUpdate();		
		}

	}
	
}
