package com.obvalin.activities;

import com.obvalin.structure.BaseActivity;

/**
 * The screen of a task's related tasks, whose task times show their day and month.
 */
public class RelatedTaskActivity extends BaseActivity {
}
