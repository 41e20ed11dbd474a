// Stand-in for Alibaba IM's IYWContactOperateNotifyListener: contact add/delete notices.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
    void onVerifyAddRequest(IYWContact contact, String tips);

    void onAcceptVerifyRequest(IYWContact contact);

    void onDenyVerifyRequest(IYWContact contact);

    void onSyncAddOKNotify(IYWContact contact);

    void onDeleteOKNotify(IYWContact contact);

    void onNotifyAddOK(IYWContact contact);
}
