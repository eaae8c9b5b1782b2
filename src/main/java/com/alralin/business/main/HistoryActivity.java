/*
 * Shows the user's drama watch history in a list and switches among loading, list and retry
 * states. onCreate loads once and wires the retry button to load again. getHistory shows the
 * spinner and, only if the drama SDK has started, requests history with arguments 0 and 100. Each
 * outcome then switches the view state, and a success also replaces the list's adapter.
 */
package com.alralin.business.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.alralin.R;
import com.alralin.business.drama.view.ListDramaAdapter;

import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity {
    ListDramaAdapter adapter;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        listView = findViewById(R.id.listview);
        getHistory();
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHistory();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryActivity.this.finish();
            }
        });
    }

    public void getHistory(){
        showLoadUI();
        // If the SDK has not started, no request is made and the retry state shows at once;
        // pressing retry runs this check again.
        if(DPSdk.isStartSuccess()) {
            DPSdk.factory().getDramaHistory(0, 100, new IDPWidgetFactory.DramaCallback() {
                @Override
                public void onError(int i, String s) {
                    showFailUI();
                }

                @Override
                public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                    showDataUI();
                    // Each success builds a new adapter, so the latest result replaces the list
                    // rather than adding to it.
                    adapter = new ListDramaAdapter(HistoryActivity.this, list);
                    listView.setAdapter(adapter);
                }
            });
        }else{
            showFailUI();
        }
    }

    /**
     * Each of the three show methods sets all three views, so exactly one of spinner, retry button
     * and list is visible.
     */
    public void showLoadUI(){
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
        findViewById(R.id.listview).setVisibility(View.GONE);
    }
    public void showDataUI(){
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
        findViewById(R.id.listview).setVisibility(View.VISIBLE);

    }
    public void showFailUI(){
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
        findViewById(R.id.listview).setVisibility(View.GONE);
    }
}
