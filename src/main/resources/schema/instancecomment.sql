-- Comments and help requests on process instances (BPDInstanceCommentAPICore). A help request
-- has the role asked for help and a status in the codes the scripts' findHelpRequestByID accepts:
-- 62 open, 65 replied, 66 ignored; the reply or the note of the one who ignored it is the response.
CREATE TABLE IF NOT EXISTS LSW_BPD_INSTANCE_COMMENT (
  COMMENT_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  BPD_INSTANCE_ID NUMERIC(20) NOT NULL,
  USER_ID NUMERIC(20),
  CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  MESSAGE TEXT,
  REPLY_TO_ROLE VARCHAR(256),
  STATUS VARCHAR(2),
  RESPONSE TEXT
);
CREATE INDEX IF NOT EXISTS LSW_BPD_INSTANCE_COMMENT_INSTANCE ON LSW_BPD_INSTANCE_COMMENT (BPD_INSTANCE_ID);
