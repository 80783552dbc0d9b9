// Stand-in for Audience Network internals (not the real SDK) under the names g.java calls: events
// are kept in an in-memory store and uploads go to no server.
package com.facebook.ads.internal.e;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The event store: tokens by id, and events whose rows hold token id, priority, id, token, type,
 * time, session time, session id and data (the columns of e.c.a to e.c.h).
 */
public class d {

    private static final String[] TOKEN_COLUMNS = {"token_id", "token"};
    private static final String[] EVENT_COLUMNS = {"token_id", "priority", "id", "token", "type", "time",
            "session_time", "session_id", "data"};
    private static final double DAY = 24 * 60 * 60;

    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** Tokens are numbered as a database numbers its rows. */
    private long tokenRows;
    private final List<Object[]> events = new ArrayList<>();

    public d(Context context) {
    }

    public synchronized void a(com.facebook.ads.internal.g.d event, a_2<String> callback) {
        String tokenId = null;
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            if (token.getValue().equals(event.c())) {
                tokenId = token.getKey();
            }
        }
        if (tokenId == null) {
            tokenId = String.valueOf(++tokenRows);
            tokens.put(tokenId, event.c());
        }
        String id = UUID.randomUUID().toString();
        events.add(new Object[]{tokenId, event.i() ? 1 : 0, id, event.c(), event.b(), event.e(), event.f(),
                event.g(), event.h()});
        callback.a(id);
    }

    /** The tokens. */
    public synchronized Cursor d() {
        return f();
    }

    /** At most max events, those that must go first before the others. */
    public synchronized Cursor a(int max) {
        MatrixCursor cursor = new MatrixCursor(EVENT_COLUMNS);
        List<Object[]> ordered = new ArrayList<>();
        for (Object[] row : events) {
            if ((Integer) row[1] == 1) {
                ordered.add(row);
            }
        }
        for (Object[] row : events) {
            if ((Integer) row[1] == 0) {
                ordered.add(row);
            }
        }
        for (int i = 0; i < ordered.size() && i < max; i++) {
            cursor.addRow(ordered.get(i));
        }
        return cursor;
    }

    public synchronized Cursor f() {
        MatrixCursor cursor = new MatrixCursor(TOKEN_COLUMNS);
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            cursor.addRow(new Object[]{token.getKey(), token.getValue()});
        }
        return cursor;
    }

    public synchronized Cursor e() {
        return a(Integer.MAX_VALUE);
    }

    /** Removes an uploaded event. */
    public synchronized void a(String id) {
        for (Iterator<Object[]> i = events.iterator(); i.hasNext(); ) {
            if (i.next()[2].equals(id)) {
                i.remove();
            }
        }
    }

    /** Removes events older than a day. */
    public synchronized void g() {
        double now = System.currentTimeMillis() / 1000.0;
        for (Iterator<Object[]> i = events.iterator(); i.hasNext(); ) {
            if (now - (Double) i.next()[5] > DAY) {
                i.remove();
            }
        }
    }

    /** Removes tokens no event uses. */
    public synchronized void b() {
        for (Iterator<String> i = tokens.keySet().iterator(); i.hasNext(); ) {
            String tokenId = i.next();
            boolean used = false;
            for (Object[] row : events) {
                used |= row[0].equals(tokenId);
            }
            if (!used) {
                i.remove();
            }
        }
    }
}
