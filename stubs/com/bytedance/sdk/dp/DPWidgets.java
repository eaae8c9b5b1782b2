// Stand-in for the DP content SDK (com.bytedance.sdk.dp): the widgets, as plain text views built in code.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * These widgets show only text lines and play no video, unlike the real SDK, whose widgets play
 * episodes.
 */
class DPWidgets {
    /** The fragment of every widget: a list of lines that its widget fills. */
    public static class WidgetFragment extends Fragment {
        Widget widget;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout lines = new LinearLayout(inflater.getContext());
            lines.setOrientation(LinearLayout.VERTICAL);
            if (widget != null) widget.fill(lines);
            ScrollView scroll = new ScrollView(inflater.getContext());
            scroll.addView(lines);
            return scroll;
        }
    }

    static TextView line(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    abstract static class Widget implements IDPWidget {
        private final WidgetFragment fragment = new WidgetFragment();

        Widget() {
            fragment.widget = this;
        }

        abstract void fill(LinearLayout lines);

        @Override public Fragment getFragment() { return fragment; }

        @Override
        public void destroy() {
            Log.d(DPSdk.TAG, getClass().getSimpleName() + " widget destroyed");
            fragment.widget = null;
        }

        @Override public boolean canBackPress() { return true; }

        @Override public void backRefresh() {}

        @Override public int getCurrentDramaIndex() { return 0; }

        @Override public void setCurrentDramaIndex(int index) {}
    }

    /** The catalogue titles; a tap calls onItemClick. */
    static class Home extends Widget {
        private final DPWidgetDramaHomeParams params;

        Home(DPWidgetDramaHomeParams params) {
            this.params = params;
        }

        @Override
        void fill(LinearLayout lines) {
            if (params.showPageTitle) line(lines, "剧场");
            for (int i = 0; i < DPSdk.catalogue.size(); i++) {
                DPDrama drama = DPSdk.catalogue.get(i);
                Map<String, Object> map = map("position", i);
                line(lines, drama.title + " 共" + drama.total + "集").setOnClickListener(v -> {
                    if (params.listener != null) params.listener.onItemClick(drama.copy(1), map);
                });
            }
        }
    }

    /** One drama's episodes: locked ones past freeSet wait for a reward that unlocks lockSet of them. */
    static class Detail extends Widget {
        private final DPWidgetDramaDetailParams params;
        private final DPDramaDetailConfig config;
        private final IDPDramaListener listener;
        private final DPDrama drama;
        private final Set<Integer> unlocked = new HashSet<>();
        private int current;
        private boolean switched;
        private TextView label;

        Detail(DPWidgetDramaDetailParams params) {
            this.params = params;
            config = params.detailConfig;
            listener = config.listener != null ? config.listener : new IDPDramaListener() {};
            drama = DPFactory.find(params.id);
            current = params.index;
        }

        @Override
        void fill(LinearLayout lines) {
            label = line(lines, "没有短剧 " + params.id);
            if (drama != null) play(current);
        }

        /**
         * Playing an episode here only changes the label and fires onDPVideoPlay at once; no pause
         * or completion events ever follow, as they would in the real widget.
         */
        private void play(int index) {
            current = Math.max(1, Math.min(index, drama.total));
            if (!switched) {
                switched = true;
                Map<String, Object> map = map("title", drama.title);
                map.put("total", drama.total);
                listener.onDramaSwitch(map);
            }
            int episode = current;
            if (config.freeSet >= 0 && episode > config.freeSet && !unlocked.contains(episode)) {
                show("《" + drama.title + "》第" + episode + "集 待解锁");
                listener.showAdIfNeeded(drama.copy(episode), () -> {
                    for (int i = 0; i < Math.max(1, config.lockSet); i++) unlocked.add(episode + i);
                    play(episode);
                }, map("index", episode));
                return;
            }
            show("《" + drama.title + "》第" + episode + "集 / 共" + drama.total + "集 播放中");
            listener.onDPVideoPlay(map("index", episode));
            DPFactory.INSTANCE.recordHistory(drama, episode);
        }

        private void show(String text) {
            if (label != null) label.setText(text);
        }

        @Override public int getCurrentDramaIndex() { return current; }

        @Override
        public void setCurrentDramaIndex(int index) {
            if (drama != null) play(index);
        }
    }

    /** The catalogue dramas as a feed (the top drama first), each with an enter button. */
    static class Draw extends Widget {
        private final DPWidgetDrawParams params;

        Draw(DPWidgetDrawParams params) {
            this.params = params;
        }

        @Override
        void fill(LinearLayout lines) {
            line(lines, params.quizMode > 0 ? "答题视频流" : "视频流");
            List<DPDrama> feed = new ArrayList<>(DPSdk.catalogue);
            DPDrama top = DPFactory.find(params.topDramaId);
            if (top != null && feed.remove(top)) feed.add(0, top);
            DPDramaDetailConfig config = params.dramaDetailConfig;
            boolean canEnter = !params.hideDramaEnter && config != null && config.enterDelegate != null;
            for (DPDrama drama : feed) {
                line(lines, params.hideDramaInfo ? drama.title : drama.title + " 共" + drama.total + "集");
                if (!canEnter) continue;
                Button enter = new Button(lines.getContext());
                enter.setText("进入短剧");
                enter.setOnClickListener(v -> config.enterDelegate.onEnter(v.getContext(), drama.copy(1), 0));
                lines.addView(enter);
            }
        }

        @Override
        public void backRefresh() {
            if (params.listener != null) params.listener.onDPRefreshFinish();
        }
    }

    static class News extends Widget {
        @Override
        void fill(LinearLayout lines) {
            line(lines, "资讯");
        }
    }

    /** A drama card: its title and play state; a tap calls the click listener. */
    static class Card implements IDPElement {
        private final DPDrama drama;
        private final TextView view;
        private boolean playing;

        /**
         * A plain text view: start and pause only change its label, where the real card plays
         * video.
         */
        Card(DPWidgetDramaCardParams params, DPDrama drama) {
            this.drama = drama;
            view = new TextView(DPSdk.context);
            view.setOnClickListener(v -> {
                if (params.clickListener != null) params.clickListener.onClick();
            });
            setPlaying(params.autoPlay);
        }

        private void setPlaying(boolean play) {
            playing = play;
            view.setText(drama.title + (play ? " 播放中" : " 已暂停"));
        }

        @Override public DPDrama getDrama() { return drama; }

        @Override public View getView() { return view; }

        @Override public long getGid() { return drama.id; }

        @Override public Boolean isPlaying() { return playing; }

        @Override public void start() { setPlaying(true); }

        @Override public void pause() { setPlaying(false); }

        @Override
        public void reportShow(long duration) {
            Log.d(DPSdk.TAG, "drama card " + drama.id + " shown " + duration + " ms");
        }

        @Override
        public void destroy() {
            Log.d(DPSdk.TAG, "drama card " + drama.id + " destroyed");
        }
    }
}
