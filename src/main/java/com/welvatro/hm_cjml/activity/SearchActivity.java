/*
 * Search screen that combines server hot words, a search history stored in a local database, and a
 * text field whose right icon starts a search. On create it opens the history database client and
 * requests HOT_WORD. The history is read on a background AsyncTask in onResume and read again
 * after hot words arrive. Each search, from the field or from a hot-word tag, opens
 * FoundedActivity with the keyword. Typed keywords are also put at the front of the history and
 * stored, unless they are already present. delete and Clear_HistoryList are public entry points
 * that update both the database and the displayed list.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.SearchHistoryAdapter_D;
import com.welvatro.hm_cjml.adapter.TagBaseAdapter;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.db.SearchDBClient_D;
import com.welvatro.hm_cjml.model.Bank;
import com.welvatro.hm_cjml.myview.PowerfulEditText;
import com.welvatro.hm_cjml.myview.TagCloudLayout;

import java.util.ArrayList;

public class SearchActivity extends MyActivity implements View.OnClickListener {
    private TextView tvNone, tvright;
    private ListView list;
    private PowerfulEditText edit;
    private SearchHistoryAdapter_D search_adapter;
    /**
     * Backing list for search_adapter. It is changed in place (clear, addAll, add, remove) so the
     * adapter sees changes through notifyDataSetChanged.
     */
    private ArrayList<String> search_strs = new ArrayList<String>();
    private SearchDBClient_D mClient;
    private String keyword;
    private TagCloudLayout mContainer;
    private TagBaseAdapter baseAdapter;
    private String city;
    private ArrayList<Bank> hotWords = new ArrayList<>();
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        mClient = SearchDBClient_D.get(mContext);
        getNetWorker().HotWord();
    }

    @Override
    protected void onResume() {
        // The history is reloaded every time the screen becomes visible again, so entries added or
        // removed meanwhile appear.
        getHistoryList();
        super.onResume();

    }

    private void getHistoryList() {
        new LoadDBTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvright:
            case R.id.img_back:
                finishAc(mContext);
                break;
            default:
                break;
        }
    }

    private void getHistoryList_done(ArrayList<String> strs) {
        // A null or empty result leaves the current list and the empty label untouched. For
        // example, if the database now holds no entries, the in-memory list is not cleared by this
        // call.
        if (strs == null || strs.size() == 0) {
            return;
        }
        search_strs.clear();
        search_strs.addAll(strs);
        freshData();
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }


    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case HOT_WORD:
                hotWords = ((HemaArrayResult<Bank>) baseResult).getObjects();
                ArrayList<String> names = new ArrayList<>();
                // Tags are built only when at least one hot word came back. names follows the
                // order of hotWords, so a tag position is also an index into hotWords.
                if (hotWords.size() > 0) {
                    for (Bank bank : hotWords) {
                        names.add(bank.getName());
                    }
                    baseAdapter = new TagBaseAdapter(mContext, names);
                    mContainer.setAdapter(baseAdapter);
                    mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // position indexes hotWords directly, which holds because the tags
                            // were built in the same order.
                            goSearch(hotWords.get(position).getName());
                        }
                    });
                }
                // The history is reloaded after every successful hot-word response, whether or not
                // it contained words.
                getHistoryList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.listview);
        tvNone = (TextView) findViewById(R.id.tvNone);
        tvright = (TextView) findViewById(R.id.tvright);
        edit = (PowerfulEditText) findViewById(R.id.edit);
        edit.setRightIconVisible(true);
        mContainer = (TagCloudLayout) findViewById(R.id.container);
        imgBack = (ImageView) findViewById(R.id.img_back);
    }

    @Override
    protected void getExras() {
        city = mIntent.getStringExtra("city");
    }

    @Override
    protected void setListener() {
        tvright.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        edit.setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {

            @Override
            public void onClick(EditText editText) {
                String keyword = edit.getText().toString().trim();
                // The text is trimmed before the isNull check. On a failing check, no search
                // starts and the keyboard stays open.
                if (isNull(keyword)) {
                    return;
                }
                mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏搜索按钮的键盘
                select_search_str(keyword, true);
            }
        });
    }

    /**
     * The list is always shown. tvNone is shown only while the history is empty. The adapter is
     * created once over search_strs and afterwards only notified.
     */
    private void freshData() {
        list.setVisibility(View.VISIBLE);
        tvNone.setVisibility(View.GONE);
        if (search_strs.size() == 0) {
            tvNone.setVisibility(View.VISIBLE);
        } else {
            tvNone.setVisibility(View.GONE);
        }
        if (search_adapter == null) {
            search_adapter = new SearchHistoryAdapter_D(this, search_strs);
            list.setAdapter(search_adapter);
        } else {
            search_adapter.notifyDataSetChanged();
        }
    }

    /*************************************************************
     * 搜索历史
     *************************************************************/

    public void select_search_str(String keyword, boolean addable) {
        // A keyword equal to an existing entry keeps its place and is not stored again. A new one
        // goes to index 0, so the most recent search is listed first, and is then inserted into
        // the database. With addable false the history is untouched and only the search runs.
        boolean hasStr = false;
        if (addable) {
            if (search_strs != null && search_strs.size() > 0) {
                for (String str : search_strs) {
                    if (str.equals(keyword)) {
                        hasStr = true;
                        break;
                    }
                }
            }
            if (!hasStr) {
                if (search_strs == null)
                    search_strs = new ArrayList<String>();
                search_strs.add(0, keyword);
                freshData();
                mClient.insert(keyword);
            }
        }
        // The keyword field is set only here; hot-word searches call goSearch directly and leave
        // it unchanged.
        this.keyword = keyword;
        goSearch(this.keyword);
    }

    private void goSearch(String keyword) {
        Intent intent = new Intent(mContext, FoundedActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
        changeAc();
    }

    /**
     * The database query runs in doInBackground, off the main thread. The result is handed to
     * getHistoryList_done in onPostExecute on the UI thread, where the list and adapter are
     * touched.
     */
    private class LoadDBTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<String> strs;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            strs = mClient.select();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getHistoryList_done(strs);
        }
    }

    public void delete(String str) {
        // The in-memory list and the view change only when the database delete reports success.
        // The method relies on search_adapter already having been created by freshData.
        if (mClient.delete(str)) {
            search_strs.remove(str);
            search_adapter.notifyDataSetChanged();
            if (search_strs.size() == 0) {
                tvNone.setVisibility(View.VISIBLE);
            }
        }
    }

    public void Clear_HistoryList() {
        // The database, the list and the view are cleared, and the empty label is shown, whatever
        // the previous state.
        mClient.clear();
        search_strs.clear();
        search_adapter.notifyDataSetChanged();
        tvNone.setVisibility(View.VISIBLE);
    }

}
