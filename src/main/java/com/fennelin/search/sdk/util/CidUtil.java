package com.fennelin.search.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CidUtil
{
    public static class CidType
    {
        public static final int SEARCH_BOX = 4;

        public static final int HOT_WORD = 5;

        public static final int BUSINESS_WORD = 6;

        public static final int AD = 8;
    }

    private static final String ERROR_MSG = "sample search sdk need cid, cid is error!";

    private static String CID;

    private static String PUBLISHER_ID;

    public static String getCidParam(Context context)
    {
        if (TextUtils.isEmpty(CID))
        {
            init(context);
        }
        return "&cid=" + CID;
    }

    public static String getCid(Context context)
    {
        if (TextUtils.isEmpty(CID))
        {
            init(context);
        }
        return CID;
    }

    /**
     * Appends a CidType code, so cid "a_b_c" with HOT_WORD gives "a_b_c_5".
     */
    public static String getCid(Context context, int type)
    {
        if (TextUtils.isEmpty(CID))
        {
            init(context);
        }
        return CID + "_" + type;
    }

    /**
     * Reads FENNELIN_SEARCH_SDK_CID from the manifest meta-data; a lookup failure is swallowed, so a
     * missing package info ends in the same IllegalArgumentException as a missing value.
     */
    private static void init(Context context)
    {
        ApplicationInfo ai = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e)
        {
        }

        if (null != ai && null != ai.metaData)
        {
            CID = ai.metaData
                    .getString("FENNELIN_SEARCH_SDK_CID");
            if (!TextUtils.isEmpty(CID))
            {
                // cid格式 =应用ID_渠道ID_来源ID
                String[] items = CID.split("\\_");
                // A cid such as "a_b_c" splits into three parts; fewer than three throws here, and
                // CID is cleared so that later calls check it again.
                if (items.length < 3) // "\\_"分割的，不到3个不存在
                {
                    CID = null;
                    throw new IllegalArgumentException(ERROR_MSG);
                }

                // Publisher id is the second and third parts, so "a_b_c" gives "b_c"; parts after
                // the third are dropped.
                PUBLISHER_ID = items[1] + "_" + items[2];
            }

        }

        if (TextUtils.isEmpty(CID))
            throw new IllegalArgumentException(ERROR_MSG);
    }

    public static String getPublishId(Context context)
    {
        if (TextUtils.isEmpty(PUBLISHER_ID))
        {
            init(context);
        }
        return PUBLISHER_ID;
    }

}
