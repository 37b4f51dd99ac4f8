// Stand-in for DanmakuFlameMaster's IDisplayer: the comment text style constant the app uses.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    // Plain text, no shadow or stroke.
    int DANMAKU_STYLE_NONE = 0;
}
