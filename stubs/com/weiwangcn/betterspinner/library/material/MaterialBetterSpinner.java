/*
 * Stand-in for MaterialBetterSpinner, which no registry serves here: a drop-down field that can't
 * be typed in. A tap lists every item, whatever the text is, and the chosen item becomes the text.
 */
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class MaterialBetterSpinner extends AutoCompleteTextView {

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The list is never narrowed by the text.
        super.performFiltering("", keyCode);
    }
}
