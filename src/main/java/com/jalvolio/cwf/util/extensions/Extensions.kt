package com.jalvolio.cwf.util.extensions

import android.app.Activity
import android.content.Intent
import android.view.View

import com.jalvolio.cwf.util.LoggerHelper

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Offers the debug log to other apps as text. An absent log file shares an empty text.
 */
fun Activity.shareFile() {
    val logFile = LoggerHelper.getLogFile(this)
    val text = if (logFile.exists()) logFile.readText() else ""
    val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, logFile.name)
            .putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(intent, logFile.name))
}
