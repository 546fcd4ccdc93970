package app.common

/** The data source a sync record belongs to (RecordDeleteJob passes it through to the repository). */
interface ContextHolder
