-- The execution context of a task's service between its runs (ExecutionContextHelper), Java-serialized.
CREATE TABLE IF NOT EXISTS LSW_TASK_EXECUTION_CONTEXT (
  TASK_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  EXECUTION_CONTEXT BYTEA
);

-- A task's narrative (TaskNarrativeFactory, tw.system task scripts' narrative).
CREATE TABLE IF NOT EXISTS LSW_TASK_NARRATIVE (
  TASK_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  NARRATIVE BYTEA
);
