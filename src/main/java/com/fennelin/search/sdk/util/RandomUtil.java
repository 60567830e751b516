/*
 * Picks limit distinct hot words from the list in random order. Each draw takes a random rank
 * among the slots not yet taken and marks the chosen slot with -1, and range shrinks by one per
 * draw.
 */
package com.fennelin.search.sdk.util;

import com.fennelin.search.sdk.bean.HotWordBean;

import java.util.ArrayList;
import java.util.List;

public class RandomUtil {

    public static List<HotWordBean> randomTopic(List<HotWordBean> list,
            int limit)
    {
        int[] idx = new int[limit];
        int[] slots = new int[list.size()]; // 初始数组长度
        int range = list.size(); // 随机数范围
        for (int i = 0; i < limit; i++)
        {
            // 得到一个位置
            int j = (int) (Math.random() * range);
            int index = -1;
            // index counts the free slots seen so far. With slots {0,-1,0} and j = 1, the loop
            // stops at m = 2, which is the second free slot.
            for (int m = 0; m < slots.length; m++)
            {
                // 此数如果存在返回当前下标
                if (slots[m] != -1) index++;
                if (index == j)
                {
                    slots[m] = -1;
                    idx[i] = m; // 当第i次取得的随机数为第m个数时候,取idx[i]的值为m
                    break;
                }
            }
            --range;
        }

        List<HotWordBean> results = new ArrayList<HotWordBean>();
        for (int i = 0; i < limit; i++)
        {
            HotWordBean hotWord = list.get(idx[i]);
            results.add(hotWord);
        }

        return results;
    }
}
