/*
 * Checks the quote detail screen over a quote from storeQuote: the tax and total it shows,
 * deletion down to the item rows in the database, Reopen making a numbered copy, and PDF and PNG
 * export shared through the FileProvider. The last test calls QuoteDoc.makePdf directly to see a
 * long quote run onto a second page.
 */
package com.zalvetec.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.zalvetec.app.data.DbHelper
import com.zalvetec.app.data.ItemKind
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.QuoteItem
import com.zalvetec.app.export.QuoteDoc
import java.io.File
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QuoteDetailTest : AppTestBase() {
    @Test
    fun detailShowsTaxAndTotalAndDeleteRemovesQuoteWithItsLines() {
        val id = storeQuote()
        start()
        // The quote list row is found by its customer name.
        tap("Jan Nowak")
        shows("Tax (10%)"); shows("$19.00"); shows("$209.00")
        tapIcon("Delete")
        assertNull(repo.getQuote(id))
        // Read straight from the database to confirm that deleting the quote also removed its
        // lines from quote_items.
        DbHelper(context).readableDatabase.rawQuery("SELECT COUNT(*) FROM quote_items WHERE quote_id=?", arrayOf(id.toString()))
            .use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        shows("Quotes")
    }

    @Test
    fun reopenStoresNextNumberedDraftWithSameLinesAndShowsIt() {
        val id = storeQuote()
        start()
        tap("Jan Nowak")
        tap("Reopen")
        shows("Quote Q-1002")
        val copy = repo.getQuotes().single { it.id != id }
        assertEquals("Q-1002", copy.number)
        // Lines are compared as name and amount pairs.
        assertEquals(repo.getQuote(id)!!.items.map { it.name to it.amount }, copy.items.map { it.name to it.amount })
        back()
        shows("Quotes")
    }

    @Test
    fun exportsPdfAndPngAndSharesThemThroughTheFileProvider() {
        storeQuote()
        start()
        tap("Jan Nowak")
        for ((button, mime) in listOf("PDF" to "application/pdf", "PNG" to "image/png")) {
            tap(button)
            val file = File(context.cacheDir, "exports/Q-1001.${button.lowercase()}")
            assertTrue(file.length() > 0)
            var chooser: Intent? = null
            // The share sheet is seen as the next activity the app started.
            scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(mime, send.type)
            val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // The stream must be a content URI under this authority, not a file path.
            assertEquals("content://com.zalvetec.app.fileprovider/exports/${file.name}", uri.toString())
        }
        // A PDF file starts with the %PDF header.
        assertTrue(File(context.cacheDir, "exports/Q-1001.pdf").readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        val bytes = File(context.cacheDir, "exports/Q-1001.png").readBytes()
        val png = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Pins the width of the exported image.
        assertEquals(1120, png.width)
    }

    @Test
    fun pdfOfQuoteTallerThanOnePageRunsOnToASecondPage() {
        // Fifty lines, more than one page holds.
        val items = (1..50).map { QuoteItem(kind = ItemKind.PART, name = "Part $it", qty = 1.0, unitPrice = 10.0) }
        val file = QuoteDoc.makePdf(context, Quote(number = "Q-1", customerName = "Jan Nowak", date = 0, items = items), settings)
        Loader.loadPDF(file).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            val last = PDFRenderer(pdf).renderImage(1)
            // -1 is opaque white in getRGB's ARGB form, so any other pixel shows that the second
            // page has content.
            assertTrue((0 until last.height).any { y -> (0 until last.width).any { x -> last.getRGB(x, y) != -1 } })
        }
    }
}
