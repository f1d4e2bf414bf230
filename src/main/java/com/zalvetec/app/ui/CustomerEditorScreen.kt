/*
 * Edits or creates a customer: the stored record is read once into four text states, and Save
 * writes a Customer built from them under the loaded id, then calls state.reload and onSaved in
 * that order.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.Customer
import com.zalvetec.app.toast

/** A null [customerId] is a new customer. A blank name is refused: the lists show customers by name. */
@Composable
fun CustomerEditorScreen(state: AppState, customerId: Long?, onBack: () -> Unit, onSaved: () -> Unit) {
    val context = LocalContext.current
    // Read once; an id that is no longer stored falls back to a blank new Customer, so the form
    // opens empty.
    val c = remember { customerId?.let { state.repo.getCustomer(it) } ?: Customer(name = "") }
    var name by remember { mutableStateOf(c.name) }
    var phone by remember { mutableStateOf(c.phone) }
    var email by remember { mutableStateOf(c.email) }
    var notes by remember { mutableStateOf(c.notes) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        Header(if (customerId == null) "New customer" else "Edit customer", onBack) {
            Button(onClick = {
                if (name.isBlank()) context.toast("Enter the customer's name")
                else {
                    // c.id keeps the edited record's identity; for a new customer it is Customer's
                    // default id.
                    state.repo.saveCustomer(Customer(c.id, name, phone, email, notes))
                    // Refreshes the in-memory lists before leaving, so the customer list shows the
                    // new or changed name.
                    state.reload()
                    onSaved()
                }
            }) { Text("Save") }
        }
        Field("Name", name, { name = it })
        Field("Phone", phone, { phone = it })
        Field("Email", email, { email = it })
        Field("Notes", notes, { notes = it })
    }
}
