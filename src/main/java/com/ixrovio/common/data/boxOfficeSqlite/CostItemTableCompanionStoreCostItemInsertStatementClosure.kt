/*
 * Maps each column to its name, for use as the column list of the cost item insert statement.
 */
package com.ixrovio.common.data.boxOfficeSqlite

internal object CostItemTableCompanionStoreCostItemInsertStatementClosure : (Column) -> CharSequence {
    override fun invoke(it: Column): CharSequence {
        return it.name
    }
}
