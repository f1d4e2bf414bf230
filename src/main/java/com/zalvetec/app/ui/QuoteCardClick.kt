/*
 * Binds a listener to one quote so a plain click passes its id; QuoteChipClick is the same class.
 */
package com.zalvetec.app.ui

import com.zalvetec.app.data.Quote

/** Opens [q] through [onOpen]: the click of a quote's card and of its chip. */
internal class QuoteCardClick(private val onOpen: (Long) -> Unit, private val q: Quote) : () -> Unit {
    override fun invoke() = onOpen(q.id)
}

internal typealias QuoteChipClick = QuoteCardClick
