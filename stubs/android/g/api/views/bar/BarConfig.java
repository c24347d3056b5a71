// Stand-in for the outside g.api UI library: how an AbsBaseActivity shows its window bars.
package g.api.views.bar;

/**
 * Filled in by AbsBaseActivity.configureBar before the content is set. Mode 0 shows the screen
 * full screen (no title, no status bar); mode 1 keeps the bars the theme gives.
 */
public class BarConfig {

    public static final int MODE_FULLSCREEN = 0;
    public static final int MODE_NORMAL = 1;

    private int mode = MODE_NORMAL;

    public BarConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }
}
