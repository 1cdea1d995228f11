-- Searches saved under a name (SavedSearchDAOImpl): the query as XML; a shared search has no user.
CREATE TABLE IF NOT EXISTS LSW_SAVED_SEARCHES (
  SEARCH_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  NAME VARCHAR(256) NOT NULL,
  QUERY TEXT,
  USER_ID NUMERIC(20)
);

-- The task priorities (Priority, PriorityFactory); a lower ranking is a higher priority.
CREATE TABLE IF NOT EXISTS LSW_PRIORITY (
  PRIORITY_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  PRIORITY_NAME VARCHAR(64) NOT NULL,
  RANKING NUMERIC(10)
);
INSERT INTO LSW_PRIORITY (PRIORITY_ID, PRIORITY_NAME, RANKING)
  SELECT v.id, v.name, v.ranking FROM (VALUES (10, 'Highest', 1), (20, 'High', 2), (30, 'Normal', 3), (40, 'Low', 4), (50, 'Lowest', 5)) AS v(id, name, ranking)
  WHERE NOT EXISTS (SELECT 1 FROM LSW_PRIORITY p WHERE p.PRIORITY_ID = v.id);
