/*
 * Looks up the recommendation texts from the localization table; only the main text takes an
 * argument, LINK under the key link, while the footer and row texts take none.
 */
package com.vellabex.core.info;

import com.vellabex.core.i18n.L10nKt;

import kotlin.Pair;

public final class Recommend {
    public static final String LINK = "https://messenger.example/app";
    public static final Recommend INSTANCE = new Recommend();

    private Recommend() {
    }

    public final String getTEXT() {
        return L10nKt.L("info.recommendText", new Pair[]{new Pair("link", LINK)});
    }

    public final String getFOOTER() {
        return L10nKt.L("info.recommendFooter");
    }

    public final String getROW() {
        return L10nKt.L("info.recommendRow");
    }
}
