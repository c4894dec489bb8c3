/*
 * Turns a list of feed entries into rows that show a formatted time and the entry's content,
 * inflating a new row view on each getView call without using convertView.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;

public class FeedListAdapter extends BaseAdapter {

    static class FeedViewHolder {
        TextView timeView;
        TextView contentView;
    }

    private List<FeedBean> feeds;
    private Activity activity;
    /**
     * One formatter serves every row; the pattern shows month, day and 24-hour time without a
     * year, in the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public FeedListAdapter(Activity activity, List<FeedBean> feeds) {
        this.activity = activity;
        this.feeds = feeds;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feed_item, null);
        FeedViewHolder holder = new FeedViewHolder();
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
        holder.contentView = (TextView) view.findViewById(R.id.tv_content);

        // The feed time passes through Long.valueOf and is then taken by Date as milliseconds
        // since the epoch.
        String time = dateFormat.format(new Date(Long.valueOf(feeds.get(position).getFeedTime())));

        holder.timeView.setText(time);
        holder.contentView.setText(feeds.get(position).getContent());

        return view;
    }
}
