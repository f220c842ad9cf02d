/*
 * Keeps the topic status names as one comma-separated constant.
 */
package com.drasavio.x.android.util

object TopicConfig {
    const val allow_statuses = "approved,rejected,deleted,new"
}
