/*
 * Plain data holder for a version update: public version number, isForce flag, update URL, time,
 * name and content fields, printed on one line by toString.
 */
package org.albevan.aiyumen.merchant.logic.loading.model;

/**
 * 功能描述：版本更新信息类
 */
public class VersionUpdata {
    public int version;
    public int isForce;
    public String updateUrl;
    public String updateTime;
    public String name;
    public String content;

    @Override
    public String toString() {
        return "version = " + version + " , isForce = " + isForce + " , updateUrl = " + updateUrl + " , updateTime = " + updateTime + " , name = " + name + " , content = " + content;
    }
}
