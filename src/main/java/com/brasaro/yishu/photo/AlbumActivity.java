/*
 * Shows the device's images in a three-column grid and lets the user pick several to add to the
 * shared Bimp.drr list. loadImages runs first and fills items from MediaStore, leaving out paths
 * already in drr. Each tap toggles an item's isSelected flag and its path in selected, and refuses
 * a new pick once drr plus selected reaches Bimp.MAX_COUNT. The done label shows that running
 * total, and tapping it appends selected to drr and closes the screen. Back closes without
 * touching drr.
 */
package com.brasaro.yishu.photo;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册:列出设备上的图片,多选后追加到 Bimp.drr(总数不超过 Bimp.MAX_COUNT)。
 */
public class AlbumActivity extends Activity {

    /**
     * Holds only images that were not in Bimp.drr when the screen opened. Each item's isSelected
     * flag must stay in step with whether its path is in selected.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Paths picked on this screen, in tap order. They reach Bimp.drr only through the done button,
     * so leaving by back discards them.
     */
    private final List<String> selected = new ArrayList<String>();
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is set, so the first layout already sees the full list.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenHelper.dip2px(this, 12);
        header.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("相册");
        title.setGravity(Gravity.CENTER);
        done = new TextView(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends rather than replaces, so images picked on earlier visits stay in drr
                // ahead of these.
                Bimp.drr.addAll(selected);
                finish();
            }
        });
        header.addView(back);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(done);
        root.addView(header);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Square cell side in pixels. For example, a 1080 px wide screen gives 360 px cells, and
        // integer division drops any remainder.
        final int cell = ScreenHelper.getScreenWidth(this) / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are always the frames built below: child 0 is the image and child
                // 1 is the overlay. onItemClick relies on the same child order.
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(AlbumActivity.this);
                    ImageView image = new ImageView(AlbumActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                    View mark = new View(AlbumActivity.this);
                    // A translucent black layer laid over the image marks a selected cell.
                    mark.setBackgroundColor(0x66000000);
                    frame.addView(mark, new FrameLayout.LayoutParams(cell, cell));
                }
                ImageItem item = items.get(position);
                ImageLoader.getInstance().displayImage("file://" + item.imagePath, (ImageView) frame.getChildAt(0));
                frame.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                return frame;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                // The limit is checked only when selecting, so deselecting is always allowed. For
                // example, with 3 paths in drr, 5 picked here and MAX_COUNT 8, a further pick is
                // refused.
                if (!item.isSelected && Bimp.drr.size() + selected.size() >= Bimp.MAX_COUNT) {
                    Utility.showToast(AlbumActivity.this, "最多选择" + Bimp.MAX_COUNT + "张图片");
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    selected.add(item.imagePath);
                } else {
                    // Removes the first equal path string.
                    selected.remove(item.imagePath);
                }
                ((FrameLayout) view).getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                updateDone();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        // Before any tap, the label shows just the count already in drr.
        updateDone();
    }

    private void updateDone() {
        // The count is the existing drr size plus the pending picks. For example, 2 in drr and 1
        // selected gives 3.
        done.setText("完成(" + (Bimp.drr.size() + selected.size()) + "/" + Bimp.MAX_COUNT + ")");
    }

    private void loadImages() {
        // Asks for newest images first. The DATA column supplies the file path that is shown and
        // stored.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // If the query returns no cursor, items stays empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            item.isSelected = false;
            // Leaves out images already chosen, so they cannot be picked twice.
            if (!Bimp.drr.contains(item.imagePath)) {
                items.add(item);
            }
        }
        cursor.close();
    }
}
