-- The undercover agents (UnderCoverAgentDefDAO): one row a version, as in the other versioned
-- stores. Schedule type 1 runs on the comma lists of months, days, hours and minutes; an event
-- UCA runs on SCHED_EVENT_NAME. QUEUE 0 is the async queue.
CREATE TABLE IF NOT EXISTS LSW_UCA (
  UCA_ID VARCHAR(64) NOT NULL,
  VERSION_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  VERSION NUMERIC(20) NOT NULL,
  NAME VARCHAR(256),
  IS_ENABLED CHAR(1) NOT NULL DEFAULT 'T',
  QUEUE NUMERIC(20),
  SCHED_TYPE NUMERIC(10),
  SCHED_EVENT_NAME VARCHAR(256),
  FREQ_TYPE NUMERIC(10),
  MONTH_LIST VARCHAR(64),
  DAY_LIST VARCHAR(256),
  HOUR_LIST VARCHAR(128),
  MINUTE_LIST VARCHAR(64),
  PROCESS_REF VARCHAR(256)
);
CREATE INDEX IF NOT EXISTS LSW_UCA_ID ON LSW_UCA (UCA_ID);
-- The attached service, run on each run of the UCA (databases made before it had none).
ALTER TABLE LSW_UCA ADD COLUMN IF NOT EXISTS PROCESS_REF VARCHAR(256);
-- The queue, under the name the sync queues' console reads (databases made before it had SYNC_QUEUE_ID).
ALTER TABLE LSW_UCA ADD COLUMN IF NOT EXISTS QUEUE NUMERIC(20);

-- The queues UCAs run on that users made (UCASchedulerHelper finds them by description); the
-- system's own queues have negative ids and no row here.
CREATE TABLE IF NOT EXISTS LSW_UCA_SYNC_QUEUE (
  SYNC_QUEUE_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  DESCRIPTION VARCHAR(256) NOT NULL
);
