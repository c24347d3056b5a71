// Stand-in for the outside g.api tools library: the cache-folder helper (size and clearing of the
// app's cache directory).
package g.api.tools.storage;

import android.os.AsyncTask;
import android.widget.TextView;

import g.api.tools.ToolsUtil;

import java.io.File;

public class CacheFileUtil {

    /** Which files (and emptied directories) {@link #delete} removes. */
    public interface CacheFileFilter {
        boolean accept(File file);

        boolean acceptDirectory(File directory);
    }

    /**
     * Walks the tree under root: files the filter accepts are deleted; a directory is walked and
     * then deleted itself only when the filter accepts it.
     */
    public static void delete(File root, CacheFileFilter filter) {
        if (root == null || !root.exists()) {
            return;
        }
        File[] children = root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delete(child, filter);
                if (filter.acceptDirectory(child)) {
                    child.delete();
                }
            } else if (filter.accept(child)) {
                child.delete();
            }
        }
    }

    /** Total size in bytes of the files under file. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Measures the given folder in the background and shows its size ("1.2MB") in the text view.
     */
    public static class ClearCacheTask extends AsyncTask<File, Void, String> {
        private final TextView textView;

        public ClearCacheTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected String doInBackground(File... params) {
            return ToolsUtil.formatFileSize(sizeOf(params[0]), null);
        }

        @Override
        protected void onPostExecute(String s) {
            if (textView != null) {
                textView.setText(s);
            }
        }
    }
}
