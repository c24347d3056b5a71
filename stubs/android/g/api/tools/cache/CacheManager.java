// Stand-in for the outside g.api tools library: a key/value cache kept in the app's files.
package g.api.tools.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One cache per app (get(Context)). put keeps a Serializable value (a String or a bean) under a
 * key, in memory and in a file of the app's private files folder, so it outlives the process;
 * getAsObject hands it back, typed as the caller's variable, or null when none is stored.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File dir;
    private final Map<String, Serializable> memory = new HashMap<String, Serializable>();

    private CacheManager(Context appContext) {
        dir = new File(appContext.getFilesDir(), "g_api_cache");
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null || !instance.dir.getParentFile().equals(context.getApplicationContext().getFilesDir())) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        if (value == null) {
            memory.remove(key);
            file.delete();
            return;
        }
        memory.put(key, value);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            file.delete(); // the value stays in memory for this process
        } finally {
            closeQuietly(out);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getAsObject(String key) {
        if (memory.containsKey(key)) {
            return (T) memory.get(key);
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Serializable value = (Serializable) in.readObject();
            memory.put(key, value);
            return (T) value;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            file.delete(); // unreadable (e.g. an older bean shape): treated as absent
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private File fileOf(String key) {
        StringBuilder name = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                name.append(c);
            } else {
                name.append('%').append(Integer.toHexString(c));
            }
        }
        return new File(dir, name.toString());
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
