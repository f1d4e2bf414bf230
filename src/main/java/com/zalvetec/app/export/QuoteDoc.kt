/*
 * Lays out a quote (shop header, customer block, parts and labor tables, totals, notes and footer)
 * by moving a single y cursor down a Canvas, then turns that one layout into files. Each export
 * calls render twice. The first call draws onto a 10-pixel-tall scratch bitmap only to learn the
 * total height; the second draws onto the real target. makePdf splits that height into A4 page
 * bands and redraws the full quote on each page under a clip, while makePng sizes one tall bitmap
 * to fit. Files go to the cache's exports folder, named after the quote number, and shareFile
 * hands one to other apps through a FileProvider URI.
 */
package com.zalvetec.app.export

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import com.zalvetec.app.data.ItemKind
import com.zalvetec.app.data.Money
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.QuoteItem
import com.zalvetec.app.data.Settings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

/**
 * Renders a quote as a clean printable document. The same drawing code is used
 * for both PDF (A4) and PNG (long image) output, so the two always match.
 */
object QuoteDoc {

    // Reference content width for layout; all sizes are scaled by width / BASE.
    private const val BASE = 515f

    /**
     * Builds a fresh Paint on every call. size is in base units and is multiplied by the scale s,
     * so text grows with the content width.
     */
    private fun paint(
        size: Float,
        s: Float,
        bold: Boolean = false,
        color: Int = Color.rgb(33, 33, 33),
        align: Paint.Align = Paint.Align.LEFT
    ) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size * s
        isFakeBoldText = bold
        this.color = color
        textAlign = align
    }

    /**
     * Draws the quote onto [canvas] from the top. Returns the total height used. With a [pageH],
     * a row that would cross a multiple of it starts at the next one instead, so no page cuts it.
     */
    fun render(canvas: Canvas, q: Quote, st: Settings, width: Float, pageH: Float = 0f): Float {
        // In the PDF the body is 595 minus two 40-point margins, which is 515, so s is 1 there. In
        // the PNG the body is 1056 pixels, so s is about 2.05.
        val s = width / BASE
        val gray = Color.rgb(117, 117, 117)
        val blue = Color.rgb(21, 101, 192)
        val lightLine = Color.rgb(200, 208, 216)
        // y is the top of the next row. Each drawText adds an offset to it because Canvas text is
        // positioned by its baseline, not its top.
        var y = 6f * s
        val right = width
        // Moves y to the next page start when a block of height h would straddle a page edge. With
        // pageH 762, y 750 and h 18, 750 + 18 exceeds 762, so y grows by 12 to 762. With pageH 0,
        // as in the PNG, it does nothing.
        fun fit(h: Float) { if (pageH > 0f && y % pageH + h > pageH) y += pageH - y % pageH }

        // --- header ---
        val shopName = st.shopName.ifBlank { "Auto Repair Shop" }
        canvas.drawText(shopName, 0f, y + 22f * s, paint(21f, s, bold = true, color = blue))
        canvas.drawText("QUOTE", right, y + 22f * s, paint(20f, s, bold = true, align = Paint.Align.RIGHT))
        y += 32f * s
        val info = listOf(st.shopPhone, st.shopEmail).filter { it.isNotBlank() }.joinToString("  ·  ")
        if (info.isNotBlank()) { canvas.drawText(info, 0f, y + 11f * s, paint(9.5f, s, color = gray)); y += 15f * s }
        if (st.shopAddress.isNotBlank()) { canvas.drawText(st.shopAddress, 0f, y + 11f * s, paint(9.5f, s, color = gray)); y += 15f * s }

        // quote meta (top-right)
        canvas.drawText("No. ${q.number}", right, y + 11f * s, paint(10.5f, s, align = Paint.Align.RIGHT))
        // The number and date sit on the right and share rows with the customer block below, so
        // they do not advance y.
        canvas.drawText(fmtDate(q.date), right, y + 26f * s, paint(10.5f, s, color = gray, align = Paint.Align.RIGHT))

        // --- customer block ---
        canvas.drawText("CUSTOMER", 0f, y + 11f * s, paint(9.5f, s, bold = true, color = gray))
        y += 16f * s
        canvas.drawText(q.customerName.ifBlank { "—" }, 0f, y + 14f * s, paint(13f, s, bold = true))
        y += 19f * s
        if (q.customerPhone.isNotBlank()) {
            canvas.drawText(q.customerPhone, 0f, y + 12f * s, paint(10.5f, s, color = gray)); y += 16f * s
        }
        if (q.vehicleText.isNotBlank()) {
            canvas.drawText("Vehicle: ${q.vehicleText}", 0f, y + 12f * s, paint(10.5f, s)); y += 16f * s
        }
        y += 6f * s
        canvas.drawRect(0f, y, right, y + 1.6f * s, paint(1f, s, color = blue))
        y += 14f * s

        // --- line item tables ---
        fun table(title: String, items: List<QuoteItem>, qtyHdr: String, rateHdr: String, subtotal: Double) {
            // A kind with no items draws nothing, not even its title or subtotal.
            if (items.isEmpty()) return
            // 57 is the sum of the steps up to the end of the first item: 20 for the title, 15 for
            // the header, 4 for the rule gap and 18 for the row.
            fit(57f * s) // title, header row and the first item stay together
            canvas.drawText(title, 0f, y + 13f * s, paint(12f, s, bold = true, color = blue))
            y += 20f * s
            // header row
            val hy = y + 11f * s
            canvas.drawText("Description", 0f, hy, paint(9.5f, s, bold = true, color = gray))
            // Numeric columns are right-aligned at fixed fractions of the width (58% and 80%),
            // with the amount on the right edge, so header and item text line up.
            canvas.drawText(qtyHdr, right * 0.58f, hy, paint(9.5f, s, bold = true, color = gray, align = Paint.Align.RIGHT))
            canvas.drawText(rateHdr, right * 0.80f, hy, paint(9.5f, s, bold = true, color = gray, align = Paint.Align.RIGHT))
            canvas.drawText("Amount", right, hy, paint(9.5f, s, bold = true, color = gray, align = Paint.Align.RIGHT))
            y += 15f * s
            canvas.drawRect(0f, y, right, y + 0.8f * s, paint(1f, s, color = lightLine))
            y += 4f * s
            for (it in items) {
                fit(18f * s)
                canvas.drawText(it.name, 0f, y + 12f * s, paint(10.5f, s))
                // Labor quantities are hours and get an h suffix; parts show the bare quantity.
                val qtyTxt = if (it.kind == ItemKind.LABOR) "${Money.qty(it.qty)} h" else Money.qty(it.qty)
                canvas.drawText(qtyTxt, right * 0.58f, y + 12f * s, paint(10.5f, s, align = Paint.Align.RIGHT))
                canvas.drawText(Money.fmt(it.unitPrice, st.currencyCode), right * 0.80f, y + 12f * s,
                    paint(10.5f, s, align = Paint.Align.RIGHT))
                canvas.drawText(Money.fmt(it.amount, st.currencyCode), right, y + 12f * s,
                    paint(10.5f, s, align = Paint.Align.RIGHT))
                y += 18f * s
            }
            // Keeps the subtotal row whole; its 24 also covers the gap before the next block.
            fit(24f * s)
            canvas.drawText("$title subtotal", right * 0.80f, y + 12f * s,
                paint(10.5f, s, color = gray, align = Paint.Align.RIGHT))
            canvas.drawText(Money.fmt(subtotal, st.currencyCode), right, y + 12f * s,
                paint(10.5f, s, bold = true, align = Paint.Align.RIGHT))
            y += 24f * s
        }
        // Parts are drawn before labor, and each call continues from wherever y was left.
        table("Parts", q.parts, "Qty", "Unit price", q.partsTotal)
        table("Labor", q.labor, "Hours", "Rate/hr", q.laborTotal)

        // --- totals ---
        canvas.drawRect(0f, y, right, y + 0.8f * s, paint(1f, s, color = lightLine))
        y += 8f * s
        fun totalRow(label: String, value: String, strong: Boolean = false, big: Boolean = false) {
            fit(19f * s)
            canvas.drawText(label, right * 0.62f, y + 13f * s,
                paint(if (big) 13f else 11f, s, bold = strong, color = if (big) blue else Color.rgb(33, 33, 33),
                    align = Paint.Align.RIGHT))
            canvas.drawText(value, right, y + 13f * s,
                paint(if (big) 13f else 11f, s, bold = strong, color = if (big) blue else Color.rgb(33, 33, 33),
                    align = Paint.Align.RIGHT))
            y += 19f * s
        }
        totalRow("Subtotal", Money.fmt(q.subtotal, st.currencyCode))
        // The tax row appears only for a positive rate, while the subtotal and total rows are
        // always drawn.
        if (q.taxRate > 0.0) totalRow("Tax (${Money.num(q.taxRate)}%)", Money.fmt(q.tax, st.currencyCode))
        totalRow("TOTAL", Money.fmt(q.total, st.currencyCode), strong = true, big = true)

        // --- notes ---
        if (q.notes.isNotBlank()) {
            y += 10f * s
            fit(17f * s)
            canvas.drawText("Notes", 0f, y + 12f * s, paint(10.5f, s, bold = true, color = gray)); y += 17f * s
            // Notes wrap to the full content width using the same text size they are drawn with,
            // so measured and drawn widths agree.
            for (line in wrap(q.notes, paint(10.5f, s), right)) {
                fit(16f * s)
                canvas.drawText(line, 0f, y + 12f * s, paint(10.5f, s)); y += 16f * s
            }
        }

        // --- footer ---
        y += 16f * s
        fit(22f * s)
        canvas.drawText("Thank you for your business!", right / 2, y + 11f * s,
            paint(9.5f, s, color = gray, align = Paint.Align.CENTER))
        y += 22f * s
        // The final y is the full content height, which the callers use to size the PNG and to
        // count PDF pages.
        return y
    }

    /**
     * date is in epoch milliseconds. The fixed US locale keeps English month abbreviations
     * whatever the device language.
     */
    fun fmtDate(date: Long): String = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(date))

    /**
     * Greedy word wrap: words join a line until its measured width would exceed maxWidth, then the
     * line is emitted. A single word wider than maxWidth still gets a line of its own rather than
     * being split, and blank paragraphs yield no line.
     */
    private fun wrap(text: String, p: Paint, maxWidth: Float): List<String> {
        val out = mutableListOf<String>()
        for (para in text.split("\n")) {
            var line = ""
            for (word in para.split(" ")) {
                val test = if (line.isEmpty()) word else "$line $word"
                if (p.measureText(test) > maxWidth && line.isNotEmpty()) {
                    out += line; line = word
                } else line = test
            }
            if (line.isNotEmpty()) out += line
        }
        return out
    }

    private fun exportDir(context: Context): File =
        File(context.cacheDir, "exports").apply { mkdirs() }

    fun makePdf(context: Context, q: Quote, st: Settings): File {
        val doc = PdfDocument()
        val pageW = 595
        val pageH = 842
        val margin = 40f
        // Each page holds 762 points of content (842 minus both margins). As in makePng, a first
        // pass onto a small bitmap measures the height, and so the number of pages.
        val bodyW = pageW - 2 * margin
        val bodyH = pageH - 2 * margin
        // Drawing past this bitmap's 10-pixel height is clipped away, but render still returns the
        // full height.
        val measure = Bitmap.createBitmap(pageW, 10, Bitmap.Config.ARGB_8888)
        // The page count rounds up; a height of 900, for example, needs ceil(900 / 762) = 2 pages.
        // The same bodyH is passed so fit shifts rows here exactly as in the real pass.
        val pages = ceil(render(Canvas(measure), q, st, bodyW, bodyH) / bodyH).toInt()
        measure.recycle()
        for (n in 0 until pages) {
            val info = PdfDocument.PageInfo.Builder(pageW, pageH, n + 1).create()
            val page = doc.startPage(info)
            val c = page.canvas
            // Page n shows the band from n × 762 down, clipped so the neighbouring bands stay off it.
            c.translate(margin, margin - n * bodyH)
            // In translated coordinates the clip spans x from -40 to 555, the whole page width.
            // Because fit keeps rows off band edges, the clip cuts no text.
            c.clipRect(-margin, n * bodyH, pageW - margin, (n + 1) * bodyH)
            // The whole quote is drawn again on every page, and only the clipped band shows.
            render(c, q, st, bodyW, bodyH)
            doc.finishPage(page)
        }
        // The same quote number gives the same file name, so an earlier export is overwritten.
        val file = File(exportDir(context), "${q.number}.pdf")
        file.outputStream().use { doc.writeTo(it) }
        doc.close()
        return file
    }

    fun makePng(context: Context, q: Quote, st: Settings): File {
        val width = 1120
        val measure = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888)
        // The content width is 1120 minus 32-pixel margins on both sides, and the 64 added to the
        // height gives the same margins top and bottom. No pageH is passed, so no page-break
        // spacing is inserted.
        val height = render(Canvas(measure), q, st, (width - 64).toFloat()).toInt() + 64
        measure.recycle()

        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // New ARGB bitmaps start transparent, so the white fill gives the image an opaque
        // background.
        c.drawColor(Color.WHITE)
        c.translate(32f, 32f)
        render(c, q, st, (width - 64).toFloat())
        val file = File(exportDir(context), "${q.number}.png")
        // PNG is lossless, so the quality argument of 100 does not change the output.
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bmp.recycle()
        return file
    }

    /** Opens the system share sheet for [file]. */
    fun shareFile(context: Context, file: File, mime: String, chooserTitle: String) {
        // The authority is the package name plus .fileprovider; getUriForFile throws if no
        // provider with that authority covers the exports cache folder.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The read grant is set on both the send intent and the chooser so that the app picked
        // from the chooser can open the URI.
        context.startActivity(Intent.createChooser(intent, chooserTitle)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
