/*
 * Shows a non-cancelable dialog for choosing a photo source on behalf of React Native code, and
 * passes the choice back through ReactNativeManager. showPhotoDialog stores the dialog id and
 * callback, and onListItemSelected later forwards them together with the selected position. A
 * second call made before any selection replaces the first call's id and callback.
 */
package com.veltarex.artemis01.ui._home;

import android.support.v7.app.AppCompatActivity;

import com.facebook.react.bridge.Callback;
import com.veltarex.ReactNativeManager;
import com.veltarex.photo.PhotoPicker;
import com.veltarex.sdl.fragment.ListDialogFragment;
import com.veltarex.sdl.listener.IListDialogListener;

public class BaseReactActivity extends AppCompatActivity implements IListDialogListener {

    private Callback callback;
    private int dialogId;
    /**
     * 选中后的回调;
     *
     * @param charSequence CharSequence
     * @param mode         InputMode
     * @param positionId   当前的选中项;
     */
    @Override
    public void onListItemSelected(CharSequence charSequence, int mode, int positionId) {
        ReactNativeManager.getInstance().onListItemSelected(dialogId, mode, positionId, callback);
    }

    /**
     * The items are take photo, album and cancel, at positions 0, 1 and 2; touches outside the
     * dialog and the back key do not close it.
     */
    public void showPhotoDialog(int id, Callback callback) {
        this.callback = callback;
        this.dialogId = id;
        ListDialogFragment.ListDialogBuilder builder = ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(new CharSequence[]{"拍照", "相册", "取消"});
        builder.setCancelableOnTouchOutside(false);
        builder.setCancelable(false);
        PhotoPicker.getInstance().showDialog(builder);
    }
}
