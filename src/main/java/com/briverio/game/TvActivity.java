package com.briverio.game;

// the start on a TV: the same as StartupActivity, so TvActivity.OBBHasPatch is its flag
public class TvActivity extends StartupActivity {
}
