package org.albevan.aiyumen.merchant.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.http.DataCallBack;

/**
 * Template of every screen: onCreate runs initLayout, initView, initListener and processLogic in
 * that order; clicks go to onClickEvent; replies of requests posted with mDataCallback come back
 * through processData and processMsg.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected DataCallBack mDataCallback = new DataCallBack() {
        @Override
        public void processData(String data, RequestVo requestVo) {
            BaseActivity.this.processData(data, requestVo);
        }

        @Override
        public void processMsg(String msg, RequestVo requestVo) {
            BaseActivity.this.processMsg(msg, requestVo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initListener();
        processLogic();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    protected abstract void onClickEvent(View view);

    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void processLogic();

    protected abstract void processData(String data, RequestVo reqVo);

    protected abstract void processMsg(String msg, RequestVo reqVo);
}
