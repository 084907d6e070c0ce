// Stand-in for the Tencent live player SDK (com.tencent.rtmp): no stream is decoded; the URL is kept and logged.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView view;
    private String playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public int startPlay(String url, int type) {
        playing = url;
        // Only logs; the SDK's player would pull and decode the stream into the view.
        Log.i("TXLivePlayer", "startPlay " + url + " type=" + type + " view=" + (view != null));
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (playing != null) {
            Log.i("TXLivePlayer", "stopPlay " + playing);
            playing = null;
        }
        return 0;
    }
}
