/*
 * Implements the IM SDK's contact-operation listener with every callback body empty, so verify-add
 * requests, accepts, denies, sync-add, delete and add-OK notifications about a contact all have no
 * effect here.
 */
package com.brasaro.yishu.imexpandapi;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;

public class ContactOperateNotifyListenerImpl implements IYWContactOperateNotifyListener {

	@Override
	public void onVerifyAddRequest(IYWContact contact, String tips) {

	}

	@Override
	public void onAcceptVerifyRequest(IYWContact contact) {

	}

	@Override
	public void onDenyVerifyRequest(IYWContact contact) {

	}

	@Override
	public void onSyncAddOKNotify(IYWContact contact) {

	}

	@Override
	public void onDeleteOKNotify(IYWContact contact) {

	}

	@Override
	public void onNotifyAddOK(IYWContact contact) {

	}

}
