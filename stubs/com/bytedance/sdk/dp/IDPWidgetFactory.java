// Stand-in for the DP content SDK (com.bytedance.sdk.dp): requests on the catalogue and widget creation.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> list, Map<String, Object> map);
    }

    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> list);
    }

    interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDPElement element);
    }

    IDPWidget createDramaHome(DPWidgetDramaHomeParams params);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    void requestAllDrama(int page, int count, boolean order, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void requestDrama(List<Long> ids, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void searchDrama(String keyword, boolean fuzzy, int page, int count, DramaCallback callback);

    void getDramaHistory(int page, int count, DramaCallback callback);

    void clearDramaHistory(DramaCallback callback);

    void uploadDramaHomeLog(DPDramaLog log);

    void loadDramaCard(DPWidgetDramaCardParams params, int id, Callback callback);
}
