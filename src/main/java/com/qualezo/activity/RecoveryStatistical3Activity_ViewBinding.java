/*
 * Connects RecoveryStatistical3Activity's annotated fields and click methods to views in its
 * layout. The constructor looks up each id under a source view, stores each view in the matching
 * activity field, and attaches debounced listeners for the back button and the four tiles. It
 * keeps those five views in its own fields. unbind reverses this: it clears the target, nulls
 * every bound field and detaches the five listeners, and a second call throws.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.qualezo.R;

public class RecoveryStatistical3Activity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private RecoveryStatistical3Activity target;

    /**
     * The views that received click listeners, kept so unbind can remove those listeners.
     */
    private View view2131230842;
    private View view2131231027;
    private View view2131231028;
    private View view2131231029;
    private View view2131231030;

    @UiThread
    public RecoveryStatistical3Activity_ViewBinding(RecoveryStatistical3Activity target) {
        // Uses the window's decor view as the root, so any id in the activity's content view can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoveryStatistical3Activity_ViewBinding(final RecoveryStatistical3Activity target, View source) {
        this.target = target;

        // Reused to hold each view that gets a click listener before it is copied into its own
        // field.
        View view;
        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // error message names the quoted field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        target.rg_radiogroup = Utils.findRequiredViewAsType(source, R.id.rg_radiogroup, "field 'rg_radiogroup'", RadioGroup.class);
        target.rbt_january = Utils.findRequiredViewAsType(source, R.id.rbt_january, "field 'rbt_january'", RadioButton.class);
        target.rbt_february = Utils.findRequiredViewAsType(source, R.id.rbt_february, "field 'rbt_february'", RadioButton.class);
        target.rbt_march = Utils.findRequiredViewAsType(source, R.id.rbt_march, "field 'rbt_march'", RadioButton.class);
        target.rl_date = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rl_date'", RelativeLayout.class);

        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
        target.tv_waste_paper = Utils.findRequiredViewAsType(source, R.id.tv_waste_paper, "field 'tv_waste_paper'", TextView.class);
        target.tv_waste_plastics = Utils.findRequiredViewAsType(source, R.id.tv_waste_plastics, "field 'tv_waste_plastics'", TextView.class);
        target.tv_waste_glass = Utils.findRequiredViewAsType(source, R.id.tv_waste_glass, "field 'tv_waste_glass'", TextView.class);
        target.tv_rests = Utils.findRequiredViewAsType(source, R.id.tv_rests, "field 'tv_rests'", TextView.class);

        target.tv_weight1 = Utils.findRequiredViewAsType(source, R.id.tv_weight1, "field 'tv_weight1'", TextView.class);
        target.tv_weight2 = Utils.findRequiredViewAsType(source, R.id.tv_weight2, "field 'tv_weight2'", TextView.class);
        target.tv_weight3 = Utils.findRequiredViewAsType(source, R.id.tv_weight3, "field 'tv_weight3'", TextView.class);
        target.tv_weight4 = Utils.findRequiredViewAsType(source, R.id.tv_weight4, "field 'tv_weight4'", TextView.class);

        target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tv_text1'", TextView.class);
        target.tv_text2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tv_text2'", TextView.class);
        target.tv_text3 = Utils.findRequiredViewAsType(source, R.id.tv_text3, "field 'tv_text3'", TextView.class);
        target.tv_text4 = Utils.findRequiredViewAsType(source, R.id.tv_text4, "field 'tv_text4'", TextView.class);
        // The four tile markers are bound as plain View, so no class check is made on them.
        target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
        target.view_2 = Utils.findRequiredView(source, R.id.view_2, "field 'view_2'");
        target.view_3 = Utils.findRequiredView(source, R.id.view_3, "field 'view_3'");
        target.view_4 = Utils.findRequiredView(source, R.id.view_4, "field 'view_4'");


        target.tv_order_count = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.rcv_date_time = Utils.findRequiredViewAsType(source, R.id.rcv_date_time, "field 'rcv_date_time'", RecyclerView.class);
        target.rcv_garbage_type = Utils.findRequiredViewAsType(source, R.id.rcv_garbage_type, "field 'rcv_garbage_type'", RecyclerView.class);
        target.elv_street = Utils.findRequiredViewAsType(source, R.id.elv_street, "field 'elv_street'", ExpandableListView.class);
        // fl_back is looked up only for its listener, which calls back().
        // DebouncingOnClickListener ignores a click that follows too closely on one it has just
        // passed on.
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'back'");
        view2131230842 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // All four tiles call the same onClick, which tells them apart by the id of the view
        // passed in.
        view = Utils.findRequiredView(source, R.id.rl_relative1, "method 'onClick'");
        view2131231027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_relative2, "method 'onClick'");
        view2131231028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_relative3, "method 'onClick'");
        view2131231029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_relative4, "method 'onClick'");
        view2131231030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoveryStatistical3Activity target = this.target;
        // A null target means unbind has already run, so a second call fails here before anything
        // else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.tv_title = null;
        target.rg_radiogroup = null;
        target.rbt_january = null;
        target.rbt_february = null;
        target.rbt_march = null;
        target.rl_date = null;
        target.pieChart = null;
        target.tv_waste_paper = null;
        target.tv_waste_plastics = null;
        target.tv_waste_glass = null;
        target.tv_rests = null;
        target.tv_weight1 = null;
        target.tv_weight2 = null;
        target.tv_weight3 = null;
        target.tv_weight4 = null;
        target.tv_text1 = null;
        target.tv_text2 = null;
        target.tv_text3 = null;
        target.tv_text4 = null;
        target.view_1 = null;
        target.view_2 = null;
        target.view_3 = null;
        target.view_4 = null;
        target.tv_order_count = null;
        target.tv_price = null;
        target.rcv_date_time = null;
        target.rcv_garbage_type = null;
        target.elv_street = null;

        // Each listener is removed before its stored view is dropped, so the view no longer calls
        // into the activity.
        view2131230842.setOnClickListener(null);
        view2131230842 = null;
        view2131231027.setOnClickListener(null);
        view2131231027 = null;
        view2131231028.setOnClickListener(null);
        view2131231028 = null;
        view2131231029.setOnClickListener(null);
        view2131231029 = null;
        view2131231030.setOnClickListener(null);
        view2131231030 = null;
    }
}
