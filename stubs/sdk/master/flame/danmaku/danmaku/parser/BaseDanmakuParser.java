// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: supplies the comments a view starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    public abstract Danmakus parse();
}
