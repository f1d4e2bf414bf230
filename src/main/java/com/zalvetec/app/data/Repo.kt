/*
 * Stores and loads customers, vehicles, quotes and quote line items in a SQLite database opened
 * through DbHelper. Each read runs a query and maps cursor rows into data objects, turning null
 * text columns into empty strings. Each save inserts when the object's id is 0 and otherwise
 * updates the row with that id, then returns the row id. Reading a quote runs a second query for
 * its items, and saving a quote deletes its item rows and writes them again.
 */
package com.zalvetec.app.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

class Repo(context: Context) {
    private val helper = DbHelper(context.applicationContext)
    /**
     * Fetches helper.writableDatabase on every access instead of holding one handle, and every
     * read and write in this class goes through it.
     */
    private val db get() = helper.writableDatabase

    // ---------- Customers ----------
    fun getCustomers(): List<Customer> {
        val out = mutableListOf<Customer>()
        // Null selection and null columns return every customer row with all columns, sorted
        // alphabetically by name.
        db.query("customers", null, null, null, null, null, "name ASC").use { c ->
            while (c.moveToNext()) out.add(
                Customer(
                    id = c.getLong(c.getColumnIndexOrThrow("id")),
                    name = c.getString(c.getColumnIndexOrThrow("name")) ?: "",
                    phone = c.getString(c.getColumnIndexOrThrow("phone")) ?: "",
                    email = c.getString(c.getColumnIndexOrThrow("email")) ?: "",
                    notes = c.getString(c.getColumnIndexOrThrow("notes")) ?: ""
                )
            )
        }
        return out
    }

    /**
     * Loads the whole sorted customer list and scans it for a matching id, returning null when no
     * customer has that id.
     */
    fun getCustomer(id: Long): Customer? = getCustomers().firstOrNull { it.id == id }

    fun saveCustomer(cust: Customer): Long {
        val v = ContentValues().apply {
            put("name", cust.name); put("phone", cust.phone); put("email", cust.email); put("notes", cust.notes)
        }
        // An id of 0 marks a new customer: insert returns the new row id, or -1 if SQLite rejects
        // the row. Otherwise the row is updated by id and the given id is returned whether or not
        // a row matched.
        return if (cust.id == 0L) db.insert("customers", null, v)
        else { db.update("customers", v, "id=?", arrayOf(cust.id.toString())); cust.id }
    }

    fun deleteCustomer(id: Long) {
        // The customer's vehicle rows are deleted before the customer row, so no vehicle keeps the
        // removed customer_id.
        db.delete("vehicles", "customer_id=?", arrayOf(id.toString()))
        db.delete("customers", "id=?", arrayOf(id.toString()))
    }

    // ---------- Vehicles ----------
    fun getVehicles(customerId: Long): List<Vehicle> {
        val out = mutableListOf<Vehicle>()
        // Returns only this customer's vehicles, oldest first by id.
        db.query("vehicles", null, "customer_id=?", arrayOf(customerId.toString()), null, null, "id ASC")
            .use { c ->
                while (c.moveToNext()) out.add(
                    Vehicle(
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                        customerId = c.getLong(c.getColumnIndexOrThrow("customer_id")),
                        year = c.getString(c.getColumnIndexOrThrow("year")) ?: "",
                        make = c.getString(c.getColumnIndexOrThrow("make")) ?: "",
                        model = c.getString(c.getColumnIndexOrThrow("model")) ?: "",
                        plate = c.getString(c.getColumnIndexOrThrow("plate")) ?: "",
                        vin = c.getString(c.getColumnIndexOrThrow("vin")) ?: ""
                    )
                )
            }
        return out
    }

    fun saveVehicle(vh: Vehicle): Long {
        val v = ContentValues().apply {
            put("customer_id", vh.customerId); put("year", vh.year); put("make", vh.make)
            put("model", vh.model); put("plate", vh.plate); put("vin", vh.vin)
        }
        // Follows the same rule as saveCustomer: an id of 0 inserts a new row and returns its id,
        // and any other id updates that row and returns the id.
        return if (vh.id == 0L) db.insert("vehicles", null, v)
        else { db.update("vehicles", v, "id=?", arrayOf(vh.id.toString())); vh.id }
    }

    fun deleteVehicle(id: Long) {
        db.delete("vehicles", "id=?", arrayOf(id.toString()))
    }

    // ---------- Quotes & Items ----------
    private fun readQuote(c: Cursor): Quote {
        // Maps the cursor's current row without moving it, so the caller must position the cursor
        // first. Status falls back to "Draft" when null, and items come from a separate query run
        // while this cursor is still open.
        val qid = c.getLong(c.getColumnIndexOrThrow("id"))
        return Quote(
            id = qid,
            number = c.getString(c.getColumnIndexOrThrow("number")) ?: "",
            customerId = c.getLong(c.getColumnIndexOrThrow("customer_id")),
            customerName = c.getString(c.getColumnIndexOrThrow("customer_name")) ?: "",
            customerPhone = c.getString(c.getColumnIndexOrThrow("customer_phone")) ?: "",
            vehicleText = c.getString(c.getColumnIndexOrThrow("vehicle_text")) ?: "",
            date = c.getLong(c.getColumnIndexOrThrow("date")),
            status = c.getString(c.getColumnIndexOrThrow("status")) ?: "Draft",
            taxRate = c.getDouble(c.getColumnIndexOrThrow("tax_rate")),
            notes = c.getString(c.getColumnIndexOrThrow("notes")) ?: "",
            items = getItems(qid)
        )
    }

    /**
     * Items come back in the sort order that saveQuote writes, with id breaking ties. Any kind
     * value other than "LABOR", including null, is read as PART.
     */
    private fun getItems(quoteId: Long): List<QuoteItem> {
        val out = mutableListOf<QuoteItem>()
        db.query("quote_items", null, "quote_id=?", arrayOf(quoteId.toString()), null, null, "sort ASC, id ASC")
            .use { c ->
                while (c.moveToNext()) out.add(
                    QuoteItem(
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                        quoteId = quoteId,
                        kind = if (c.getString(c.getColumnIndexOrThrow("kind")) == "LABOR") ItemKind.LABOR else ItemKind.PART,
                        name = c.getString(c.getColumnIndexOrThrow("name")) ?: "",
                        qty = c.getDouble(c.getColumnIndexOrThrow("qty")),
                        unitPrice = c.getDouble(c.getColumnIndexOrThrow("unit_price"))
                    )
                )
            }
        return out
    }

    fun getQuotes(): List<Quote> {
        val out = mutableListOf<Quote>()
        // Newest quote date comes first, and quotes with equal dates put the higher id first.
        db.query("quotes", null, null, null, null, null, "date DESC, id DESC").use { c ->
            while (c.moveToNext()) out.add(readQuote(c))
        }
        return out
    }

    /**
     * Filters the full quote list in memory, so every quote and its items are loaded before
     * filtering.
     */
    fun getQuotesForCustomer(customerId: Long): List<Quote> =
        getQuotes().filter { it.customerId == customerId }

    fun getQuote(id: Long): Quote? {
        // moveToFirst returns false when no row has this id, which yields null; returning inside
        // use still closes the cursor.
        db.query("quotes", null, "id=?", arrayOf(id.toString()), null, null, null).use { c ->
            return if (c.moveToFirst()) readQuote(c) else null
        }
    }

    fun saveQuote(q: Quote): Long {
        val v = ContentValues().apply {
            put("number", q.number)
            put("customer_id", q.customerId)
            put("customer_name", q.customerName)
            put("customer_phone", q.customerPhone)
            put("vehicle_text", q.vehicleText)
            put("date", q.date)
            put("status", q.status)
            put("tax_rate", q.taxRate)
            put("notes", q.notes)
            // created_at is written only on insert, so updates keep the original creation time.
            if (q.id == 0L) put("created_at", System.currentTimeMillis())
        }
        val id = if (q.id == 0L) db.insert("quotes", null, v)
        else { db.update("quotes", v, "id=?", arrayOf(q.id.toString())); q.id }

        // Old item rows are deleted and the current list is inserted again with sort set to the
        // list index. For example, three items get sort 0, 1 and 2, and getItems reads them back
        // in that order.
        db.delete("quote_items", "quote_id=?", arrayOf(id.toString()))
        q.items.forEachIndexed { idx, it ->
            val iv = ContentValues().apply {
                put("quote_id", id); put("kind", it.kind.name); put("name", it.name)
                put("qty", it.qty); put("unit_price", it.unitPrice); put("sort", idx)
            }
            db.insert("quote_items", null, iv)
        }
        return id
    }

    fun deleteQuote(id: Long) {
        // The quote's items are removed before the quote row itself.
        db.delete("quote_items", "quote_id=?", arrayOf(id.toString()))
        db.delete("quotes", "id=?", arrayOf(id.toString()))
    }
}
