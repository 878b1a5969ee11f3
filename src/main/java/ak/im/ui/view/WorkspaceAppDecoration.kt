/*
 * Draws solid dividers for a RecyclerView laid out as rows of four. getItemOffsets reserves a
 * strip mDividerWidth pixels high under every item, and a strip of the same width to the right of
 * each item that is not last in its row. onDraw paints those strips with one Paint whose color is
 * resolved once at construction. Both methods use the same every-fourth rule, so a change to the
 * column count must be made in both.
 */
package ak.im.ui.view

import ak.im.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class WorkspaceAppDecoration @JvmOverloads constructor(private val mContext: Context,
                           color:Int = R.color.main_bg_dark,
                           private val mDividerWidth: Int =
                                   mContext.resources.getDimensionPixelSize(R.dimen.workspace_item_divider_w)
) :
        RecyclerView.ItemDecoration(){
    private val mPaint = Paint()
    private val TAG = "WorkspaceAppDecoration"
    init {
        mPaint.isAntiAlias = true
        // Context.getColor(int) exists only from API 23, so older devices go through the
        // deprecated Resources.getColor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mPaint.color = mContext.getColor(color)
        } else {
            @Suppress("DEPRECATION")
            mPaint.color = mContext.resources.getColor(color)
        }

    }
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount
        // Bottom strip runs from the child's left edge to the parent's right edge. For example, a
        // child whose bottom is 200 with a width of 2 gets the band y 200..202.
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val top = view.bottom
            val bottom = view.bottom + mDividerWidth
            c.drawRect(view.left.toFloat(), top.toFloat(), parent.right.toFloat(), bottom.toFloat(), mPaint)
        }

        for (i in 0 until childCount) {
            // the last item of each row of four gets no right divider
            if(i%4==3){
                continue
            }
            val childView = parent.getChildAt(i)
            val top = childView.top
            val bottom = childView.bottom
            val startX = childView.right
            // Right strip covers the child's full height. For example, a child whose right edge is
            // 300 with a width of 2 gets the band x 300..302.
            val endX = childView.right +  mDividerWidth
            c.drawRect(startX.toFloat(), top.toFloat(), endX.toFloat(), bottom.toFloat(), mPaint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position only decides the column. For example, position 7 gives 7 % 4 = 3, so that item
        // gets a bottom gap but no right gap.
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom += mDividerWidth
        if(position%4!=3)
            outRect.right +=mDividerWidth
    }
}
