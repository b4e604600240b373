/*
 * Shows a dialog anchored at the bottom of the screen for picking one entry of a list with a
 * NumberPicker, and reports the chosen index through OnWheelViewClick once the user taps the
 * button.
 */
package com.rd.renmai.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public final class Util {

    /**
     * Receives the tapped button and the selected index into the list passed in.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * A dialog at the bottom of the screen with a picker over the items (shown by toString())
     * and a 确定 button, which closes it and passes the chosen index to the listener.
     */
    public static void alertBottomWheelOption(Context context, List<?> list, final OnWheelViewClick listener) {
        // Each item's text comes from String.valueOf, so a null item shows as "null".
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.get(i));
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setDisplayedValues(names);
        picker.setMinValue(0);
        // The picker's values are list indexes from 0 to size-1, so getValue is the index itself;
        // an empty list gives a maximum of -1, below the minimum of 0.
        picker.setMaxValue(names.length - 1);
        // Without wrapping, scrolling stops at the first and last item.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        final Dialog dialog = new Dialog(context);
        Button btnOk = new Button(context);
        btnOk.setText("确定");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog.
                dialog.dismiss();
                listener.onClick(v, picker.getValue());
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(btnOk);

        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // Set after the content, so the window spans the full width and wraps its height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
