// Stand-in for the app's backend: the data the stand-in server keeps, in memory.
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data: named arrays and objects read from the seed file (organisation tree, users
 * with passwords, news, notices, permissions, app version), changed by the requests, plus the
 * open sessions. Paths add their own named arrays as they need them.
 */
public class Store {
    public static final String SEED_PROPERTY = "artemis.seed";

    private final File seedFile;
    private JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private long lastId;

    public Store(File seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    /** The seed named by the artemis.seed property, else stubs/server/seed.json. */
    public static File defaultSeedFile() {
        String path = System.getProperty(SEED_PROPERTY);
        return new File(path != null ? path : "stubs/server/seed.json");
    }

    /** Puts the data back to the seed and closes every session. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandInServer.UTF8);
            data = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile.getAbsolutePath(), e);
        }
        sessions.clear();
        lastId = 1000;
    }

    /** The named array, created empty when missing. */
    public synchronized JsonArray array(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The named object, created empty when missing. */
    public synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The first object in the named array whose field equals value, or null. */
    public synchronized JsonObject find(String arrayName, String field, String value) {
        for (JsonElement e : array(arrayName)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new id, unique in this store: prefix followed by a number. */
    public synchronized String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(String uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** The user of an open session, or null. */
    public synchronized JsonObject userByToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : find("users", "uid", uid);
    }

    /** A field as text, or "" when missing or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }
}
