package org.albevan.aiyumen.merchant.logic.sku.common;

/**
 * Put extra key in this class.<br>
 * 如果Extra命名重复，则在此添加说明，并看情况选择修改或保留其中的一个命名
 */
public class ExtraKey {


    /**
     * 商品文件夹名称 shop sku folder name
     */
    public static final String LOCAL_FOLDER_NAME = "local_folder_name";

    /**
     * 商品文件夹内明细集合 shop sku folder detail
     */
    public static final String LOCAL_FOLDER_NAME_DETAIL ="local_folder_name_detail";



}
