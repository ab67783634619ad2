/*
 * Holds the text of one history row plus two flags that can only be turned on, through the chained
 * asHeader and asDetail calls. The shorter constructors fill any missing field with an empty
 * string, not null.
 */
package com.ixrovio.activities.guestList

class HistoryCellsData(var date: String?, var time: String?, var by: String?, var email: String?, var source: String?, var description: String?) {

    var isHeader: Boolean = false
        private set

    constructor(date: String?, time: String?, by: String?, email: String?, description: String?) : this(date, time, by, email, "", description)

    constructor(date: String?) : this(date, "", "", "", "")

    var isUserView = false
        private set




    fun asDetail(): HistoryCellsData {
        isUserView = true
        return this
    }

    fun asHeader(): HistoryCellsData {
        isHeader = true
        return this
    }
}
