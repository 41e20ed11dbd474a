package com.brasaro.yishu.activity;

/**
 * 技术服务费 (旧名称, 页面同 TechnicalServiceFeeActivity)
 */
public class JishuFuwuActivity extends TechnicalServiceFeeActivity {
}
