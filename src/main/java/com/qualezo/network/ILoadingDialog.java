/*
 * Contract for showing a loading indicator, with or without a message, and for closing it.
 */
package com.qualezo.network;

public interface ILoadingDialog {

    void showLoadingDialog();

    void showLoadingDialog(String message);

    void closeLoadingDialog();
}
