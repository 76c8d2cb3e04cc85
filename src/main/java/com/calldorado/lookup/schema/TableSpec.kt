/*
 * Sealed base giving every table spec a nullable table name and a drop statement.
 */
package com.calldorado.lookup.schema

sealed class TableSpec {
    abstract val tableName: String?
    abstract val dropSql: String
}
