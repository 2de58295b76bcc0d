/*
 * A list of response items whose overrides each just call the ArrayList version, so lookups and
 * removals act as in ArrayList.
 */
package com.zenravel.jackpot_view.data.today_transaction

/**
 * Extending ArrayList makes the response object itself the item list, with no wrapper field.
 */
class TodayTransactionResponse : ArrayList<TodayTransactionResponseItem>(){
    override fun contains(element: TodayTransactionResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: TodayTransactionResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: TodayTransactionResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: TodayTransactionResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): TodayTransactionResponseItem {
        return super.removeAt(index)
    }

}
