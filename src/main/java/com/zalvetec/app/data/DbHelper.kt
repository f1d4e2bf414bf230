/*
 * Creates the SQLite schema for customers, vehicles, quotes and quote line items when the database
 * file is first created at version 1.
 */
package com.zalvetec.app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context) :
    SQLiteOpenHelper(context, "zalvetec.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """CREATE TABLE customers(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                name TEXT NOT NULL, phone TEXT, email TEXT, notes TEXT)"""
        )
        // Vehicles point to their owner only through customer_id; no constraint ties it to the
        // customers table.
        db.execSQL(
            """CREATE TABLE vehicles(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                customer_id INTEGER NOT NULL, year TEXT, make TEXT, model TEXT,
                plate TEXT, vin TEXT)"""
        )
        // Quotes store customer name, phone and vehicle text in their own row next to customer_id,
        // and keep date and created_at as integers.
        db.execSQL(
            """CREATE TABLE quotes(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                number TEXT NOT NULL, customer_id INTEGER, customer_name TEXT,
                customer_phone TEXT, vehicle_text TEXT, date INTEGER,
                status TEXT, tax_rate REAL, notes TEXT, created_at INTEGER)"""
        )
        // Line items refer to their quote through quote_id and keep a sort column for ordering.
        db.execSQL(
            """CREATE TABLE quote_items(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                quote_id INTEGER NOT NULL, kind TEXT, name TEXT,
                qty REAL, unit_price REAL, sort INTEGER)"""
        )
    }

    /**
     * With an empty onUpgrade, raising the version number leaves existing tables unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
