/*
 * Checks the divider decoration on a four-column grid of six items, both by the offsets it sets
 * and by the pixels it paints. It also supplies the layOutGrid helper that other tests share. The
 * helper measures and lays out the RecyclerView at exactly 400x400, which is what creates the
 * child views. The test then draws the grid and samples one pixel inside each divider strip.
 */
package ak.im.ui.view

import ak.im.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkspaceAppDecorationTest {
    @Test
    fun dividersBelowEveryItemAndRightOfColumnsZeroToTwo() {
        val context = RuntimeEnvironment.getApplication()
        // Six items in four columns fill row 0 and columns 0 and 1 of row 1, so only item 3 sits
        // in the last column.
        val grid = layOutGrid(context, 6)
        // One column wider than the grid, so paint right of the last column would show.
        val bitmap = Bitmap.createBitmap(401, 400, Bitmap.Config.ARGB_8888)
        grid.draw(Canvas(bitmap))

        val width = context.resources.getDimensionPixelSize(R.dimen.workspace_item_divider_w)
        val color = context.getColor(R.color.main_bg_dark)
        val manager = grid.layoutManager!!
        assertEquals(6, grid.childCount)
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i)
            val lastColumn = i % 4 == 3
            assertEquals(width, manager.getBottomDecorationHeight(child))
            assertEquals(if (lastColumn) 0 else width, manager.getRightDecorationWidth(child))
            // This samples the last pixel row of the strip below the child, e.g. y = 50 + width -
            // 1 for a first-row child, whose bottom is 50.
            assertEquals(color, bitmap.getPixel(child.left, child.bottom + width - 1))
            // For the last column the child's right edge is the grid's edge at x 400, so this
            // samples the spare bitmap column, which nothing paints and which stays 0.
            assertEquals(if (lastColumn) 0 else color, bitmap.getPixel(child.right + width - 1, child.top))
        }
    }
}

/** A 400x400 RecyclerView on GridLayoutManager(context, 4) with the decoration, holding count items 50 high, laid out. */
fun layOutGrid(context: Context, count: Int): RecyclerView {
    val grid = RecyclerView(context)
    grid.layoutManager = GridLayoutManager(context, 4)
    grid.addItemDecoration(WorkspaceAppDecoration(context))
    grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }
    // Children exist only after layout, and each of the 4 spans gets 100 px of the exact 400 px
    // width.
    grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
    grid.layout(0, 0, 400, 400)
    return grid
}
