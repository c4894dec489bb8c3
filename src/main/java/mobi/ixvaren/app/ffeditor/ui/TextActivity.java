/*
 * Shows feed entries through FeedListAdapter in the activity_feed layout, with a text field and
 * send view bound by Butter Knife and a close action that slides the screen out.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.ui.adapters.FeedListAdapter;

public class TextActivity extends BaseActivity {
    EditText text;
    TextView sendBtn;

    private List<FeedBean> feeds = new ArrayList<>();
    private FeedListAdapter adapter;
    private ListView listView;


    void close() {
        finish();
    }

    void onSizeBtnClick() {

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        ButterKnife.bind(this);
        // The list view is not part of the Butter Knife binding, so it is looked up by id after
        // setContentView.
        listView = findViewById(R.id.listViewFeed);
        // The adapter gets the feeds list, which starts empty here.
        adapter = new FeedListAdapter(this, feeds);
        listView.setAdapter(adapter);
    }

}
