// Stand-in for the Crittercism crash-report service: keeps the breadcrumbs left (called members only).
package com.crittercism.app;

import java.util.ArrayList;
import java.util.List;

public class Crittercism {
    static final List<String> breadcrumbs = new ArrayList<>();

    public static void leaveBreadcrumb(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }
}
