/*
 * A two-button toggle. The attribute-set constructor inflates the layout, wires both buttons'
 * clicks to onClick and reads their labels from XML. A click on the unchecked button restyles both
 * buttons, notifies the listener and stores the clicked id in checkedBtn. setCheckedBtn sets that
 * state and styling from code, and getCheckedBtn reads it back.
 */
package com.talrolia.intelligenceportal.view.myswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 
 * <p/>
 * 自定义的切换，可以改变外观
 * 
 */
public class MySwitch extends LinearLayout implements View.OnClickListener {

    Button offBtn;
    Button onBtn;

    /**
     * 控件状态改变的监听器
     */
    OnChangedListener event;

    /**
     * 记录哪个按钮被按下
     */
    int checkedBtn = R.id.myswitch_off_button;

    public MySwitch(Context context) {
        super(context);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the inflated children attach to this layout and the call returns this
        // layout, so the lookups below search its children.
        View view = inflater.inflate(R.layout.myswitch, this);

        offBtn = (Button) view.findViewById(R.id.myswitch_off_button);
        onBtn = (Button) view.findViewById(R.id.myswitch_on_button);

        offBtn.setOnClickListener(this);
        onBtn.setOnClickListener(this);

        // Index 0 of the myswitch styleable gives the off label and index 1 the on label; recycle
        // must follow both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myswitch);
        offBtn.setText(a.getString(0));
        onBtn.setText(a.getString(1));
        a.recycle();
    }

    /**
     * 设置关闭文本
     */
    public void setOffBtnText(String text) {
        offBtn.setText(text);
    }

    /**
     * 设置开启文本
     */
    public void setOnBtnText(String text) {
        onBtn.setText(text);
    }

    /**
     * 设置状态改变时的监听器
     */
    public void setOnChangedListener(OnChangedListener event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // A click on the already checked button does nothing; e.g. while checkedBtn still holds
        // its initial off id, tapping off is ignored, and tapping on makes on white, off yellow,
        // then notifies.
        switch (v.getId()) {
        case R.id.myswitch_off_button:
            if (checkedBtn != v.getId()) {
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left);
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right1);
                offBtn.setTextColor(getResources().getColor(R.color.white));
                onBtn.setTextColor(getResources().getColor(R.color.color_yellow));
                // The listener runs before checkedBtn changes, so getCheckedBtn inside changed
                // still returns the previous id.
                if (event != null) {
                    event.changed(v);
                }
                checkedBtn = v.getId();
            }

            break;
        case R.id.myswitch_on_button:

            if (checkedBtn != v.getId()) {
                onBtn.setBackgroundResource(R.drawable.city_fight_rb_right);
                offBtn.setBackgroundResource(R.drawable.city_fight_rb_left1);
                onBtn.setTextColor(getResources().getColor(R.color.white));
                offBtn.setTextColor(getResources().getColor(R.color.color_yellow));

                if (event != null) {
                    event.changed(v);
                }
                checkedBtn = v.getId();
            }

            break;

        default:
            break;
        }
    }

    /**
     * 获取选中的iD
     * 
     * @return
     */
    public int getCheckedBtn() {
        // Holds myswitch_off_button or myswitch_on_button after clicks, or any value last passed
        // to setCheckedBtn.
        return checkedBtn;
    }

    /**
     * 设置哪个按钮按下状态
     * 
     * @param type
     */
    public void setCheckedBtn(int type) {
        // Stored before the switch, so an id matching neither case is kept while both buttons keep
        // their current look; no listener call is made here.
        this.checkedBtn = type;
        switch (type) {
        case R.id.myswitch_off_button:
            offBtn.setBackgroundResource(R.drawable.city_fight_rb_left);
            onBtn.setBackgroundResource(R.drawable.city_fight_rb_right1);
            offBtn.setTextColor(getResources().getColor(R.color.white));
            onBtn.setTextColor(getResources().getColor(R.color.mecolor));

            break;
        case R.id.myswitch_on_button:

            onBtn.setBackgroundResource(R.drawable.city_fight_rb_right);
            offBtn.setBackgroundResource(R.drawable.city_fight_rb_left1);
            onBtn.setTextColor(getResources().getColor(R.color.white));
            offBtn.setTextColor(getResources().getColor(R.color.mecolor));
            break;

        default:
            break;
        }
    }
}
