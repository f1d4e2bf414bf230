/*
 * Names the two kinds of quote line item, parts and labor.
 */
package com.zalvetec.app.data

enum class ItemKind { PART, LABOR }
