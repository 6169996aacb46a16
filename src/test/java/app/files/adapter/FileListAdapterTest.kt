/*
 * Robolectric tests of FileListAdapter's rows: name, size, date, icon, dimming of hidden files,
 * selection tint, view reuse and what counts as an empty list. Real files are made in a
 * TemporaryFolder, and each row is built through getView.
 */
package app.files.adapter

import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.files.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FileListAdapterTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(context)
    /**
     * The pattern passed in has spaces around it, while the expected dates are formatted without
     * them.
     */
    private val adapter = FileListAdapter(context, " yyyy-MM-dd ")
    private val day = SimpleDateFormat("yyyy-MM-dd")

    /**
     * reuse is passed as the convertView, so tests can check that a recycled row is fully reset.
     */
    private fun row(position: Int, reuse: View? = null) = adapter.getView(position, reuse, parent)
    private fun View.text(id: Int) = findViewById<TextView>(id)!!
    /**
     * The icon is the left compound drawable of the file-name view.
     */
    private fun View.icon() = text(R.id.file_name).compoundDrawables[0] as BitmapDrawable

    @Test
    fun rowsOfAFolderShowNameSizeDateAndIcon() {
        val folder = tmp.newFolder("photos").apply { setLastModified(1_600_000_000_000) }
        // 1536 bytes is 1536 / 1024 = 1.5, so the row must show "1.5 KB".
        val file = tmp.newFile("notes.txt").apply { writeBytes(ByteArray(1536)); setLastModified(1_700_000_000_000) }
        adapter.replaceEntries(listOf(folder, file))

        val folderRow = row(0)
        assertEquals("photos", folderRow.text(R.id.file_name).text.toString())
        // Folders show an empty size.
        assertEquals("", folderRow.text(R.id.file_size).text.toString())
        assertEquals(day.format(Date(folder.lastModified())), folderRow.text(R.id.file_date).text.toString())
        // assertSame checks that every folder row shares the adapter's bitmap instead of a copy.
        assertSame((adapter.folderIcon as BitmapDrawable).bitmap, folderRow.icon().bitmap)

        val fileRow = row(1)
        assertEquals("notes.txt", fileRow.text(R.id.file_name).text.toString())
        assertEquals("1.5 KB", fileRow.text(R.id.file_size).text.toString())
        assertEquals(day.format(Date(file.lastModified())), fileRow.text(R.id.file_date).text.toString())
        assertSame((adapter.fileIcon as BitmapDrawable).bitmap, fileRow.icon().bitmap)
    }

    @Test
    fun undatedFolderHidesDateAndHiddenFileIsDimmedAlone() {
        // lastModified 0 makes the folder undated, and ".b" is the hidden file by its leading dot.
        adapter.replaceEntries(listOf(tmp.newFolder("a").apply { setLastModified(0) }, tmp.newFile(".b"), tmp.newFile("c")))

        val undated = row(0)
        assertEquals(View.GONE, undated.text(R.id.file_date).visibility)
        // Reusing the undated row for a dated one must make the date visible again.
        assertEquals(View.VISIBLE, row(1, undated).text(R.id.file_date).visibility)
        assertTrue(row(1).icon().colorFilter is PorterDuffColorFilter)
        assertNull(row(2).icon().colorFilter)
        // Only the hidden file gets a tint; a row built after it stays untinted.
        assertNull(row(0).icon().colorFilter)
    }

    @Test
    fun selectionTogglesByPositionAndTintsOnlySelectedRows() {
        val files = listOf(tmp.newFile("x"), tmp.newFile("y"))
        adapter.replaceEntries(files)

        adapter.toggleSelection(1)
        assertTrue(adapter.isPositionSelected(1))
        assertFalse(adapter.isPositionSelected(0))
        // selectedFiles follows the positions: selecting 1 gives only files[1].
        assertEquals(listOf(files[1]), adapter.selectedFiles)
        val selected = row(1)
        assertTrue(selected.background.colorFilter is PorterDuffColorFilter)
        // Reusing a selected row for an unselected one must clear the background tint.
        assertNull(row(0, selected).background.colorFilter)

        adapter.toggleSelection(1)
        // A second toggle on the same position deselects it, leaving no selection at all.
        assertFalse(adapter.isPositionSelected(1) || adapter.hasSelection())
    }

    @Test
    fun listOfOnlyAPlaceholderCountsAsEmpty() {
        // A new adapter is empty, and a list holding only a PlaceholderItem still counts as empty
        // until a real file is added.
        assertTrue(adapter.isEmpty)
        adapter.replaceEntries(listOf(PlaceholderItem("nothing here")))
        assertTrue(adapter.isEmpty)
        adapter.add(tmp.newFile("z"))
        assertFalse(adapter.isEmpty)
    }
}
