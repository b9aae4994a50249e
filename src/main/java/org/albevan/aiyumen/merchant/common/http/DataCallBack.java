package org.albevan.aiyumen.merchant.common.http;

import org.albevan.aiyumen.merchant.common.base.model.RequestVo;

/**
 * Receives the reply of a request on the main thread: processData for responseCode 0, processMsg
 * for any other code or a failure. Each reply carries the RequestVo it was posted with.
 */
public abstract class DataCallBack {

    protected RequestVo requestVo;

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    public abstract void processData(String data, RequestVo requestVo);

    public abstract void processMsg(String msg, RequestVo requestVo);
}
