/*
 * Measures, formats and empties the app's cache directory, reached through AppProvider's context.
 * Sizes come from walking the tree recursively. Clearing removes the children and keeps the root
 * folder.
 */
package com.soldetec.lib.common.utils

import android.content.Context
import com.soldetec.business.AppProvider
import java.io.File
import java.util.Locale

/** The app's cache folder: its size, and clearing it. */
object CacheUtils {
    @JvmStatic
    fun getCacheRoot(): File = AppProvider.getContext().cacheDir

    @JvmStatic
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // This is a recursive sum, and a folder whose listFiles returns null counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    @JvmStatic
    fun formatSize(size: Long): String = when {
        // Each unit steps by 1024, so 1536 bytes gives "1.50K" and 1023 gives "1023B".
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.2fK", size / 1024.0)
        size < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fM", size / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fG", size / 1024.0 / 1024 / 1024)
    }

    /** Deletes what is inside [dir] (the folder itself stays). */
    @JvmStatic
    fun deleteFolder(dir: File?) {
        // Files that cannot be deleted are skipped, because the Boolean results are ignored.
        dir?.listFiles()?.forEach { if (it.isDirectory) it.deleteRecursively() else it.delete() }
    }

    @JvmStatic
    fun deleteDatabase(context: Context, name: String): Boolean = context.deleteDatabase(name)
}
