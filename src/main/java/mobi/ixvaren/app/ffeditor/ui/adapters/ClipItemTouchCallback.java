/*
 * ItemTouchHelper calls onMove for each step of a drag. Each call swaps the two items in the list,
 * remaps the adapter's selection and animates the move. When the drag ends, clearView schedules a
 * full rebind.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;

/**
 * Long-press drag reorders the strip's list in place; the selection follows the item it marked.
 * No swipe.
 */
public class ClipItemTouchCallback extends ItemTouchHelper.Callback {
    private final VideoAdapter adapter;
    /**
     * Swaps reorder this list in place, so it must be the list the adapter displays for the moved
     * rows to match the data.
     */
    private final List<ImageItem> items;

    public ClipItemTouchCallback(VideoAdapter adapter, List<ImageItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four drag directions are allowed, so a row can be dragged whichever way the strip is
        // laid out.
        int drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so no swipe is ever started and onSwiped stays empty.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        Collections.swap(items, fromPos, toPos);
        int selected = adapter.getSelectedPosition();
        // For example, dragging row 2 onto row 3 moves a selection at 2 to 3 and a selection at 3
        // to 2. Any other selection stays where it was.
        adapter.setSelectedPosition(selected == fromPos ? toPos : selected == toPos ? fromPos : selected);
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    /** Rows are bound again when the drag ends: their click handlers and labels hold positions. */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The refresh is posted rather than called directly, so it runs after clearView and the
        // helper's own cleanup of the dragged view.
        recyclerView.post(adapter::notifyDataSetChanged);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
