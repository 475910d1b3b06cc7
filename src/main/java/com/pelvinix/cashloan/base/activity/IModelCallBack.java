package com.pelvinix.cashloan.base.activity;

/**
 * MVP中M层的回调接口,由Presenter实现,M中处理完毕的逻辑走此接口
 * 返回给Presenter作为关联点
 */

public interface IModelCallBack {
}
