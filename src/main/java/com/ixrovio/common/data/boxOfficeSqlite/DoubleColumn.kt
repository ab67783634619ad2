/*
 * Declares a column stored with SQLite type "real", with optional column options.
 */
package com.ixrovio.common.data.boxOfficeSqlite

class DoubleColumn(override val name: String,
                   override val options: Array<ColumnOptions> = emptyArray()) : Column() {
    override val type = "real"
}
