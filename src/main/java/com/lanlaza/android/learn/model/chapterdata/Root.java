package com.lanlaza.android.learn.model.chapterdata;

/**
 * Root node of a chapter document. The chapter screen only declares a field of this type.
 */
public class Root {
}
