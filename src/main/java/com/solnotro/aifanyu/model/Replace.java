/*
 * Pairs a name with a lose string, both starting as empty strings rather than null. The setters
 * refuse null, so going through them keeps both values non-null. The fields are public, though,
 * and a direct assignment skips that check.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

public final class Replace {
    public String lose;
    public String name;

    public Replace() {
        this.name = "";
        this.lose = "";
    }

    public final String getLose() {
        return this.lose;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Rejects null through Intrinsics.checkParameterIsNotNull, so lose stays non-null.
     */
    public final void setLose(String lose) {
        Intrinsics.checkParameterIsNotNull(lose, "<set-?>");
        this.lose = lose;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
