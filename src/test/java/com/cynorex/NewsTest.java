/*
 * Tests the News tab end to end against a JDK HttpServer on a loopback port, and tests
 * RssFeedHandler directly with a SAX parser. item and feed build RSS 2.0 text that declares the
 * media namespace. The first test serves three items at /feed and stores the server's
 * host:port/path, without a scheme, in NEWS_FEED_URL before building Home. It then waits for the
 * list to fill and follows a row click into RSSDisplay. The second test parses a crafted feed
 * twice into the shared application and checks which items the handler keeps.
 */
package com.cynorex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorex.rss.RssFeedHandler;
import com.cynorex.rss.RssItem;
import com.cynorex.views.Home;
import com.cynorex.views.RSSDisplay;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.InputSource;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The News tab, fed by a feed served on 127.0.0.1, and the feed parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * A null image leaves out the media:content element, so an item without a picture can be
     * tested.
     */
    private static String item(String title, String description, String image) {
        return "<item><title>" + title + "</title><description>" + description + "</description>"
                + "<link>http://127.0.0.1/news</link><pubDate>Mon, 06 Jan 2025 10:00:00 +0000</pubDate>"
                + (image == null ? "" : "<media:content url=\"" + image + "\" medium=\"image\"/>") + "</item>";
    }

    /**
     * The xmlns:media declaration lets the media:content prefix in the items parse.
     */
    private static String feed(String... items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>Gymster news</title><link>http://127.0.0.1/</link><description>News</description>"
                + String.join("", items) + "</channel></rss>";
    }

    @Test
    public void feedIsListedAndARowOpensIt() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // base points the items' image URLs at this same server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] body = feed(item("Leg day tips", "Squat deep and brace.", base + "/img/1.png"),
                item("Protein myths", "How much you really need.", base + "/img/2.png"),
                item("Rest days", "Sleep well.", null)).getBytes(StandardCharsets.UTF_8);
        server.createContext("/feed", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
            // The declared length is the UTF-8 byte count of the body, which can differ from the
            // string length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Written before Home is built, because the news page loads its feed when it is
            // created.
            TestSupport.app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
                    .putString("NEWS_FEED_URL", "127.0.0.1:" + server.getAddress().getPort() + "/feed").commit();
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            home.findViewById(R.id.action_news).performClick();
            ListView list = home.findViewById(R.id.lv_rss_feed);
            // Loading finishes off the main thread, so the loop sleeps and drains the main looper
            // until rows appear. It gives up after at most 200 × 50 ms = 10 s, and the count check
            // then fails.
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ListAdapter rows = list.getAdapter();
            assertEquals(3, rows.getCount());
            // The loading container is hidden once the rows are shown.
            assertEquals(View.GONE, home.findViewById(R.id.ll_rss_loading_container).getVisibility());
            // A null convertView makes the adapter inflate a fresh row for position 1, the second
            // item.
            View row = rows.getView(1, null, list);
            assertEquals("Protein myths", ((TextView) row.findViewById(R.id.tv_rss_item_title)).getText().toString());

            // Position 1 and id 1 reach the list's click listener, which starts RSSDisplay with
            // the item in the "currentRSSItem" extra.
            list.performItemClick(row, 1, 1);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("Protein myths", ((RssItem) intent.getSerializableExtra("currentRSSItem")).getTitle());
            // The same intent is passed in, so RSSDisplay reads the item from that extra.
            RSSDisplay display = Robolectric.buildActivity(RSSDisplay.class, intent).setup().get();
            assertFalse(display.isFinishing());
            assertEquals("Protein myths", ((TextView) display.findViewById(R.id.tv_rss_title)).getText().toString());
            assertEquals("How much you really need.",
                    ((TextView) display.findViewById(R.id.tv_rss_description)).getText().toString());
        } finally {
            // stop(0) returns without waiting for open exchanges. It sits in finally so a failed
            // assertion doesn't leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void handlerAddsEachTitledItemOnce() throws Exception {
        Gymster app = TestSupport.app();
        // The five items are: a CDATA description holding HTML and an entity, a repeated title, an
        // empty title, no title element at all, and a plain item.
        String xml = feed(item("First", "<![CDATA[<p>Strong &amp; <b>fit</b></p>]]>", "http://127.0.0.1/a.png"),
                item("First", "Same title again", null),
                item("", "Empty title", null),
                "<item><description>No title at all</description></item>",
                item("Second", "Plain", null));
        // The second pass must add nothing that the first already added.
        for (int pass = 0; pass < 2; pass++) {
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new InputSource(new StringReader(xml)), new RssFeedHandler(app));
        }
        ArrayList<RssItem> items = app.getNewsItems();
        // Only "First" and "Second" remain, because the repeated title, the empty title and the
        // missing title are all dropped.
        assertEquals(2, items.size());
        assertEquals("First", items.get(0).getTitle());
        // The tags are stripped and the literal &amp; inside the CDATA becomes &.
        assertEquals("Strong & fit", items.get(0).getDescription());
        assertEquals("http://127.0.0.1/a.png", items.get(0).getImageUrl());
        assertEquals("Second", items.get(1).getTitle());
        // An item without media:content keeps a null image URL.
        assertNull(items.get(1).getImageUrl());
    }
}
