package com.talrolia.intelligenceportal_demo.view.artifact;

import android.widget.PopupWindow;

/**
 * 首页"神器"工具弹窗；首页只保留了它的字段，没有打开它的入口。
 */
public class ArtifactPopupWindow extends PopupWindow {
}
