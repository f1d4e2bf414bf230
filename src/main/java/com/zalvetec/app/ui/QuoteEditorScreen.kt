/*
 * Edits a quote as text: the stored quote, or a preset customer and the settings' defaults, seed
 * one state per field and a list of editable item rows. Every recomposition rebuilds a Quote from
 * that text, and its subtotal, tax and total drive the figures at the bottom, so they follow each
 * keystroke. Save stores that same Quote, taking a real number first when it is new, then reloads
 * and hands the saved id to onSaved.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.ItemKind
import com.zalvetec.app.data.Money
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.QuoteItem
import com.zalvetec.app.export.QuoteDoc.fmtDate

/**
 * A null [quoteId] is a new quote: its number is only peeked here and taken on save, so leaving
 * without saving uses no number. A [presetCustomer] of 0 presets none.
 */
@Composable
fun QuoteEditorScreen(state: AppState, quoteId: Long?, presetCustomer: Long, onSaved: (Long) -> Unit, onBack: () -> Unit) {
    val st = state.settings
    val code = st.currencyCode
    // Read once; an id no longer stored gives null, and the screen behaves as for a new quote.
    val orig = remember { quoteId?.let { state.repo.getQuote(it) } }
    // Found in the loaded list; 0 or an unknown id gives null, and the customer fields start
    // empty.
    val preset = remember { state.customers.firstOrNull { it.id == presetCustomer } }
    // Holds presetCustomer even when no customer matched it.
    var customerId by remember { mutableStateOf(orig?.customerId ?: presetCustomer) }
    var customerName by remember { mutableStateOf(orig?.customerName ?: preset?.name ?: "") }
    var customerPhone by remember { mutableStateOf(orig?.customerPhone ?: preset?.phone ?: "") }
    var vehicleText by remember { mutableStateOf(orig?.vehicleText ?: "") }
    var status by remember { mutableStateOf(orig?.status ?: "Draft") }
    // Kept as text so half-typed values survive; Money.qty turns the stored or default rate into
    // that text.
    var taxRate by remember { mutableStateOf(Money.qty(orig?.taxRate ?: st.defaultTaxRate)) }
    var notes by remember { mutableStateOf(orig?.notes ?: "") }
    // A snapshot state list, so adding or removing a row recomposes the screen; each row keeps its
    // numbers as the text typed.
    val rows = remember {
        orig?.items.orEmpty().map { EditRow(it.kind, it.name, Money.qty(it.qty), Money.qty(it.unitPrice)) }.toMutableStateList()
    }
    val number = remember { orig?.number ?: st.peekQuoteNumber() }
    // Fixed at first composition: a new quote keeps the time the editor opened, not the time of
    // saving.
    val date = remember { orig?.date ?: System.currentTimeMillis() }
    // Re-read whenever a picked customer changes customerId; typing a name alone leaves the
    // vehicles as they were.
    val vehicles = remember(customerId) { state.repo.getVehicles(customerId) }

    // Text that is not a number counts as 0, as in EditRow.amount.
    val q = Quote(id = orig?.id ?: 0, number = number, customerId = customerId,
        customerName = customerName, customerPhone = customerPhone, vehicleText = vehicleText, date = date,
        status = status, taxRate = taxRate.toDoubleOrNull() ?: 0.0, notes = notes,
        items = rows.map { QuoteItem(kind = it.kind, name = it.name, qty = it.qty.toDoubleOrNull() ?: 0.0,
            unitPrice = it.price.toDoubleOrNull() ?: 0.0) })

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        Header((if (orig == null) "New quote " else "Edit quote ") + number, onBack) {
            // A new quote takes its number only here, so it can differ from the peeked one in the
            // header if another quote was numbered meanwhile.
            Button(onClick = {
                val id = state.repo.saveQuote(if (orig == null) q.copy(number = st.nextQuoteNumber()) else q)
                state.reload()
                onSaved(id)
            }) { Text("Save") }
        }
        Text(fmtDate(date))
        // Typing changes only the name, while picking copies id, name and phone together. The
        // index maps back into state.customers because the options are built from that same list
        // in the same order.
        PickField("Customer", customerName, { customerName = it }, state.customers.map { it.name }) {
            val c = state.customers[it]
            customerId = c.id; customerName = c.name; customerPhone = c.phone
        }
        Field("Customer phone", customerPhone, { customerPhone = it })
        // Picking fills the text from the vehicle's display string, and the text stays free to
        // edit.
        PickField("Vehicle", vehicleText, { vehicleText = it }, vehicles.map { it.display() }) {
            vehicleText = vehicles[it].display()
        }
        Field("Status", status, { status = it })
        Field("Tax rate (%)", taxRate, { taxRate = it })
        Field("Notes", notes, { notes = it })
        // Sections follow the order of ItemKind.entries; all rows share one list and each section
        // shows only those of its kind.
        for (kind in ItemKind.entries) {
            val labor = kind == ItemKind.LABOR
            Text(if (labor) "Labor" else "Parts", Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
            for (r in rows) if (r.kind == kind) {
                Field(if (labor) "Work" else "Part", r.name, { r.name = it })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Field(if (labor) "Hours" else "Qty", r.qty, { r.qty = it }, Modifier.weight(1f))
                    Field(if (labor) "Rate/hr" else "Unit price", r.price, { r.price = it }, Modifier.weight(1f))
                    Text(Money.fmt(r.amount, code), Modifier.padding(start = 8.dp))
                    IconButton(onClick = { rows.remove(r) }) { Icon(Icons.Filled.Delete, "Remove") }
                }
            }
            // A new row starts at quantity 1; labor takes the default labor rate, a part an empty
            // price that counts as 0.
            TextButton(onClick = {
                rows.add(EditRow(kind, "", "1", if (labor) Money.qty(st.defaultLaborRate) else ""))
            }) { Text(if (labor) "Add labor" else "Add part") }
        }
        AmountRow("Subtotal", Money.fmt(q.subtotal, code))
        AmountRow("Tax", Money.fmt(q.tax, code))
        AmountRow("Total", Money.fmt(q.total, code), bold = true)
    }
}
