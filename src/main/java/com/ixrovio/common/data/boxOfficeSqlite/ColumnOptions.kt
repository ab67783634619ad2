/*
 * Each option holds the SQL clause that Column.createType appends after the type.
 */
package com.ixrovio.common.data.boxOfficeSqlite

enum class ColumnOptions(val sql: String) {
    AUTOINCREMENT("autoincrement"),
    NOT_NULL("not null"),
    NO_CASE("collate nocase"),
    DEFAULT_FALSE("default 0"),
    DEFAULT_TRUE("default 1")
}
