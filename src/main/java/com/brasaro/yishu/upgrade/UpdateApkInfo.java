package com.brasaro.yishu.upgrade;

/**
 * 版本检查结果:最新版本号、更新说明、安装包地址、是否强制更新(flag)。
 */
public class UpdateApkInfo {
    private String version;
    private String description;
    private String apkurl;
    private int flag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
