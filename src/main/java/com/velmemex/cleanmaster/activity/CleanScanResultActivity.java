/*
 * Rebuilds the scan lists from the Intent's Bundle as Item entries and shows each list in a
 * RecyclerView through ItemAdapter. Caches, junk files and background processes start selected,
 * while APKs keep their own flag. Tapping an entry flips its flag and calls refreshSizes, which
 * recomputes the selected and total sums for each section, the header and the button. oneKeyClean
 * walks the selected entries of all four lists, deletes files or kills processes by target type,
 * and opens CleanCompleteActivity with the sum of their sizes.
 */
package com.velmemex.cleanmaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.velmemex.cleanmaster.R;
import com.velmemex.cleanmaster.base.BaseActivity;
import com.velmemex.cleanmaster.bean.ApkInfo;
import com.velmemex.cleanmaster.bean.AppCacheLevel0;
import com.velmemex.cleanmaster.bean.AppProcessInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 扫描结果: what the junk scan found in four sections (app caches, junk files, redundant APKs,
 * background apps), each entry selectable; one-key clean removes the selected ones and opens the
 * clean-complete page.
 */
public class CleanScanResultActivity extends BaseActivity {
    /**
     * Top bar, suggestion header, one-key button and, for the three foldable sections, header,
     * arrow, selected and total labels and list. The app cache list has no header or labels.
     */
    ImageView mIvBack;
    RelativeLayout mRlTopBar;
    TextView mTvSizeSuggest;
    TextView mTvUnitSuggest;
    TextView mTvFind;
    Button mBtnOneKeyClean;
    RecyclerView mRvAppCache;
    TextView mTvSelectedSizeRubbish;
    TextView mTvTotalSizeRubbish;
    ImageView mIvArrowRubbish;
    RelativeLayout mRlRubbish;
    RecyclerView mRvRubbishFiles;
    TextView mTvSelectedSizeApks;
    TextView mTvTotalSizeApks;
    ImageView mIvArrowApks;
    RecyclerView mRvRedundantApk;
    RelativeLayout mRlRedundantApk;
    TextView mTvSelectedSizeBackground;
    TextView mTvTotalSizeBackground;
    ImageView mIvArrowBackground;
    RecyclerView mRvBackgroundApp;
    RelativeLayout mRlBackgroundApp;

    /**
     * Each list backs one adapter that holds the same instance, so toggles made in a list are what
     * refreshSizes and oneKeyClean see.
     */
    private final List<Item> appCaches = new ArrayList<>();
    private final List<Item> rubbishFiles = new ArrayList<>();
    private final List<Item> apks = new ArrayList<>();
    private final List<Item> backgroundApps = new ArrayList<>();

    /** One entry: what it is, its size, and whether one-key clean takes it. */
    private static class Item {
        /**
         * The scanned object. oneKeyClean chooses the clean action by its runtime type.
         */
        final Object target;
        final String name;
        /**
         * Size recorded when the entry is built; oneKeyClean also reports it as freed.
         */
        final long size;
        boolean selected;

        Item(Object target, String name, long size, boolean selected) {
            this.target = target;
            this.name = name;
            this.size = size;
            this.selected = selected;
        }
    }

    /** "12.5MB" style, split into number and unit. */
    static String[] sizeAndUnit(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 gives
        // 1.5 KB and 5,000,000 gives 4.8 MB, while larger values stay in GB, so 2 TiB shows as
        // 2048.0 GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes keep no decimal, so 500 gives "500" and "B"; negative values also stay in
        // bytes.
        return new String[]{unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value), units[unit]};
    }

    static String formatSize(long bytes) {
        String[] sizeAndUnit = sizeAndUnit(bytes);
        return sizeAndUnit[0] + sizeAndUnit[1];
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_clean_scan_result);
        ButterKnife.bind(this);
        // A missing Bundle is treated as empty, which leaves all four lists empty.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The keys match those CleanAndAccelerateActivity writes. A missing key gives null, and
        // that section stays empty.
        List<AppCacheLevel0> caches = (List<AppCacheLevel0>) extras.getSerializable("appCacheList");
        if (caches != null) {
            for (AppCacheLevel0 cache : caches) {
                appCaches.add(new Item(cache, cache.getName(), cache.getSize(), true));
            }
        }
        List<File> files = (List<File>) extras.getSerializable("rubbishFileList");
        if (files != null) {
            for (File file : files) {
                // The size is read from the file now, not taken from the scan.
                rubbishFiles.add(new Item(file, file.getName(), file.length(), true));
            }
        }
        List<ApkInfo> apkList = (List<ApkInfo>) extras.getSerializable("apkList");
        if (apkList != null) {
            for (ApkInfo apk : apkList) {
                // Only APK entries keep a selection flag from the scan; the rest start selected.
                apks.add(new Item(apk, apk.getFile().getName(), apk.getSize(), apk.isSelected()));
            }
        }
        List<AppProcessInfo> processes = (List<AppProcessInfo>) extras.getSerializable("backgroundAppList");
        if (processes != null) {
            for (AppProcessInfo process : processes) {
                backgroundApps.add(new Item(process, process.name, process.memory, true));
            }
        }
        // App caches get a plain list without a fold header.
        showList(mRvAppCache, appCaches);
        showSection(mRlRubbish, mIvArrowRubbish, mRvRubbishFiles, rubbishFiles);
        showSection(mRlRedundantApk, mIvArrowApks, mRvRedundantApk, apks);
        showSection(mRlBackgroundApp, mIvArrowBackground, mRvBackgroundApp, backgroundApps);
        // Sets every size label once before any toggle.
        refreshSizes();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnOneKeyClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneKeyClean();
            }
        });
    }

    private void showList(RecyclerView recyclerView, List<Item> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdapter(items));
    }

    /** The header folds and unfolds its list; the arrow points down while unfolded. */
    private void showSection(View header, final ImageView arrow, final RecyclerView list, List<Item> items) {
        showList(list, items);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, INVISIBLE included, counts as folded, so the tap
                // unfolds.
                boolean unfold = list.getVisibility() != View.VISIBLE;
                list.setVisibility(unfold ? View.VISIBLE : View.GONE);
                arrow.setRotation(unfold ? 0 : -90);
            }
        });
    }

    private static long size(List<Item> items, boolean selectedOnly) {
        long size = 0;
        for (Item item : items) {
            // With selectedOnly false every item counts, which gives the section total.
            if (item.selected || !selectedOnly) {
                size += item.size;
            }
        }
        return size;
    }

    private void refreshSizes() {
        showSizes(rubbishFiles, mTvSelectedSizeRubbish, mTvTotalSizeRubbish);
        showSizes(apks, mTvSelectedSizeApks, mTvTotalSizeApks);
        showSizes(backgroundApps, mTvSelectedSizeBackground, mTvTotalSizeBackground);
        // These sums include the app caches, which have no section labels of their own.
        long selected = size(appCaches, true) + size(rubbishFiles, true) + size(apks, true) + size(backgroundApps, true);
        long total = size(appCaches, false) + size(rubbishFiles, false) + size(apks, false) + size(backgroundApps, false);
        String[] sizeAndUnit = sizeAndUnit(selected);
        mTvSizeSuggest.setText(sizeAndUnit[0]);
        mTvUnitSuggest.setText(sizeAndUnit[1]);
        mTvFind.setText("共发现 " + formatSize(total) + "，建议清理");
        mBtnOneKeyClean.setText("一键清理 " + formatSize(selected));
    }

    private void showSizes(List<Item> items, TextView selected, TextView total) {
        selected.setText("已选 " + formatSize(size(items, true)));
        total.setText("/ " + formatSize(size(items, false)));
    }

    private void oneKeyClean() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long cleaned = 0;
        // Copying into one list lets a single loop cover every section; the Items are the same
        // objects, not copies.
        List<Item> all = new ArrayList<>(appCaches);
        all.addAll(rubbishFiles);
        all.addAll(apks);
        all.addAll(backgroundApps);
        for (Item item : all) {
            if (!item.selected) {
                continue;
            }
            if (item.target instanceof AppCacheLevel0) {
                // Only the contents of the cache folder are deleted; the folder itself remains.
                File[] children = ((AppCacheLevel0) item.target).getDir().listFiles();
                if (children != null) {
                    for (File child : children) {
                        delete(child);
                    }
                }
            } else if (item.target instanceof File) {
                delete((File) item.target);
            } else if (item.target instanceof ApkInfo) {
                delete(((ApkInfo) item.target).getFile());
            } else if (item.target instanceof AppProcessInfo) {
                am.killBackgroundProcesses(((AppProcessInfo) item.target).packageName);
            }
            // The reported total is the recorded size of each selected entry, not a measure of
            // what was removed.
            cleaned += item.size;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("cleanSize", cleaned);
        ActivityUtils.startActivity(bundle, CleanCompleteActivity.class);
        // Finishing means back does not return to a list of entries already cleaned.
        finish();
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete cannot remove a folder that still has
                // entries.
                delete(child);
            }
        }
        file.delete();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private final List<Item> items;

        ItemAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cm_item_scan_result, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final Item item = items.get(position);
            holder.tvName.setText(item.name);
            holder.tvSize.setText(formatSize(item.size));
            holder.cbSelected.setChecked(item.selected);
            // A fresh listener is set on each bind, capturing the Item now shown in this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    // Uses getAdapterPosition rather than the bind position, since the holder may
                    // have moved since it was bound.
                    notifyItemChanged(holder.getAdapterPosition());
                    // Recomputes every label, because one toggle changes the section, the header
                    // and the button.
                    refreshSizes();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvSize;
        final CheckBox cbSelected;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            cbSelected = itemView.findViewById(R.id.cb_selected);
        }
    }
}
