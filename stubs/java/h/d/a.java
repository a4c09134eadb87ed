// Stand-in for jsoup's Jsoup (shrunk name h.d.a): hands on to org.jsoup.Jsoup.
package h.d;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class a {
    public static Connection a(String url) { return Jsoup.connect(url); }
}
