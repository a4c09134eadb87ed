// Stand-in for Umeng analytics' MobclickAgent: events are recorded in memory (EVENTS), nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Pair<String, Map<String, String>>> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, Collections.emptyMap());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(new Pair<>(eventId, map));
    }
}
