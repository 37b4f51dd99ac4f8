// Stand-in for DanmakuFlameMaster's DrawHandler: only its Callback, the events a danmaku view reports.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        // prepare() is done; the view may be started.
        void prepared();

        // Once a frame while running.
        void updateTimer(DanmakuTimer timer);

        // A comment came on screen.
        void danmakuShown(BaseDanmaku danmaku);

        // Every comment has been shown and has left the screen.
        void drawingFinished();
    }
}
