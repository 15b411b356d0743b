/*
 * Holds one grid cell's id, drawable resource and label, and builds a fixed four-entry list of
 * such cells. getList picks one of two lists based on IpApplication's role-auth value.
 */
package com.talrolia.intelligenceportal_demo.entity;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewItemEntity {
    /**
     * The id is independent of list position. In the first list the entry with id 4 comes first.
     */
    private int _id;
    private int imgRes;
    private String content;

    public GridViewItemEntity(int _id, int imgRes, String content) {
        this._id = _id;
        this.imgRes = imgRes;
        this.content = content;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static List<GridViewItemEntity> getList(){
        List<GridViewItemEntity> list = new ArrayList<>();
        // Only the exact string "0" selects the list that starts with id 4 and leaves out id 3.
        // Any other value, including null, gives ids 0 to 3 in order.
        if("0".equals(IpApplication.getInstance().getIsRoleAuth())){
            list.add(new GridViewItemEntity(4, R.drawable.new_city_grid_item_data, "数据专报"));
            list.add(new GridViewItemEntity(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list.add(new GridViewItemEntity(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list.add(new GridViewItemEntity(2, R.drawable.new_city_grid_item_show, "文化生活"));
        }else{
            list.add(new GridViewItemEntity(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list.add(new GridViewItemEntity(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list.add(new GridViewItemEntity(2, R.drawable.new_city_grid_item_show, "文化生活"));
            list.add(new GridViewItemEntity(3, R.drawable.new_city_grid_item_njzx, "南京资讯"));
        }
        return list;
    }
}
