/*
 * Holds the presenter callback that model code reports its results through.
 */
package com.pelvinix.cashloan.base.activity;

public abstract class BaseModel<C extends IModelCallBack> {
    protected C mCallBack;

    public void setModelCallBack(C callback){
        this.mCallBack = callback;
    }
}
