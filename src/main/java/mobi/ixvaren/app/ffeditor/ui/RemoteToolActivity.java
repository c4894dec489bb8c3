/*
 * Lists remote custom tools in a pull-to-refresh, load-more recycler, with an optional filter from
 * the search box. Listener objects created in onCreate hold this activity and drive the loading.
 * loadList builds the request for one page from the current search text and passes the response to
 * RemoteSearchCallback along with the page and type it asked for. The adapter displays remoteList,
 * so that list is shared with whatever code fills it.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.ui.adapters.RemoteToolAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

public class RemoteToolActivity extends BaseActivity {
    EditText searchTv;
    XRecyclerView xRecyclerView;
    ImageView clearTxtBtn;
    TextView errorTv;

    RemoteToolAdapter adapter;
    List<RemoteCustomBean> remoteList = new ArrayList<>();
    Gson gson;
    int page = 1;

    /**
     * Empties the search box and then refreshes, so the next request is built without a search
     * segment.
     */
    void clear() {
        searchTv.setText("");
        xRecyclerView.refresh();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the closing slide replaces the default exit animation;
        // close() goes through finish() to get it.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    void close() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_tool);
        // Must run before the listeners below are attached, because the view fields stay null
        // until binding fills them.
        ButterKnife.bind(this);
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        searchTv.addTextChangedListener(new SearchTextWatcher(this));
        searchTv.setOnEditorActionListener(new SearchEditorActionListener(this));
        errorTv.setOnClickListener(new ErrorClickListener(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        adapter = new RemoteToolAdapter(this, remoteList);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new ListLoadingListener(this));
        // Called last, once the adapter and loading listener are in place, to start the first
        // load.
        xRecyclerView.refresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is set to null right after destroy.
        if(xRecyclerView != null) {
            xRecyclerView.destroy();
            xRecyclerView = null;
        }
    }

    void loadList(final int page, final int type) {
        errorTv.setVisibility(View.GONE);
        AppUtils.setKeyboardVisible(searchTv, false);
        String searchTxt = searchTv.getText().toString().trim();

        // For example, page 2 with the search "red car" gives an address ending in /2/red+car,
        // because URLEncoder turns spaces into '+'.
        String url = "http://api.server.example:10080/ffeditor/custom/list" + File.separator + page;
        if(!TextUtils.isEmpty(searchTxt)) {
            try {
                // If encoding throws, the exception is swallowed and the request goes out with no
                // filter.
                url += File.separator + URLEncoder.encode(searchTxt, "utf-8");
            } catch (Exception e) {
            }
        }

        NetworkUtils.getRequest(this, url, new RemoteSearchCallback(this, page, type));
    }
}
