/*
 * EMV-flow callbacks for an IC-card transaction. Each step (application selection, transfer
 * confirmation, PIN entry, going online, fallback, finish) is reported with an LKLEmvTransInfo,
 * and any callback may throw.
 */
package com.fenvetix.platform.watch.listener;

import com.fenvetix.platform.watch.bean.LKLEmvTransController;
import com.fenvetix.platform.watch.bean.LKLEmvTransInfo;

/**
 * Only application selection also receives an LKLEmvTransController.
 */
public interface WatchEmvControllerListener {
    /**
     * 请求选择应用
     */
    void onRequestSelectApplication(LKLEmvTransController controller, LKLEmvTransInfo transInfo) throws Exception;

    /**
     * 请求二次确认
     */
    void onRequestTransferConfirm(LKLEmvTransInfo emvTransInfo) throws Exception;


    /**
     * 请求输入PIN号
     */
    void onRequestPinEntry(LKLEmvTransInfo emvTransInfo) throws Exception;

    /**
     * 请求联机
     */
    void onRequestOnline(LKLEmvTransInfo emvTransInfo) throws Exception;

    /**
     * 请求降级
     */
    void onFallback(LKLEmvTransInfo emvTransInfo) throws Exception;

    /**
     * 完成后调用
     * @param approved 是否通过
     */
    void onEmvFinished(boolean approved, LKLEmvTransInfo emvTransInfo) throws Exception;
}
