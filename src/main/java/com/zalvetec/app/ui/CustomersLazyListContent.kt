/*
 * Fills a lazy list with one row per customer in the app state, keyed by id, then appends a fixed
 * spacer item after the last row.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState

internal class CustomersLazyListContent(
    private val state: AppState,
    private val onOpen: (Long) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Compose rejects duplicate keys, so customer ids must be unique; keying also keeps each
        // row's state with its customer when the list changes.
        scope.items(items = state.customers, key = { it.id }) { c ->
            CustomerRowWithPopup(c, state, onOpen)
        }
        // Trailing space below the last customer row
        scope.item { Spacer(Modifier.height(80.dp)) }
    }
}
