-- Legacy ids of the persistence services (getOrAllocateLegacyID, lookupLegacyID): the number each
-- id (in its external string form) was given, from the primary key blocks of LSW_LEGACY_ID.
CREATE TABLE IF NOT EXISTS LSW_LEGACY_ID (
  LEGACY_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  PO_ID VARCHAR(256) NOT NULL UNIQUE
);
