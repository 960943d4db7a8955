/*
 * Serves as the car encyclopedia entry screen: a search box, a grid of hot entries fetched from
 * the server, and a search history kept in a local database through ORMLite. A search records a
 * new term both in the database and at the front of the in-memory list behind the history adapter,
 * then opens CarSearchResultActivity with the term. Tapping a history row or a hot entry opens the
 * matching result or entry screen, and the title's right text opens CarClassifyActivity.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.HotEntryAdapter;
import com.torviza.seeyou.adapter.car.SearchHistoryAdapter;
import com.torviza.seeyou.been.SearchHistory;
import com.torviza.seeyou.been.request.car.HotWordInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车百科：
 * 
 */
public class CarEncyclopediaActivity extends BaseActivity implements View.OnClickListener
{
    private EditText et_search;

    private Button btn_search;

    /** 搜索历史 */
    private ListView lv_search_history;

    /** 热门词条数据 */
    private GridView gv_hot_entry;
    
    /** 数据库dao对象 */
    private Dao<SearchHistory, Integer> searchHistoryDao;
    
    /**
     * Hot entries from the last reply; grid taps index into this list by position, so it must
     * match the adapter built from it.
     */
    private ArrayList<HotWordInfo> mList;
    
    /**
     * Shown history terms, newest first; the history adapter is built on this same list, so
     * additions appear once notifyDataSetChanged is called.
     */
    private ArrayList<String> searchHistoryList = new ArrayList<String>();
    
    private SearchHistoryAdapter mSearchHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addBackTitleViewAndRightText("汽车百科");
        addContentView(R.layout.activity_car_baike);
        TextView view = (TextView) getTitleView().findViewById(R.id.right_text);
        view.setOnClickListener(this);
        initView();
        initNetData();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Clears the search box whenever the screen leaves the foreground, so coming back shows an
        // empty field.
        et_search.setText("");
    }

    private void initNetData()
    {
        request(RequestObjectFactory.hotWordList());
    }

    private void initData()
    {
        try
        {
            // Each stored row is inserted at index 0, so the list ends up in reverse query order:
            // rows A, B, C give C, B, A. Both branches attach the same kind of adapter; the empty
            // case simply starts from an empty list.
            searchHistoryDao = DBDaoUtils.getHelper(this).getSearchHistoryDao();
            List<SearchHistory> searchHistoryLists = searchHistoryDao.queryBuilder().query();
            if (searchHistoryLists.size() == 0)
            {
                mSearchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryList, searchHistoryDao);
                lv_search_history.setAdapter(mSearchHistoryAdapter);
            }
            else
            {
                for (SearchHistory search : searchHistoryLists)
                {
                    searchHistoryList.add(0,search.getHistory());
                }
                mSearchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryList, searchHistoryDao);
                lv_search_history.setAdapter(mSearchHistoryAdapter);
            }

        }
        catch (SQLException e)
        {
            // If the DAO lookup or the query throws, the stack trace is printed and no history
            // adapter is attached.
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object content)
    {
        if (requestId == HOTWORDLIST)
        {
            mList = (ArrayList<HotWordInfo>) content;
            if (mList != null)
            {
                gv_hot_entry.setAdapter(new HotEntryAdapter(this, mList));
            }

        }
    }

    public void initView()
    {
        // 搜索框
        et_search = (EditText) findViewById(R.id.et_search);

        // 搜索按钮
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        // 搜索历史
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);

        // 热门词条
        gv_hot_entry = (GridView) findViewById(R.id.gv_hot_entry);
        gv_hot_entry.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 获取数据源中的对应对象的引用
                HotWordInfo model = mList.get(position);
                Intent intent = new Intent(CarEncyclopediaActivity.this, CarSubsidiaryActivity.class);
                intent.putExtra("entryId", model.id);
                intent.putExtra("name", model.name);
                startActivity(intent);
            }
        });

        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows carrying neither special tag are treated as history terms and looked up by
                // the clicked position in searchHistoryList, which relies on the adapter's rows
                // lining up with that list.
                int tag = (Integer) view.getTag();
                // -1：显示全部，-2：清除历史
                if (tag == -1)
                {
                    mSearchHistoryAdapter.setShowAll();
                }
                else if (tag == -2)
                {
                }
                else
                {
                    Intent mIntent = new Intent(CarEncyclopediaActivity.this, CarSearchResultActivity.class);
                    System.out.println(searchHistoryList.get(position));
                    mIntent.putExtra("entryList", searchHistoryList.get(position));
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 搜索按钮
            case R.id.btn_search:

                // The term is trimmed first, so input made only of spaces counts as empty and
                // stops with a toast.
                String str = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(str))
                {
                    Toast.makeText(this, getString(R.string.Searchcontentcannotbeempty_0102), Toast.LENGTH_SHORT).show();
                    return;
                }
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setHistory(str);
                QueryBuilder<SearchHistory, Integer> searchHistoryBuilder = searchHistoryDao.queryBuilder();
                try
                {
                    // Scans every stored row for an exact match; a term that is already present is
                    // neither saved again nor moved to the top.
                    List<SearchHistory> history = searchHistoryBuilder.query();
                    boolean isExit = false;
                    for (SearchHistory search : history)
                    {
                        if (str.equals(search.getHistory()))
                        {
                            isExit = true;
                        }
                    }
                    if (!isExit)
                    {
                        // A new term goes to the front of the shown list, the list is redrawn, and
                        // the term is then saved to the database.
                        searchHistoryList.add(0, str);
                        mSearchHistoryAdapter.notifyDataSetChanged();
                        searchHistoryDao.create(searchHistory);
                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }

                // The result screen opens for any nonempty term, whether or not it was already in
                // the history and even if the database step threw.
                Intent mIntent = new Intent(CarEncyclopediaActivity.this, CarSearchResultActivity.class);
                mIntent.putExtra("entryList", str);
                startActivity(mIntent);
                break;
            // 分类按钮
            case R.id.right_text:
                startActivity(new Intent(this, CarClassifyActivity.class));
                break;
        }
    }
}
