// Stand-in for the app maker's statistics SDK event tags (com.quatatec.plus.statistic.plus).
package com.quatatec.plus.statistic.plus;

public enum XNPlusTag {
    TAG_BIG_DATA
}
