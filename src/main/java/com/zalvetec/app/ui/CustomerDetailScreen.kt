/*
 * Shows one customer looked up in the in-memory state.customers list, with vehicles and quotes
 * read from state.repo. Vehicles live in local state that every add, edit or delete refills from
 * the repo, and a single editing state decides whether VehicleDialog is open and for which
 * vehicle. The quote list is re-read only when state.tick changes. Deleting the customer calls the
 * repo, then state.reload, then onDeleted, in that order.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.Vehicle

/** The customer's fields, vehicles and quotes; a customer no longer stored shows nothing. */
@Composable
fun CustomerDetailScreen(state: AppState, id: Long, onEdit: () -> Unit, onNewQuote: () -> Unit, onOpenQuote: (Long) -> Unit, onDeleted: () -> Unit, onBack: () -> Unit) {
    // Looked up in the loaded list rather than the repo, so once a delete and state.reload drop
    // the customer, c turns null and only the header is left.
    val c = state.customers.firstOrNull { it.id == id }
    if (c == null) { Header("Customer", onBack); return }
    // Remembered without a key, so nothing re-reads it on its own: each vehicle change below must
    // assign the fresh list back.
    var vehicles by remember { mutableStateOf(state.repo.getVehicles(id)) }
    // The vehicle in the dialog: id 0 for a new one, null while the dialog is closed.
    var editing by remember { mutableStateOf<Vehicle?>(null) }
    val quotes = remember(state.tick) { state.repo.getQuotesForCustomer(id) }
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Header(c.name, onBack) {
            IconButton(onClick = onEdit) { Icon(Icons.Filled.Edit, "Edit") }
            IconButton(onClick = { state.repo.deleteCustomer(id); state.reload(); onDeleted() }) {
                Icon(Icons.Filled.Delete, "Delete")
            }
        }
        LazyColumn {
            item {
                // Blank contact fields are skipped rather than shown as empty lines; the name is
                // already in the header.
                for (line in listOf(c.phone, c.email, c.notes)) if (line.isNotBlank()) Text(line)
                // A Vehicle with only customerId set, whose id of 0 makes the dialog title read
                // New vehicle.
                SectionTitle("Vehicles", "Add vehicle") { editing = Vehicle(customerId = id) }
            }
            items(vehicles) { v ->
                Row(Modifier.fillMaxWidth().clickable { editing = v }, verticalAlignment = Alignment.CenterVertically) {
                    Text(v.display(), Modifier.weight(1f))
                    // Deletes by the vehicle's own id, then re-reads this customer's list so the
                    // row disappears.
                    IconButton(onClick = { state.repo.deleteVehicle(v.id); vehicles = state.repo.getVehicles(id) }) {
                        Icon(Icons.Filled.Delete, "Delete ${v.display()}")
                    }
                }
            }
            item { SectionTitle("Quotes", "New quote", onNewQuote) }
            // Called through the class: the Compose compiler gives a class that implements a
            // composable function type no bridge for the items parameter's interface.
            val content = ItemContentLambda(quotes, onOpenQuote, state.settings.currencyCode)
            // Each quote's id is its item key, so rows keep their state when the list is re-read;
            // keys must stay unique within the list. Every item's content type is null.
            items(quotes.size, ItemKeyLambda({ (it as Quote).id }, quotes), ItemContentTypeLambda(NullContentTypeLambda, quotes)) {
                content(this, it)
            }
        }
    }
    editing?.let { v ->
        VehicleDialog(v, onDismiss = { editing = null }) {
            // The dialog hands back a Vehicle without id or customer, so both are restored here:
            // v.id is 0 after Add vehicle and the row's id when a row was tapped.
            state.repo.saveVehicle(it.copy(id = v.id, customerId = id))
            vehicles = state.repo.getVehicles(id)
            // Clearing editing closes the dialog and drops its field state, so the next opening
            // starts from the stored values.
            editing = null
        }
    }
}

/**
 * Title on the left taking the spare width, action button at the right end.
 */
@Composable
private fun SectionTitle(title: String, action: String, onAction: () -> Unit) {
    Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        TextButton(onClick = onAction) { Text(action) }
    }
}

/** Edits [v]'s five fields; Save hands on a Vehicle with customerId 0 and no id. */
@Composable
private fun VehicleDialog(v: Vehicle, onDismiss: () -> Unit, onSave: (Vehicle) -> Unit) {
    // Each field is kept as a MutableState object rather than a delegated var, because the objects
    // themselves are handed to the change handlers and to VehicleSaveAction, which all receive the
    // same instances.
    val year = remember { mutableStateOf(v.year) }
    val make = remember { mutableStateOf(v.make) }
    val model = remember { mutableStateOf(v.model) }
    val plate = remember { mutableStateOf(v.plate) }
    val vin = remember { mutableStateOf(v.vin) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = VehicleSaveAction(onSave, year, make, model, plate, vin)) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (v.id == 0L) "New vehicle" else "Edit vehicle") },
        text = {
            Column {
                Field("Year", year.value, VehicleYearChange(year))
                Field("Make", make.value, VehicleMakeChange(make))
                Field("Model", model.value, VehicleModelChange(model))
                Field("Plate", plate.value, VehiclePlateChange(plate))
                Field("VIN", vin.value, VehicleVinChange(vin))
            }
        },
    )
}
