package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.rss.RssItem;

import java.util.HashMap;

public class RSSDisplay$$StateSaver<T extends RSSDisplay> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.RSSDisplay$$StateSaver", BUNDLERS);

    @Override
    public void restore(T state, Bundle bundle) {
        state.rssItem = (RssItem) HELPER.getSerializable(bundle, "rssItem");
    }

    @Override
    public void save(T state, Bundle bundle) {
        HELPER.putSerializable(bundle, "rssItem", state.rssItem);
    }
}
