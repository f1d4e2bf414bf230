/*
 * Lists customers under a New customer button, with the list content built by
 * CustomersLazyListContent. CustomerRowWithPopup opens a customer on tap and carries a popup menu
 * whose Delete removes the customer from the repo and then calls state.reload.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.Customer

@Composable
fun CustomersScreen(state: AppState, onOpen: (Long) -> Unit, onNew: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Header("Customers") { Button(onClick = onNew) { Text("New customer") } }
        LazyColumn(content = CustomersLazyListContent(state, onOpen))
    }
}

/** The customer's name and phone: a tap opens the customer, the popup menu deletes it. */
@Composable
internal fun CustomerRowWithPopup(c: Customer, state: AppState, onOpen: (Long) -> Unit) {
    var menu by remember { mutableStateOf(false) }
    // clickable comes before padding, so the padded area is part of the tap target too.
    Row(Modifier.fillMaxWidth().clickable { onOpen(c.id) }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(c.name, style = MaterialTheme.typography.bodyLarge)
            // The phone line is left out when blank, so a row can be a single line.
            if (c.phone.isNotBlank()) Text(c.phone, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Box {
            // The content description carries the name, which lets each row's menu button be told
            // apart, as CustomersTest does.
            IconButton(onClick = { menu = true }) { Icon(Icons.Filled.MoreVert, "Menu of ${c.name}") }
            // The open flag is kept per row and starts closed.
            DropdownMenu(menu, { menu = false }) {
                // The menu is closed first, then the customer is deleted and the lists reloaded.
                DropdownMenuItem(text = { Text("Delete") }, onClick = {
                    menu = false
                    state.repo.deleteCustomer(c.id)
                    state.reload()
                })
            }
        }
    }
}
