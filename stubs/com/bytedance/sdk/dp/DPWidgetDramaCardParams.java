// Stand-in for the DP content SDK (com.bytedance.sdk.dp): drama card options.
package com.bytedance.sdk.dp;

/**
 * Only autoPlay and clickListener act here; the real card honours the rest.
 */
public class DPWidgetDramaCardParams {
    public interface ICardClickListener {
        void onClick();
    }

    int width = 100;
    boolean hideSoundButton, hideReplayButton, muteDefault = true, looping, autoPlay = true;
    ICardClickListener clickListener;
    IDPDramaCardListener listener;

    public static DPWidgetDramaCardParams obtain() {
        return new DPWidgetDramaCardParams();
    }

    public DPWidgetDramaCardParams width(int width) { this.width = width; return this; }

    public DPWidgetDramaCardParams hideSoundButton(boolean hide) { hideSoundButton = hide; return this; }

    public DPWidgetDramaCardParams hideReplayButton(boolean hide) { hideReplayButton = hide; return this; }

    public DPWidgetDramaCardParams muteDefault(boolean mute) { muteDefault = mute; return this; }

    public DPWidgetDramaCardParams looping(boolean loop) { looping = loop; return this; }

    public DPWidgetDramaCardParams autoPlay(boolean auto) { autoPlay = auto; return this; }

    public DPWidgetDramaCardParams clickListener(ICardClickListener l) { clickListener = l; return this; }

    public DPWidgetDramaCardParams listener(IDPDramaCardListener l) { listener = l; return this; }
}
