/*
 * Robolectric tests for standalone screens and widgets: the map web page's JavaScript login and
 * file chooser, the photo preview, the region map, a sort list, a bounded number field, the app
 * store sheet and a guide overlay. setUp starts the server and calls ServiceUtil.clearLoginResult
 * and release, so no login state carries over between tests. Most screens are hosted in
 * FragmentShellActivity via createIntent with a fragment class and arguments. The two dialogs are
 * shown on SetAboutActivity, and the main looper is idled so their layout and clicks complete
 * before the assertions.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltarex.AppConfig;
import com.veltarex.artemis01.dr.bean.GoodsSortBean;
import com.veltarex.artemis01.ui._me.SetAboutActivity;
import com.veltarex.artemis01.ui.views.DataSelectSortListView;
import com.veltarex.artemis01.ui.views.MPEditText;
import com.veltarex.artemis01.ui.views.NativeMapWebActivity;
import com.veltarex.photo.PhotoAlbumData;
import com.veltarex.photo.PhotoData;
import com.veltarex.photo.PhotoPreviewFragment;
import com.veltarex.server.StandInServer;
import com.veltarex.service.ui.DataShowRegionMapFragment;
import com.veltarex.service.ui.GuideFragment;
import com.veltarex.service.ui.ToAppStoreFragment;
import com.veltarex.service.ui.views.DataSelectListView;
import com.veltarex.service.util.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import g.api.app.FragmentShellActivity;
import g.api.views.viewpager.HackyViewPager;

import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map page's JS login, the photo preview, the region map, the sort list, the plus / minus
 * number field, the app store chooser and the guide overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * The server handle is not kept here; the map login test needs the server running to sign in.
     */
    @Before
    public void setUp() {
        StandInServer.startForTests();
        ServiceUtil.clearLoginResult(RuntimeEnvironment.getApplication());
        ServiceUtil.release(RuntimeEnvironment.getApplication());
    }


    /**
     * The page loads the configured map URL with its title set; when the page calls HeraApp.Login,
     * the app signs in and calls back into the page with the refresh token.
     */
    @Test
    public void mapPageJsLoginAnswersThePageWithTheToken() throws Exception {
        final NativeMapWebActivity activity = Robolectric.buildActivity(NativeMapWebActivity.class).setup().get();
        // Idling the main looper lets work posted during creation run before the loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.webView);
        assertEquals(AppConfig.getMapUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("地图", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

        // The page calls HeraApp.Login(); the user is signed in at the server and the page told.
        Object heraApp = shadowOf(webView).getJavascriptInterface("HeraApp");
        java.lang.reflect.Method login = heraApp.getClass().getMethod("Login");
        login.setAccessible(true);   // as the WebView does for its anonymous interface object
        login.invoke(heraApp);
        // The answer arrives asynchronously, so the test polls until the WebView's last load is a
        // javascript: URL.
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:");
            }
        });
        String token = ServiceUtil.getUser(activity).reftoken;
        assertTrue(token != null && token.length() > 0);
        // The callback passes the stored reftoken, quoted, to onHeraAppLoginSuccess.
        assertEquals("javascript: onHeraAppLoginSuccess('" + token + "')", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Both ways a pick can end without an image must still answer the page's callback, once per
     * chooser request.
     */
    @Test
    public void mapPageFileChooserIsAnsweredWhenNoImageComesBack() throws Exception {
        // External storage is reported as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NativeMapWebActivity activity = Robolectric.buildActivity(NativeMapWebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        final List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got.add(value);
            }
        };
        // A provider whose rows have no data column.
        ShadowContentResolver.registerProviderInternal("docs", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_id"}); }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        // The user opens the gallery and backs out, then picks a document without a path.
        Intent[] answers = {null, new Intent().setData(Uri.parse("content://docs/1"))};
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < 2; i++) {
            // onShowFileChooser returns true to take the request and shows a choice dialog, where
            // item 1 is tapped in both rounds.
            assertTrue(chrome.onShowFileChooser(webView, callback, null));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(pick.intent, results[i], answers[i]);
            // Each round must call back exactly once before the next one starts.
            assertEquals(i + 1, got.size());
        }
        // A cancel is answered with a null array, the path-less document with a one-element array
        // whose entry is null.
        assertNull(got.get(0));
        assertNull(got.get(1)[0]);
    }

    /**
     * Only b starts selected; the user selects a, unselects b and selects c, and going back
     * returns a and c in album order.
     */
    @Test
    public void previewTogglesReturnTheSelectedPhotos() {
        List<PhotoData> photos = new ArrayList<>(Arrays.asList(
                new PhotoData("/sdcard/a.jpg", false),
                new PhotoData("/sdcard/b.jpg", true),
                new PhotoData("/sdcard/c.jpg", false)));
        Bundle args = new Bundle();
        args.putSerializable("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(photos));
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                PhotoPreviewFragment.class, args);
        ActivityController<FragmentShellActivity> controller =
                Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        Activity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.tv_top_title);
        CheckBox box = (CheckBox) activity.findViewById(R.id.cb_select);
        // The title shows the current position, counted from 1, over the photo count.
        assertEquals("1/3", title.getText().toString());
        assertFalse(box.isChecked());

        activity.findViewById(R.id.rl_select).performClick();   // select a
        assertTrue(box.isChecked());
        ((HackyViewPager) activity.findViewById(R.id.vp_photo)).setCurrentItem(1);
        assertEquals("2/3", title.getText().toString());
        // The checkbox follows the page shown: b was passed in selected.
        assertTrue(box.isChecked());
        activity.findViewById(R.id.rl_select).performClick();   // unselect b
        ((HackyViewPager) activity.findViewById(R.id.vp_photo)).setCurrentItem(2);
        activity.findViewById(R.id.rl_select).performClick();   // select c

        activity.findViewById(R.id.iv_top_back).performClick();
        // Back sets RESULT_OK and returns the selection under the same key the album came in with.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PhotoAlbumData result = (PhotoAlbumData) shadowOf(activity).getResultIntent()
                .getSerializableExtra("PHOTO_SELECT_DATAS_STR");
        assertEquals(2, result.datas.size());
        assertEquals("/sdcard/a.jpg", result.datas.get(0).photoFilePath);
        assertEquals("/sdcard/c.jpg", result.datas.get(1).photoFilePath);
    }

    /**
     * Without the album argument the pager is empty, and tapping the select row leaves the box
     * unchecked without throwing.
     */
    @Test
    public void previewWithoutTheAlbumShowsNoPhotosAndIgnoresTheSelectRow() {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                PhotoPreviewFragment.class, new Bundle());
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_select).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_select)).isChecked());
        assertEquals(0, ((HackyViewPager) activity.findViewById(R.id.vp_photo)).getAdapter().getCount());
    }

    /**
     * The region map centres on the given coordinates at zoom 18, enables my-location and puts an
     * info window with a bitmap at the place.
     */
    @Test
    public void regionMapCentresOnThePlaceAndShowsItsWindow() {
        Bundle args = new Bundle();
        args.putDouble("lat", 30.5);
        args.putDouble("lng", 114.3);
        args.putString("region", "湖北省武汉市");
        args.putString("address", "江汉路1号");
        args.putString("title", "位置");
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                        DataShowRegionMapFragment.class, args)).setup().get();
        assertEquals("位置", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        BaiduMap map = ((MapView) activity.findViewById(R.id.mv_gis)).getMap();
        // Coordinates are compared with a 1e-9 tolerance because they pass through doubles; the
        // zoom must match exactly.
        assertEquals(30.5, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.3, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0f);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(30.5, map.getInfoWindow().getPosition().latitude, 1e-9);
        assertNotNull(map.getInfoWindow().getBitmapDescriptor().getBitmap());
    }

    /**
     * The sort list's first level has four entries; clicking position 2 reports level 1, position
     * 2 and a GoodsSortBean for time, descending.
     */
    @Test
    public void sortListReportsTheChosenSort() {
        // The activity is only created, not set up, because the view just needs it as a Context.
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class).get();
        DataSelectSortListView view = new DataSelectSortListView(activity);
        final List<Object> got = new ArrayList<>();
        view.setDataSelectListener(new DataSelectListView.DataSelectListener() {
            @Override
            public void onDataSelected(DataSelectListView v, int level, int position, Bundle result) {
                got.add(level);
                got.add(position);
                // The three reported values go into one list in order, so a single size check
                // proves one call.
                got.add(result.getSerializable("DATA_SELECT_RESULT_DATA"));
            }
        });
        ListView list = view.getListView(0);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);

        assertEquals(3, got.size());
        // The reported level is 1, although the list was fetched with getListView(0).
        assertEquals(1, got.get(0));
        assertEquals(2, got.get(1));
        GoodsSortBean sort = (GoodsSortBean) got.get(2);
        assertEquals("按时间", sort.name);
        assertEquals("time", sort.sortField);
        assertEquals("desc", sort.sortOrder);
    }

    /**
     * The field holds values from 0 to 9999: minus on empty text gives 0, plus stops at 9999, and
     * setValue(-3) leaves the value at 9999.
     */
    @Test
    public void mpEditTextKeepsItsValueWithin0And9999() {
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class).get();
        MPEditText field = new MPEditText(activity);
        EditText input = field.getEditText();

        // Empty text counts as 0, and minus at 0 stays at 0.
        input.setText("");
        field.findViewById(R.id.iv_min).performClick();
        assertEquals("0", input.getText().toString());
        field.findViewById(R.id.iv_plus).performClick();
        field.findViewById(R.id.iv_plus).performClick();
        assertEquals(2, field.getValue());

        // 9998 plus one reaches the upper bound, and a second plus keeps 9999.
        input.setText("9998");
        field.findViewById(R.id.iv_plus).performClick();
        assertEquals("9999", input.getText().toString());
        field.findViewById(R.id.iv_plus).performClick();
        assertEquals("9999", input.getText().toString());
        // After a negative setValue the earlier 9999 is still the value.
        field.setValue(-3);
        assertEquals(9999, field.getValue());

        // Non-numeric text is taken as 0 by the minus button.
        input.setText("abc");
        field.findViewById(R.id.iv_min).performClick();
        assertEquals("0", input.getText().toString());
    }

    /**
     * One store activity is registered for the market details intent of this app; the sheet lists
     * it, and a tap starts that component with the same URI and dismisses the sheet.
     */
    @Test
    public void appStoreSheetListsTheStoreAndOpensItOnATap() {
        SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        // A non-localized label lets the cell show text without resources; the package and class
        // fields give the component the started intent is checked against.
        ResolveInfo store = new ResolveInfo();
        store.nonLocalizedLabel = "应用商店";
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.DetailsActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.example.store";
        // Registered for an ACTION_VIEW intent whose data is the market URI for this app's
        // package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), store);
        ToAppStoreFragment sheet = new ToAppStoreFragment();
        sheet.show(activity.getSupportFragmentManager(), "store");
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) sheet.getDialog().findViewById(R.id.gv_list);
        // Exactly one cell, so only the registered activity resolves the intent here.
        assertEquals(1, grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertEquals("应用商店", ((TextView) cell.findViewById(R.id.tv_item)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.store.DetailsActivity", started.getComponent().getClassName());
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertFalse(sheet.isAdded());
    }

    /**
     * With guide_side 1, the image sits flush with its parent's right edge, the left filler
     * reaches up to it in the given colour, and a tap outside dismisses the overlay.
     */
    @Test
    public void guideOverlayShowsItsImageOnTheRightAndClosesOnATap() {
        SetAboutActivity activity = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("guide_image_res", R.mipmap.board);
        args.putInt("guide_side", 1);
        args.putInt("background_color", Color.BLUE);
        GuideFragment guide = new GuideFragment();
        guide.setArguments(args);
        guide.show(activity.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();

        View image = guide.getDialog().findViewById(R.id.iv_guide);
        View left = guide.getDialog().findViewById(R.id.tv_bg_left);
        // A positive width shows a layout pass ran after idling.
        assertTrue(image.getWidth() > 0);
        assertEquals(((View) image.getParent()).getWidth(), image.getRight());
        // The filler's width equals the image's left edge, so nothing lies between them.
        assertEquals(image.getLeft(), left.getWidth());
        assertEquals(Color.BLUE, ((ColorDrawable) left.getBackground()).getColor());
        guide.getDialog().findViewById(R.id.ll_guide_outside).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());
    }
}
