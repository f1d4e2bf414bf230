/*
 * Adds the quote list's rows to a lazy list. Invoking an instance with a LazyListScope adds one
 * clickable card per entry in state.quotes, then one trailing spacer item. Each card shows
 * customer, vehicle, total and a status chip, and a click passes the quote's id to onOpen.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.Money

/** LazyList body for the quote list. */
internal class QuoteListContent(
    private val state: AppState,
    private val onOpen: (Long) -> Unit,
    private val code: String,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = with(scope) {
        // Keying by id ties each row to its quote across reorders, so ids must be unique, since
        // lazy lists reject duplicate keys.
        items(state.quotes, key = { it.id }) { q ->
            ElevatedCard(
                onClick = { onOpen(q.id) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                colors = CardDefaults.elevatedCardColors(),
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f gives the text column all the width left after the chip, so long
                    // text cannot push the chip out of the row.
                    Column(Modifier.weight(1f)) {
                        // Blank names, whether empty or only spaces, show the placeholder.
                        Text(q.customerName.ifBlank { "(customer TBD)" },
                            fontWeight = FontWeight.SemiBold)
                        Text(q.vehicleText, color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1)
                        // The quote's own total, formatted in the currency this content was given.
                        Text(Money.fmt(q.total, code),
                            fontWeight = FontWeight.Bold)
                    }
                    StatusChip(q.status, Modifier.padding(start = 8.dp))
                }
            }
        }
        // Adds an 8dp gap below the last card; it is added even when there are no quotes.
        item {
            Spacer(Modifier.height(8.dp))
        }
    }
}
