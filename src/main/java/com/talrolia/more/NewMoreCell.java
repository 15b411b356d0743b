package com.talrolia.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 可编辑"更多"格子中的一格：模块部分（图标、名称、红点、编辑角标和边框）和空分组的提示部分。
 */
public class NewMoreCell extends RelativeLayout {
    private final RelativeLayout relateNotNull;
    private final RelativeLayout relateNull;
    private final RelativeLayout cellItemLayout;
    private final ImageView imageView;
    private final TextView textView;
    private final ImageView imgRedDot;
    private final ImageView imgSelect;
    private final ImageView imgTop;
    private final ImageView imgBottom;
    private final ImageView imgLeft;
    private final ImageView imgRight;
    private final TextView textTip;

    public NewMoreCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_more_cell, this, true);
        relateNotNull = (RelativeLayout) findViewById(R.id.more_cell_notnull);
        relateNull = (RelativeLayout) findViewById(R.id.more_cell_null);
        cellItemLayout = (RelativeLayout) findViewById(R.id.cellItemLayout);
        imageView = (ImageView) findViewById(R.id.more_cell_icon);
        textView = (TextView) findViewById(R.id.more_cell_text);
        imgRedDot = (ImageView) findViewById(R.id.more_cell_dot);
        imgSelect = (ImageView) findViewById(R.id.more_cell_select);
        imgTop = (ImageView) findViewById(R.id.more_cell_top);
        imgBottom = (ImageView) findViewById(R.id.more_cell_bottom);
        imgLeft = (ImageView) findViewById(R.id.more_cell_left);
        imgRight = (ImageView) findViewById(R.id.more_cell_right);
        textTip = (TextView) findViewById(R.id.more_cell_tip);
    }

    public RelativeLayout getRelateNotNull() {
        return relateNotNull;
    }

    public RelativeLayout getRelateNull() {
        return relateNull;
    }

    public RelativeLayout getCellItemLayout() {
        return cellItemLayout;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImgRedDot() {
        return imgRedDot;
    }

    public ImageView getImgSelect() {
        return imgSelect;
    }

    public ImageView getImgTop() {
        return imgTop;
    }

    public ImageView getImgBottom() {
        return imgBottom;
    }

    public ImageView getImgLeft() {
        return imgLeft;
    }

    public ImageView getImgRight() {
        return imgRight;
    }

    public TextView getTextTip() {
        return textTip;
    }
}
