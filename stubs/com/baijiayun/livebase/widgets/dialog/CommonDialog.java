/* Stand-in for the live-class SDK's confirm dialog: a title, a line of text and two buttons, each closing it. */
package com.baijiayun.livebase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    /** Double_Red: a cancel button and a red confirm button. */
    public enum ChoiceMode {
        Double_Red
    }

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, View button);
    }

    private final TextView mainText;
    private final TextView subtitleText;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CommonDialog(Context context, ChoiceMode mode, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        mainText = new TextView(context);
        subtitleText = new TextView(context);
        negativeButton = new TextView(context);
        positiveButton = new TextView(context);
        root.addView(mainText);
        root.addView(subtitleText);
        root.addView(buttons);
        for (TextView button : new TextView[]{negativeButton, positiveButton}) {
            button.setGravity(Gravity.CENTER);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        positiveButton.setBackgroundColor(Color.RED);
        positiveButton.setTextColor(Color.WHITE);
        setContentView(root);
    }

    public CommonDialog setMainDisplayText(String text) {
        mainText.setText(text);
        return this;
    }

    public CommonDialog setMainTextSize(int sp) {
        mainText.setTextSize(sp);
        return this;
    }

    public CommonDialog setMainTextColor(int color) {
        mainText.setTextColor(color);
        return this;
    }

    public CommonDialog setSubtitleDisplayText(String text) {
        subtitleText.setText(text);
        return this;
    }

    public CommonDialog setSubtitleTextColor(int color) {
        subtitleText.setTextColor(color);
        return this;
    }

    public CommonDialog setWindowSize(int width, int height) {
        getWindow().setLayout(width, height);
        return this;
    }

    public CommonDialog setWindowBackground(Drawable background) {
        getWindow().setBackgroundDrawable(background);
        return this;
    }

    public CommonDialog setNegative(String text, OnButtonClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    public CommonDialog setPositive(String text, OnButtonClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    private CommonDialog setButton(TextView button, String text, OnButtonClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, v);
            }
            dismiss();
        });
        return this;
    }

    public CommonDialog setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public CommonDialog setCustomButtonBg(Drawable positiveBackground, Drawable negativeBackground) {
        positiveButton.setBackground(positiveBackground);
        negativeButton.setBackground(negativeBackground);
        return this;
    }
}
