/*
 * Counts pages of ten items, returning at least one page.
 */
package com.miriria.repast.utils;

public class PageUtils {
    /**
     * 获得总页数
     *
     * @param size 数据集合大小
     * @return 总页数
     */
    public static int getPageCount(int size) {
        int loadNum = 10;
        int pageCount = size / loadNum;
        // For 25 items: 25 / 10 = 2, plus 1 for the remainder, gives 3. For 20 items the result is
        // 2. For 10, 0 or negative sizes the result is 1.
        if (size > loadNum) {
            if (size % loadNum != 0) {
                pageCount += 1;
            }
        } else {
            pageCount = 1;
        }
        return pageCount;
    }
}
