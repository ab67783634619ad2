/*
 * Describes a table column stored with the SQLite integer type.
 */
package com.ixrovio.common.data.boxOfficeSqlite

class IntColumn(override val name: String, override val options: Array<ColumnOptions> = emptyArray()): Column() {
    override val type: String = "integer"
}
