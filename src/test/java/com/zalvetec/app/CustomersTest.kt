/*
 * Drives the customer screens end to end: the blank-name refusal, listing and deleting from the
 * row menu, vehicles in the detail dialog, and the detail's links to quotes, editing and deletion.
 * Each check looks at both the screen and the repo.
 */
package com.zalvetec.app

import androidx.compose.ui.test.onNodeWithText
import com.zalvetec.app.data.Customer
import com.zalvetec.app.data.Vehicle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CustomersTest : AppTestBase() {
    @Test
    fun blankNameIsRefusedAndAddedCustomerIsListedAndDeletedFromItsMenu() {
        start()
        tap("Klienci")
        tap("New customer")
        // Save with an empty name must show the toast and store nothing.
        tap("Save")
        assertEquals("Enter the customer's name", ShadowToast.getTextOfLatestToast())
        assertTrue(repo.getCustomers().isEmpty())
        type("Name", "Anna Kowal"); type("Phone", "555")
        tap("Save")
        shows("Anna Kowal"); shows("555")
        assertEquals("555", repo.getCustomers().single().phone)
        tapIcon("Menu of Anna Kowal")
        tap("Delete")
        rule.onNodeWithText("Anna Kowal").assertDoesNotExist()
        assertTrue(repo.getCustomers().isEmpty())
    }

    @Test
    fun vehiclesAreAddedEditedAndDeletedForThisCustomer() {
        val id = repo.saveCustomer(Customer(name = "Anna Kowal"))
        start()
        tap("Klienci")
        tap("Anna Kowal")
        tap("Add vehicle")
        type("Year", "2015"); type("Make", "Skoda"); type("Model", "Octavia"); type("Plate", "KR 123")
        tap("Save")
        val v = repo.getVehicles(id).single()
        // The VIN was left untouched, so it is stored empty.
        assertEquals(Vehicle(v.id, id, "2015", "Skoda", "Octavia", "KR 123", ""), v)
        // Tapping the row's text, built by Vehicle.display, opens the dialog on that vehicle.
        tap("2015 Skoda Octavia · KR 123")
        type("Plate", "KR 999")
        tap("Save")
        assertEquals(v.copy(plate = "KR 999"), repo.getVehicles(id).single())
        tapIcon("Delete 2015 Skoda Octavia · KR 999")
        assertTrue(repo.getVehicles(id).isEmpty())
        rule.onNodeWithText("2015 Skoda Octavia · KR 999").assertDoesNotExist()
    }

    @Test
    fun detailListsAndOpensQuotesStartsOneForTheCustomerEditsAndDeletes() {
        val id = repo.saveCustomer(Customer(name = "Anna Kowal"))
        // A vehicle is stored so the customer delete can be seen removing it as well.
        repo.saveVehicle(Vehicle(customerId = id, make = "Fiat"))
        storeQuote(id)
        start()
        tap("Klienci")
        tap("Anna Kowal")
        tap("Q-1001")
        shows("Quote Q-1001")
        back()
        tap("New quote")
        holds("Customer", "Anna Kowal")
        back()
        tapIcon("Edit")
        type("Phone", "777")
        tap("Save")
        shows("777")
        // Content descriptions match exactly, so this finds the header's Delete and not the
        // vehicle row's longer Delete description.
        tapIcon("Delete")
        assertNull(repo.getCustomer(id))
        assertTrue(repo.getVehicles(id).isEmpty())
        shows("Customers")
    }
}
