package com.lanlaza.android.learn.fragment;

import com.lanlaza.android.learn.Activity.Ask_a_doubt_Activity;

/**
 * The ask-a-doubt screen as opened from a chapter (StudyChapterFragment's ask button): the same
 * screen as the menu's, its subject and chapter starting from the chapter being studied.
 */
public class Ask_a_doubt_tab_class extends Ask_a_doubt_Activity {
}
