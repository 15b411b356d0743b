package com.talrolia.intelligenceportal.cropimg;

import android.widget.PopupWindow;

/**
 * 选择头像图片的弹出窗口（拍照或相册）；"我的"页现在用 BottomView 弹出选择，这里只留类型
 */
public class PickPhotoPopWindow extends PopupWindow {
}
