-- The references runtime rows make to library items (RTReferenceDAO): each reference once, in its
-- external form, under a numeric id.
CREATE TABLE IF NOT EXISTS LSW_RT_REFERENCE (
  RT_REFERENCE_ID NUMERIC(20) NOT NULL PRIMARY KEY,
  REFERENCE VARCHAR(1024) NOT NULL UNIQUE
);
