/*
 * Stand-in for the live-class SDK's confirm dialog: an icon, a title, a line of text and one or two
 * buttons, each closing it.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its views in code as a centred vertical column: the icon, which stays hidden until one is
 * set, then the main text, the subtitle and a row of two equal-width buttons; Single_Blue hides
 * the cancel button and makes the confirm button blue. Each setter returns the dialog for
 * chaining, and a button click calls its listener, if one is given, before the dialog is
 * dismissed.
 */
public class CommonDialog extends Dialog {
    /** Double_Red: a cancel button and a red confirm button; Single_Blue: a blue confirm button alone. */
    public enum ChoiceMode {
        Double_Red, Single_Blue
    }

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, View button);
    }

    private final ImageView icon;
    private final TextView mainText;
    private final TextView subtitleText;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CommonDialog(Context context, ChoiceMode mode) {
        this(context, mode, 0);
    }

    public CommonDialog(Context context, ChoiceMode mode, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        mainText = new TextView(context);
        subtitleText = new TextView(context);
        negativeButton = new TextView(context);
        positiveButton = new TextView(context);
        root.addView(icon);
        root.addView(mainText);
        root.addView(subtitleText);
        root.addView(buttons);
        for (TextView button : new TextView[]{negativeButton, positiveButton}) {
            button.setGravity(Gravity.CENTER);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        positiveButton.setBackgroundColor(mode == ChoiceMode.Single_Blue ? Color.BLUE : Color.RED);
        negativeButton.setVisibility(mode == ChoiceMode.Single_Blue ? View.GONE : View.VISIBLE);
        positiveButton.setTextColor(Color.WHITE);
        setContentView(root);
    }

    public CommonDialog setIconDrawableId(int drawableId) {
        icon.setImageResource(drawableId);
        icon.setVisibility(View.VISIBLE);
        return this;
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
