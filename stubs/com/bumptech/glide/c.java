// Stand-in for the ads SDK's report helper: adds one report, its action and pairs, to a reporter.
package com.bumptech.glide;

import android.util.Pair;

import com.google.android.gms.internal.ads.kn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c {
    @SafeVarargs
    public static void B(List<Map<String, String>> reporter, kn context, String action, Pair<String, String>... pairs) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("action", action);
        for (Pair<String, String> pair : pairs) {
            report.put(pair.first, pair.second);
        }
        reporter.add(report);
    }
}
