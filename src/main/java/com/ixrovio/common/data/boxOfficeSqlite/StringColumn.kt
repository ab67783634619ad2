/*
 * Describes a column stored with SQL type text. Its options default to an empty array.
 */
package com.ixrovio.common.data.boxOfficeSqlite

class StringColumn : Column {
    override val name: String
    override val type: String get() = "text"
    override val options: Array<ColumnOptions>

    constructor(name: String, options: Array<ColumnOptions> = arrayOf()) {
        this.name = name
        this.options = options
    }
}
