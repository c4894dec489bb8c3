/*
 * Lists previously used commands, one row per entry showing its stored command text. Each bound
 * row gets a HistoryCmdClickListener that carries this adapter and the row's position. The adapter
 * also holds an OnHistoryCmdClickListener, set through setListener, whose callback takes a row
 * index.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;

public class HistoryCmdAdapter extends RecyclerView.Adapter<HistoryCmdAdapter.HistoryCmdViewHolder> {

    /**
     * Package-visible, and null until setListener is called.
     */
    OnHistoryCmdClickListener listener;
    private List<HistoryCmdModel> commands;
    private LayoutInflater inflater;
    private Context context;

    public HistoryCmdAdapter(Context context, List<HistoryCmdModel> commands) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.commands = commands;
    }

    @Override
    public int getItemCount() {
        return commands.size();
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public HistoryCmdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.history_cmd_item, viewGroup, false);
        HistoryCmdViewHolder vh = new HistoryCmdViewHolder(view);
        vh.label = (TextView) view.findViewById(R.id.itemTitle);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final HistoryCmdViewHolder viewHolder, final int position) {
        viewHolder.label.setText(commands.get(position).cmdText);
        // A new click listener on every bind keeps the captured position in step with the row that
        // a recycled holder now shows.
        viewHolder.itemView.setOnClickListener(new HistoryCmdClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the RecyclerView default, which returns NO_ID because stable ids are not
        // enabled here.
        return super.getItemId(position);
    }

    public void setListener(OnHistoryCmdClickListener listener) {
        this.listener = listener;
    }

    public class HistoryCmdViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public HistoryCmdViewHolder(View view) {
            super(view);
        }
    }

    public interface OnHistoryCmdClickListener {
        void onCommandClick(int index);
    }
}
