/*
 * Acts as an Rx consumer whose cast and behaviour depend on kind. For kind 0 a true value rebuilds
 * the scheduler while flag bit 4 is clear, and it stops early when the scheduler is disabled or on
 * mobile data that isn't allowed. Otherwise, holding the activeTasks lock, it decides each task
 * from bits in config.flags: a clear bit with pending work puts the task in activeTasks, and
 * anything else completes it. It then starts every task in activeTasks.
 */
package app.dispatch

import app.article.layout.AdBlockViewHolder
import logging.Log2
import app.ui2.NetworkUtils
import app.ui2.OptionalValue
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import ep.odyssey.PdfDocument
import io.reactivex.functions.Consumer
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Handles an emitted value with the target selected by [kind]:
 * 0 runs a pass of the download scheduler, 1 invokes a function,
 * anything else updates an ad block view holder.
 */
class ConsumerDispatcher(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            // The value must be a Boolean; false does nothing at all.
            0 -> { val c = target as DownloadScheduler; val active = t as Boolean
                if (active) {
                    if (c.currentFlags() and 4 == 0) { c.initQueues(); c.initTasks() }
                    // This return happens before the lock, so nothing is added to or started from
                    // activeTasks.
                    if (c.config.disabled || (!c.config.allowMobileData && NetworkUtils.isOnlineOverMobile())) return
                    // Each contains-then-add pair is atomic only against other code that locks the
                    // same collection.
                    synchronized(c.activeTasks) {
                        // If bit 8 is set or setup is disabled, the else branch completes the log
                        // task, sets bit 1024, saves and reapplies the resolved mode.
                        if (c.currentFlags() and 8 == 0 && c.config.setupEnabled) {
                            // With no pending log work the task completes, and the archive file is
                            // created only if it is absent.
                            if (c.logTask.pending.isEmpty()) {
                                c.completeTask(c.logTask)
                                val fileLog = c.config.logArchiveFile()
                                if (!fileLog.exists()) {
                                    // Creates an archive holding a single empty LOG entry
                                    try {
                                        ZipOutputStream(FileOutputStream(fileLog)).use { zipOut ->
                                            zipOut.putNextEntry(ZipEntry("LOG"))
                                            zipOut.closeEntry(); zipOut.flush()
                                        }
                                    } catch (e: IOException) { Log2.report(e) }
                                }
                                // OR keeps the existing bits, so for example flags 516 become 524;
                                // saving persists this so later passes skip the log step.
                                c.config.flags.set(c.currentFlags() or 8); c.config.save()
                            } else if (!c.activeTasks.contains(c.logTask)) c.activeTasks.add(c.logTask)
                        } else { c.completeTask(c.logTask); c.config.flags.set(c.currentFlags() or 1024); c.config.save(); c.config.applyMode(c.resolveMode(), false) }
                        // Same pattern as the log task, using bit 512 for setup.
                        if (c.currentFlags() and 512 == 0 && c.config.setupEnabled) {
                            if (!c.setupTask.pending.isEmpty()) { if (!c.activeTasks.contains(c.setupTask)) c.activeTasks.add(c.setupTask) }
                            else { c.completeTask(c.setupTask); c.config.flags.set(c.currentFlags() or 512); c.config.save() }
                        } else c.completeTask(c.setupTask)
                        // Bit 2048 is only read here, so an empty sync queue just completes the
                        // task.
                        if (c.currentFlags() and 2048 == 0 && !c.syncTask.pending.isEmpty()) { if (!c.activeTasks.contains(c.syncTask)) c.activeTasks.add(c.syncTask) }
                        else c.completeTask(c.syncTask)
                        if (c.currentFlags() and 16 == 0 && !c.contentTask.pending.isEmpty()) { if (!c.activeTasks.contains(c.contentTask)) c.activeTasks.add(c.contentTask) }
                        else c.completeTask(c.contentTask)
                        // Only one of the PDF task (bit 128) and non-PDF task (bit 32) is handled,
                        // depending on PDF support.
                        if (PdfDocument.isPDFSupported()) {
                            if (c.currentFlags() and 128 == 0 && !c.pdfTask.pending.isEmpty()) { if (!c.activeTasks.contains(c.pdfTask)) c.activeTasks.add(c.pdfTask) }
                            else c.completeTask(c.pdfTask)
                        } else {
                            if (c.currentFlags() and 32 == 0 && !c.nonPdfTask.pending.isEmpty()) { if (!c.activeTasks.contains(c.nonPdfTask)) c.activeTasks.add(c.nonPdfTask) }
                            else c.completeTask(c.nonPdfTask)
                        }
                        for (g in c.activeTasks) g.start()
                    }
                }
            }
            1 -> { @Suppress("UNCHECKED_CAST") val f = target as (Any?) -> Any?; f(t) }
            else -> { val vh = target as AdBlockViewHolder; val d = t as OptionalValue
                    // An empty OptionalValue leaves the holder untouched.
                    val s = d.value as CatalogSection?
                    if (s != null) { vh.state.layoutMode = s.layoutMode; vh.layoutMode = s.layoutMode; vh.refresh() } }
        }
    }
}
