package com.talrolia.intelligenceportal.cropimg;

import android.widget.PopupWindow;

/**
 * The photo-picking pop-up. The module page only declares a field of this type and never opens
 * it; it picks photos through BottomViewDialog.
 */
public class PickPhotoPopuNew extends PopupWindow {
}
