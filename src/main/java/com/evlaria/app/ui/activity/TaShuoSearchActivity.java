/*
 * Runs a keyword search over TaShuoItem rows with paging, and keeps a list of recent keywords
 * stored in the app preferences. A search starts from the keyboard's search action or from a pull
 * on the result list. Each search goes through searchTaShuo, whose listener writes into mList and
 * the adapter and then advances mPage. mPage is shared by the keyboard handler, the pull listener
 * and the result callback, so a new search resets it to 0 before calling searchTaShuo. The history
 * list and the result list swap visibility through showHistory and hideHistory, depending on
 * whether mList holds rows after a response.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.req.SearchTaShuoReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TaShuoSearchAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.ActionConfirmListener;
import com.evlaria.app.ui.dialog.ConfirmDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaShuoSearchActivity extends BaseFullActvity
{
    EditText                 mSearchEdit; //搜索输入
    ListView                 mHistoryList;
    private ImageView        mHistoryClear;
    PullToRefreshListView    mXlvTaShuo; // 晒物列表
    TaShuoSearchAdapter      mAdapter;
    List<TaShuoItem>         mList     = new ArrayList<TaShuoItem>();

    /**
     * Next page to request. It is reset to 0 for a new keyword or a pull-down, and incremented
     * once per completed response, so after the first search (page 0) a pull-up asks for page 1.
     */
    int                      mPage     = 0;
    /**
     * Keyword of the current search, reused by pull-down and pull-up so paging stays on the same
     * query even if the text box has changed since.
     */
    String                   keyWord;

    /**
     * Backing list of the history adapter. addSearchHistory and the clear dialog change it in
     * place and then notify the adapter, so it must remain the same object the SimpleAdapter was
     * built with.
     */
    List<Map<String, String>> mData;
    SimpleAdapter mHistoryListAdapter;          //历史记录列表

    /**
     * Largest number of history keywords kept; addSearchHistory drops the last entry when the list
     * grows past it.
     */
    private final int MAX_SIZE = 12;

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_ta_shuo_search);
        // Keeps the soft keyboard closed when the screen opens, so the history list is visible
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initViews()
    {
        mSearchEdit = (EditText) this.findViewById(R.id.search_text);
        mSearchEdit.setOnEditorActionListener(new OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search key starts a search; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(TaShuoSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A keyboard search always starts from page 0 with the text exactly as typed.
                    mPage = 0;
                    keyWord = mSearchEdit.getText().toString();
                    searchTaShuo(0, mPage, keyWord);
                    return true;
                }
                return false;
            }

        });

        findViewById(R.id.cancel_text).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                TaShuoSearchActivity.this.finish();
            }
        });

        mHistoryList = (ListView) this.findViewById(R.id.search_help_list);
        // The header holds the clear-history button; its hot-search and flow parts are hidden,
        // leaving only the history controls.
        View headView = getLayoutInflater().inflate(R.layout.search_product_history_header, null);
        mHistoryList.addHeaderView(headView);
        mHistoryClear = (ImageView)headView.findViewById(R.id.search_product_history_header_clear);
        headView.findViewById(R.id.hot_search).setVisibility(View.GONE);
        headView.findViewById(R.id.search_product_history_header_folw).setVisibility(View.GONE);
        headView.findViewById(R.id.search_product_history_header_clear).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ConfirmDialog confirmDialog = new ConfirmDialog(TaShuoSearchActivity.this,"确认删除全部历史记录？");
                confirmDialog.setConfirmListener(new ActionConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        // Clears the stored history first, then the in-memory copy, so the list
                        // and the preferences agree.
                        EvlaRiaApplication.mPreferences.clearSearchTaShuoHistory();
                        mData.clear();
                        mHistoryListAdapter.notifyDataSetChanged();
                        mHistoryList.setVisibility(View.GONE);
                    }
                });
                confirmDialog.show();
            }
        });

        mXlvTaShuo = (PullToRefreshListView) findViewById(R.id.ta_shuo_search_list);
        // Mode.BOTH enables both pull-down (reload page 0) and pull-up (next page); see
        // initLisenter.
        mXlvTaShuo.setMode(Mode.BOTH);
        mAdapter = new TaShuoSearchAdapter(this, mList);
        mXlvTaShuo.getRefreshableView().setAdapter(mAdapter);

        // showHistory hides the result list. initSearchHistory then shows or hides the history
        // list depending on whether stored keywords exist, so with no history both lists start
        // hidden.
        showHistory();
        initSearchHistory();
        initLisenter();
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }

    private void initLisenter()
    {
        mXlvTaShuo.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down reloads the current keyword from page 0.
                mPage = 0;
                searchTaShuo(0, mPage, keyWord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up requests mPage as left by the last response, not mPage + 1, because
                // onComplete already advanced it.
                searchTaShuo(0, mPage, keyWord);
            }

        });
    }

    /**
     * Sends one page request for key. linkId and the request go to getSearchTaShuoList, and the
     * returned future is passed to attachDestroyFutures. The listener shows a waiting dialog on
     * start; on completion, error or no network it cancels the dialog and ends the pull-to-refresh
     * animation.
     */
    final void searchTaShuo(int linkId, int page, final String key)
    {

        SearchTaShuoReq req = new SearchTaShuoReq();
        req.setKeyWord(key);
        req.setPage(page);

        final WaitingDialog mWaitingDialog = new WaitingDialog(this, R.string.common_loading_tip, R.style.common_dialog_style);
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getSearchTaShuoList(linkId, req,
                new EvlaRiaFutureListener(this)
                {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(AgnettyResult result)
                    {
                        super.onComplete(result);
                        mWaitingDialog.cancel();
                        List<TaShuoItem> taShuoList = (List<TaShuoItem>) result.getAttach();
                        if (ListUtil.isNotEmpty(taShuoList))
                        {
                            // Page 0 replaces the rows with the response list; later pages append
                            // to it.
                            if(mPage == 0)
                                mList = taShuoList;
                            else
                                mList.addAll(taShuoList);
                            mAdapter.setItems(mList);
                        }
                        else
                        {
                            if(mPage == 0)
                            {
                                // An empty first page clears the last search's rows.
                                mList.clear();
                                mAdapter.setItems(mList);
                                EvlaRiaUtil.toast(mContext, R.string.ta_shuo_search_list_no);
                            }
                            else
                                EvlaRiaUtil.toast(mContext, R.string.ta_shuo_search_list_no_more);

                        }
                        // If rows are present, the result list is shown; if there are none, the
                        // screen falls back to the history.
                        if (ListUtil.isEmpty(mList))
                        {
                            showHistory();
                        }
                        else
                        {
                            hideHistory();
                        }
                        mXlvTaShuo.onRefreshComplete();
                        // Advanced after every completed response, including empty ones, so a
                        // pull-up after a "no more" toast asks for the following page again.
                        mPage ++;
                    }

                    @Override
                    public void onStart(AgnettyResult result)
                    {
                        super.onStart(result);
                        mWaitingDialog.show();
                        // Every request, including pull refreshes, moves key to the top of the
                        // history; the adapter also receives the key.
                        addSearchHistory(key);
                        mAdapter.setKeyword(key);
                    }

                    @Override
                    public void onException(AgnettyResult result)
                    {
                        super.onException(result);
                        mWaitingDialog.cancel();
                        mXlvTaShuo.onRefreshComplete();
                        if (ListUtil.isEmpty(mList))
                        {
                        }
                        if (result.getException() instanceof AgnettyException)
                        {
                            AgnettyException error = (AgnettyException) result.getException();
                            // No toast for code 200, codes 700 to 799, 4001 or 999. Any other
                            // code, such as 500, shows the generic search error, and so does any
                            // exception that is not an AgnettyException.
                            if(error.getCode() != 200
                                    && (error.getCode() < 700 || error.getCode() > 799)
                                    && error.getCode() != 4001
                                    && error.getCode() != 999)
                            {
                                EvlaRiaUtil.toast(mContext, R.string.ta_shuo_search_list_error);
                            }
                        }
                        else
                        {
                            EvlaRiaUtil.toast(mContext, R.string.ta_shuo_search_list_error);
                        }

                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result)
                    {
                        super.onNetUnavaiable(result);
                        // Only the dialog and the refresh animation are ended here, beyond what
                        // super.onNetUnavaiable does.
                        mWaitingDialog.cancel();
                        mXlvTaShuo.onRefreshComplete();
                        if (ListUtil.isEmpty(mList))
                        {
                        }
                    }
                }));
    }

    /**
     * Shows the history list and hides the results; hideHistory does the reverse, so exactly one
     * of the two is visible.
     */
    public void showHistory()
    {
        mHistoryList.setVisibility(View.VISIBLE);
        mXlvTaShuo.setVisibility(View.GONE);
    }

    public void hideHistory()
    {
        mHistoryList.setVisibility(View.GONE);
        mXlvTaShuo.setVisibility(View.VISIBLE);
    }

    private void initSearchHistory()
    {
        // A null history from the preferences is treated as empty.
        List<Map<String, String>> data = EvlaRiaApplication.mPreferences.getSearchTaShuoHistory();
        if (null == data){
            data = new ArrayList<Map<String, String>>();
        }

        if (data.size() == 0) {
        }

        mData = data;

        // Each map's keyWord value fills the item's text view.
        mHistoryListAdapter = new SimpleAdapter(getBaseContext(), mData, R.layout.layout_search_history_item,
                new String[] { "keyWord" },
                new int[] { R.id.search_history_item_text });

        mHistoryList.setAdapter(mHistoryListAdapter);

        if(data.size() > 0)
            mHistoryList.setVisibility(View.VISIBLE);
        else
            mHistoryList.setVisibility(View.GONE);
    }

    /**
     * Moves searchWord to the front of the stored history, removing the first earlier equal entry
     * so a keyword is not listed twice, then saves the history and refreshes the on-screen list.
     * Empty words are ignored. Example: with history [a, b, c], adding b gives [b, a, c]; adding d
     * to a full 12-entry list puts d first and drops the last entry.
     */
    final void addSearchHistory(String searchWord){
        if(!StringUtil.isEmpty(searchWord))
        {
            List<Map<String, String>> data = EvlaRiaApplication.mPreferences.getSearchTaShuoHistory();
            if (null == data || data.size() == 0){
                if (null == data) {
                    data = new ArrayList<Map<String,String>>();
                }
                Map<String, String> item = new HashMap<String, String>();
                item.put("keyWord", searchWord);
                data.add(item);
            }
            else
            {
                int len = data.size();
                for(int i = 0; i < len; i++)
                {
                    Map<String, String> histitem = data.get(i);
                    if(searchWord.equals(histitem.get("keyWord")))
                    {
                        data.remove(i);
                        break;
                    }
                }
                Map<String, String> item = new HashMap<String, String>();
                item.put("keyWord", searchWord);
                data.add(0, item);
            }

            // Removes one entry from the end, which is the oldest because new words are inserted
            // at the front.
            if(data.size() > MAX_SIZE)
                data.remove(data.size() - 1);

            //更新历史记录数据
            if(data.size() > 0)
                mHistoryClear.setVisibility(View.VISIBLE);
            EvlaRiaApplication.mPreferences.setSearchTaShuoHistory(data);
            // Copies into mData rather than replacing it, because the SimpleAdapter holds that
            // list.
            mData.clear();
            mData.addAll(data);
            mHistoryListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
}
