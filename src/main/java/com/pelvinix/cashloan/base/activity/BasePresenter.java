/*
 * Creates the model in its constructor and registers itself as the model's callback; the view is
 * attached later through setIView.
 */
package com.pelvinix.cashloan.base.activity;

public abstract class BasePresenter<V extends IBaseView,M extends BaseModel> implements IModelCallBack {

    protected V mV;
    protected M mM;

    public BasePresenter() {
        init();
    }

    public void init() {
        mM = createModel();
        if (mM != null) {
            mM.setModelCallBack(this);
        }
    }

    public void setIView(V iv) {
        mV = iv;
    }

    protected abstract M createModel();

}
