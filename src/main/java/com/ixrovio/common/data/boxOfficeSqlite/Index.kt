/*
 * Names an index over one or more table columns.
 */
package com.ixrovio.common.data.boxOfficeSqlite

class Index (val columns: Array<Column>, val name: String) {
    constructor(column: Column, name: String) : this(arrayOf(column), name)
}
