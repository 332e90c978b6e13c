/*
 * Connects the activity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id and assigns it to the matching field. For the two date
 * views and the back control, it installs a DebouncingOnClickListener that calls startDate,
 * endDate or back. The three clickable views are kept in fields so that unbind can remove their
 * listeners; unbind also nulls every view field on the activity and may run only once.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.qualezo.R;

public class RecoveryStatistical2Activity_ViewBinding implements Unbinder {
    private RecoveryStatistical2Activity target;

    /**
     * Hold the views given click listeners: the start date view, the end date view and the back
     * control, in that order.
     */
    private View view2131231215;
    private View view2131231155;
    private View view2131230842;

    @UiThread
    public RecoveryStatistical2Activity_ViewBinding(RecoveryStatistical2Activity target) {
        // The single-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoveryStatistical2Activity_ViewBinding(final RecoveryStatistical2Activity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing or the view has the wrong type, and the
        // message names the field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        // The view is fetched untyped first because it serves as both a field and a click target;
        // castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'startDate'");
        target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
        view2131231215 = view;
        // A debouncing listener suppresses clicks that arrive in rapid succession, so one tap
        // opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'endDate'");
        target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
        view2131231155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.endDate();
            }
        });
        target.rl_date = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rl_date'", RelativeLayout.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
        target.tv_feizhi = Utils.findRequiredViewAsType(source, R.id.tv_feizhi, "field 'tv_feizhi'", TextView.class);
        target.tv_feisuliao = Utils.findRequiredViewAsType(source, R.id.tv_feisuliao, "field 'tv_feisuliao'", TextView.class);
        target.tv_feijinshu = Utils.findRequiredViewAsType(source, R.id.tv_feijinshu, "field 'tv_feijinshu'", TextView.class);
        target.tv_feiboli = Utils.findRequiredViewAsType(source, R.id.tv_feiboli, "field 'tv_feiboli'", TextView.class);
        target.tv_waste_paper = Utils.findRequiredViewAsType(source, R.id.tv_waste_paper, "field 'tv_waste_paper'", TextView.class);
        target.tv_waste_plastics = Utils.findRequiredViewAsType(source, R.id.tv_waste_plastics, "field 'tv_waste_plastics'", TextView.class);
        target.tv_waste_glass = Utils.findRequiredViewAsType(source, R.id.tv_waste_glass, "field 'tv_waste_glass'", TextView.class);
        target.tv_rests = Utils.findRequiredViewAsType(source, R.id.tv_rests, "field 'tv_rests'", TextView.class);
        target.tv_order_count = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.elv_street = Utils.findRequiredViewAsType(source, R.id.elv_street, "field 'elv_street'", ExpandableListView.class);
        // This view gets a listener only; no activity field refers to it.
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'back'");
        view2131230842 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoveryStatistical2Activity target = this.target;
        // The first call clears target, so a second call throws IllegalStateException instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.scroll_view = null;
        target.tv_start_date = null;
        target.tv_end_date = null;
        target.rl_date = null;
        target.pieChart = null;
        target.tv_feizhi = null;
        target.tv_feisuliao = null;
        target.tv_feijinshu = null;
        target.tv_feiboli = null;
        target.tv_waste_paper = null;
        target.tv_waste_plastics = null;
        target.tv_waste_glass = null;
        target.tv_rests = null;
        target.tv_order_count = null;
        target.tv_price = null;
        target.elv_street = null;

        // Removing each listener drops the anonymous listener's reference to the activity before
        // the view field is nulled.
        view2131231215.setOnClickListener(null);
        view2131231215 = null;
        view2131231155.setOnClickListener(null);
        view2131231155 = null;
        view2131230842.setOnClickListener(null);
        view2131230842 = null;
    }
}
