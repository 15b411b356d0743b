/*
 * Sets a GridView's height by hand so that all of its rows are shown. The row count is num divided
 * by column, rounded up; the method measures that many adapter views and writes the summed height
 * into the grid's layout params. The second method also adds one grid spacing per row.
 */
package com.talrolia.intelligenceportal_demo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talrolia.intelligenceportal_lishui.R;

public class GridHeight {

    /**
     * 设置 gridview高度
     * @param gridView
     * @param adapter
     * @param num
     * @param column
     */
    public static void setGridViewHeight(GridView gridView, BaseAdapter adapter,int num,int column){
        // column must be non-zero, or the division throws ArithmeticException. Example: num 7,
        // column 3 gives mod 1, so rows = 2 + 1 = 3; num 6 gives 2.
        int mod=num%column;
        int heightRealy=0;
        if(mod!=0){
            heightRealy=(num/column)+1;
        }else{
            heightRealy=(num/column)+0;
        }
        int height=0;
        // Measures adapter items 0 to rows-1, one per row, with unspecified (0,0) measure specs,
        // so each row is taken to be as tall as one of those items.
        for(int i=0;i<heightRealy;i++){
            View itemView = adapter.getView(i,null,gridView);
            itemView.measure(0,0);
            height+=itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // num 0 gives zero rows and a height of 0.
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * 设置 gridview高度,在高度基础上每行再加一个间距
     * @param gridView
     * @param adapter
     * @param num
     * @param column
     */
    public static void setGridViewHeightSpace(Context context,GridView gridView, BaseAdapter adapter,int num,int column){
        int mod=num%column;
        int heightRealy=0;
        if(mod!=0){
            heightRealy=(num/column)+1;
        }else{
            heightRealy=(num/column)+0;
        }
        int height=0;
        for(int i=0;i<heightRealy;i++){
            View itemView = adapter.getView(i,null,gridView);
            itemView.measure(0,0);
            height+=itemView.getMeasuredHeight();
        }
        // Example: 3 rows and a 10 px grdiSpace add 30 px to the measured height.
        int space=heightRealy*context.getResources().getDimensionPixelSize(R.dimen.grdiSpace);
        height+=space;
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }
}
