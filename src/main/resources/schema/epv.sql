-- The exposed process values of the library (EpvDAO), one row a version; their variables are in
-- DATA, their values in LSW_EPV_VAR_VALUE (environment.sql).
CREATE TABLE IF NOT EXISTS LSW_EPV (
  EPV_ID VARCHAR(64) NOT NULL,
  VERSION_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  VERSION NUMERIC(20) NOT NULL,
  NAME VARCHAR(256),
  DATA TEXT
);
CREATE INDEX IF NOT EXISTS LSW_EPV_ID ON LSW_EPV (EPV_ID);
