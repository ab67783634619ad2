/*
 * Describes a table column as its name, SQL type and options, which build a CREATE TABLE fragment.
 */
package com.ixrovio.common.data.boxOfficeSqlite

abstract class Column {
    abstract val name: String
    abstract val type: String
    abstract val options: Array<ColumnOptions>
    /**
     * For example, "id", "TEXT" and [NOT_NULL, NO_CASE] give "id TEXT not null collate nocase".
     */
    val createType: String get() = "$name $type ${options.map { it.sql }.joinToString(" ")}"
    /**
     * Because toString returns the bare name, columns can be placed directly into SQL strings.
     */
    override fun toString(): String {
        return name
    }
}
