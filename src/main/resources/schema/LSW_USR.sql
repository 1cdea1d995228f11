-- Internal users, read by the internal user registry (TWInternalSecurityProvider).
-- IS_DISABLED is 'T' for a disabled user; PASSWD holds the hash PasswordService makes.
CREATE TABLE IF NOT EXISTS LSW_USR (
  USER_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  USER_NAME VARCHAR(256) NOT NULL UNIQUE,
  PASSWD VARCHAR(512),
  FULL_NAME VARCHAR(256),
  IS_DISABLED CHAR(1) DEFAULT 'F',
  LAST_LOGIN_DATETIME TIMESTAMP,
  OLD_PASSWORDS VARCHAR(4000)
);
