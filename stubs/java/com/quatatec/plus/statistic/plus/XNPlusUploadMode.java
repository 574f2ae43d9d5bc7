// Stand-in for the app maker's statistics SDK upload modes (com.quatatec.plus.statistic.plus).
package com.quatatec.plus.statistic.plus;

public enum XNPlusUploadMode {
    MODE_DEBUG,
    MODE_RELEASE
}
