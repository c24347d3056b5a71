// Stand-in for the outside g.api UI library: the base of the app's activities.
package g.api.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import g.api.views.bar.BarConfig;

/**
 * An AppCompatActivity that asks configureBar how to show its window bars, offers the load hook
 * loadData and tells an OnFinishListener how the screen is left.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {

    private OnFinishListener onFinishListener;
    private boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BarConfig config = new BarConfig();
        configureBar(config);
        if (config.getMode() == BarConfig.MODE_FULLSCREEN) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Called once in onCreate before the content is set; the default keeps the theme's bars.
     */
    protected void configureBar(BarConfig config) {
    }

    /**
     * Loads the screen's data. Subclasses override it; the meaning of the two flags and the
     * extra ints is theirs.
     */
    public void loadData(boolean first, boolean second, int... extras) {
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (onFinishListener != null) {
            cancelled = true;
            onFinishListener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (onFinishListener != null && !cancelled) {
            onFinishListener.confirmSelection();
        }
        super.finish();
    }
}
