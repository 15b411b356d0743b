/*
 * Shows one group of module shortcuts as grid cells and lets them be reordered or marked while
 * editing. getCount and getView use the group title "常用" and the application's real-name state to
 * show either one placeholder cell with a login prompt or one cell per CityMainName. In that
 * placeholder case the prompt's first two characters open the login flow. Each cell's icon starts
 * as the module's local picture and is replaced once the network image arrives. DragGrid drives
 * exchange while the user drags, and exchange flags moreAdapter as changed and redraws.
 */
package com.talrolia.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_lishui.R;
import com.talrolia.more.view.DragGrid;

import java.util.List;

public class NewMoreDragItemAdapter extends BaseAdapter {

    /**
     * Edit-mode flag: when true every real cell shows its corner images and a select badge, and
     * the unread dot is hidden.
     */
    private boolean isSelect;
    /**
     * Position drawn with the selected background; -1 matches no position, so no cell is
     * highlighted.
     */
    int indexSelect = -1;
    List<CityMainName> list;
    /**
     * When false, the last cell's content layout is made INVISIBLE, so it still takes its place in
     * the grid.
     */
    boolean isVisible = true;
    Context context;
    ImageLoader imageLoader;
    RequestQueue requestQueue;

    private NewMoreEntity newMoreEntity;
    /**
     * Second group whose keys decide whether a cell in edit mode shows the "selected" or the "add"
     * badge.
     */
    private NewMoreEntity myMoreEntity;
    private MoreAdapter moreAdapter;
    private String moreMyUnLogin;
    private String moreMyLogin;
    BaseActivity baseActivity;

    /**
     * The displayed list is taken from moreEntity; the login and not-logged-in prompts are read
     * once here from resources.
     */
    public NewMoreDragItemAdapter(BaseActivity baseActivity,Context con, NewMoreEntity moreEntity, NewMoreEntity myMoreEntity, MoreAdapter adapter) {
        this.baseActivity = baseActivity;
        this.context = con;
        this.list = moreEntity.getListMore();
        this.newMoreEntity = moreEntity;
        this.myMoreEntity = myMoreEntity;
        moreAdapter = adapter;
        imageLoader = MoreViewCache.getInstance().getImageLoader(con);
        moreMyLogin = con.getResources().getString(R.string.more_my_login);
        moreMyUnLogin = con.getResources().getString(R.string.more_my_unlogin);

    }

    public int getIndexSelect() {
        return indexSelect;
    }

    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        // For the "常用" group the count is never zero: state "2" forces a single prompt cell, and
        // an empty list also yields one cell, so the prompt can be drawn. Other groups report the
        // list size, which may be 0.
        if ("常用".equals(newMoreEntity.getTitle())) {
            if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                return 1;
            }
            return list.size() == 0 ? 1 : list.size();
        } else {
            return list.size();
        }

    }

    @Override
    public CityMainName getItem(int position) {
        // Returns null for the extra placeholder position that getCount can add past the end of
        // the list.
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh cell is built on every call; only when the parent is a DragGrid that is not
        // draggable does the cell come from MoreViewCache.
        final NewMoreCell cell;
        if (parent instanceof DragGrid) {
            if (((DragGrid) parent).isDragable()) {
                cell = new NewMoreCell(context);
            } else {
                cell = MoreViewCache.getInstance().getNewView(context);
            }

        } else {
            cell = new NewMoreCell(context);
        }
        // The holder is created anew with each cell, so its cached bitmap and url start empty on
        // every bind.
        final ViewHolderNew holder = new ViewHolderNew();
        holder.cellItemLayout = cell.getCellItemLayout();
        holder.text = cell.getTextView();
        holder.icon = cell.getImageView();
        holder.imgTop = cell.getImgTop();
        holder.imgBottom = cell.getImgBottom();
        holder.imgLeft = cell.getImgLeft();
        holder.imgRight = cell.getImgRight();
        holder.imgSelect = cell.getImgSelect();
        holder.relateNotNull = cell.getRelateNotNull();
        holder.relateNull = cell.getRelateNull();
        holder.textTip = cell.getTextTip();
        holder.imgDot = cell.getImgRedDot();

        cell.setTag(holder);
        // Placeholder case for state "2": only the empty-state layout is shown, with the clickable
        // login text.
        if ("常用".equals(newMoreEntity.getTitle())
                && "2".equals(IpApplication.getInstance().getRealNameState())) {
            holder.relateNull.setVisibility(View.VISIBLE);
            holder.relateNotNull.setVisibility(View.GONE);
            showUnLogin(holder.textTip);

        } else if ("常用".equals(newMoreEntity.getTitle()) && list.size() == 0) {
            // Empty "常用" list: the same empty-state layout, but with the plain login prompt text.
            holder.relateNull.setVisibility(View.VISIBLE);
            holder.relateNotNull.setVisibility(View.GONE);
            holder.textTip.setText(moreMyLogin);

        } else {
            holder.relateNull.setVisibility(View.GONE);
            holder.relateNotNull.setVisibility(View.VISIBLE);
            // With isVisible false and 5 items, position 4 is hidden while positions 0 to 3 stay
            // visible.
            if ((!isVisible) && (position == list.size() - 1)) {
                holder.cellItemLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.cellItemLayout.setVisibility(View.VISIBLE);
            }

            if (indexSelect == position) {
                cell.setBackgroundResource(R.drawable.city_main_select);
            } else {
                cell.setBackgroundResource(R.drawable.transparent);
            }

            holder.icon.setImageResource(R.drawable.city_webdefault);
            CityMainName cityMainName = list.get(position);

            // In edit mode the "常用" group offers delete on every cell; other groups show
            // "selected" when the key is already in myMoreEntity, otherwise "add".
            if (isSelect) {
                holder.imgSelect.setVisibility(View.VISIBLE);
                if ("常用".equals(newMoreEntity.getTitle())) {
                    holder.imgSelect.setImageResource(R.drawable.more_delete);
                } else {
                    if (isExist(cityMainName.getKey())) {
                        holder.imgSelect.setImageResource(R.drawable.more_select);
                    } else {
                        holder.imgSelect.setImageResource(R.drawable.more_add);
                    }
                }
                holder.imgBottom.setVisibility(View.VISIBLE);
                holder.imgRight.setVisibility(View.VISIBLE);
                holder.imgLeft.setVisibility(View.VISIBLE);
                holder.imgTop.setVisibility(View.VISIBLE);
                holder.imgDot.setVisibility(View.INVISIBLE);

            } else {
                holder.imgSelect.setVisibility(View.GONE);
                holder.imgBottom.setVisibility(View.GONE);
                holder.imgRight.setVisibility(View.GONE);
                holder.imgLeft.setVisibility(View.GONE);
                holder.imgTop.setVisibility(View.GONE);
                // Outside edit mode the red dot depends on the application's unread count for this
                // module key.
                if (IpApplication.getInstance().getUnReadCount(cityMainName.getKey()) > 0) {
                    holder.imgDot.setVisibility(View.VISIBLE);
                } else {
                    holder.imgDot.setVisibility(View.INVISIBLE);
                }
            }

            holder.text.setText(list.get(position).getName());
            // The remote icon path is the module's picture URL plus a fixed suffix; the full
            // request URL adds Constants.URLPRE in front.
            String picUrl = list.get(position).getMoudlePicUrl() + "@all-6x.png";
            holder.moudle = list.get(position);
            holder.icon.setTag(picUrl);

            // Loads the remote icon for this holder; on error it falls back to the module's local
            // picture id.
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // 回掉失败
                    CityMainName moudle = holder.moudle;
                    int picId = moudle.getPicId();
                    holder.icon.setImageResource(picId);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                    // Only applies a response whose URL still matches the path stored in the
                    // icon's tag, so a late reply for other data does not overwrite the icon.
                    if ((Constants.URLPRE + holder.icon.getTag()).equals(arg0.getRequestUrl())) {
                        // 回掉成功
                        Bitmap lbit = arg0.getBitmap();
                        if (lbit != null) {
                            holder.icon.setImageBitmap(arg0.getBitmap());
                            holder.bitmap = arg0.getBitmap();
                            holder.url = arg0.getRequestUrl();
                            // Redraws the grid so the new bitmap appears.
                            parent.postInvalidate();
                        }
                    }
                }
            };

            // 如果Url不为空且与原来的Url不同，则重新加载图片
            if ((picUrl != null) && !("".equals(picUrl)) && !((Constants.URLPRE + picUrl).equals(holder.url))) {
                // The local picture is shown first and the cached bitmap cleared, so the cell has
                // an icon while the request runs.
                holder.icon.setImageResource(list.get(position).getPicId());
                holder.bitmap = null;
                // Requested width is three times the grid icon width, while the height is one grid
                // icon height.
                imageLoader.get(Constants.URLPRE + picUrl, listener, context.getResources().getDimensionPixelSize(R.dimen.gridiconwidth) * 3,
                        context.getResources().getDimensionPixelSize(R.dimen.gridiconheight));
                // 将原来的缓存的图片设置上
            } else if ((picUrl != null) && !("".equals(picUrl)) && (holder.bitmap != null) && (Constants.URLPRE + picUrl).equals(holder.url)) {
                // Same URL already loaded: reuse the bitmap kept in the holder instead of
                // requesting again.
                holder.icon.setImageBitmap(holder.bitmap);
                // 否则显示默认图片
            } else {
                holder.icon.setImageResource(list.get(position).getPicId());
            }
            cell.setClickable(false);
            // The "add" placeholder item gets its own text colour.
            if (list.get(position).getPicId() == R.drawable.city_drag_add) {
                holder.text.setTextColor(context.getResources().getColor(R.color.city_drag_add));
            }

        }
        return cell;
    }

    /**
     * Linear scan of myMoreEntity's list for an item with the same key; a null key would throw
     * here.
     */
    private boolean isExist(String key) {
        List<CityMainName> myList = myMoreEntity.getListMore();
        int size = myList.size();
        for (int i = 0; i < size; i++) {
            if (key.equals(myList.get(i).getKey())) {
                return true;
            }
        }
        return false;
    }

    public List<CityMainName> getList() {
        return list;
    }

    public void setList(List<CityMainName> list) {
        this.list = list;
    }

    /**
     * Moves the item at startPosition to endPosition and shifts the items between. Forward, in
     * [A,B,C,D] with 0 to 2: insert at 3 gives [A,B,C,A,D], then removing index 0 gives [B,C,A,D].
     * Backward, with 2 to 0: insert at 0 gives [C,A,B,C,D], then removing index 3 gives [C,A,B,D].
     */
    public void exchange(int startPosition, int endPosition) {
        CityMainName startItem = getItem(startPosition);
        if (startPosition < endPosition) {
            list.add((endPosition + 1), startItem);
            list.remove(startPosition);
        } else {
            list.add(endPosition, startItem);
            list.remove(startPosition + 1);
        }
        // Marks the outer adapter as changed before redrawing this grid.
        moreAdapter.setChange(true);
        this.notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setOnItemLongClick() {
        moreAdapter.setOnItemLongClick();
    }

    public static class ViewHolderNew {
        RelativeLayout relateNotNull;
        RelativeLayout relateNull;

        ImageView icon;
        ImageView imgTop;
        ImageView imgBottom;
        ImageView imgLeft;
        ImageView imgRight;
        ImageView imgSelect;
        ImageView imgDot;

        TextView text;
        TextView textTip;

        Bitmap bitmap;
        String url;
        // 模块实体关联
        CityMainName moudle;
        RelativeLayout cellItemLayout;

        public CityMainName getMoudle() {
            return moudle;
        }

        public void setMoudle(CityMainName moudle) {
            this.moudle = moudle;
        }
    }


    /**
     * Makes the first two characters of the not-logged-in prompt an orange link that starts the
     * login flow for baseActivity.
     */
    private void showUnLogin(TextView mTvCardNo) {
        SpannableString spanShowLogin = new SpannableString(moreMyUnLogin);
        //前两位设置clickablespan
        spanShowLogin.setSpan(new IntentSpan(new View.OnClickListener() {
            public void onClick(View v) {
                LoginUtils.loginIntent(baseActivity);
            }
        }), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanShowLogin.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bind_orange)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed so that taps reach the ClickableSpan.
        mTvCardNo.setMovementMethod(LinkMovementMethod.getInstance());
        mTvCardNo.setText(spanShowLogin);
    }

    /**
     * Click span that forwards the tap to the given listener.
     */
    public class IntentSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public IntentSpan(View.OnClickListener listener) {

            this.listener = listener;

        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

    }

}
