// Stand-in for DanmakuFlameMaster's DanmakuTimer: the current timeline time handed to updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
