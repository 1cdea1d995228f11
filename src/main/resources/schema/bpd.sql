-- The business process diagrams (BPDTransferDataHelperDAO): one row a version. DATA is the
-- diagram's XML (the BusinessProcessDiagram element); the BPD of an embedded or event subprocess
-- names the flow object of its parent diagram in PARENT_FLOW_OBJECT_ID.
CREATE TABLE IF NOT EXISTS LSW_BPD (
  BPD_ID VARCHAR(64) NOT NULL,
  VERSION_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  VERSION NUMERIC(20) NOT NULL,
  NAME VARCHAR(256),
  DATA TEXT,
  PARENT_FLOW_OBJECT_ID VARCHAR(128)
);
CREATE INDEX IF NOT EXISTS LSW_BPD_ID ON LSW_BPD (BPD_ID);
