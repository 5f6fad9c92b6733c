/*
 * States a list footer shows: loading, no more, dismissed, error.
 */
package com.tk.simpleui.recyclerview.pull.common;

public interface LoadingFooter {
    void showLoading();

    void showNoMore();

    void onDismiss();

    void onError();
}
