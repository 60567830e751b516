package com.fennelin.search.sdk.util;

/**
 * <pre>
 * Constants.java
 * 常量类
 * </pre>
 *
 */
public class Constants {
    /**
     * 日志开关
     */
    public static boolean DEBUG = false;

    /**
     * utf-8编码
     */
    public final static String UTF8 = "UTF-8";

    /**
     * 获取sug的候选词条数
     */
    public final static int SUG_NUM = 5;

    /**
     * sug请求地址
     */
    public static final String SUG_API = "http://suggestion.search.example:7890/sg.htm?accept=json&c="
            + SUG_NUM + "&q=";

    /**
     * 检索完成后的默认搜索地址
     */
    public final static String SEARCH_API = "http://i.search.example/s.m?q=";

    /**
     * 热词榜rolling地址
     */
    public final static String HOT_WORD_API = "http://topword.search.example/roll.htm?c=";

    /**
     * 发送PV接口地址
     */
    public static final String PV_API = "http://pvcall.search.example/searchshow.png?cid=%s&sqid=%s&showtype=%s";

    /**
     * query
     */
    public final static String QUERY = "query";

    /**
     * sid
     */
    public final static String SID = "sid";

    /**
     * cid
     */
    public final static String CID = "cid";

    /**
     * 最小热词数目
     */
    public final static int MIN_HOT_WORD_NUM = 1;

    /**
     * 最大的热词数目返回前N条
     */
    public final static int MAX_HOT_WORD_NUM = 100;

    /**
     * 默认热词数目
     */
    public final static int DEFAULT_HOT_WORD_NUM = 10;

    /**
     * 颜色索引
     */
    public static class ColorIdx {
        /**排名的heightlight颜色*/
        public static final int LIGHT = 0;
        /**排名的normal颜色*/
        public static final int NORMAL = 1;
        /**排名点击颜色*/
        public static final int PRESS = 2;
        /**icon的颜色*/
        public static final int ICON = 3;
        /**stroke的颜色*/
        public static final int STROKE = 4;
    }

}
