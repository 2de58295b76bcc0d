/*
 * Declares an empty class with no members, state or behavior.
 */
package com.zenravel.jackpot_view.data

class model
