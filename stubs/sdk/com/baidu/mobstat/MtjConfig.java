package com.baidu.mobstat;

/**
 * Stand-in for the Baidu Mobstat SDK's MtjConfig: the push platforms a push id can come from.
 */
public class MtjConfig {

    public enum PushPlatform {
        JIGUANG
    }
}
