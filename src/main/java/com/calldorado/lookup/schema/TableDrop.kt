/*
 * Describes dropping a table; its drop statement comes from LookupCodec with a fixed key,
 * independent of tableName.
 */
package com.calldorado.lookup.schema

import com.calldorado.lookup.config3.LookupCodec

data class TableDrop(
    override val tableName: String?,
    val dropIfExists: Boolean,
) : TableSpec() {
    override val dropSql: String = LookupCodec.decodeString("drop_table_if_exists_conversations")
}
