// Stand-in for Tencent QQ connect's UiError: the error passed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
