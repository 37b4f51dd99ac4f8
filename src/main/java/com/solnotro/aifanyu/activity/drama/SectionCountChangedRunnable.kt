/*
 * A singleton Runnable whose run method does nothing when invoked.
 */
package com.solnotro.aifanyu.activity.drama

object SectionCountChangedRunnable : Runnable {
    override fun run() {
    }
}
