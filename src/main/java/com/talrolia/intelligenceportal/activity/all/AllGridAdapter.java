/*
 * Supplies grid cells for a list of CityMainName modules and lets a draggable grid reorder them.
 * Each cell shows the module icon and name, plus an edit overlay whose icons depend on the mode.
 * In top mode, named cells show a remove icon. Otherwise, while editing, a cell shows an added or
 * an add icon depending on whether its key appears in mAllInfo's grid module list. During a drag,
 * the grid calls setHideItem to blank the dragged cell and reorderItems to move the entry.
 * reorderItems moves the matching mMyModule entry as well, so the two lists must stay
 * index-aligned.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.all.dragablegrid.DragGridBaseAdapter;
import com.talrolia.intelligenceportal.adapter.AllInfo;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.utils.Util;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllGridAdapter extends BaseAdapter implements DragGridBaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so reorderItems rearranges the list passed to
     * the constructor.
     */
    List<CityMainName> moduleList = new ArrayList<>();
    /**
     * Names kept in the same order as moduleList; reorderItems only moves entries here when the
     * list is non-empty, and then both positions must be valid in it too.
     */
    List<String> mMyModule = new ArrayList<>();
    private Context mContext;
    private boolean isEdit = false;
    /**
     * True for the grid of chosen modules, where the overlay depends only on the title and isEdit
     * is not consulted.
     */
    private boolean isTop = false;
    private AllInfo mAllInfo = new AllInfo();

    /**
     * Position drawn invisible while it is being dragged; -1 means no cell is hidden.
     */
    private int mHidePosition = -1;

    public AllGridAdapter(Context context, List<CityMainName> moduleList_, boolean istop_) {
        isTop = istop_;
        mContext = context;
        moduleList = moduleList_;
    }

    public AllGridAdapter(Context context, List<CityMainName> moduleList_) {
        this(context, moduleList_, false);
    }

    public void setMyModule(List<String> myModule) {
        mMyModule = myModule;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit_) {
        isEdit = isEdit_;
    }

    public AllInfo getmAllInfo() {
        return mAllInfo;
    }

    public void setmAllInfo(AllInfo mAllInfo_) {
        mAllInfo = mAllInfo_;
    }

    @Override
    public int getCount() {
        System.out.println("----getCount--" + moduleList.size());
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // With an empty module list an empty LinearLayout is returned instead of inflating a cell.
        if (getCount() == 0) {
            return new LinearLayout(mContext);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lc_all_main_itema, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.lc_all_item_icon);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.lc_all_item_text);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.lc_all_item_add);
            viewHolder.imgAdded = (ImageView) convertView.findViewById(R.id.lc_all_item_added);
            viewHolder.imgRemove = (ImageView) convertView.findViewById(R.id.lc_all_item_remove);
            viewHolder.layoutEdit = (RelativeLayout) convertView.findViewById(R.id.lc_all_item_edit);
            viewHolder.layoutEditBg = (RelativeLayout) convertView.findViewById(R.id.lc_all_item_editbg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityMainName cityMainName = moduleList.get(position);
        // The icon address is URLPRE_New followed by the module's picture path and the "@3x.png"
        // suffix.
        String url = Constants.URLPRE_New + cityMainName.getMoudlePicUrl() + "@3x.png";
        String title = cityMainName.getName();
        String key = cityMainName.getKey();
        viewHolder.textTitle.setText(title);
        System.out.println("-----isEdit-----" + isEdit);
        if (isTop) {
            // In top mode an empty or null title marks a padding slot: its overlay is hidden and
            // the cell is made clickable, while named cells show only the remove icon.
            if (title == null || title.equals("")) {
                convertView.setClickable(true);
                viewHolder.layoutEditBg.setVisibility(View.INVISIBLE);
                viewHolder.layoutEdit.setVisibility(View.INVISIBLE);
            } else {
                convertView.setClickable(false);
                viewHolder.layoutEditBg.setVisibility(View.VISIBLE);
                viewHolder.layoutEdit.setVisibility(View.VISIBLE);
                viewHolder.imgRemove.setVisibility(View.VISIBLE);
                viewHolder.imgAdded.setVisibility(View.INVISIBLE);
                viewHolder.imgAdd.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isEdit) {
                viewHolder.layoutEditBg.setVisibility(View.VISIBLE);
                viewHolder.layoutEdit.setVisibility(View.VISIBLE);
                boolean added = false;
                // A cell counts as added when its key equals the key of any module in mAllInfo's
                // grid list; a null list means nothing is added. key must be non-null because
                // equals is called on it.
                List<CityMainName> modules = mAllInfo.getGridModuleList();
                if (modules != null) {
                    System.out.println("------moduleList-----" + modules.size());
                    for (int i = 0; i < modules.size(); i++) {
                        String key_ = modules.get(i).getKey();
                        System.out.println("------moduleList---added--" + key + "|" + key_);
                        if (key.equals(key_)) {
                            added = true;
                            break;
                        }
                    }
                }
                System.out.println("------moduleList-----" + added);
                if (added) {
                    viewHolder.imgAdded.setVisibility(View.VISIBLE);
                    viewHolder.imgAdd.setVisibility(View.INVISIBLE);
                    viewHolder.imgRemove.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imgAdd.setVisibility(View.VISIBLE);
                    viewHolder.imgAdded.setVisibility(View.INVISIBLE);
                    viewHolder.imgRemove.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.imgAdd.setVisibility(View.INVISIBLE);
                viewHolder.layoutEditBg.setVisibility(View.INVISIBLE);
                viewHolder.layoutEdit.setVisibility(View.INVISIBLE);
                viewHolder.imgRemove.setVisibility(View.INVISIBLE);
            }
        }
        ImgUtils.loadImage(viewHolder.imageView, url, R.drawable.transparent, mContext);
        // Visibility is set on every bind, not only for the hidden position, because a recycled
        // view may still be invisible from an earlier drag.
        if (mHidePosition == position) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(viewHolder.imageView
                .getLayoutParams());
        // The icon is sized to 27/375 of the window width; a 1080 px wide window gives 1080*27/375
        // = 77 px after integer division. mContext must be an Activity for the cast.
        para.width = Util.getWindowWidth((Activity) mContext) * 27 / 375;
        para.height = Util.getWindowWidth((Activity) mContext) * 27 / 375;
        viewHolder.imageView.setLayoutParams(para);
        return convertView;
    }

    /**
     * Moves the entry at oldPosition to newPosition by adjacent swaps, shifting the entries in
     * between by one place. For [A,B,C,D,E] with old 1 and new 4, the swaps give [A,C,D,E,B], and
     * set leaves B at index 4. Equal positions leave the order unchanged.
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        System.out.println("--drag----reorderItems----" + oldPosition + "|" + newPosition);
        CityMainName temp = moduleList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(moduleList, i, (i + 1));
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(moduleList, i, (i - 1));
            }
        }
        moduleList.set(newPosition, temp);
        if (mMyModule != null && mMyModule.size() > 0) {
            String temp_ = mMyModule.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(mMyModule, i, (i + 1));
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(mMyModule, i, (i - 1));
                }
            }
            mMyModule.set(newPosition, temp_);
        }
    }

    @Override
    public void setHideItem(int hidePosition) {
        System.out.println("--drag----setHideItem----" + hidePosition);
        // notifyDataSetChanged rebinds every cell so the new hidden position takes effect and the
        // previously hidden cell becomes visible again.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    /**
     * Child views of one inflated cell, stored as the view's tag so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView textTitle;
        private ImageView imgRemove;
        private RelativeLayout layoutEdit;
        private RelativeLayout layoutEditBg;
        private ImageView imgAdd;
        private ImageView imgAdded;
    }

}
