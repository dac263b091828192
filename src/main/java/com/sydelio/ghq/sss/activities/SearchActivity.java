/*
 * Search screen: it loads the saved search history from QuestionRequest when the screen is created
 * and again whenever it restarts, and shows each entry as a tag in a TagFlowLayout. Tapping a tag
 * copies its text into the input field and searches for it at once. The keyboard's search action
 * searches the typed text instead. Both paths end in search(), which opens ScreenListActivity with
 * the query, or shows a toast and stops when there is nothing to search.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;
import com.sydelio.ghq.sss.data.Question;
import com.sydelio.ghq.sss.data.SearchBean;
import com.sydelio.ghq.sss.data.SearchHistoryWrapper;
import com.sydelio.ghq.sss.request.QuestionRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MyActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    ImageView mBackImage;

    TagFlowLayout mFlowLayout;
    public static void launch(Context context) {
        ActivityHelper.changeActivity(context,null, SearchActivity.class);
    }

    QuestionRequest mQuestionRequest = new QuestionRequest();
    ArrayList<Question> mQuestionArrayList = new ArrayList<>();
    /**
     * Replaced on every successful refresh. The tag click listener reads it by position, so it
     * must stay the same list the current TagAdapter was built from.
     */
    List<SearchBean> mSearchList = new ArrayList<>();
    EditText mInputEdit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mFlowLayout = findViewById(R.id.flowLayout);
        mBackImage = findViewById(R.id.back);
        mBackImage.setOnClickListener(this);
        mInputEdit = findViewById(R.id.input);
        mInputEdit.setOnEditorActionListener(this);
        refresh();
    }

    public void refresh() {
        // The result arrives in a callback. The adapter and the click listener are rebuilt on each
        // success, so the tags always show the latest history.
        mQuestionRequest.getSearchList(new IGsonResponse<SearchHistoryWrapper>() {
            @Override
            public void onSuccess(SearchHistoryWrapper model, ArrayList<SearchHistoryWrapper> data, String rawResponse) {
                if (model.isSuccess()) {
                    mSearchList = model.getData();
                    // The adapter gets the same list object the click listener indexes, so tag
                    // position n maps to mSearchList.get(n).
                    mFlowLayout.setAdapter(new TagAdapter<SearchBean>(mSearchList) {
                        @Override
                        public View getView(FlowLayout parent, int position, SearchBean s) {
                            // Passing false for attachToRoot leaves adding the view to the
                            // TagFlowLayout, while mFlowLayout still supplies the layout params.
                            View convertView = LayoutInflater.from(SearchActivity.this).inflate(com.sydelio.ghq.sss.R.layout.item_search, mFlowLayout, false);
                            TextView mTextView = convertView.findViewById(com.sydelio.ghq.sss.R.id.text);
                            mTextView.setText(s.getSearchContent());
                            return convertView;
                        }
                    });
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            mInputEdit.setText(mSearchList.get(position).getSearchContent());
                            // Puts the cursor after the copied text; for a 4-character entry the
                            // selection becomes 4.
                            mInputEdit.setSelection(mSearchList.get(position).getSearchContent().length());
                            search(mSearchList.get(position).getSearchContent());
                            return false;
                        }
                    });
                } else {
                    ToastHelper.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                ToastHelper.showNetWarn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sydelio.ghq.sss.R.id.back:
                finish();
                break;
        }
    }

    /**
     * Only IME_ACTION_SEARCH starts a search, and it passes null so search() reads the text field.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //如果是搜索操作
        if (actionId==EditorInfo.IME_ACTION_SEARCH){
            //搜索逻辑
            search(null);
        }
        // Returns true for every action id, so the keyboard action counts as handled even when it
        // is not a search.
        return true;
    }

    /**
     * Searches content, or the input field's text when content is null or empty. A tag tap passes
     * its entry and the keyboard passes null. If both are empty it shows a toast and does not
     * launch ScreenListActivity.
     */
    public void search(String content) {

        if (TextUtils.isEmpty(content)) {
            content = mInputEdit.getText().toString();
        }
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请输入搜索内容...");
            return;
        }
        ScreenListActivity.launch(SearchActivity.this,content);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the history each time the activity comes back from the stopped state, such as
        // returning from ScreenListActivity.
        refresh();
    }
}
