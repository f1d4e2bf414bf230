/*
 * Shows a stored quote read through state.repo: a header with edit and delete, customer and
 * vehicle lines, one section per non-empty item kind, the totals, and buttons that export or copy
 * it. Exports go through QuoteDoc, which writes the file and then shares it; Reopen stores a new
 * Draft copy and navigates to it.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.ItemKind
import com.zalvetec.app.data.Money
import com.zalvetec.app.export.QuoteDoc
import com.zalvetec.app.export.QuoteDoc.fmtDate

/** Shows the figures that QuoteDoc prints; an id no longer stored shows no quote. */
@Composable
fun QuoteDetailScreen(state: AppState, id: Long, onOpenEdit: () -> Unit, onReopen: (Long) -> Unit, onBack: () -> Unit, onDeleted: () -> Unit) {
    val st = state.settings
    val code = st.currencyCode
    val context = LocalContext.current
    // Re-read when id or state.tick changes; a deleted quote comes back null.
    val q = remember(id, state.tick) { state.repo.getQuote(id) }
    if (q == null) { Header("Quote", onBack); return }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        Header("Quote ${q.number}", onBack) {
            IconButton(onClick = onOpenEdit) { Icon(Icons.Filled.Edit, "Edit") }
            IconButton(onClick = { state.repo.deleteQuote(id); state.reload(); onDeleted() }) {
                Icon(Icons.Filled.Delete, "Delete")
            }
        }
        Text("${fmtDate(q.date)} · ${q.status}")
        // A blank customer name shows a dash so the title line is never empty.
        Text(q.customerName.ifBlank { "—" }, style = MaterialTheme.typography.titleMedium)
        for (line in listOf(q.customerPhone, q.vehicleText, q.notes)) if (line.isNotBlank()) Text(line)
        // Parts come before labor; each Triple carries the section title, its lines and its
        // subtotal.
        for ((title, items, subtotal) in listOf(Triple("Parts", q.parts, q.partsTotal), Triple("Labor", q.labor, q.laborTotal))) {
            if (items.isEmpty()) continue
            Text(title, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
            for (it in items) {
                // Labor quantities are hours and get an h suffix; part quantities are shown bare.
                val qty = if (it.kind == ItemKind.LABOR) "${Money.qty(it.qty)} h" else Money.qty(it.qty)
                AmountRow("${it.name}  $qty × ${Money.fmt(it.unitPrice, code)}", Money.fmt(it.amount, code))
            }
            AmountRow("$title subtotal", Money.fmt(subtotal, code))
        }
        Column(Modifier.padding(vertical = 12.dp)) {
            AmountRow("Subtotal", Money.fmt(q.subtotal, code))
            // The tax row is skipped at a zero rate; storeQuote's 10.0 shows as Tax (10%) in
            // QuoteDetailTest.
            if (q.taxRate > 0.0) AmountRow("Tax (${Money.num(q.taxRate)}%)", Money.fmt(q.tax, code))
            AmountRow("TOTAL", Money.fmt(q.total, code), bold = true)
        }
        // In this row Reopen saves a copy with id 0, which stores a new quote instead of
        // overwriting this one, and nextQuoteNumber takes a fresh number: QuoteDetailTest reopens
        // Q-1001 and gets Q-1002 with the same lines.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // QuoteDetailTest expects the files at exports/<number>.pdf and .png in the cache
            // directory, and a chooser wrapping ACTION_SEND with this MIME type.
            Button(onClick = { QuoteDoc.shareFile(context, QuoteDoc.makePdf(context, q, st), "application/pdf", q.number) }) {
                Text("PDF")
            }
            Button(onClick = { QuoteDoc.shareFile(context, QuoteDoc.makePng(context, q, st), "image/png", q.number) }) {
                Text("PNG")
            }
            // A new Draft copy of this quote, with the next number and today's date.
            OutlinedButton(onClick = {
                val newId = state.repo.saveQuote(q.copy(id = 0, number = st.nextQuoteNumber(),
                    date = System.currentTimeMillis(), status = "Draft"))
                state.reload()
                onReopen(newId)
            }) { Text("Reopen") }
        }
    }
}
