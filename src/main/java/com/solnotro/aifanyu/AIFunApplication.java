/*
 * Sets up the application. onCreate points the HTTP helper at the API base address on the main
 * thread, then starts a background thread that runs InitTask with this application. If initApi
 * throws, the thread is not started and the error is only printed. The static run* helpers and
 * setChannel let outside code trigger push and share setup, stats setup and user binding, and
 * store the channel. Push and stats setup both pass on the channel, so it must be set first. A
 * synchronized lazy value supplies a shared instance through InstanceProvider.
 */
package com.solnotro.aifanyu;

import app.startup.tasks.InitTask;
import app.startup.tasks.InstanceProvider;

import basicinfo.BaseApplication;
import basicinfo.http.OkHttpHelper;
import basicinfo.model.UserModel;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AIFunApplication extends BaseApplication {
    public static final Companion Companion = new Companion(null);

    /**
     * Stays null until setChannel runs, and is then passed to push and stats setup.
     */
    public String channel;

    /**
     * Runs before the init thread starts, so the helper has its base address before that thread
     * begins.
     */
    public final void initApi() {
        String url = APIS.INSTANCE.getBASEURL();
        OkHttpHelper.getInstance().init(url);
    }

    public final void bindUserStats() {
        UserModel userModel = CommonUtils.getUserModel();
        if (userModel != null) {
            // The stats user id is the uid with an "o_" prefix, so uid 42 becomes "o_42". Nothing
            // is bound when no user model is stored.
            StatService.setUserId(this, "o_" + userModel.getUid());
        }
    }

    /**
     * SYNCHRONIZED makes the provider run only once, even when several threads read the value
     * first.
     */
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceProvider.INSTANCE);

    @Override
    public void onCreate() {
        super.onCreate();

        // A failure in either step is printed and swallowed so app start continues. Because
        // initApi runs first, a throw there skips the init thread.
        try {
            this.initApi();
            this.startInitThread();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void startInitThread() {
        // The task runs off the main thread, so onCreate returns without waiting for it.
        new Thread(new InitTask(this)).start();
    }

    public final void onAppReady() {
    }

    public final void initPushAndShare() {
        // Sets up push, turns off its debug mode and its crash handler, and tags it with the
        // stored channel, then sets up sharing with debug mode on.
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.stopCrashHandler(this);
        JPushInterface.setChannel(this, this.channel);
        JShareInterface.init(this);
        JShareInterface.setDebugMode(true);
    }

    public final void initStatService() {
        StatService.setAppChannel(this, this.channel, true);
        // Stats start only after the channel has been passed to them.
        StatService.start(this);
        StatService.autoTrace(this);
    }

    /**
     * Static wrappers let code that holds only the application reach the instance setup methods.
     */
    public static final void runOnAppReady(AIFunApplication application) {
        application.onAppReady();
    }

    public static final void runInitPushAndShare(AIFunApplication application) {
        application.initPushAndShare();
    }

    public static final void runInitStatService(AIFunApplication application) {
        application.initStatService();
    }

    public static final void runBindUserStats(AIFunApplication application) {
        application.bindUserStats();
    }

    public static final void setChannel(AIFunApplication application, String channel) {
        application.channel = channel;
    }

    public static final class Companion {
        public static final KProperty[] delegatedProperties;

        static {
            // Builds a property reference for the companion's instance getter and keeps it as the
            // only entry in delegatedProperties.
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AIFunApplication.Companion.class), "instance", "getInstance()Lcom/solnotro/aifanyu/AIFunApplication;");
            Reflection.property1(instanceProperty);
            delegatedProperties = new KProperty[]{instanceProperty};
        }

        public Companion() {
        }

        /**
         * Only delegates to the plain constructor. The static field above calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
