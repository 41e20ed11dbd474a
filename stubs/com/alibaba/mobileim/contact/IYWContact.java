// Stand-in for Alibaba IM's IYWContact: a contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
