// Stand-in for Alibaba IM's IMSmilyCache: the smiley cache passed to notification callbacks.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
