// Stand-in for the DP content SDK (com.bytedance.sdk.dp): the factory: requests answered from the catalogue, the watch history, widgets.
package com.bytedance.sdk.dp;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class DPFactory implements IDPWidgetFactory {
    static final DPFactory INSTANCE = new DPFactory();
    private static final int NOT_STARTED = -1;
    private static final int NOT_FOUND = -2;

    /** Played dramas by id, oldest first, each at its last played episode. */
    private final LinkedHashMap<Long, DPDrama> history = new LinkedHashMap<>();

    static DPDrama find(long id) {
        for (DPDrama d : DPSdk.catalogue) {
            if (d.id == id) return d;
        }
        return null;
    }

    void recordHistory(DPDrama drama, int episode) {
        history.remove(drama.id);
        history.put(drama.id, drama.copy(episode));
    }

    /** Answers one page (page below 1 is the first, count 0 or less is all) of copies of the list. */
    private static void answer(List<DPDrama> all, int page, int count, DramaCallback callback) {
        // Every request answers here synchronously, on the caller's thread and before the request
        // method returns, from the local catalogue or history, unlike the real SDK, which calls
        // back after a network request.
        if (!DPSdk.isStartSuccess()) {
            callback.onError(NOT_STARTED, "sdk not started");
            return;
        }
        long size = count <= 0 ? all.size() : count;
        long from = Math.min(all.size(), (Math.max(page, 1) - 1L) * size);
        int to = (int) Math.min(all.size(), from + size);
        List<DPDrama> result = new ArrayList<>();
        for (DPDrama d : all.subList((int) from, to)) {
            result.add(d.copy(d.index));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("has_more", to < all.size());
        callback.onSuccess(result, map);
    }

    @Override
    public IDPWidget createDramaHome(DPWidgetDramaHomeParams params) {
        return DPSdk.isStartSuccess() ? new DPWidgets.Home(params) : null;
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return DPSdk.isStartSuccess() ? new DPWidgets.Detail(params) : null;
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdk.isStartSuccess() ? new DPWidgets.Draw(params) : null;
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return DPSdk.isStartSuccess() ? new DPWidgets.News() : null;
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, DramaCallback callback) {
        answer(DPSdk.catalogue, page, count, callback);
    }

    @Override
    public void requestAllDrama(int page, int count, boolean order, DramaCallback callback) {
        List<DPDrama> all = new ArrayList<>(DPSdk.catalogue);
        if (order) all.sort(Comparator.comparingLong(d -> d.id));
        answer(all, page, count, callback);
    }

    @Override
    public void requestDramaCategoryList(DramaCategoryCallback callback) {
        if (!DPSdk.isStartSuccess()) {
            callback.onError(NOT_STARTED, "sdk not started");
            return;
        }
        LinkedHashSet<String> classes = new LinkedHashSet<>();
        for (DPDrama d : DPSdk.catalogue) classes.add(d.type);
        callback.onSuccess(new ArrayList<>(classes));
    }

    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        for (Long id : ids) {
            DPDrama d = find(id);
            if (d != null) found.add(d);
        }
        answer(found, 1, 0, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        for (DPDrama d : DPSdk.catalogue) {
            if (d.type.equals(category)) found.add(d);
        }
        answer(found, page, count, callback);
    }

    @Override
    public void searchDrama(String keyword, boolean fuzzy, int page, int count, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        for (DPDrama d : DPSdk.catalogue) {
            if (fuzzy ? d.title.contains(keyword) : d.title.equals(keyword)) found.add(d);
        }
        answer(found, page, count, callback);
    }

    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        List<DPDrama> newestFirst = new ArrayList<>(history.values());
        Collections.reverse(newestFirst);
        answer(newestFirst, page, count, callback);
    }

    @Override
    public void clearDramaHistory(DramaCallback callback) {
        if (DPSdk.isStartSuccess()) history.clear();
        answer(new ArrayList<>(), 1, 0, callback);
    }

    @Override
    public void uploadDramaHomeLog(DPDramaLog log) {
        // This only writes the event to logcat, unlike the real SDK, which uploads the log to its
        // service.
        Log.d(DPSdk.TAG, "drama home log " + log.event + ", drama id " + (log.drama == null ? "none" : log.drama.id));
    }

    @Override
    public void loadDramaCard(DPWidgetDramaCardParams params, int id, Callback callback) {
        DPDrama drama = find(id);
        if (!DPSdk.isStartSuccess()) {
            callback.onError(NOT_STARTED, "sdk not started");
        } else if (drama == null) {
            callback.onError(NOT_FOUND, "no drama " + id);
        } else {
            callback.onSuccess(new DPWidgets.Card(params, drama.copy(1)));
        }
    }
}
