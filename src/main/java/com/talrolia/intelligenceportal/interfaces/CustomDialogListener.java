package com.talrolia.intelligenceportal.interfaces;

/** The OK button of a confirm dialog. */
public interface CustomDialogListener {
    void Onclick();
}
