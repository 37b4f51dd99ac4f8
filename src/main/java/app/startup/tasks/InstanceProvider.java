package app.startup.tasks;

import basicinfo.BaseApplication;

import com.solnotro.aifanyu.AIFunApplication;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the lazy AIFunApplication instance.
 */
public final class InstanceProvider implements Function0<AIFunApplication> {
    public static final InstanceProvider INSTANCE = new InstanceProvider();

    @Override
    public AIFunApplication invoke() {
        // Returns null before attachBaseContext has run. Throws ClassCastException if the
        // application is some other class.
        return (AIFunApplication) BaseApplication.getContext();
    }
}
