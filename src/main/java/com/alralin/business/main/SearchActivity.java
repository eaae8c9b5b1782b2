/*
 * Lets the user search dramas by keyword and lists the results, switching among a search panel, a
 * spinner, a retry button and the result list. A search starts from the keyboard's search action,
 * the go button or retry. query rejects an empty keyword with a toast; otherwise it shows the
 * spinner and asks the drama SDK for results with arguments true, 1 and 100. Success replaces the
 * adapter and shows the list, while failure shows the retry button. Only showDataUI touches the
 * list, so once shown it stays visible beneath the other states.
 */
package com.alralin.business.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.alralin.R;
import com.alralin.business.drama.view.ListDramaAdapter;

import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity {
    ListDramaAdapter adapter;
    ListView listView;
    EditText ed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        listView = findViewById(R.id.listview);
        ed = findViewById(R.id.edit_query);
        // Hides the panel, spinner and retry button first; the showSearchUI call at the end of
        // onCreate then opens the panel above the empty list.
        showDataUI();
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action triggers a query, and returning false leaves the action
                // unconsumed.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    query();
                }
                return false;
            }
        });

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        // Reopens the search panel and focuses the field without clearing the keyword.
        findViewById(uni.A18F86D.taoyouji.R.id.img_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchUI();
            }
        });
        // Empties the field and refocuses it for a new keyword.
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText text = findViewById(R.id.edit_query);
                text.setText("");
                text.requestFocus();
            }
        });
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query();
            }
        });

        showSearchUI();
    }

    public void query(){
        String keyword = ed.getText().toString();
        // TextUtils.isEmpty checks only the length, so a keyword made of spaces is still sent.
        if(TextUtils.isEmpty(keyword)){
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadUI();
        // Each outcome switches the view state; success builds a new adapter, so results replace
        // the previous ones.
        DPSdk.factory().searchDrama(keyword, true, 1, 100, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int i, String s) {
                showFailUI();
            }

            @Override
            public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                showDataUI();
                adapter = new ListDramaAdapter(SearchActivity.this, list);
                listView.setAdapter(adapter);

            }
        });
    }

    /**
     * Hides the panel so the results list is uncovered.
     */
    public void showDataUI(){
        findViewById(R.id.listview).setVisibility(View.VISIBLE);
        findViewById(R.id.lay_search).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
    }
    /**
     * The field takes focus so the user can type at once.
     */
    public void showSearchUI(){
        findViewById(R.id.lay_search).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
        ed.requestFocus();
    }

    public void showFailUI(){
        findViewById(R.id.lay_search).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
    }

    public void showLoadUI(){
        findViewById(R.id.lay_search).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
    }
}
