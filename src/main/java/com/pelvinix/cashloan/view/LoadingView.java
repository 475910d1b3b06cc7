/*
 * One public method, showLoading, whose body is empty.
 */
package com.pelvinix.cashloan.view;

public class LoadingView {
    public void showLoading() {
    }
}
