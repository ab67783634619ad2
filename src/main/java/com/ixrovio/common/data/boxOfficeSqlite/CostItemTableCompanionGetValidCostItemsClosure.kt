/*
 * Adapts CostItemTable._cursorToCostItem to a (Cursor) -> CostItem function object that maps each
 * cursor row to a cost item.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.Cursor
import com.ixrovio.library.data.entities.CostItem

internal object CostItemTableCompanionGetValidCostItemsClosure : (Cursor) -> CostItem {
    override fun invoke(cursor: Cursor): CostItem {
        return CostItemTable._cursorToCostItem(cursor)
    }
}
