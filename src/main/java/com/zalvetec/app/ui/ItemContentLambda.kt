/*
 * Renders one row of the quotes list as a composable function object taking the lazy item scope
 * and an index, so a lazy list can call it once per index. It looks up the quote in the held list
 * and shows its number, its total formatted with the held code, the customer and a subline. Both
 * the card and its chip get click handlers built from onOpen and that quote.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvetec.app.data.Money
import com.zalvetec.app.data.Quote
import com.zalvetec.app.export.QuoteDoc.fmtDate

/**
 * Item content for the quotes list: renders the quote at the given index as a clickable card
 * with number, total, customer, vehicle/date line and an open chip.
 */
internal class ItemContentLambda(private val items: List<Quote>, private val onOpen: (Long) -> Unit, private val code: String) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, i: Int) {
    // The index must lie within items, or the lookup throws.
    val q = items[i]
    Card(Modifier.fillMaxWidth().padding(vertical = 5.dp).clickable(onClick = QuoteCardClick(onOpen, q)), elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
      Column(Modifier.padding(14.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
          Text(q.number, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
          Text(Money.fmt(q.total, code), fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(4.dp))
        // A blank customer name shows a dash instead of an empty line.
        Text(q.customerName.ifBlank { "—" }, style = MaterialTheme.typography.bodyLarge)
        // Blank parts are dropped before joining, so a blank vehicle text with a date yields just
        // the date, with no leading separator.
        val sub = listOf(q.vehicleText, fmtDate(q.date)).filter { it.isNotBlank() }.joinToString(" · ")
        // When both parts are blank, no subline Text is emitted at all.
        if (sub.isNotBlank()) { Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(4.dp))
        // The chip's handler is built from the same onOpen and quote as the card's click, and its
        // label comes from QuoteChipLabel.
        AssistChip(onClick = QuoteChipClick(onOpen, q), label = { QuoteChipLabel(q) })
      }
    }
  }
}
