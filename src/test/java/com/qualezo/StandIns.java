/*
 * Holds the two servers every test shares, a wait that pumps the main looper, and a text dump
 * StartTest prints. The static block runs on first access, which is why the test classes touch ERP
 * or QUOTE in their own static blocks.
 */
package com.qualezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ErpServer;
import standin.QuotationServer;

/** Starts the two stand-in servers once and points the app's base URLs at them, before the app's classes read them. */
public final class StandIns {
    public static final ErpServer ERP;
    public static final QuotationServer QUOTE;

    static {
        try {
            // Port 0 asks the system for any free port, so the real address is read back through
            // url().
            ERP = ErpServer.start(0);
            QUOTE = QuotationServer.start(0);
        } catch (Exception e) {
            // A startup failure becomes an initializer error, so tests fail at once instead of
            // running with no server behind the app.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("qualezo.erp", ERP.url());
        System.setProperty("qualezo.domain", QUOTE.url());
    }

    private StandIns() {
    }

    /** Runs the main looper, its clock following real time, until the condition holds (answers come on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Ten seconds of real time at most. Each pass runs 20 ms of looper time, then sleeps 20 ms
        // so answers from other threads can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView below the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown also requires every ancestor to be visible, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
