/*
 * Shows an editable net weight per item in a list view. Two buttons lower or raise the value by
 * one, and a third hands the row's position to an update listener. Typed values are written back
 * into the item at the position stored as the field's tag, through a text watcher that is attached
 * only while the field has focus. The adapter remembers the last row that was touched or edited,
 * and on rebind it gives that row's field focus again.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.bean.ModifyWeightBean;
import com.qualezo.listener.UpdateOnclickListener;
import com.qualezo.utils.manage.StringUtils;
import com.qualezo.view.SimpleTextWatcher;

import java.util.List;

public class ModifyWeightAdapter extends ArrayAdapter<ModifyWeightBean> implements View.OnClickListener {
    private UpdateOnclickListener onclickListener;

    public ModifyWeightAdapter(Context context, List<ModifyWeightBean> data, UpdateOnclickListener listener) {
        super(context, 0, data);
        onclickListener = listener;
    }

    /**
     * -1 means no row is selected. It is set from the field's tag on touch, button press or text
     * change, and getView gives focus to the field of that row.
     */
    private int selectedEditTextPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view = convertView;
        // Rows are recycled through the view's tag. A new view gets a new holder, and a reused
        // view takes back its stored holder, so the lookups by id run once per view.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_modify_weight, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position tag is refreshed on every bind, since a reused field may still carry the
        // position of an earlier row. The field's listeners below read this tag instead of a
        // captured position.
        holder.et_number.setTag(position);
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            holder.et_number.requestFocus();
        } else {
            holder.et_number.clearFocus();
        }
        // The watcher of this row's last bind goes; a new one follows below. A field that keeps
        // its focus through the rebind gets no focus change, so it is attached there.
        holder.et_number.removeTextChangedListener(holder.textWatcher);
        holder.tv_type_name.setText(getItem(position).getName());
        //默认重量
        double weight = getItem(position).getWeight();
        //净重量
        double netWeight = getItem(position).getNetWeight();

        // A net weight of zero or less counts as unset. In that case the default weight is copied
        // into the item, so it is stored as well as shown. For example, weight 2.5 with net 0 sets
        // net to 2.5 before display.
        if (netWeight > 0) {
            holder.et_number.setText("" + StringUtils.twoDecimals(netWeight));
        } else {
            getItem(position).setNetWeight(weight);
            holder.et_number.setText("" + StringUtils.twoDecimals(weight));
        }
        // The cursor goes to the end, so further typing appends.
        holder.et_number.setSelection(holder.et_number.length());
        // The position is also kept under item_root, where onClick reads it.
        view.setTag(R.id.item_root, position);
        view.setOnClickListener(ModifyWeightAdapter.this);


        holder.tv_number_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.et_number.requestFocus();
                // The cast relies on the tag set during bind. It marks this row for refocus on the
                // next bind.
                selectedEditTextPosition = (int) holder.et_number.getTag();
                String text = holder.et_number.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // A lone "." counts as 0. Only values above 1 are lowered, so 1.5 becomes 0.5
                // while 1 or 0.8 stay unchanged.
                double number = Double.parseDouble(StringUtils.numberOrZero(text));
                if (number > 1) {
                    holder.et_number.setText(StringUtils.twoDecimals(number - 1));
                }
                holder.et_number.setSelection(holder.et_number.length());
            }
        });
        holder.tv_number_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.et_number.requestFocus();
                selectedEditTextPosition = (int) holder.et_number.getTag();
                String text = holder.et_number.getText().toString();
                // Empty text or a lone "." counts as 0, so a press shows 1.
                double number = Double.parseDouble(StringUtils.numberOrZero(text));
                // For example, 2.5 becomes 3.5. setText reaches the watcher when it is attached,
                // so the item's net weight follows the new value.
                holder.et_number.setText(StringUtils.twoDecimals(number + 1));
                holder.et_number.setSelection(holder.et_number.length());
            }
        });
        // Writes each typed value into the item at the tagged position. Empty text or a lone "."
        // stores 0.
        TextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The row is taken from the tag, not from the captured position, so the value goes
                // to the row the field shows now.
                holder.et_number.requestFocus();
                selectedEditTextPosition = (int) holder.et_number.getTag();
                if (selectedEditTextPosition != -1) {
                    if (s.toString().isEmpty()) {
                        getItem(selectedEditTextPosition).setNetWeight(0);
                    } else {
                        getItem(selectedEditTextPosition).setNetWeight(Double.parseDouble(StringUtils.numberOrZero(s.toString())));
                    }
                }
            }
        };
        holder.textWatcher = textWatcher;
        // Otherwise the focus listener below attaches the watcher when the field gains focus and
        // removes it when focus is lost. As a result, only a focused field writes into its item.
        if (holder.et_number.hasFocus()) {
            holder.et_number.addTextChangedListener(textWatcher);
        }
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.et_number.addTextChangedListener(textWatcher);
                } else {
                    holder.et_number.removeTextChangedListener(textWatcher);
                }
            }
        });
        holder.et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) v;
                    selectedEditTextPosition = (int) editText.getTag();
                }
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // places the cursor.
                return false;
            }
        });

        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This passes the position captured at this bind to the listener given to the
                // constructor.
                onclickListener.updateOnclick(position);
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_root) {
            int position = (int) view.getTag(R.id.item_root);
        }
    }

    class ViewHolder {
        @BindView(R.id.et_number)
        EditText et_number;
        @BindView(R.id.tv_number_jia)
        TextView tv_number_jia;
        @BindView(R.id.tv_number_jian)
        TextView tv_number_jian;
        @BindView(R.id.tv_type_name)
        TextView tv_type_name;
        @BindView(R.id.tv_update)
        TextView tv_update;
        /** The watcher of the last bind, attached while the field has focus. */
        TextWatcher textWatcher;

        /**
         * No item view is kept; ButterKnife fills the annotated fields from the row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
