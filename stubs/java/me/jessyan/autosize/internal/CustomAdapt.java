// Stand-in for AndroidAutoSize (me.jessyan.autosize): an activity's own design size for the adaptation.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
