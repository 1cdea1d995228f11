-- Primary key blocks (PKGeneratorCore): HIGH_KEY is the highest key reserved so far for the table.
CREATE TABLE IF NOT EXISTS LSW_PRI_KEY (
  TABLE_ID VARCHAR(128) NOT NULL PRIMARY KEY,
  HIGH_KEY NUMERIC(20) NOT NULL
);

-- System properties (CommonServices get/setSystemProperty). InstallationGUID is this
-- installation's id, made when the schema is first created.
CREATE TABLE IF NOT EXISTS LSW_SYSTEM (
  PROPERTY_NAME VARCHAR(256) NOT NULL PRIMARY KEY,
  PROPERTY_VALUE VARCHAR(4000)
);
INSERT INTO LSW_SYSTEM (PROPERTY_NAME, PROPERTY_VALUE)
  SELECT 'InstallationGUID', CAST(gen_random_uuid() AS VARCHAR)
  WHERE NOT EXISTS (SELECT 1 FROM LSW_SYSTEM WHERE PROPERTY_NAME = 'InstallationGUID');
-- The first administrator (security.sql) holds ADMINISTRATION on the repository, whose access list
-- is named by the InstallationGUID, while that list is empty.
INSERT INTO LSW_ACL_ENTRY (OBJECT_ID, USER_ID, PERMISSION)
  SELECT '9.' || s.PROPERTY_VALUE, u.USER_ID, 'A' FROM LSW_SYSTEM s, LSW_USR_XREF u
  WHERE s.PROPERTY_NAME = 'InstallationGUID' AND u.USER_NAME = 'tw_admin'
  AND NOT EXISTS (SELECT 1 FROM LSW_ACL_ENTRY WHERE OBJECT_ID = '9.' || s.PROPERTY_VALUE);
