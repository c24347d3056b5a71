package com.veltarex.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.sdl.fragment.ListDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import g.api.views.dynamicgridview.DynamicAddGridView;

/**
 * A grid of picked photos (paths or http URLs) ending in an add cell while fewer than the total
 * are picked. The add cell asks "拍照 / 相册 / 取消" through a ListDialogFragment whose answer
 * reaches the holder's IListDialogListener, which hands it to {@link #onListItemSelected}; the photos
 * then come from {@link PhotoPicker}. In edit mode a long press removes a photo.
 */
public class PhotoSelectGridView extends DynamicAddGridView {

    /** The request code of the add cell's choice dialog. */
    public static final int REQUEST_PICK = 3301;
    private static final String[] CHOICES = {"拍照", "相册", "取消"};

    private final List<String> datas = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int totalNum = 9;
    private boolean allowEdit = false;
    private Object holder;

    public PhotoSelectGridView(Context context) {
        this(context, null);
    }

    public PhotoSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isAddCell(position)) {
                    showChoices();
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!allowEdit || adapter.isAddCell(position)) {
                    return false;
                }
                datas.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        adapter.notifyDataSetChanged();
    }

    /** The most photos the grid takes. */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        adapter.notifyDataSetChanged();
    }

    /** The fragment or activity that shows the choice dialog and gets its answer. */
    public void setHolder(Object holder) {
        this.holder = holder;
    }

    public void setIsAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
        adapter.notifyDataSetChanged();
    }

    /** Shows these photos (already stored or local) in place of the current ones. */
    public void setExDatas(List<String> paths) {
        datas.clear();
        if (paths != null) {
            datas.addAll(paths);
        }
        adapter.notifyDataSetChanged();
    }

    /** The photos shown, in order. */
    public List<String> getDatas() {
        return new ArrayList<>(datas);
    }

    private void showChoices() {
        FragmentManager fm = null;
        Fragment target = null;
        if (holder instanceof Fragment) {
            target = (Fragment) holder;
            fm = target.getFragmentManager();
        } else if (holder instanceof FragmentActivity) {
            fm = ((FragmentActivity) holder).getSupportFragmentManager();
        }
        if (fm == null) {
            return;
        }
        ListDialogFragment.ListDialogBuilder builder = ListDialogFragment.createBuilder(getContext(), fm)
                .setItems(CHOICES).setRequestCode(REQUEST_PICK);
        if (target != null) {
            builder.setTargetFragment(target, REQUEST_PICK);
        }
        PhotoPicker.getInstance().showDialog(builder);
    }

    /**
     * The answer of the choice dialog: "拍照" adds one photo, "相册" fills the free places; other
     * answers and other dialogs' answers change nothing.
     */
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        if (requestCode != REQUEST_PICK || number > 1) {
            return;
        }
        int free = totalNum - datas.size();
        if (free <= 0) {
            return;
        }
        List<File> picked = PhotoPicker.getInstance().pickPhotos(getContext(), number == 0 ? 1 : free);
        for (File file : picked) {
            if (datas.size() < totalNum && !datas.contains(file.getAbsolutePath())) {
                datas.add(file.getAbsolutePath());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Results of pages the grid opened. The photo stand-in hands photos back at once, so no page
     * is opened and nothing is waited for here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private class PhotoAdapter extends BaseAdapter {

        boolean isAddCell(int position) {
            return position == datas.size();
        }

        @Override
        public int getCount() {
            return datas.size() + (allowEdit && datas.size() < totalNum ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return isAddCell(position) ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            if (isAddCell(position)) {
                TextView add = new TextView(parent.getContext());
                add.setText("+");
                add.setTextSize(28);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(0xffeeeeee);
                add.setLayoutParams(params);
                return add;
            }
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            image.setLayoutParams(params);
            String path = datas.get(position);
            image.setContentDescription(path);
            if (!path.startsWith("http")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                }
            }
            return image;
        }
    }
}
