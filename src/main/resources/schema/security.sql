-- Users and groups of the server: the users known to the runtime, the groups (security
-- roles, internal, temporary and dynamic groups), and who is member of which group.
create table if not exists LSW_USR_XREF (
  USER_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  USER_NAME VARCHAR(256) NOT NULL UNIQUE,
  FULL_NAME VARCHAR(256)
);

-- GROUP_TYPE: 0 security role, 2 temporary, 3 internal, 4 dynamic; GROUP_STATE 1 marks a deleted role.
create table if not exists LSW_USR_GRP_XREF (
  GROUP_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  GROUP_NAME VARCHAR(256) NOT NULL UNIQUE,
  DISPLAY_NAME VARCHAR(256),
  GROUP_TYPE NUMERIC(2),
  DESCRIPTION VARCHAR(1000),
  GROUP_STATE NUMERIC(2) DEFAULT 0 NOT NULL,
  PARENT_GROUP_ID NUMERIC(12)
);

-- The internal group every user joins when the server first meets the user (UserCore); ids up to 1
-- stay below the keys the primary key generator hands out.
insert into LSW_USR_GRP_XREF (GROUP_ID, GROUP_NAME, DISPLAY_NAME, GROUP_TYPE, DESCRIPTION)
  select 1, 'tw_allusers', 'tw_allusers', 3, 'All users' where not exists (select 1 from LSW_USR_GRP_XREF where GROUP_NAME = 'tw_allusers');

-- Users that are members of a group.
create table if not exists LSW_USR_GRP_MEM_XREF (
  USER_ID NUMERIC(12) NOT NULL,
  GROUP_ID NUMERIC(12) NOT NULL,
  PRIMARY KEY (USER_ID, GROUP_ID)
);

-- Groups that are members of a group, and every ancestor/descendant pair with its id path.
create table if not exists LSW_GRP_GRP_MEM_XREF (
  GROUP_ID NUMERIC(12) NOT NULL,
  CONTAINER_GROUP_ID NUMERIC(12) NOT NULL,
  PRIMARY KEY (GROUP_ID, CONTAINER_GROUP_ID)
);

create table if not exists LSW_GRP_GRP_MEM_EXPLODED_XREF (
  GROUP_ID NUMERIC(12) NOT NULL,
  CONTAINER_GROUP_ID NUMERIC(12) NOT NULL,
  MEM_PATH VARCHAR(2000) NOT NULL
);

-- The first administrator of a new installation (while the server knows no user yet): the internal
-- user tw_admin (password "admin", hashed as TWInternalSecurityProvider checks it), member of
-- tw_allusers and of the internal group tw_admins; common.sql gives it ADMINISTRATION on the
-- repository. Ids up to 2 stay below the generated keys; the row known to the server comes last.
insert into LSW_USR (USER_ID, USER_NAME, PASSWD, FULL_NAME, IS_DISABLED)
  select 2, 'tw_admin', '{SHA-256}1000$rqHsbB3fd9f4aXZI5hK0tw==$icJQPJm3pzXAcxHjZXgq8mF7+E4WxbeRbvsoWgHbJ+4=', 'Administrator', 'F'
  where not exists (select 1 from LSW_USR_XREF) and not exists (select 1 from LSW_USR where USER_ID = 2 or USER_NAME = 'tw_admin');
insert into LSW_USR_GRP_XREF (GROUP_ID, GROUP_NAME, DISPLAY_NAME, GROUP_TYPE, DESCRIPTION)
  select 2, 'tw_admins', 'tw_admins', 3, 'Administrators'
  where not exists (select 1 from LSW_USR_XREF) and not exists (select 1 from LSW_USR_GRP_XREF where GROUP_ID = 2 or GROUP_NAME = 'tw_admins');
insert into LSW_USR_GRP_MEM_XREF (USER_ID, GROUP_ID)
  select 2, GROUP_ID from LSW_USR_GRP_XREF where GROUP_NAME in ('tw_allusers', 'tw_admins')
  and not exists (select 1 from LSW_USR_XREF) and not exists (select 1 from LSW_USR_GRP_MEM_XREF where USER_ID = 2);
-- The user that unprotected inbound web services run as (TWConfiguration.xml's server/webservices/guestUser),
-- with no password: no one logs in as it; the server meets it at the first call.
insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME, IS_DISABLED)
  select 1, 'tw_webservices', 'Web services', 'F'
  where not exists (select 1 from LSW_USR_XREF) and not exists (select 1 from LSW_USR where USER_ID = 1 or USER_NAME = 'tw_webservices');
insert into LSW_USR_XREF (USER_ID, USER_NAME, FULL_NAME)
  select 2, 'tw_admin', 'Administrator' where not exists (select 1 from LSW_USR_XREF);

-- Named locks (com.alvilin.server.core.DBLockHelper), e.g. one per user while the user logs in.
create table if not exists LSW_LOCK (
  LOCK_NAME VARCHAR(256) NOT NULL PRIMARY KEY,
  DESCRIPTION VARCHAR(256)
);

-- The values users have for the user attributes (SecurityCore, UserOrgModule): a text, or the id of
-- a value the definition offers.
create table if not exists LSW_USR_ATTR (
  USER_ATTR_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  USER_ID NUMERIC(12) NOT NULL,
  USER_ATTR_DEF_ID VARCHAR(64) NOT NULL,
  USER_ATTR_DEF_VALUE_ID VARCHAR(64),
  ATTR_VALUE VARCHAR(4000)
);

-- The versions of the user attribute definitions of the library (UserAttributeDefinitionDAO).
create table if not exists LSW_USER_ATTRIBUTE_DEF (
  USER_ATTRIBUTE_DEF_ID VARCHAR(64) NOT NULL,
  VERSION_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  VERSION NUMERIC(20) NOT NULL,
  NAME VARCHAR(256),
  DATA TEXT
);

-- The user attribute definitions of the deployed snapshots.
create table if not exists LSW_RT_USER_ATTRIBUTE_DEF (
  USER_ATTRIBUTE_ID VARCHAR(64) NOT NULL,
  SNAPSHOT_ID VARCHAR(64) NOT NULL,
  NAME VARCHAR(256) NOT NULL,
  LAST_MODIFIED TIMESTAMP
);

-- Who may act as whom (USER_ID may assume ASSUMED_USER_ID), from START_DATETIME to END_DATETIME.
create table if not exists LSW_USR_ASSUME (
  USER_ID NUMERIC(12) NOT NULL,
  ASSUMED_USER_ID NUMERIC(12) NOT NULL,
  START_DATETIME TIMESTAMP,
  END_DATETIME TIMESTAMP,
  PRIMARY KEY (USER_ID, ASSUMED_USER_ID)
);

-- The access control lists (AuthorizationService): a permission (R, W, U or A) that a user or a group
-- holds on an object, named by its external id.
create table if not exists LSW_ACL_ENTRY (
  OBJECT_ID VARCHAR(128) NOT NULL,
  USER_ID NUMERIC(12),
  GROUP_ID NUMERIC(12),
  PERMISSION CHAR(1) NOT NULL
);

-- The dynamic groups (DynamicGroupHelper): the users an organization expression of a branch's tip
-- (TIP 'T', BRANCH_ID) or of a snapshot chooses, held by the user group of the same name (GROUP_TYPE
-- 4); its constraints (a participant, user attribute, group, user or set of participants and how
-- members match it); and the groups made for a participant named in another group's expression.
create table if not exists LSW_DYNAMIC_GROUP (
  DYNAMIC_GROUP_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  NAME VARCHAR(256) NOT NULL,
  CONSTRAINTS_SET_OPERATOR NUMERIC(2) NOT NULL,
  SNAPSHOT_ID VARCHAR(64),
  BRANCH_ID VARCHAR(64),
  TIP CHAR(1) NOT NULL
);
create table if not exists LSW_DYNAMIC_GROUP_CONSTRAINT (
  DYNAMIC_GROUP_CONSTRAINT_ID NUMERIC(12) NOT NULL PRIMARY KEY,
  DYNAMIC_GROUP_ID NUMERIC(12) NOT NULL,
  MATCH_TYPE NUMERIC(2) NOT NULL,
  CONSTRAINT_TYPE NUMERIC(2) NOT NULL,
  LIBRARY_ELEMENT_TYPE NUMERIC(4),
  LIBRARY_ELEMENT_REF NUMERIC(12),
  LIBRARY_ELEMENT_ID VARCHAR(64),
  VALUE VARCHAR(4000)
);
create table if not exists LSW_DYNAMIC_GROUP_DEPENDENCY (
  PARENT_GROUP_ID NUMERIC(12) NOT NULL,
  CHILD_GROUP_ID NUMERIC(12) NOT NULL,
  PRIMARY KEY (PARENT_GROUP_ID, CHILD_GROUP_ID)
);
