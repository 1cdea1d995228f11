-- The installation status of the snapshots on this server (RuntimeServicesCore): one of the
-- names of InstallationStatus.
CREATE TABLE IF NOT EXISTS LSW_SNAPSHOT_INSTALLATION (
  SNAPSHOT_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  STATUS VARCHAR(32) NOT NULL
);
