package com.teldefen.android.dingdang;

import org.junit.Test;

/** The start: `mvn -B test -Dtest=AppStart` runs the app under Robolectric against stubs/backend. */
public class AppStart extends AppHarness {
    @Test
    public void start() {
        launch();
        System.out.println("DingDang is running against " + backend.baseUrl() + "; the page shown: "
                + top().getClass().getSimpleName());
    }
}
