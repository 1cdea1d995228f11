-- The tags users give library items (ClientServices.librarySaveTags), per branch: ids as ID.toString.
CREATE TABLE IF NOT EXISTS LSW_LIBRARY_TAG (
  BRANCH_ID VARCHAR(64) NOT NULL,
  ITEM_ID VARCHAR(64) NOT NULL,
  TAG VARCHAR(64) NOT NULL,
  PRIMARY KEY (BRANCH_ID, ITEM_ID, TAG)
);
