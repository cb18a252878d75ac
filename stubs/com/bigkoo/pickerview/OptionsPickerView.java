// Stand-in for the Android-PickerView library's OptionsPickerView: only the members this app calls
// (Builder with setTextColorCenter, setContentTextSize, setSelectOptions, build; setPicker; show).
// A dialog at the bottom of the screen: a "取消" and a "确定" Button above a scrolling list of the
// options as RadioButtons (the chosen one in the centre colour). "确定" calls
// onOptionsSelect(chosen index, 0, 0, the "确定" button) and closes; "取消" only closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.List;

public class OptionsPickerView extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Colour of the chosen option. */
        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** Option text size in sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        /** Index chosen when the options are set. */
        public Builder setSelectOptions(int option1) {
            selectOption = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final RadioGroup group;
    private final ScrollView scroll;
    private final int rowHeight;

    private OptionsPickerView(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                // If no option is checked, for example because the setSelectOptions index was
                // outside the list and the user tapped nothing, the index is -1. In that case "确定"
                // closes the dialog without calling onOptionsSelect. The real library's wheel
                // always has a current item, so its confirm button always reports a selection.
                if (index >= 0 && builder.listener != null) {
                    builder.listener.onOptionsSelect(index, 0, 0, v);
                }
                dismiss();
            }
        });
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        group = new RadioGroup(context);
        scroll = new ScrollView(context);
        scroll.addView(group);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** One option per item (its toString()); the builder's setSelectOptions index starts chosen. */
    public void setPicker(List<?> options) {
        group.removeAllViews();
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{builder.textColorCenter, Color.GRAY});
        for (int i = 0; i < options.size(); i++) {
            RadioButton option = new RadioButton(getContext());
            option.setId(i + 1);
            option.setText(String.valueOf(options.get(i)));
            option.setTextColor(colors);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            option.setMinHeight(rowHeight);
            group.addView(option, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        if (builder.selectOption >= 0 && builder.selectOption < options.size()) {
            group.check(builder.selectOption + 1);
        }
        scroll.getLayoutParams().height = rowHeight * Math.max(1, Math.min(5, options.size()));
    }
}
