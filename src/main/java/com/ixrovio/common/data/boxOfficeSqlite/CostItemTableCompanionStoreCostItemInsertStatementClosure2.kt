package com.ixrovio.common.data.boxOfficeSqlite

// Maps every column to a bind placeholder for the insert statement.
internal object CostItemTableCompanionStoreCostItemInsertStatementClosure2 : (Column) -> CharSequence {
    override fun invoke(it: Column): CharSequence {
        return "?"
    }
}
